package tv.pelbevex.migu.newappui.e;

import android.view.View;

/** The cancel button of the install prompt grows while focused. */
public final class DownloadUpdateHelper$3 implements View.OnFocusChangeListener {
    private final View button;

    public DownloadUpdateHelper$3(DownloadUpdateHelper helper, View button) {
        this.button = button;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        float scale = hasFocus ? 1.1f : 1f;
        button.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
    }
}
