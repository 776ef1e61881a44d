/*
 * Exposes one file as a ByteChannel backed by two FileChannels, so writes append while reads move
 * forward from their own position over what has already been written. The constructor creates or
 * truncates the file. If opening fails, both fields may stay null; then isOpen is false and read
 * and write return 0. write, read, close and delete lock the instance, so a producer thread and a
 * consumer thread can share it.
 */
package com.cmcc.karaoke.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.FileChannel;

public class ReadWriteFileChannel implements ByteChannel {
	/**
	 * The read position is separate from the write position, so reads resume where the last read
	 * stopped.
	 */
	private FileChannel readChannel;
	private FileChannel writeChannel;
	private File file;

	/**
	 * The constructor is package-private, so only classes in this package, such as the sound
	 * writers, create these channels.
	 */
	ReadWriteFileChannel(String outputPath) {
		file = new File(outputPath);
		try {
			// the output stream creates the file before it is opened for reading
			writeChannel = new FileOutputStream(file).getChannel();
			readChannel = new FileInputStream(file).getChannel();
		} catch (Exception e) {
		}
	}

	@Override
	synchronized public int write(ByteBuffer buffer) throws IOException {
		int ret = 0;
		try {
			// Any write error is swallowed and reported as 0 bytes written, so callers never see
			// an IOException from this method.
			if (writeChannel != null && writeChannel.isOpen())
				ret = writeChannel.write(buffer);
		} catch (Exception e) {
		}
		return ret;
	}

	@Override
	public boolean isOpen() {
		return writeChannel != null && readChannel != null && writeChannel.isOpen() && readChannel.isOpen();
	}

	@Override
	synchronized public void close() throws IOException {
		if (writeChannel != null) {
			writeChannel.close();
			writeChannel = null;
		}
		if (readChannel != null) {
			readChannel.close();
			readChannel = null;
		}
	}

	@Override
	synchronized public int read(ByteBuffer buffer) throws IOException {
		int ret = 0;
		if (readChannel != null && readChannel.isOpen())
			ret = readChannel.read(buffer);
		return ret;
	}

    synchronized public void delete() throws IOException {
        if (writeChannel != null && writeChannel.isOpen()) {
            writeChannel.close();
            writeChannel = null;
        }
        if (readChannel != null && readChannel.isOpen()) {
            readChannel.close();
            readChannel = null;
        }
        // The channels are closed and nulled first, so later reads and writes return 0 rather than
        // touching the deleted file.
        file.delete();
    }
}
