/*
 * Wraps a CoverEntity for one singing session. It is built either from an existing cover or from a
 * ResourceItem, in which case a new entity is filled at once from the song resource. While
 * singing, addOneScore or addThreeScore keep integer running averages in the m*Score fields and
 * mirror them as strings into the entity; resetStatus clears both. After a take, saveCoverItem,
 * saveAccountInfo and optionally setActCoverItem stamp the entity, and updateCoverEntity writes
 * back the upload result that isUploaded checks.
 */
package com.iflytek.aichang.tv.model;

import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.componet.ActivityManager2;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.util.SongResourceUtil;
import com.iflytek.challenge.ses.SesScore;
import com.iflytek.utils.common.TimeFormatter;

import java.io.Serializable;

/**
 * Description：视图操作的条目
 */
public class CoverItem implements Serializable {
    private static final long serialVersionUID = -2485112132624176350L;
    /**
     * This is null when the item was built from a CoverEntity, and getSingerName then returns an
     * empty string.
     */
    private final ResourceItem resourceItem;
    private final CoverEntity coverEntity;

    /**
     * These are running averages kept as ints, with mSentenceCount the number of sentences
     * averaged so far; the entity holds only string copies of them.
     */
    private int mSentenceCount, mTotalScore, mPitchScore, mLyricScore, mRhythmScore;

    public boolean isPauseInChallenge = false;

    public CoverItem(CoverEntity coverEntity) {
        this.coverEntity = coverEntity;
        this.resourceItem = null;
    }

    /**
     * A fresh entity is created and filled at once, so its resource fields, lyrics path and local
     * file path are set before any score arrives.
     */
    public CoverItem(ResourceItem resourceItem) {
        this.resourceItem = resourceItem;
        this.coverEntity = new CoverEntity();
        fillFieldByResource();
    }


    private void fillFieldByResource() {
        //填数据库
        coverEntity.covertype = resourceItem.resourceEntity.resourcetype;
        coverEntity.encryptlyricspath = SongResourceUtil.getLrcPath(resourceItem.resourceEntity);
        coverEntity.resourcename = resourceItem.resourceEntity.resourcename;
        coverEntity.resourceno = resourceItem.resourceEntity.resourceno;
        coverEntity.resourcepath = SongResourceUtil.getResourcePath(resourceItem.resourceEntity);
        coverEntity.singername = resourceItem.resourceEntity.singername;
        // The local file is the song name followed by a 14-digit yyyyMMddHHmmss timestamp and
        // .aac, appended straight to CachePaths.localDir with nothing in between. Two takes of the
        // same song in different seconds therefore get different files.
        coverEntity.mCoverLocalPath = CachePaths.localDir + coverEntity.resourcename
                + TimeFormatter.format2("yyyyMMddHHmmss") + ".aac";

        coverEntity.hasSongPic = resourceItem.resourceEntity.hasPic;
    }




  /*
  *************************************来自CoverEntity
  * * * * * * * * * * * * * * * * * * * * * * **/
    /**
     * 获得数据库实体字段
     *
     * @return
     */
    public CoverEntity getCoverEntity() {
        return coverEntity;
    }

    /**
     * 获得资源实体字段
     *
     * @return
     */
    public ResourceItem getResourceItem() {
        return resourceItem;
    }



    /*
    * 获得本地生成作品名称
    */
    public String getmCoverLocalPath() {
        return coverEntity.mCoverLocalPath;
    }

    public void setmCoverLocalPath(String mCoverLocalPath) {
        this.coverEntity.mCoverLocalPath = mCoverLocalPath;
    }


    //获取当前总分
    public int getmTotalScore() {
        return mTotalScore;
    }

    //获取音准分.
    public int getmPitchScore() {
        return mPitchScore;
    }

    //获取歌词分
    public int getmLyricScore() {
        return mLyricScore;
    }

    //获取节奏分
    public int getmRhythmScore() {
        return mRhythmScore;
    }

    /**
     * 累积总分
     *
     * @param score
     */
    public void addOneScore(float score) {
        // The post-increment means the old count multiplies the old average, then the division
        // uses the new count. Example: average 80 over 1 sentence plus score 91.5 gives (int)(80 +
        // 91.5) = 171, then 171 / 2 = 85 by integer division.
        this.mTotalScore = (int) (mTotalScore * mSentenceCount++ + score) / mSentenceCount;
        coverEntity.totalscore = String.valueOf(mTotalScore);
    }

