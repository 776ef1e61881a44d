/*
 * Runs the settings screen. Once its views are bound, showLaunchView fills in the version texts
 * and update markers, hides the phone-connect entry unless a preference enables it, and wires the
 * log and network buttons. The log button drives the shared LogUploader singleton; this activity
 * registers as its listener so the icon follows the uploader's state, and it unregisters in
 * onDestroy. If storage permission is missing, the log button requests it, and a grant starts
 * collection. onViewClick sends the remaining entries to their activities or to the update dialog.
 */
package com.iflytek.aichang.tv.app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.UpdateDialogFragment;
import com.iflytek.aichang.tv.controller.pay.ChannelChecker;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.helper.log.LogUploader;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.ConfigManager;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_settings)
public class SettingsActivity extends BaseActivity implements LogUploader.LogListener {

    @ViewById(R.id.setting_banquan_tv)
    TextView versionText;

    @ViewById(R.id.setting_network)
    SimpleDraweeView networkImage;

    @ViewById(R.id.setting_link_iv)
    protected SimpleDraweeView linkImage;

    @ViewById(R.id.setting_help_iv)
    protected SimpleDraweeView helpImage;

    @ViewById(R.id.tv_current)
    protected TextView currentVersionText;

    @ViewById(R.id.tv_new)
    protected TextView newVersionText;

    @ViewById(R.id.rl_update)
    protected RelativeLayout updateLayout;

    @ViewById(R.id.ico_update)
    protected View updateIcon;

    @ViewById(R.id.log)
    SimpleDraweeView logImage;

    /**
     * Set in showLaunchView. onDestroy and onRequestPermissionsResult dereference it, so they
     * assume showLaunchView has run.
     */
    private LogUploader logHelper;

    @AfterViews
    final void showLaunchView() {
        versionText.setText("版本号:" + AppUtil.getVersionName(this));
        // Channel name appended to the displayed versions
        String channel = DeviceUtils.getMetaDataString(this,"UMENG_CHANNEL");
        // For example, channel "014BABC" becomes "-ABC". An empty value is left unchanged.
        if(!TextUtils.isEmpty(channel)){
            channel = "-"+channel.replace("014B","");
        }
        currentVersionText.setText("当前版本:" + "V" +AppUtil.getVersionName(SettingsActivity.this)+channel);
        // Without a newer version, the update icon stays hidden and tv_new keeps its layout text.
        if(ConfigManager.getInstance().hasNewerVersion()){
            updateIcon.setVisibility(View.VISIBLE);
            newVersionText.setText("最新版本:" + "V" +ConfigManager.getInstance().configInfo.updateversion+channel);
            newVersionText.setTextColor(getResources().getColor(R.color.user_tv));
        }
        // Branded channels hide the new-version text even when an update exists. onViewClick
        // ignores update clicks for them too.
        if(ChannelChecker.getInstance().isBrandedChannel()) {
            newVersionText.setVisibility(View.INVISIBLE);
            updateLayout.setBackgroundResource(R.drawable.ico_info);
        }

        // Without the phone-connect entry the update entry moves into its place
        if (!SettingsManager.getInstance().prefs.getBoolean("show_connect",false)) {
            linkImage.setVisibility(View.GONE);
            ((RelativeLayout.LayoutParams) updateLayout.getLayoutParams()).leftMargin = DeviceUtils.getDimensionPx(R.dimen.fhd_166);
        }


        getApplicationContext();
        logHelper = LogUploader.getInstance();

        // The state is passed as an ordinal because updateLogIcon and onStateChanged take an int.
        updateLogIcon(logHelper.state.ordinal());
        // Paired with the removal in onDestroy. Without that removal, the singleton would keep a
        // reference to a destroyed activity.
        logHelper.addListener(this);

        logImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collect uploads and Upload ignores the click; any other state starts collection
                // when storage permission is held. Below Android M, storage permission is granted
                // at install time, so the request branch only matters on M and later.
                if (logHelper.state == LogUploader.LogState.Collect) {
                    logHelper.upload();
                } else if (logHelper.state != LogUploader.LogState.Upload) {
                    int hasPermission = ContextCompat.checkSelfPermission(SettingsActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (hasPermission == PackageManager.PERMISSION_GRANTED) {
                        logHelper.start();
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            // Request code 1001 is not checked in onRequestPermissionsResult. Any
                            // grant of the first permission starts the uploader.
                            _requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
                        }
                    }
                }
            }
        });
        networkImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A negative request code makes Android deliver no result, so this behaves like a
                // plain start.
                NetWorkCheckActivity_.intent(SettingsActivity.this).startForResult(-1);
            }
        });
    }

    /**
     * Only the Collect state shows the upload icon. Every other state shows the default log icon.
     */
    private void updateLogIcon(int state) {
        if (state == LogUploader.LogState.Collect.ordinal()) {
            logImage.setImageResource(R.drawable.setting_log_upload_ico);
        } else {
            logImage.setImageResource(R.drawable.setting_log_ico);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty result array, as after a cancelled dialog, starts nothing. Only the first
        // result is read.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            logHelper.start();
        }
    }

    @Override
    protected void onDestroy() {
        logHelper.listeners.remove(this);
        super.onDestroy();
    }

    @Override
    public final void onStateChanged(int newState) {
        updateLogIcon(newState);
    }

    @Override
    public final void onCountdown(long seconds) {

    }

    @Override
    public final void onError(int error) {
        // Error -101 shows the no-SD-card message, and any other code shows a generic one. The
        // icon resets to the default whatever the uploader's state is.
        ToastUtils.showMessage(error == -101 ? "没有Sdcard" : "出错了");
        logImage.setImageResource(R.drawable.setting_log_ico);
    }

    /**
     * One handler serves six views. Log and network clicks are wired separately in showLaunchView.
     */
    @Click({R.id.rl_update,R.id.setting_link_iv,R.id.setting_help_iv,R.id.setting_fankui_iv,R.id.setting_tuijian_iv,R.id.setting_banquan_flyt})
    final void onViewClick(final View view) {
        switch (view.getId()) {
            case R.id.setting_fankui_iv:
                openActivity(UserFeedBackActivity_.class);
                break;
            case R.id.setting_banquan_flyt:
                openActivity(VersionDeclareActivity_.class);
                break;
            case R.id.setting_help_iv:
                openActivity(HelpActivity_.class);
                break;
            case R.id.setting_tuijian_iv:
                openActivity(ApplicationRecommendActivity_.class);
                break;
            case R.id.setting_link_iv:
                openActivity(ConnectPhoneActivity_.class);
                break;
            case R.id.rl_update:
                // Branded channels get no response at all. Otherwise the user sees the update
                // dialog, tagged "update", or a toast saying the app is current.
                if(!ChannelChecker.getInstance().isBrandedChannel()) {
                    if (ConfigManager.getInstance().hasNewerVersion()) {
                        new UpdateDialogFragment.UpdateDialogFragmentBuilder().buildAndShow(getSupportFragmentManager(), "update");
                    } else {
                        ToastUtils.logAndShowResource(R.string.setting_newest);
                    }
                }
                break;
        }
    }

    /**
     * Plain start with no extras and no result expected.
     */
    private void openActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }
}
