/*
 * Samples device-wide received bytes from TrafficStats on the main looper and reports the average
 * rate to a single listener held by a lazily created singleton. start primes the byte and time
 * baseline and schedules a first sample after one second. Each handled sample then reschedules
 * itself every three seconds until stop clears the listener. Every computeSpeed call overwrites
 * lastRxBytes and lastSampleTime, so each call sets the baseline for the next.
 */
package com.iflytek.aichang.util;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.iflytek.log.Logger;

import java.util.Locale;

public final class NetSpeedMonitor {
	private static NetSpeedMonitor instance;

	private NetSpeedMonitor() {
	}

	public static NetSpeedMonitor getInstance() {
		if (null == instance) {
			instance = new NetSpeedMonitor();
		}
		return instance;
	}

	/*
	 * 获取最近一次、interval监听间隔内，平均网速
	 * 
	 * 要注意：1、获取网速需要耗时；2、下载结束后，应停止检测；
	 */
	public final void start(final SpeedListener listener) {
		this.listener = listener;
		computeSpeed();
		handler.removeMessages(MSG_MONITOR);
		handler.sendEmptyMessageDelayed(MSG_MONITOR, 1000);
		// If stop clears the listener within 150 ms of start, this puts the start listener back
		// and schedules a fresh sample, so monitoring resumes.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (NetSpeedMonitor.this.listener == null) {
					handler.removeMessages(MSG_MONITOR);
					NetSpeedMonitor.this.listener = listener;
					handler.sendEmptyMessageDelayed(MSG_MONITOR, 1000);
				}
			}
		}, 150);
	}

	public final void stop() {
		listener = null;
		handler.removeMessages(MSG_MONITOR);
	}

	public interface SpeedListener {
		void onSpeed(float speedBytePerSecond);
	}

	SpeedListener listener;
	private final int interval = 3;// 采样间隔,单位s
	/**
	 * 上网流量
	 */
	private long lastRxBytes = 0;

	/**
	 * 上次采样时间
	 */
	private long lastSampleTime = 0;

	private static final int MSG_MONITOR = 1;

	Handler handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_MONITOR:
				float spd = computeSpeed();
				Logger.getInstance().log((int) spd + "b/s");
				if (listener != null) {
					listener.onSpeed(spd);
					handler.sendEmptyMessageDelayed(MSG_MONITOR, 3000);
				}
				return true;
			}
			return false;
		}
	});

	/**
	 * 计算网速
	 * 
	 * @return 和上一次相隔时间内的平均网速，单位：byte/s
	 */
	final float computeSpeed() {
		final long rxBytes = TrafficStats.getTotalRxBytes();
		final long sampleTime = SystemClock.elapsedRealtime();

		final long rxDiff = rxBytes - lastRxBytes;
		final long timeDiff = sampleTime - lastSampleTime;

		lastRxBytes = rxBytes;
		lastSampleTime = sampleTime;
		// Float division gives bytes per second: for example, 300000 bytes over 3000 ms yields
		// 100000.
		return 1000F * rxDiff / timeDiff;
	}

	public static final String formatSpeed(float speedByte) {
		// The thresholds are strict: 10240 gives "<10KB/s", 20480 gives "20.00KB/s" and 2097152
		// gives "2.00MB/s".
		if (speedByte > 1024 * 1024) {
			return String.format(Locale.getDefault(), "%1$.2fMB/s", speedByte / (1024 * 1024));
		}
		if (speedByte > 10 * 1024) {
			return String.format(Locale.getDefault(), "%1$.2fKB/s", speedByte / 1024);
		}
		return "<10KB/s";
	}
}
