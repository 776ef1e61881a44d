/*
 * Transcodes a cover recording to an .m4a file as one step of the cover chain. handleRequest
 * either passes the entity straight on or starts conversion on AsyncTask.THREAD_POOL_EXECUTOR.
 * When conversion finishes, the entity's path and status are updated and the entity goes to the
 * successor. stopProcess only marks the entity PAUSE. The completion callback reads that flag to
 * decide whether to report anything.
 */
package com.iflytek.aichang.tv.controller.Cover;

import android.os.SystemClock;

import com.iflytek.Task.AsyncTask;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.media.codec.AacToMpa;
import com.iflytek.utils.common.FileUtil;
import com.iflytek.utils.string.StringUtil;

import java.io.File;
import java.io.IOException;

public class SoundCodeProcess extends ICoverProcess {

    @Override
    public void handleRequest(CoverEntity request) {
        super.handleRequest(request);
        logger.d("进入混音编码任务 entity = " + mCoverEntity.resourcename + "  localstatus = " + mCoverEntity.mCoverLocalStatus);
        // Only status CODE_WAITING is transcoded. Any other status skips straight to the successor, and
        // with no successor nothing is reported.
        if (CoverEntity.CODE_WAITING != request.mCoverLocalStatus) {
            finishProcess();
            if (successor != null) {
                successor.handleRequest(request);
                // After handing off, the listener is detached so that this step sends no further
                // callbacks for the entity.
                setCoverProcessListener(null);
            }
        } else {
            //开始转码任务
            startAacToMpaTask();
        }
    }

    /**
     * 转码
     */
    private void startAacToMpaTask() {
        AsyncTask<Void, Void, String> mAacToMpaTaskTask = new AsyncTask<Void, Void, String>() {

            @Override
            protected void onPostExecute(String result) {
                finishProcess();
                // doInBackground returns null when AacToMpa.convert throws an IOException, so an
                // empty result means the conversion failed.
                if (StringUtil.isEmpty(result)) {
                    logger.d("混音编码任务：------转码失败-------:" + mCoverEntity.resourcename);
                    // A PAUSE set by stopProcess is kept. Otherwise the status goes back to CODE_WAITING,
                    // so a later run enters transcoding again.
                    if (mCoverEntity.mCoverLocalStatus != CoverEntity.PAUSE) {
                        mCoverEntity.mCoverLocalStatus = CoverEntity.CODE_WAITING;
                    }
                    if (mCoverProcessListener != null) {
                        mCoverProcessListener.OnProcessFailure(mCoverEntity, "《" + mCoverEntity.resourcename + "》上传失败,稍后为您重试", false);
                    }
                } else if (mCoverEntity.mCoverLocalStatus != CoverEntity.PAUSE) {
                    logger.d("混音编码任务：------转码成功-------:" + mCoverEntity.resourcename);
                    // The source file is deleted before mCoverLocalPath is overwritten. Reversing
                    // the two lines would delete the new .m4a file.
                    FileUtil.Delete(new File(mCoverEntity.mCoverLocalPath));
                    mCoverEntity.mCoverLocalStatus = CoverEntity.UPLOAD_WATIING;
                    mCoverEntity.mCoverLocalPath = result;
                    if (mCoverProcessListener != null) {
                        mCoverProcessListener.OnProcessStatus(mCoverEntity);
                        // The successor is only invoked inside the listener check, so with no
                        // listener the chain stops here.
                        if (successor == null) {
                            mCoverProcessListener.OnProcessSuccess(mCoverEntity, null);
                        } else {
                            successor.handleRequest(mCoverEntity);
                            setCoverProcessListener(null);
                        }
                    }
                }
            }

            @Override
            protected String doInBackground(Void... params) {
                logger.d("混音编码任务：------开始转m4a------");
                // For example, "/a/song.aac" becomes "/a/song.aac.m4a".
                String outputPath = getOutputFileName(mCoverEntity.mCoverLocalPath);
                // Removes any output left by an earlier run before converting again.
                FileUtil.Delete(new File(outputPath));
                try {
                    long elapsedTime = SystemClock.elapsedRealtime();
                    AacToMpa.convert(mCoverEntity.mCoverLocalPath, outputPath);
                    elapsedTime = SystemClock.elapsedRealtime() - elapsedTime;
                    logger.d("AacToMpa Complete. elapsed time = " + elapsedTime);
                } catch (IOException e) {
                    outputPath = null;
                }
                return outputPath;
            }
        };
        mAacToMpaTaskTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void resume() {
    }

    @Override
    public void stopProcess() {
        logger.d("混音编码任务：*******中断编码********作品:" + mCoverEntity.resourcename);
        mCoverEntity.mCoverLocalStatus = CoverEntity.PAUSE;
    }

    @Override
    public void pause() {
    }

    @Override
    public void recycleForce() {
        logger.d("混音编码任务：*******强制终止********作品:" + mCoverEntity.resourcename);
        // The listener and successor are cleared before the pause flag is set, so a conversion
        // that completes later reports to nobody.
        setCoverProcessListener(null);
        setSuccessor(null);
        stopProcess();
        release();
    }

    private String getOutputFileName(String intputPath) {
        return intputPath + ".m4a";
    }

    /**
     * 清除相关数据
     */
    private void release() {
        // Deletes both the current local file and the .m4a name derived from it.
        FileUtil.Delete(new File(mCoverEntity.mCoverLocalPath));
        FileUtil.Delete(new File(getOutputFileName(mCoverEntity.mCoverLocalPath)));
    }
}
