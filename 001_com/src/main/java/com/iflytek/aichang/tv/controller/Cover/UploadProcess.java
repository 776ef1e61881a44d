/*
 * Uploads a locally recorded cover file for one entity as a link in a chain of cover processes,
 * then passes the entity on to the successor or reports to the listener. handleRequest filters by
 * status, trims the resource and lyrics paths, builds the multipart request and starts it through
 * request(), which posts uploadTask on retryHandler. The callback from getUploadCallBack reports
 * progress, finishes or retries, so retryCount, mUploadCoverRequest and the entity status are
 * shared between handleRequest, request and the callback. stopProcess and recycleForce end the
 * task by cancelling both the pending retry and the request in flight.
 */
package com.iflytek.aichang.tv.controller.Cover;

import android.os.Handler;

import com.iflytek.aichang.tv.http.MultiFileUploadRequest;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.UploadCoverResult;
import com.iflytek.aichang.tv.http.request.UploadCoverRequest;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.utils.common.FileUtil;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * @Desc 上传任务
 */
public class UploadProcess extends ICoverProcess {
    /**
     * Number of attempts started for the current upload; request() raises it before posting, and
     * handleRequest and stopProcess set it back to zero.
     */
    private int retryCount = 0;
    private static final int RETRYMAX = 3;
    /**
     * Delay in milliseconds before each attempt after the first.
     */
    private static final int RETRYTIME = 20 * 1000;

    private UploadCoverRequest mUploadCoverRequest;

    /**
     * 上传重试
     */
    private Handler retryHandler = new Handler();

    @Override
    public void handleRequest(CoverEntity entity) {
        super.handleRequest(entity);
        logger.d("进入上传任务 entity = " + mCoverEntity.resourcename + "  localstatus = " + mCoverEntity.mCoverLocalStatus);
        // Only entities in status UPLOAD_WATIING are uploaded. Any other status goes straight to the
        // successor, and this process drops its listener so it reports nothing more.
        if (CoverEntity.UPLOAD_WATIING != entity.mCoverLocalStatus) {
            finishProcess();
            if (successor != null) {
                successor.handleRequest(entity);
                setCoverProcessListener(null);
                return;
            } else {
                return;
            }
        }
        File file = new File(mCoverEntity.mCoverLocalPath);
        String tpath = mCoverEntity.resourcepath;
        // Keeps only what follows the first slash found at or after index 10; for
        // "0123456789ab/cover/a.mp3" the slash is at 12, leaving "cover/a.mp3". With no such slash
        // indexOf gives -1, so the whole string is kept.
        mCoverEntity.resourcepath = tpath.substring(tpath.indexOf("/", 10) + 1);
        tpath = mCoverEntity.encryptlyricspath;
        mCoverEntity.encryptlyricspath = tpath.substring(tpath.indexOf("/", 10) + 1);
        // With a successor set, an empty file ends the call silently: no finish, no report, and
        // the status stays UPLOAD_WATIING.
        if (file.length() == 0) {
            logger.e("上传任务：-----文件大小为0！！！------" + mCoverEntity.mCoverLocalPath);
            if (successor == null) {
                finishProcess();
                mCoverProcessListener.OnProcessFailure(mCoverEntity, "", true);
            }
            return;
        }
        logger.d("上传任务：文件 name:" + file.getName() + "--size:" + file.length());
        Map<String, File> bodyParam = new HashMap<String, File>();
        bodyParam.put(file.getName(), file);
        mUploadCoverRequest = new UploadCoverRequest(entity, bodyParam);
        mCoverEntity.mCoverLocalStatus = CoverEntity.UPLOADING;
        // Zeroing the count makes the first post in request() run with no delay.
        resetRetryCount();
        request();
    }

    public void resetRetryCount() {
        retryCount = 0;
    }

    /**
     * Does nothing once the process is finished. Attempt 1 is posted at once and attempts 2 and 3
     * after 20 s each; after the third failure retryCount is 3, no longer below RETRYMAX, so three
     * attempts in all.
     */
    public void request() {
        if (!isFinish()) {
            retryCount++;
            retryHandler.postDelayed(uploadTask, retryCount == 1 ? 0 : RETRYTIME);
        }
    }

