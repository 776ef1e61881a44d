package com.iflytek.challenge.control;

/**
 * @ClassName: EvaluateListener.java
 * @Description: 评测回调
 */
public interface EvaluateListener {
    /** 下载过程中进度信息 */
    public void LoadingProgress(String process);   
    
    /** 下载成功，等待评测 */
    public void LoadWaitSuccess();
    
    /** 评测结束 */
    public void evaluateComplete(int totalValue);
    
    /** 单句评测结果 */
    public void singleSentenceScore( int index, float score);
    
    /** 音频准备就绪  */
    public void AudioPrepareSuccess();
    
    /** 无下一首歌曲  */
    public void hasNoNextMusic();
}
