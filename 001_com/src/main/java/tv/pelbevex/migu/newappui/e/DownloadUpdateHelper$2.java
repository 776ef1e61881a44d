package tv.pelbevex.migu.newappui.e;

import android.view.View;

/** The install button of the install prompt grows while focused. */
public final class DownloadUpdateHelper$2 implements View.OnFocusChangeListener {
    private final View button;

    public DownloadUpdateHelper$2(DownloadUpdateHelper helper, View button) {
        this.button = button;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        float scale = hasFocus ? 1.1f : 1f;
        button.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }
}
