/*
 * Cuts the microphone sample stream into fixed 100 ms blocks (4800 samples at 48 kHz) for a
 * scoring thread. onRecordData fills the current block and appends each full one to filledQueue.
 * The consumer moves a block to processingQueue while it scores it, then returns it to freeQueue.
 * obtainBuffer reuses blocks from freeQueue before allocating new ones. The first callback only
 * notifies the FirstRecordListener, and its samples are dropped.
 */
package com.iflytek.challenge.oneevaluation;

import android.os.Environment;

import com.cmcc.karaoke.plugin.callback.MicrophoneDataListener;
import com.iflytek.log.Logger;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.util.concurrent.LinkedBlockingQueue;

public final class MicDataBuffer implements MicrophoneDataListener {
	/**
	 * Cleared by the first onRecordData call, so the listener is notified at most once per
	 * instance.
	 */
	private boolean firstRecord = true;
	private FirstRecordListener firstRecordListener = null;
	private boolean dumpEnabled = false;

	private int periodMs = 0;
	/**
	 * Block length in samples, assuming a 48 kHz rate: 48000 * 100 / 1000 = 4800.
	 */
	private int periodSamples = 0;
	private short[] currentBuffer = null;
	private int fillOffset = 0;
	private int periodCount = 0;

	/**
	 * Blocks ready for scoring; the scoring loop in OneEvaluationController blocks on take() here.
	 */
	LinkedBlockingQueue<short[]> filledQueue;
	LinkedBlockingQueue<short[]> freeQueue;
	/**
	 * Holds a block while the engine processes it; the consumer then moves it back to freeQueue.
	 */
	LinkedBlockingQueue<short[]> processingQueue;

	public MicDataBuffer(FirstRecordListener frl) {
		if (dumpEnabled) {
			try {
				dumpStream = new BufferedOutputStream(new FileOutputStream(Environment.getExternalStorageDirectory() + "/score.pcm"));
			} catch (Exception e) {
			}
		}
		firstRecordListener = frl;

		periodMs = 100;
		periodSamples = (48000 * periodMs) / 1000;

		filledQueue = new LinkedBlockingQueue<short[]>();
		freeQueue = new LinkedBlockingQueue<short[]>();
		processingQueue = new LinkedBlockingQueue<short[]>();

		// Sixteen blocks are allocated up front, so allocation only happens once more than that
		// many are out of freeQueue at the same time.
		prefillPool(freeQueue);
	}

	private static final int DEFAULT_BUFFER_SIZE = 16;

	private void prefillPool(LinkedBlockingQueue<short[]> freeQueue) {
		for (int i = 0; i < DEFAULT_BUFFER_SIZE; i++) {
			short[] buffer = new short[periodSamples];
			freeQueue.add(buffer);
		}
	}

	/**
	 * Falls back to a fresh array when the pool is empty, so recording never waits on the
	 * consumer; the new array later joins the pool through freeQueue.
	 */
	private short[] obtainBuffer() {
		short[] buffer = freeQueue.poll();
		if (buffer == null) {
			buffer = new short[periodSamples];
			Logger.getDefault().warn("PeriodData buffer not enough new short[mDefaultBufferSize]");
		}
		return buffer;
	}

	@Override
	public void onRecordData(short[] data, int len) {
		if (data == null) {
			return;
		}
		if (dumpStream != null && dumpEnabled) {
			try {
				dumpStream.write(toPcm(data, len));
			} catch (Exception e) {
			}
		}
		// The first callback's data is discarded, and it only signals that recording has begun.
		if (firstRecord) {
			firstRecord = false;
			if (firstRecordListener != null) {
				firstRecordListener.onFirstRecord();
			}
			return;
		}
		if (currentBuffer == null) {
			currentBuffer = obtainBuffer();
		}
		// Copies as many samples as fit into the current block and returns how many were taken.
		int part1Len = applyPCMData(data, len);
		// Example: with fillOffset 4000 and len 1024, 800 samples complete the block, it is
		// queued, and the remaining 224 start a new block with fillOffset 224.
		while (fillOffset >= periodSamples) {
			periodCount++;
			filledQueue.add(currentBuffer);
			// init the current buffer;
			currentBuffer = obtainBuffer();
			fillOffset = 0;
			int remain = len - part1Len;
			if (remain > 0) {
				System.arraycopy(data, part1Len, currentBuffer, 0, remain);
				fillOffset += remain;
			}
		}
	}

	/**
	 * Caps the copy at the space left in the current block, so fillOffset never passes
	 * periodSamples here.
	 */
	private int applyPCMData(short[] data, int len) {
		int threshold = periodSamples - fillOffset;
		if (threshold <= len) {
			len = threshold;
		}
		System.arraycopy(data, 0, currentBuffer, fillOffset, len);
		fillOffset += len;
		return len;
	}

	private BufferedOutputStream dumpStream = null;

	protected void finalize() throws Throwable {
		super.finalize();
		if (dumpEnabled) {
			try {
				dumpStream.flush();
				dumpStream.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Writes each 16-bit sample low byte first, as little-endian PCM, so the output has twice as
	 * many bytes as samples.
	 */
	private byte[] toPcm(short[] samples, int size) {
		byte[] buffer = new byte[size * 2];
		for (int i = 0; i < size; ++i) {
			short val = samples[i];
			byte[] bytes = new byte[2];
			bytes[0] = (byte) (val & 0x00FF);
			bytes[1] = (byte) ((val & 0xFF00) >> 8);
			buffer[i * 2] = bytes[0];
			buffer[(i * 2) + 1] = bytes[1];
		}
		return buffer;
	}
}
