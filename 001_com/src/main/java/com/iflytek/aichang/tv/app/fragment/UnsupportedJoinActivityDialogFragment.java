/*
 * Shows a QR image loaded with Fresco from SettingsManager's mobile URL, and the same image view
 * is also given to the load listener. Any key press closes the dialog, whose window background is
 * transparent.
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

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.helper.ImageLoadListener;

//不支持跳转到指定活动页面提示
public class UnsupportedJoinActivityDialogFragment extends DialogFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iflytek_activity_nosupport, null);
        FrescoHelper.loadWithListener((SimpleDraweeView) view.findViewById(R.id.qr_code), SettingsManager.getInstance().getMobileUrl(), new ImageLoadListener((SimpleDraweeView) view.findViewById(R.id.qr_code)));
        // Consumes every key event and dismisses on the first one, which is usually the key-down,
        // so no key is passed on.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                dismiss();
                return true;
            }
        });
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));
        return view;
    }
}
