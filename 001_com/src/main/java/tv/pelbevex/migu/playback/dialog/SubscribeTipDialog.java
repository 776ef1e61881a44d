/*
 * Builds the ordering tip as one centred, half-transparent TextView inside a Dialog with the app's
 * DialogStyle, and closes it when any key is released. newInstance only constructs the fragment,
 * and onCreateDialog builds the view each time the dialog is created.
 */
package tv.pelbevex.migu.playback.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.TextView;

import tv.pelbevex.migu.R;

/**
 * The tip that a song can be ordered (the "订购" button), shown once; any key closes it.
 */
public class SubscribeTipDialog extends DialogFragment {

    public static SubscribeTipDialog newInstance() {
        return new SubscribeTipDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.DialogStyle);
        TextView tip = new TextView(getActivity());
        tip.setText("喜欢这首歌？按\u201c订购\u201d可以下载或设为彩铃");
        tip.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30);
        tip.setTextColor(0xfff1f1f1);
        tip.setGravity(Gravity.CENTER);
        tip.setPadding(40, 40, 40, 40);
        tip.setBackgroundResource(R.color.half_transparent);
        dialog.setContentView(tip);
        dialog.setOnKeyListener(new android.content.DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(android.content.DialogInterface d, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    // dismissAllowingStateLoss does not throw if the activity has already saved
                    // its state.
                    dismissAllowingStateLoss();
                }
                // Returning true for both the press and the release consumes every key, BACK
                // included, so none reaches the screen below while the tip is open.
                return true;
            }
        });
        return dialog;
    }
}
