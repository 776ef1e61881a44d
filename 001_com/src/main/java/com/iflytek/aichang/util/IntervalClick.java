/*
 * Rate-limits operations with static timestamps shared by all callers: the first call passes, and
 * later ones pass only once UseInterval milliseconds have passed since the last accepted call.
 */
package com.iflytek.aichang.util;

public class IntervalClick {
	public static long lastTime =-1;
	public static long currentTime =-1;
	
	public static boolean isAllowOpreate(int UseInterval){
		if(-1==lastTime){
			lastTime = System.currentTimeMillis();
		}else{
			currentTime = System.currentTimeMillis();
			if(currentTime-lastTime>=UseInterval)
				lastTime = currentTime;
			else
				return false;
		}
		return true;
	}
}
