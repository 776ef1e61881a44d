/*
 * Runs the upload of a recorded cover song and shows its progress on a donut view. onCreate checks
 * the account, whether the item was already uploaded and the recording length; it then registers
 * listeners with the shared CoverUploadManager and starts UploadBackService to do the upload. The
 * manager reports back through the two listener fields. A successful upload opens the ringtone
 * dialog, and the activity finishes when that dialog closes or when the manager's finish callback
 * fires.
 */
package com.iflytek.aichang.tv.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.ReportLogManager;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.componet.CoverUploader;
import com.iflytek.aichang.tv.componet.CoverUploadManager;
import com.iflytek.aichang.tv.controller.Cover.UploadBackService;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.CoverItem;
import com.iflytek.aichang.tv.ringtone.helper.RingtoneDialogHelper;
import com.iflytek.aichang.tv.widget.DonutProgress;
import com.iflytek.utils.common.ToastUtil;

import java.io.File;

public class CoverUploadProgressActivity extends BaseActivity {
    DonutProgress progressView;
    private CoverItem coverItem;
    private String songName;
    private int duration;
    private TextView titleView;

    /**
     * The duration is in milliseconds; onCreate reads it and the item back under these same two
     * keys.
     */
    public static void start(Context context, CoverItem coverItem, int duration) {
        Bundle bundle= new Bundle();
        bundle.putSerializable("flag_sing_result",coverItem);
        bundle.putInt("flat_duration",duration);
        Intent intent = new Intent(context, CoverUploadProgressActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cover_upload_process_dialog);

        coverItem = (CoverItem) getIntent().getExtras().getSerializable("flag_sing_result");
        songName = coverItem.getSongName();
        duration = getIntent().getExtras().getInt("flat_duration");
        progressView = (DonutProgress) findViewById(R.id.upload_progress);
        titleView = (TextView) findViewById(R.id.cover_title);
        titleView.setText(songName);

        // The account check comes first: without it the user is sent to log in and nothing is
        // uploaded.
        if (coverItem.saveAccountInfo()) {
            if (coverItem.isUploaded()) {
                // An item that is already uploaded skips the upload and goes straight to the
                // ringtone dialog.
                showConfirmDialog();
            } else {
                // For example, 44,999 ms is rejected with a toast and 45,000 ms goes ahead.
                if (duration >= 45 * 1000) {
                    // The listener fields are set when the activity is constructed, so they are
                    // never null here. The listener is keyed by account id so it can be
                    // unregistered on success.
                    CoverUploadManager.getInstance().registerUploadListener(uploadListener, coverItem.getCoverEntity().accountid);
                    CoverUploadManager.getInstance().finishListener = finishListerner;
                    CoverUploadManager.getInstance().prepareUpload();
                    if (coverItem.saveAccountInfo()) {
                        File file = new File(coverItem.getmCoverLocalPath());
                        // A missing or zero-length recording is reported as damaged, and no
                        // service is started.
                        if (file.exists() && file.length() != 0) {
                            coverItem.saveCoverItem();
                            //开启服务
                            ToastUtil.show("《" + coverItem.getSongName() + "》正在上传！");
                            // The entity stores whole seconds: 61,500 ms becomes 61.
                            coverItem.getCoverEntity().seconds = duration / 1000;
                            Intent intent = new Intent(CoverUploadProgressActivity.this, UploadBackService.class);
                            // The service receives the item as an extra and handles it under this
                            // action.
                            intent.setAction("upload_continue");
                            intent.putExtra(UploadBackService.coverItemExtra, coverItem);
                            startService(intent);
                            ReportLogManager.getInstance().reportCoverUpload(coverItem.getSongName(), coverItem.getmCoverLocalPath());
                        } else {
                            ToastUtil.show("录音文件损坏");
                        }
                    }

                } else {
                    ToastUtil.showRes(R.string.toast_ringtone_diy);

                }
            }
        } else {
            LoginManager.getInstance().loginWithActivity(this);
            ToastUtil.show("登录后方可使用彩铃DIY功能");
        }

    }
    private CoverUploader.UploadListener uploadListener = new CoverUploader.UploadListener() {
        @Override
        public final void onUploadError(int response) {

        }

        @Override
        public final void onUploadSuccess(CoverEntity coverEntity) {
            // The listener is unregistered before the dialog opens, so it gets no further
            // callbacks for this account.
            CoverUploadManager.getInstance().unregisterUploadListener(coverItem.getCoverEntity().accountid);
            coverItem.updateCoverEntity(coverEntity);
            showConfirmDialog();
        }

        @Override
        public final void onProgress(int progress) {
            progressView.setProgress(progress);
        }
    };
    private CoverUploader.FinishListener finishListerner = new CoverUploader.FinishListener() {
        @Override
        public final void onFinish(int result,String message) {
            // Any finish result closes the activity, whatever the result code or message.
            finish();
        }
    };

    private void showConfirmDialog() {
        // Closing the dialog finishes the activity. The helper takes the length in seconds.
        RingtoneDialogHelper.show(this, false,true, duration / 1000, coverItem, new RingtoneDialogHelper.Callback() {
            @Override
            public void onDismiss() {
                finish();
            }
        });
    }
}
