/*
 * Plain data holder for a detected face: a bounding rectangle, a score and key points, plus hidden
 * raw copies. toString reports only the bounding rectangle.
 */
package com.iflytek.cloud;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * 人脸位置信息。
 * 
 */
public class FaceRect {
	/**
	 * 人脸宽度矩形框,矩形坐标:(left,top,right,bottom)。
	 */
	public Rect bound = new Rect();
	
	/**
	 * 人脸得分。
	 */
	public float score;
	
	/**
	 * 人脸关键点坐标。
	 */
	public Point[] point;

	/** 
	 * {@hide}
	 */
	public Rect raw_bound = new Rect();
	
	/** 
	 * {@hide}
	 */
	public Point[] raw_point;
	
	/** 
	 * {@hide}
	 */
	@Override
	public String toString() {
		return bound.toString();
	}
}
