/*
 * Converts a cover's local recording into a file named with an extra .m4a suffix, using a
 * thread-pool AsyncTask, and then updates the entity's status and path. execute does this work
 * only when the status is 10001; for any other status it passes the entity straight to the next
 * task. cancel sets the status to 10006, and onPostExecute checks that value so a cancelled
 * conversion does not overwrite status or path. forceStop also clears the listener and the next
 * task, then deletes both the source file and the converted file.
 */
package com.iflytek.aichang.tv.controller.Cover;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.media.codec.AacToMpa;
import com.iflytek.utils.common.FileUtils;
import com.iflytek.utils.string.StringUtils2;

import java.io.File;
import java.io.IOException;

public final class CoverEncodeTask extends CoverTask {

    @Override
    public final void execute(final CoverEntity cover) {
        super.execute(cover);
        logger.info("进入混音编码任务 entity = " + this.getCover().resourcename + "  localstatus = " + this.getCover().mCoverLocalStatus);
        // With no next task, a skipped entity produces no callback at all. The listener is cleared
        // only when the next task takes over.
        if (10001 != cover.mCoverLocalStatus) {
            finished = true;
            if(next != null) {
                next.execute(cover);
                listener = null;
            }
            return;
        }

        (new AsyncTask<Void, Void, String>() {

            protected String doInBackground(Void ... params) {

                return convertToM4a();
            }

            protected void onPostExecute(String path) {
                finished = true;
                // An empty path means AacToMpa.convert threw an IOException and convertToM4a
                // returned null.
                if (StringUtils2.isEmpty(path)) {
                	logger.info("混音编码任务：------转码失败-------:"+getCover().resourcename);
                    //转码失败
                	if(getCover().mCoverLocalStatus != 10006) {
                		getCover().mCoverLocalStatus = 10001;
                	}
                    if(listener != null)
                        listener.onError(getCover(), "《" + getCover().resourcename + "》上传失败,稍后为您重试" , false);
                } else if (getCover().mCoverLocalStatus != 10006) {
                	logger.info("混音编码任务：------转码成功-------:"+getCover().resourcename);
                    //转码成功
                    FileUtils.delete(new File(getCover().mCoverLocalPath));
                    getCover().mCoverLocalStatus = 10003;
                    getCover().mCoverLocalPath = path;
                    if(listener != null) {
	                    listener.onComplete(getCover());
	                    // With no next task, this step reports onUploadSuccess with a null lottery
	                    // map. Otherwise the next task runs and this task stops notifying.
	                    if(next == null ) {
	                        listener.onUploadSuccess(getCover(), null);
	                    } else {
	                        next.execute(getCover());
	                        listener = null;
	                    }
                    }
                }
            }

            private String convertToM4a() {
            	logger.info("混音编码任务：------开始转m4a------");
                String m4aFilePath = toM4aPath(getCover().mCoverLocalPath);
                // Clears any output left by an earlier attempt before converting.
                FileUtils.delete(new File(m4aFilePath));
                try {
                    long start = SystemClock.elapsedRealtime();
                    AacToMpa.convert(getCover().mCoverLocalPath, m4aFilePath);
                    long elapsed = SystemClock.elapsedRealtime() - start;
                    logger.info("AacToMpa Complete. elapsed time = " + elapsed);
                } catch (IOException e) {
                    m4aFilePath = null;
                }
                return m4aFilePath;
            }

        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
    }

     @Override
     public final void cancel() {
    	 logger.info("混音编码任务：*******中断编码********作品:"+this.getCover().resourcename);
        // Only flags the entity. The background conversion keeps running, and onPostExecute reads
        // this flag when it finishes.
        this.getCover().mCoverLocalStatus = 10006;
    }

   @Override
   public final void forceStop() {
       logger.info("混音编码任务：*******强制终止********作品:"+this.getCover().resourcename);
       // Clearing the listener and the next task before cancel means no callback or chained step
       // follows a forced stop.
       listener = null;
       setNext(null);
       cancel();
       FileUtils.delete(new File(this.getCover().mCoverLocalPath));
       FileUtils.delete(new File(toM4aPath(this.getCover().mCoverLocalPath)));
    }


   @Override
   public final void onPause() {
       super.onPause();
   }

    @Override
    public final void onResume() {
        super.onResume();
    }

    /**
     * Appends rather than replaces, so /sdcard/a.aac becomes /sdcard/a.aac.m4a.
     */
    static String toM4aPath(String coverLocalPath) {
        return coverLocalPath + ".m4a";
    }

}
