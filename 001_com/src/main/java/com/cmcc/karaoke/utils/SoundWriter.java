/*
 * Encodes two separate PCM streams, left and right, into one AAC file in the background.
 * addLeftData and addRightData append to two temporary files. The worker launched by start() reads
 * 4096-byte blocks from each and passes them together to AACEncoder.encodeMix. stop() only sets
 * isEnd; the worker then drains both files, closes the encoder and deletes both temporary files.
 * start may run only once.
 */
package com.cmcc.karaoke.utils;

import android.util.Log;

import com.iflytek.media.codec.AACEncoder;

import java.io.File;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.ClosedChannelException;

public class SoundWriter implements ISoundWriter {
	private Thread workingThread;
	private volatile boolean isEnd;
	/**
	 * Each side has its own file and read position, so the two streams may arrive at different
	 * rates.
	 */
	private ReadWriteFileChannel leftFileChannel, rightFileChannel;
	private int bitrate, channels, sampleRate, bitsPerSample;
	private String outputFileName;

	private class Worker implements Runnable {
		@Override
		public void run() {
			new File(outputFileName).delete();
			AACEncoder encoder = new AACEncoder();
			encoder.init(bitrate, channels, sampleRate, bitsPerSample, outputFileName);
			ByteBuffer leftBuf = ByteBuffer.allocate(4096);
			((Buffer) leftBuf).mark();
			ByteBuffer rightBuf = ByteBuffer.allocate(4096);
			((Buffer) rightBuf).mark();
			int lenLeft = 0, lenRight = 0;
			do {
				((Buffer) leftBuf).reset();
				((Buffer) rightBuf).reset();
				// The fills run one after the other: the right block is read only after the left
				// block is full or writing has ended, which keeps the blocks paired.
				lenLeft = fillData(leftFileChannel, leftBuf);
				lenRight = fillData(rightFileChannel, rightBuf);
				// Only as many bytes as the shorter side holds are mixed. For example, left 4096
				// and right 1000 mix 1000 bytes, the extra left bytes are dropped, and the loop
				// then stops.
				encoder.encodeMix(leftBuf.array(), rightBuf.array(), Math.min(lenLeft, lenRight));
			} while (lenLeft >= 4096 && lenRight >= 4096);
			encoder.uninit();
            try {
                leftFileChannel.delete();
                // If deleting the left file throws, the right file is not deleted, because both
                // calls share one try.
                rightFileChannel.delete();
            } catch (Exception e) {
            }
            Log.d("cllu", "uninit");
		}

		// Polls the channel until the buffer is full or writing has ended
		private int fillData(ByteChannel channel, ByteBuffer buf) {
			int ret = 0;
			try {
				while (true) {
					boolean ended = isEnd;
					int readlen = channel.read(buf);
					if (readlen > 0) {
						ret += readlen;
						if (ret < buf.limit())
							Thread.sleep(200);
						else
							break;
					} else {
						// isEnd is sampled before each read and acted on only after an empty read,
						// so data written before stop() is still drained.
						if (ended)
							break;
						Thread.sleep(200);
					}
				}
			} catch (Exception e) {
				Log.e("cllu", "error", e);
			}
			return ret;
		}
	}

	public SoundWriter(String outputLeftPath, String outputRightPath, int mbitrate, int mchannels,
			int msampleRate, int mbitsPerSample, String moutputFileName) {
		this.bitrate = mbitrate;
		this.channels = mchannels;
		this.sampleRate = msampleRate;
		this.bitsPerSample = mbitsPerSample;
		this.outputFileName = moutputFileName;

		workingThread = new Thread(new Worker());
		leftFileChannel = new ReadWriteFileChannel(outputLeftPath);
		rightFileChannel = new ReadWriteFileChannel(outputRightPath);
	}

	@Override
	public void start() {
		isEnd = false;
		workingThread.start();
	}

	@Override
	public void stop() {
		isEnd = true;
	}

	@Override
	public void addLeftData(byte[] data) {
		try {
			// The whole array is appended, unlike addData in the single-stream writer, which takes
			// a length.
			leftFileChannel.write(ByteBuffer.wrap(data));
		} catch (ClosedChannelException e) {
		} catch (IOException e) {
			Log.e("cllu", "write left failed!", e);
		}
	}

	@Override
	public void addData(byte[] data, int len) {
		// This writer accepts data only per side, so the combined addData throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public void addRightData(byte[] data) {
		try {
			rightFileChannel.write(ByteBuffer.wrap(data));
		} catch (ClosedChannelException e) {
		} catch (IOException e) {
			Log.e("cllu", "write right failed!", e);
		}
	}
}
