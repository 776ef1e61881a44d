/*
 * Cuts microphone PCM from recorder callbacks into fixed buffers of 4800 samples for the scoring
 * thread. Buffers cycle through three queues: onRecordData fills a buffer taken from freeQueue and
 * puts it on waitForProcessQueue, getData moves it to usingQueue, and releaseData returns the
 * oldest in-use buffer to freeQueue. The first callback only notifies the first-record listener,
 * and its samples are not queued. The recorder thread produces and the scoring thread consumes,
 * meeting at the blocking queues.
 */
package com.iflytek.challenge.oneevaluation;

import android.os.Environment;

import com.cmcc.karaoke.plugin.callback.MicrophoneDataListener;
import com.iflytek.log.Logger;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingQueue;

public class PeriodDataManager implements MicrophoneDataListener {

	
	/**
	 * 数据员队列分为：
	 * - freeQueue
	 * - usingQueue
	 * - waitForProcessQueue
	 * 
	 * KTV IK录音回调的数据放入waitForProcessQueue,
	 * 评分处理线程处理后放回freeQueue
	 * */
	private LinkedBlockingQueue<short[]> waitForProcessQueue;
	
	private LinkedBlockingQueue<short[]> freeQueue;
	
	private LinkedBlockingQueue<short[]> usingQueue;
	
	/**
	 * 默认的周期时长（毫秒）
	 * */
	private static final int DEFAULT_PERIOD_TIME = 100;

	private boolean isFirst = true;

	
	private int mPeriodTime = 0;
	
	private int mBufferFillSize = 0;

	private short[] mCurrentBuffer = null;

	private int mDefaultBufferSize = 0;
	
	private int mPeriodTimes = 0;

	private IFirstRecordListener mFirstRecordListener = null;
	
	private BufferedOutputStream bos = null;
	
	private boolean DUMP_RAW_DATA = false;
	public PeriodDataManager(IFirstRecordListener firstReccordListener) {
		if(DUMP_RAW_DATA){
			try{
				bos = new BufferedOutputStream(new FileOutputStream(Environment.getExternalStorageDirectory()+"/score.pcm"));
			}catch (Exception e){
				
			}
		}
		mFirstRecordListener = firstReccordListener;
		mPeriodTime = DEFAULT_PERIOD_TIME;
		// 48000 * 100 / 1000 = 4800 samples per buffer.
		mDefaultBufferSize = 48000 * mPeriodTime / 1000;
		waitForProcessQueue = new LinkedBlockingQueue<short[]>();
		freeQueue = new LinkedBlockingQueue<short[]>();
		usingQueue = new LinkedBlockingQueue<short[]>();
		// Pre-allocates 16 buffers; getFreeBuffer allocates more when all of these are in use.
		init(freeQueue,16);
	}
	
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		if(DUMP_RAW_DATA){
			try{
				bos.flush();
				bos.close();
			}catch (Exception e){
				
			}
		}
	}
	
	private void init(LinkedBlockingQueue<short[]> queue,int bufferSize){
		for(int i=0;i<bufferSize;i++){
			queue.add(new short[mDefaultBufferSize]);
		}
	}
	
	
	
	/**
	 * Blocks until a filled buffer is queued; the caller must call releaseData after processing
	 * it.
	 */
	public short[] getData() throws InterruptedException{
		//获取一段数据
		short[] data = waitForProcessQueue.take();
		//用于处理的数据，放到该队列，等待后续清空使用
		usingQueue.add(data);
		return data;
	}
	
	/**
	 * 使用完后的数据，后续可释放到Free Queue
	 * */
	public void releaseData(){
		try {
			// Takes the oldest in-use buffer, so releases must follow getData calls in the same
			// order.
			freeQueue.add(usingQueue.take());
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	/**
	 *	获取空的数据 
	 * */
	public short[] getFreeBuffer(){
		
		// Uses a non-blocking poll and allocates a fresh buffer when the pool is empty, so the
		// recorder callback never waits.
		short[] data = freeQueue.poll();
		if(data==null){
			data = new short[mDefaultBufferSize];
			Logger.log().w("PeriodData buffer not enough new short[mDefaultBufferSize]");
		}
		return data;
	}
	
	
	/**
	 * Little-endian: each short becomes its low byte then its high byte, giving srcLength * 2
	 * bytes.
	 */
	public static byte[] short2byte(short[] src, int srcLength){
	    byte[] result = new byte[srcLength * 2];
	    for (int i = 0; i < srcLength; i++){
	        byte[] oneData = toBytes(src[i]);
	        result[2*i] = oneData[0];
	        result[2*i+1] = oneData[1];
	    }
	    return result;
	}
	
	private static byte[] toBytes(short s) {
	    byte[] buffer = new byte[2];
	    buffer[0] = (byte) (s & 0xff);
	    buffer[1] = (byte) ((s & 0xff00) >> 8);
	    return buffer;
	}
	
	
	@Override
	public void onRecordData(short[] data,int size) {
		if(data==null)
			return;
		
		
		if(bos!=null&&DUMP_RAW_DATA){
			try{
				bos.write(PeriodDataManager.short2byte(data,size), 0, size * 2);
			}catch(Exception e){
				
			}
		}
		
		//第一次录音时的回调
		if(isFirst){
			// The first callback's samples are dropped; buffering starts from the second callback.
			isFirst = false;
			if(mFirstRecordListener!=null){
				mFirstRecordListener.OnFirstRecord();
			}
		
		}else{
			if(mCurrentBuffer==null){
				mCurrentBuffer = getFreeBuffer();
			}
			//剩余空间
			int remainSpace = mDefaultBufferSize - mBufferFillSize;
			
			//可以复制的最大数量
			int copyPcmSize = remainSpace >= size ? size : remainSpace;
			
			// Example: with a fill of 4000 and a size of 1000, the remaining space is 800, so 800
			// samples are copied and the buffer reaches 4800.
			System.arraycopy(data, 0, mCurrentBuffer, mBufferFillSize, copyPcmSize);
			
			mBufferFillSize += copyPcmSize;
			
			// Each full buffer is queued and replaced. Continuing the example, the 200 leftover
			// samples go to the start of the new buffer and the fill becomes 200; the loop repeats
			// only when leftovers filled a whole further buffer.
			while(mBufferFillSize >= mDefaultBufferSize){
				
				mPeriodTimes++;
				
				waitForProcessQueue.add(mCurrentBuffer);
				
				mCurrentBuffer = getFreeBuffer();
				mBufferFillSize = 0;
				
				/**
				 * 还有过多的数据，可以继续放到下一个buffer中
				 * */
				int notCopyPcmSize = size-copyPcmSize;
				if(notCopyPcmSize>0){
					int nextCopySize = notCopyPcmSize >= mDefaultBufferSize ? mDefaultBufferSize : notCopyPcmSize;
					System.arraycopy(data, 0+copyPcmSize, mCurrentBuffer, 0, nextCopySize);
					mBufferFillSize += nextCopySize;
					// Advances the read offset into data for the next loop pass.
					copyPcmSize += nextCopySize;
				}
			}
		}
	}
}
