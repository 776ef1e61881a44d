/*
 * Encodes one stream of PCM bytes to AAC in the background. addData appends bytes to a temporary
 * file through ReadWriteFileChannel. The worker thread launched by start() reads that file back in
 * 4096-byte blocks and passes them to AACEncoder, which writes outputFileName. stop() only sets
 * isEnd and does not wait: the worker drains what is left, closes the encoder and deletes the
 * temporary file. start may run only once, because a Thread cannot be started twice.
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

public class SingleSoundWriter implements ISoundWriter {
	private Thread workingThread;
	/**
	 * volatile makes the flag set by stop() visible to the worker thread.
	 */
	private volatile boolean isEnd;
	private ReadWriteFileChannel fileChannel;
	private int bitrate, channels, sampleRate, bitsPerSample;
	private String outputFileName;

	private class Worker implements Runnable {
		@Override
		public void run() {
			new File(outputFileName).delete();
			AACEncoder encoder = new AACEncoder();
			encoder.init(bitrate, channels, sampleRate, bitsPerSample, outputFileName);
			ByteBuffer buf = ByteBuffer.allocate(4096);

			((Buffer) buf).mark();
			int len = 0;
			do {
				((Buffer) buf).reset();
				len = fillData(fileChannel, buf);
				encoder.encode(buf.array(), len);
			} while (len >= 4096);
			encoder.uninit();
            try {
                fileChannel.delete();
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
						// A partial block waits 200 ms and reads again, appending to what is
						// already in the buffer until all 4096 bytes are filled.
						if (ret < buf.limit())
							Thread.sleep(200);
						else
							break;
					} else {
						// isEnd is sampled before the read and acted on only when that read finds
						// nothing, so data written before stop() is still drained.
						if (ended)
							break;
						Thread.sleep(200);
					}
				}
			} catch (Exception e) {
				// An exception, including an interrupt during sleep, ends the fill and returns the
				// bytes counted so far, which ends the encoding loop.
				Log.e("cllu", "error", e);
			}
			return ret;
		}
	}

	public SingleSoundWriter(String outputPath, int mbitrate, int mchannels,
			int msampleRate, int mbitsPerSample, String moutputFileName) {
		this.bitrate = mbitrate;
		this.channels = mchannels;
		this.sampleRate = msampleRate;
		this.bitsPerSample = mbitsPerSample;
		this.outputFileName = moutputFileName;

		workingThread = new Thread(new Worker());
		// The temporary file is created or truncated here at construction time, so addData may be
		// called before start.
		fileChannel = new ReadWriteFileChannel(outputPath);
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
		// Only the single-stream addData is supported; the left and right entry points throw.
		throw new UnsupportedOperationException();
	}

	@Override
	public void addData(byte[] data, int len) {
		try {
			// Only the first len bytes of data are written.
			fileChannel.write(ByteBuffer.wrap(data, 0, len));
		} catch (ClosedChannelException e) {
		} catch (IOException e) {
			Log.e("cllu", "write left failed!", e);
		}
	}

	@Override
	public void addRightData(byte[] data) {
		throw new UnsupportedOperationException();
	}
}
