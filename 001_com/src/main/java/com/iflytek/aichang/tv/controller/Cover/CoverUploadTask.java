/*
 * Uploads a cover's encoded file when its status is 10003, sending attempts through a Handler tied
 * to the constructing thread's Looper. execute trims the two server paths, stops on an empty file,
 * sets status 10004 and posts the first attempt with no delay; each retry waits 20 seconds. On
 * success the status becomes 10005, server fields are merged, and either onUploadSuccess is
 * reported or the entity goes to the next task. Server codes -990 through -999 set 10006 and ask
 * for deletion. cancel and forceStop remove any pending retry and cancel the running request.
 */
package com.iflytek.aichang.tv.controller.Cover;

import android.os.Handler;

import com.iflytek.aichang.tv.http.MultiFileUploadRequest;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.UploadCoverResult;
import com.iflytek.aichang.tv.http.request.UploadCoverRequest;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.utils.common.FileUtils;
import com.lidroid.xutils.exception.HttpException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class CoverUploadTask extends CoverTask {
    private UploadCoverRequest uploadRequest;
    /**
     * Counts attempts started. scheduleRetry increments it before posting, so the first attempt
     * makes it 1.
     */
    int retryCount = 0;
    private Handler handler = new Handler();
    /**
     * Posted by scheduleRetry. Each run sends the request again, and every outcome returns through
     * the listener below.
     */
    private Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            logger.info( "上传任务：-----启动上传----- 重试次数 : "+retryCount);
            uploadRequest.postRequest(new MultiFileUploadRequest.OnUploadInfoListener<UploadCoverResult>() {
                @Override
                public void onUploading(long total, long current) {
                    // 上传进度按总进度的90%计
                    int uploadingProgress = (int) (90 * current / total);
                    // Example: 5 of 10 units sent gives 90*5/10 = 45. Multiplying before dividing
                    // keeps the integer result from collapsing to 0.
                    cover.progress = uploadingProgress;
                    if(listener != null)
                        listener.onProgress(getCover());
                }

                @Override
                public void onSuccess(ResponseEntity<UploadCoverResult> response) {
                    logger.info( "上传任务：-----上传结束-----"+ " response = " + response);
                    if (response.isSuccess()) {
                        finished = true;
                        deleteLocalFile();
                        // The local file is deleted before the status changes. copyParam then
                        // overlays server fields only when the response carries an entity.
                        cover.mCoverLocalStatus = 10005;
                        if(response.Result.coverEntity != null) {
                            cover.copyParam(response.Result.coverEntity);
                        }
                        if(listener != null) {
                            // As in encoding, a missing next task ends the chain with
                            // onUploadSuccess. Otherwise the next task runs and this task stops
                            // notifying.
                            if (next == null ) {
                                listener.onUploadSuccess(cover,response.Result.lotteryMapEntity);
                            } else {
                                next.execute(cover);
                                listener = null;
                            }
                        }
                    } else {

                        //code : -99X
                        if (response.Status <= -990 && response.Status >= -999) {
                        	// A status from -990 to -999, such as -995, ends the task with no
                        	// retry and toDelete true. Other failing statuses go through onFailure
                        	// with a null error, so they are retried.
                        	cover.mCoverLocalStatus = 10006;
                            if(listener != null)
                                listener.onError(cover, response.Message, true);
                        } else {
                            onFailure(null, "code:" + response.Status);
                        }
                    }

                }

                @Override
                public void onStart() {
                    // Progress restarts at 0 on every attempt, including retries.
                    cover.progress = 0;
                    if(listener != null)
                        listener.onProgress(getCover());
                }

                @Override
                public void onFailure(HttpException error, String response) {
                    logger.info( "上传任务：-----上传失败----- response:"+response);

                    // Exception code 890 ends the task without retry. Unless the task was
                    // cancelled, it sets 10005, the same status a successful upload gets.
                    if(error != null && error.getExceptionCode() == 890){
                        finished = true;
                        if(cover.mCoverLocalStatus != 10006) {
                        	cover.mCoverLocalStatus = 10005;
                        }
                        if(listener != null)
                            listener.onError(cover, "890", false);
                    } else {
                        // The first attempt leaves retryCount at 1, so failures at 1 and 2
                        // schedule attempts 2 and 3. After the third failure the status returns to
                        // 10003 for a later run.
                        if(retryCount < 3)
                            scheduleRetry();
                        else {
                            finished = true;
                            if(cover.mCoverLocalStatus != 10006) {
                            	cover.mCoverLocalStatus = 10003;
                            }
                            if(listener != null)
                                listener.onError(cover, "《" + cover.resourcename + "》上传失败,稍后为您重试", false);
                        }
                    }

                }
            });
        }
    };


    @Override
    public final void execute(CoverEntity cover) {
        super.execute(cover);
        logger.info( "进入上传任务 entity = " + this.getCover().resourcename + "  localstatus = " + this.getCover().mCoverLocalStatus);
        // Any status other than 10003 skips the upload and passes the entity on, as the encode
        // step does.
        if (10003 != cover.mCoverLocalStatus) {
            finished = true;
            if(next != null) {
                next.execute(cover);
                listener = null;
            }
            return;
        }

        File file = new File(this.getCover().mCoverLocalPath);
        this.getCover().resourcepath = this.getCover().resourcepath.substring(this.getCover().resourcepath.indexOf("/",10) + 1);
        this.getCover().encryptlyricspath = this.getCover().encryptlyricspath.substring(this.getCover().encryptlyricspath.indexOf("/",10) + 1);

        // An empty file is never uploaded. The listener is told to delete it only when this is the
        // last task; otherwise the task returns with finished still false.
        if (file.length() == 0){
            logger.error("上传任务：-----文件大小为0！！！------"+this.getCover().mCoverLocalPath);
            if(next == null){
                finished = true;
                listener.onError(this.getCover(), "", true);
            }
            return;
        }
        logger.info( "上传任务：文件"+" name:"+file.getName()+"--size:"+file.length());
        Map<String, File> files = new HashMap<String, File>();
        files.put(file.getName(), file);
        cover.resourceType = 1;
        uploadRequest = new UploadCoverRequest(cover, files);
        // 10004 marks an upload in progress, and CoverStore resets it to 10003 when it is
        // constructed.
        this.getCover().mCoverLocalStatus = 10004;
        retryCount = 0;
        scheduleRetry();
    }

    public final void scheduleRetry() {
        // Does nothing once finished is set, so a cancel during the 20-second wait prevents
        // further attempts.
        if(!finished) {
            retryCount++;
            long delay = 0;
            if (retryCount != 1) {
                delay = 20 * 1000;
            }
            handler.postDelayed(retryTask, delay);
        }
    }

    @Override
    public final void cancel() {
        logger.info( "上传任务：*******中断上传********作品:"+this.getCover().resourcename);
        this.getCover().mCoverLocalStatus = 10006;
        retryCount = 0;
        finished = true;
        // Removing the posted runnable covers a pending retry, and cancelRequest covers an upload
        // already running.
        handler.removeCallbacks(retryTask);
        if(uploadRequest != null)
            uploadRequest.cancelRequest();
        if(listener != null)
            listener.onError(getCover(), "", false);
    }

    @Override
    public final void forceStop() {
        logger.info( "上传任务：*******强制终止上传********作品:"+this.getCover().resourcename);
        // The listener is cleared first so that the onError call inside cancel is not delivered.
        listener = null;
        cancel();
        deleteLocalFile();
    }

    final void deleteLocalFile(){
        FileUtils.delete(new File(this.getCover().mCoverLocalPath));
    }

}
