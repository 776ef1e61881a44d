/*
 * Prompts an install of the newer version described by ConfigManager's configInfo. Whether the
 * update is forced is read when the view is created. A forced update hides the no button and
 * swallows the back key. Pressing yes opens DownloadDialogProgressFragment for the download URL,
 * and any click dismisses this dialog. UpdateDialogFragmentBuilder creates the fragment and shows
 * it.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.util.ConfigManager;

/**
 * 升级提示对话框
 */
public class UpdateDialogFragment extends DialogFragment implements View.OnClickListener {
    TextView versionText;
    TextView descriptionText;
    Button yesButton;
    Button noButton;
    private boolean forceUpdate;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.update_dialog_layout, null);
        forceUpdate = ConfigManager.getInstance().isUpdateRequired();
        versionText = (TextView) view.findViewById(R.id.content_version);
        descriptionText = (TextView) view.findViewById(R.id.content_description);
        yesButton = (Button) view.findViewById(R.id.yes);
        noButton = (Button) view.findViewById(R.id.no);

        versionText.setText("新版本：V" + ConfigManager.getInstance().configInfo.updateversion);
        descriptionText.setText(ConfigManager.getInstance().configInfo.updateinfo);

        yesButton.setOnClickListener(this);

        if (forceUpdate) {
            noButton.setVisibility(View.GONE);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Only the back key-down is consumed, so back cannot close a forced update,
                    // while other keys and the key-up pass through.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            return true;
                        }
                    }
                    return false;
                }
            });

        } else {
            noButton.setOnClickListener(this);
        }


        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x000000));

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.yes:
                // Saves the APK as setTopBox.apk from configInfo.downloadurl and adds the
                // back_update string under "back" in the progress builder's arguments.
                DownloadDialogProgressFragment.UpdateDialogProgressFragmentBuilder builder = new DownloadDialogProgressFragment.UpdateDialogProgressFragmentBuilder()
                        .setFilePath("setTopBox.apk").setUrl(ConfigManager.getInstance().configInfo.downloadurl).setCancelText(getString(R.string.cancel_update));
                builder.arguments.putString("back", getString(R.string.back_update));
                builder.show(getActivity().getSupportFragmentManager(), "updateprogress");
                break;
            default:
                break;
        }
        // Runs for yes and no alike; the state-loss variant lets the dismissal go through even
        // after the activity has saved its state.
        dismissAllowingStateLoss();
    }


    /**
     * 建造初始化参数
     */
    public static class UpdateDialogFragmentBuilder {
        private Bundle arguments = new Bundle();

        public UpdateDialogFragmentBuilder() {

        }


        /**
         * 创建并显示对话框
         */
        public final UpdateDialogFragment buildAndShow(FragmentManager manager, String tage) {
            UpdateDialogFragment fragment = new UpdateDialogFragment();
            fragment.setArguments(arguments);
            fragment.show(manager, tage);
            manager.executePendingTransactions();
            return fragment;
        }
    }
}
