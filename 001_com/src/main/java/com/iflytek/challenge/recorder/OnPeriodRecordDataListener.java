package com.iflytek.challenge.recorder;

/**
 * 定时读取录音数据
 */
public interface OnPeriodRecordDataListener {

    /**
     * @param channel    声道数
     * @param sampleRate 采样率
     * @param bitWidth   采样精度
     * @param periodData 周期数据
     */
    void onPeriodRecordData(int channel, int sampleRate, int bitWidth, short[] periodData);
}