    /**
     * Kept as one field so stopProcess can remove a pending post with removeCallbacks.
     */
    private Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            logger.d("上传任务：" + "-----启动上传----- 重试次数 : " + retryCount);
            mUploadCoverRequest.postRequest(getUploadCallBack());
        }
    };

    private MultiFileUploadRequest.OnUploadInfoListener<UploadCoverResult> getUploadCallBack() {
        return new MultiFileUploadRequest.OnUploadInfoListener<UploadCoverResult>() {
            @Override
            public void onUploading(long total, long current) {
                // Scales upload progress to 0..90; 50 of 100 bytes gives 45. Multiplying before
                // dividing keeps the integer result from dropping to zero.
                int progress = (int) (current * 90 / total);
                mCoverEntity.progress = progress;
                if (mCoverProcessListener != null) {
                    mCoverProcessListener.OnPorcessing(mCoverEntity, progress);
                }
            }

            @Override
            public void onSuccess(ResponseEntity<UploadCoverResult> response) {
                logger.d("上传任务：" + "-----上传结束----- response = " + response);
                // On success the local file is deleted before the server's entity fields are
                // copied in. The successor is called only while a listener is still set.
                if (response.isSuccess()) {
                    finishProcess();
                    release();
                    mCoverEntity.mCoverLocalStatus = CoverEntity.UPLOADED;
                    if (response.Result.coverEntity != null) {
                        mCoverEntity.copyParam(response.Result.coverEntity);
                    }
                    if (mCoverProcessListener != null) {
                        if (successor == null) {
                            mCoverProcessListener.OnProcessSuccess(mCoverEntity, response.Result.lotteryMapEntity);
                        } else {
                            successor.handleRequest(mCoverEntity);
                            setCoverProcessListener(null);
                        }
                    }
                } else if (response.Status <= -990 && response.Status >= -999) {
                    mCoverEntity.mCoverLocalStatus = CoverEntity.PAUSE;
                    if (mCoverProcessListener != null) {
                        mCoverProcessListener.OnProcessFailure(mCoverEntity, response.Message, true);
                    }
                } else {
                    //提交失败，走重试
                    this.onFailure(null, "code:" + response.Status);
                }
            }

            @Override
            public void onStart() {
                mCoverEntity.progress = 0;
                if (mCoverProcessListener != null) {
                    mCoverProcessListener.OnPorcessing(mCoverEntity, 0);
                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                logger.d("上传任务：" + "-----上传失败----- response:" + msg);
                // Exception code 890 ends the task without retries. Status PAUSE is kept if
                // already set; otherwise it becomes UPLOADED.
                if (error != null && error.getExceptionCode() == 890) {
                    finishProcess();
                    if (mCoverEntity.mCoverLocalStatus != CoverEntity.PAUSE) {
                        mCoverEntity.mCoverLocalStatus = CoverEntity.UPLOADED;
                    }
                    if (mCoverProcessListener != null)
                        mCoverProcessListener.OnProcessFailure(mCoverEntity, "890", false);
                    return;
                }
                // Fewer than three attempts so far schedules another through request(); otherwise
                // the task finishes and reports failure with a message for the user.
                if (retryCount < RETRYMAX) {
                    request();
                } else {
                    finishProcess();
                    if (mCoverEntity.mCoverLocalStatus != CoverEntity.PAUSE) {
                        // Goes back to UPLOAD_WATIING, the one status handleRequest accepts for upload,
                        // unless the task was stopped.
                        mCoverEntity.mCoverLocalStatus = CoverEntity.UPLOAD_WATIING;
                    }
                    if (mCoverProcessListener != null)
                        mCoverProcessListener.OnProcessFailure(mCoverEntity, "《" + mCoverEntity.resourcename + "》上传失败,稍后为您重试", false);
                }
            }
        };
    }


    @Override
    public void stopProcess() {
        logger.d("上传任务：" + "*******中断上传********作品:" + mCoverEntity.resourcename);
        // Status PAUSE is kept by any failure callback that still arrives. The pending retry is
        // removed and the request in flight is cancelled.
        mCoverEntity.mCoverLocalStatus = CoverEntity.PAUSE;
        // Clearing the count and marking the process finished keep request() from posting another
        // attempt.
        resetRetryCount();
        finishProcess();
        retryHandler.removeCallbacks(uploadTask);
        if (mUploadCoverRequest != null) {
            mUploadCoverRequest.cancelRequest();
        }
        if (mCoverProcessListener != null)
            mCoverProcessListener.OnProcessFailure(mCoverEntity, "", false);
    }

    @Override
    public void recycleForce() {
        logger.d("上传任务：" + "*******强制终止上传********作品:" + mCoverEntity.resourcename);
        // Clearing the listener first keeps the failure report inside stopProcess from reaching
        // anyone.
        setCoverProcessListener(null);
        stopProcess();
        release();
    }

    private void release() {
        // Removes the recorded file at mCoverLocalPath; called after a successful upload and on
        // forced recycle.
        FileUtil.Delete(new File(mCoverEntity.mCoverLocalPath));
    }

}
