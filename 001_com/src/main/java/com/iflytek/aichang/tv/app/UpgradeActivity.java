/*
 * Offers an app update described by the ConfigInfoEntity passed in the intent. It shows the update
 * text, downloads the APK with xUtils when install is pressed, and hands the file to the system
 * package installer. Cancel and download failure both go through closeUpgrade, which ends the
 * screen, cancels any running download, and exits the whole app when needupdate is 2.
 */
package com.iflytek.aichang.tv.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.controller.AppLifecycleTracker;
import com.iflytek.aichang.tv.model.ConfigInfoEntity;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.util.ThirdPartyLog;
import com.iflytek.utils.common.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;

@PageName("page_upgrade")
public class UpgradeActivity extends BaseActivity {

    Button installButton;
    ProgressBar progressBar;
    private Button cancelButton;
    private HttpHandler<File> downloadHandler;
    private TextView infoTextView;
    private ConfigInfoEntity configInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade);
        installButton = (Button) findViewById(R.id.down_install_btn);
        cancelButton = (Button) findViewById(R.id.cancel_btn);
        progressBar = (ProgressBar) findViewById(R.id.down_progress_bar);
        infoTextView = (TextView) findViewById(R.id.upgrade_info_tv);
        // The extra has to be present; its update text is shown, or an empty string when that text
        // is null.
        configInfo = (ConfigInfoEntity) getIntent().getSerializableExtra("flag_config_info");
        this.infoTextView.setText(configInfo.updateinfo == null ? "" : configInfo.updateinfo);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.down_install_btn:
                // Disabling the button stops a second download from starting while one is running.
                installButton.setEnabled(false);
                downloadHandler = new HttpUtils().download(configInfo.downloadurl, CachePaths.downloadDir + "Set-topBox.apk", new RequestCallBack<File>() {
                    @Override
                    public void onLoading(long sum, long current, boolean isUploading) {

                        progressBar.setVisibility(View.VISIBLE);
                        installButton.setVisibility(View.GONE);
                        // The percentage is computed in long arithmetic before the cast; for
                        // example, 5,000,000 of 20,000,000 bytes gives 25.
                        progressBar.setProgress((int) (current * 100 / sum));
                    }

                    @Override
                    public void onSuccess(ResponseInfo<File> responseInfo) {
                        ToastUtils.showText("下载完成");

                        Intent intent = new Intent(Intent.ACTION_VIEW);

                        intent.setDataAndType(Uri.fromFile(responseInfo.result), "application/vnd.android.package-archive");

                        // NEW_TASK starts the installer in its own task, and this screen then
                        // finishes.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(HttpException error, String info) {
                        ToastUtils.showText("更新失败");

                        closeUpgrade();
                    }
                });
                break;
            case R.id.cancel_btn:
                closeUpgrade();
                break;

        }
    }

    /**
     * A needupdate value of 2 means declining or a failed download finishes every tracked activity
     * and kills the process; any other value only closes this screen.
     */
    final void closeUpgrade() {
        finish();
        if (downloadHandler != null) {
            downloadHandler.cancel();
        }
        if ("2".equals(configInfo.needupdate)) {
            AppLifecycleTracker.getInstance().finishAll();
            Process.killProcess(Process.myPid());
        }

    }
}
