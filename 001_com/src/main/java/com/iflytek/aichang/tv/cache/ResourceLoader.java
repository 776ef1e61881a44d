/*
 * Loads everything one song needs, in a fixed order. It acts as the download listener for its
 * three caches: first the proxy cache gives a local audio URL, then the lyric is read from cache
 * or downloaded, and only then does the CoverLoadListener get onLoadWaitSuccess. mCoverItem is set
 * by loadCoverResource and updated by the callbacks, so loadCoverResource must run before any
 * callback fires.
 */
package com.iflytek.aichang.tv.cache;

import android.text.TextUtils;

import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.model.CoverItem;
import com.iflytek.aichang.util.EntityUtil;
import com.iflytek.challenge.control.DownLoadListener;

public class ResourceLoader implements DownLoadListener {


    private CoverItem mCoverItem;
    private LyricResourceCache mLyricResourceCache = new LyricResourceCache();
    private ProxyResourceCache proxyResourceCache = new ProxyResourceCache();
    private AudioResourceCache mResourceCache = new AudioResourceCache();

    private CoverLoadListener mEvaluateListener;

    public ResourceLoader() {
        proxyResourceCache.setDownloadLis(this);
        mLyricResourceCache.setDownloadLis(this);
        mResourceCache.setDownloadLis(this);
    }


    public void setCoverLoadListener(CoverLoadListener _listener){
        mEvaluateListener = _listener;
    }

    public void loadCoverResource(CoverItem _coverItem){

        mCoverItem = _coverItem;
        // The resource path is saved as the last played resource before loading starts, even if
        // the load later fails.
        CommonConfig.globalInstance().saveLastPlayResource(
                EntityUtil.getResourcepath(_coverItem.getResourceItem().resourceEntity)
        );
        proxyResourceCache.readCache(EntityUtil.getResourcepath(_coverItem.getResourceItem().resourceEntity));
    }

    public void loadLyricResource(String lrc){

        // An empty result means a cache miss, and it starts a download. On a hit, the lyric cache
        // has already reported through onLoadLyricCacheSuccess.
        if (TextUtils.isEmpty(mLyricResourceCache.readCache(lrc))){
            mLyricResourceCache.startDownload(lrc);
        }
    }

    public CoverItem getCover(){
        return mCoverItem;
    }

    @Override
    public void onDownloading(long total, long current, boolean isUploading) {
        // Scales to 0–99; for example, current 512 of total 1024 gives 99*512/1024 = 49. A total
        // of zero makes this long division throw ArithmeticException.
        long percent  = 99 * current / total ;

        if (mEvaluateListener != null)
            mEvaluateListener.onloadingProgress(percent,"");

    }

    @Override
    public void onDownloadFailure(String _error) {
        if (mEvaluateListener != null){
            mEvaluateListener.onLoadWaitFailure(_error);
        }
    }

    @Override
    public void onLoadCoverCacheSuccess(String resourceUri) {

        // Stores the proxy's local URL, then chains straight on to the lyric load, so audio
        // readiness never reaches mEvaluateListener by itself.
        mCoverItem.getResourceItem().setLocalResourceUri(resourceUri);

        loadLyricResource(EntityUtil.getEncryptlyricspath(mCoverItem.getResourceItem().resourceEntity));
    }

    @Override
    public void onLoadLyricCacheSuccess(String lyricPath) {

        // lyricPath may be empty when lyrics are missing or invalid; success is still reported so
        // playback can go ahead without lyrics.
        mCoverItem.getResourceItem().setLocalLyricUri(lyricPath);

        if (mEvaluateListener != null){
            mEvaluateListener.onLoadWaitSuccess();
        }
    }

    /**
     * Each cache is released and then detached from this listener, so late callbacks cannot reach
     * a released loader.
     */
    public void release(){

        if (mLyricResourceCache != null){
            mLyricResourceCache.release();
            mLyricResourceCache.setDownloadLis(null);
        }

        if (proxyResourceCache != null){
            proxyResourceCache.release();
            proxyResourceCache.setDownloadLis(null);
        }

        if (mResourceCache != null){
            mResourceCache.release();
            mResourceCache.setDownloadLis(null);
        }
        setCoverLoadListener(null);
    }

    public interface CoverLoadListener {

        void onloadingProgress(long percent , String info);

        void onLoadWaitSuccess();

        void onLoadWaitFailure(String info);

        void onNoNextMusic();

    }
}
