package com.iflytek.challenge.recorder;

/**
 * Receives each read of recorded audio as 16-bit samples in data.
 */
public interface OnRecordDataListener {

	/**
	 * @param readSize 数据的长度
	 * @param readResult 读取的结果
	 * @param data 数据
	 */
	void onRecordData(int readSize, int readResult, short[] data);
}
