/*
 * Shows a help image over a transparent window, picking the image by whether PluginConfig reports
 * hardware support, and closes on any key event.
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
import android.widget.ImageView;

import com.iflytek.aichang.tv.R;
import com.iflytek.plugin.PluginConfig;

public class HelpDialogFragment extends  DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v= inflater.inflate(R.layout.iflytek_help_dialog, null);
        if(PluginConfig.getInstance().isHardWareSupported()){
            ((ImageView)(v.findViewById(R.id.background))).setImageResource(R.drawable.help_remote_control);
        }else {
            ((ImageView)(v.findViewById(R.id.background))).setImageResource(R.drawable.help_remote_control_normal);
        }
        // Every key event, down or up, dismisses the dialog and returns true, so the key goes no
        // further.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                HelpDialogFragment.this.dismiss();
                return true;
            }
        });
        // Color 0 is fully transparent, so only the inflated image shows.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return v;
    }
}
