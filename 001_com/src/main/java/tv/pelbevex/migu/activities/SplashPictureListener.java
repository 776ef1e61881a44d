/*
 * Handles the splash picture response for a WelcomeDialog: it stops and hides the dialog's
 * progress wheel and drives the dialog's handler. A picture schedules code 1 after 2000 ms and a
 * failure sends code 3 at once; both make the dialog load the main panel.
 */
package tv.pelbevex.migu.activities;

import android.net.Uri;

import tv.pelbevex.migu.newappui.entity.SplashPicture;
import tv.pelbevex.migu.webservice.ApiConnector;

final class SplashPictureListener implements ApiConnector.ResponseListener {

    /**
     * The dialog whose progressWheel, bgImage and handler this listener uses.
     */
    final MainActivity.WelcomeDialog welcomeDialog;

    SplashPictureListener(final MainActivity.WelcomeDialog welcomeDialog) {
        this.welcomeDialog = welcomeDialog;
    }

    @Override
    public void onSuccess(Object result) {
        SplashPicture picture = (SplashPicture) result;

        welcomeDialog.progressWheel.setVisibility(android.view.View.GONE);
        welcomeDialog.progressWheel.stopSpinning();

        // A null result posts nothing, so this listener then never triggers loadMainPanel.
        if (picture == null) {
            return;
        }
        // Posted before the image is set, so the panel load starts 2000 ms after the response,
        // whether or not the image has finished loading.
        welcomeDialog.handler.sendEmptyMessageDelayed(1, 2000L);

        if (picture.imageUrl != null) {
            // The image is loaded only when the response carries a URL; otherwise the layout's
            // default background stays.
            welcomeDialog.bgImage.setImageURI(Uri.parse(picture.imageUrl));
        }
    }

    @Override
    public void onFailed(String message) {
        welcomeDialog.progressWheel.stopSpinning();
        welcomeDialog.progressWheel.setVisibility(android.view.View.GONE);
        // Failure sends code 3 at once, so the main panel loads without a splash image.
        welcomeDialog.handler.sendEmptyMessageDelayed(3, 0L);
    }
}
