/*
 * Dialog offering a VIP action or a skip to the next item, which the Back key cannot close. The
 * VIP button calls the listener the host sets, if any; the next button skips through
 * MVPlayController inside PlayMVActivity2 and through MusicPlayer elsewhere. The next button's
 * text starts from the mv_next_time string with 5 and can be replaced through setNextText.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.PlayMVActivity2;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.mv.MVPlayController;

public class MVVipDialogFragment extends DialogFragment {
    private View rootView;
    private Button vipButton;
    public interface OnVipClickListener{
        public void onVipClick();
    }

    /**
     * Set by the host; while it is null a VIP click does nothing.
     */
    public OnVipClickListener listener;

    private Button nextButton;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_mv_vip,container,false);
        // Color 0 is fully transparent, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is consumed on key-down so the dialog does not react to it; other keys and
                // actions return false and are handled normally.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                }
                return false;
            }
        });
        vipButton = (Button) rootView.findViewById(R.id.bt_get_vip);
        nextButton = (Button) rootView.findViewById(R.id.bt_next);
        vipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onVipClick();
                }
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getContext() instanceof PlayMVActivity2) {
                    MVPlayController.getInstance().skipToNextFree();
                }else {
                    MusicPlayer.getInstance().playNext();
                }
            }
        });
        nextButton.setText(getString(R.string.mv_next_time,5));
        return rootView;
    }

    /**
     * nextButton is only assigned in onCreateView, so this must not be called before the view
     * exists.
     */
    public final void setNextText(String text) {
        nextButton.setText(text);
    }
}