    /*
    * 累积总分，音准，节奏，歌词分数
    */
    public void addThreeScore(SesScore sesScore) {
        // Uses the same running average as addOneScore for all four scores. lastCount is saved
        // first so each formula multiplies by the old count and divides by the new one; on the
        // first sentence lastCount is 0, so each average is just the first score truncated.
        int lastCount = this.mSentenceCount;
        this.mSentenceCount++;
        this.mTotalScore = (int) (mTotalScore * lastCount + sesScore.sentenceScore) / mSentenceCount;
        this.mPitchScore = (int) (mPitchScore * lastCount + sesScore.details.pitch) / mSentenceCount;
        this.mLyricScore = (int) (mLyricScore * lastCount + sesScore.details.lyric) / mSentenceCount;
        this.mRhythmScore = (int) (mRhythmScore * lastCount + sesScore.details.rhythm) / mSentenceCount;

        // Lyric goes to tscore, rhythm to dscore and pitch to pscore, matching the field comments
        // in CoverEntity.
        coverEntity.tscore = String.valueOf(mLyricScore);
        coverEntity.dscore = String.valueOf(mRhythmScore);
        coverEntity.pscore = String.valueOf(mPitchScore);
        coverEntity.totalscore = String.valueOf(mTotalScore);
    }

  /*
    *重置成绩状态
  */

    public void resetStatus() {
        // Zeroing mSentenceCount is what restarts the averaging; the entity scores become "0"
        // strings, not empty ones.
        this.mSentenceCount = 0;
        this.mTotalScore = 0;
        this.mPitchScore = 0;
        this.mLyricScore = 0;
        this.mRhythmScore = 0;

        coverEntity.tscore = String.valueOf(mLyricScore);
        coverEntity.dscore = String.valueOf(mRhythmScore);
        coverEntity.pscore = String.valueOf(mPitchScore);
        coverEntity.totalscore = String.valueOf(mTotalScore);

        isPauseInChallenge = false;
    }

    /**
     * Blanks only the entity's score strings. The running averages and count stay, so the next
     * addOneScore or addThreeScore continues from the old values unless resetStatus runs first.
     */
    public void resetCoverSocre() {
        coverEntity.totalscore = "";
        coverEntity.tscore = "";
        coverEntity.dscore = "";
        coverEntity.pscore = "";
    }

    /**
     * 获取歌曲名称
     *
     * @return
     */
    public String getSongName() {
        return coverEntity.resourcename;
    }

    /**
     * 获取歌手名称
     *
     * @return
     */
    public String getSingerName() {
        // Reads the resource, not coverEntity.singername, so an item built from a CoverEntity gets
        // "" here.
        return (resourceItem != null) ? resourceItem.resourceEntity.singername : "";
    }

    /**
     * 获取CoverType类型   1mp3，2普通mv  3手机mv
     *
     * @return
     */
    public String getCoverType() {
        return coverEntity.covertype;
    }


    /***
     * 点唱成功存储作品实体
     */
    public void saveCoverItem() {
        // Uses the same yyyyMMddHHmmss format as the local file name.
        coverEntity.createdtime = TimeFormatter.format2("yyyyMMddHHmmss");
        coverEntity.mCoverLocalStatus = CoverEntity.UPLOAD_WATIING;//默认为等待上传
    }

    /**
     * 作品是否已上传（状态 UPLOADED）
     */
    public boolean isUploaded() {
        return coverEntity.mCoverLocalStatus == CoverEntity.UPLOADED;
    }

    /**
     * 上传返回的作品信息（作品id、地址、图片）和状态写回本条目
     */
    public void updateCoverEntity(CoverEntity uploaded) {
        // The local status is copied separately because copyParam leaves it out.
        coverEntity.copyParam(uploaded);
        coverEntity.mCoverLocalStatus = uploaded.mCoverLocalStatus;
    }

    /**
     * 设置这个点歌作品所属类型为当前活动
     */
    public void setActCoverItem() {
        coverEntity.targettype = "1";
        // Reads activityInfo from the ActivityManager2 singleton; if that field is null, this
        // throws NullPointerException.
        coverEntity.target = ActivityManager2.getInstance().activityInfo.uuid;
    }

    /**
     * 点唱成功存储作者数据
     *
     * @return true正常登录用户，false未登录
     */
    public boolean saveAccountInfo() {
        // restoreLocalUser fills a fresh AccessUserInfo. When it reports no user, accountid keeps
        // its previous value.
        AccessUserInfo pUserInfo = new AccessUserInfo();
        if (LoginManager.getInstance().restoreLocalUser(pUserInfo)) {
            coverEntity.accountid = pUserInfo.getUcid();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "CoverItem{" +
                "resourceItem=" + resourceItem +
                ", coverEntity=" + coverEntity +
                '}';
    }
}
