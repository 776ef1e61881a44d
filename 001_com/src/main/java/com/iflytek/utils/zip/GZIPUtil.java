/*
 * Compresses and decompresses whole byte arrays in memory using the JDK GZIP streams. Each method
 * catches stream errors and returns an empty array instead of throwing, so an empty result can
 * also mean the operation failed.
 */
package com.iflytek.utils.zip;

import com.iflytek.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GZIPUtil {

	/**
	 * GZIP解压缩
	 */
	public static byte[] decompressGZIP(byte[] data) {
		// Null or empty input returns an empty array before any GZIP header is read.
		if(data == null || data.length == 0) {
			return new byte[0];
		}
		
		byte[] resData = null;
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		GZIPInputStream gzipIn = null;
		try {
			gzipIn = new GZIPInputStream(new ByteArrayInputStream(data));
			// The buffer size only sets how much is read per loop pass; any positive size produces
			// the same output.
			byte[] buffer = new byte[0x19000];
			int length;
			while((length = gzipIn.read(buffer)) != -1) {
				outputStream.write(buffer, 0, length);
			}
			resData = outputStream.toByteArray();
		} catch (Exception e) {
			// Any exception, such as input without a GZIP header or a truncated stream, discards
			// the partial output and yields an empty array.
			resData = new byte[0];
			e.printStackTrace();
		} finally {
			try {
				if(gzipIn != null)
					gzipIn.close();
				if(outputStream != null)
					outputStream.close();
			} catch (IOException e) {
			}
		}
		
		return resData;
	}
	
	/**
	 * GZIP压缩
	 */
	public static byte[] compressGZIP(byte[] data) {
		byte[] resData = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		GZIPOutputStream gzos = null;
		try {
			gzos = new GZIPOutputStream(bos);
			// The data argument must not be null, because data.length then throws a
			// NullPointerException, which the IOException handler does not catch.
			gzos.write(data, 0, data.length);
			// finish() writes the remaining deflate output and the GZIP trailer into bos, so
			// toByteArray returns a complete stream.
			gzos.finish();
			resData = bos.toByteArray();
		} catch (IOException e) {
			Logger.log().e("compressGZIP failed!", e);
			resData = new byte[0];
		} finally {
			try {
				if(gzos != null)
					gzos.close();
				if(bos != null)
					bos.close();
			} catch (IOException e) {
			}
		}
		return resData;
	}
}
