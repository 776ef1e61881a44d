/*
 * Callbacks a player uses to report buffering progress, buffering start and end, completion and
 * errors, and to ask for its current NamedUrl source.
 */
package com.iflytek.aichang.tv.music;

public interface PlayerCallback {
    /**
     * 缓冲进度回调
     *
     * @param playProgress 缓冲进度
     */
    public void onBufferUpdate(int playProgress);

    public void onBufferingStart();

    public void onBufferingEnd();

    /**
     * 获取的当前播放资源，
     *
     * @return 返回当前播放的资源
     */
    public NamedUrl getCurrentSource();

    /**
     * 播放完成
     */
    void onPlayCompleted();

    void onPlayError();
}
