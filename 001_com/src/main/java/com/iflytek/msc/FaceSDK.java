/*
 * Loads the facesdk and face-jni native libraries on class initialisation and exposes static
 * native calls for face detection on a Bitmap, tracking on NV21 camera frames, and bitmap
 * conversions. Per the Javadoc, doInitDetectResource must precede doDetect; tracking has its own
 * init and destroy pair. All state is static, shared by every caller.
 */
package com.iflytek.msc;

import android.graphics.Bitmap;

public class FaceSDK {
	

	static {
		try {
			System.loadLibrary("facesdk");
			System.loadLibrary("face-jni");
		} catch (UnsatisfiedLinkError e) {
			// A missing library is only printed here, so the class still loads and later native
			// calls throw UnsatisfiedLinkError instead.
			e.printStackTrace();
		}
	}

	/**
	 * 只需要调研这个两个函数，就能实现人脸检测了
	 * 1、this.doInitDetectResource()
	 * 2、this.doDetect(bitmap)
	 */
	private static long nativeDetectHandle  = 0;
	private static long nativeTrackHandle = 0;
	private static long nativeAlignHandle = 0;

	public static native boolean doInitDetectResource(int detectType);
	public static native void doDestroyDetect();
	public static native int[] doDetect(Bitmap bitmap);
	public static native boolean doARGB2Gray(Bitmap imageSrc, Bitmap imageDst);
	public static native void RotateBitmapAlpha8(Bitmap imageSrc, Bitmap imageDst);
	
	public static native boolean doInitTrackResource();
	public static native void doDestroyTrack();
	public static native int[] doTrackNV21Frame(byte[] data, int width, int height, int rotateType);
	
	public static native NativeImageBuffer getPreprocessesBuffer();
	public static native void NV21ToGrayBitmap(byte[] data, Bitmap outBitmap);

	public static class NativeImageBuffer {
		public long			   handle	 = 0;
		public int			   width	 = 0;
		public int			   height	 = 0;
		public int			   stride	 = 0;
		
		public NativeImageBuffer() {
			handle = 0;
			width = 0;
			height = 0;
			stride = width;
		}
	}
}
