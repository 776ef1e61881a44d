/*
 * Keeps the mutable state of one sing-along session: play state, current song, last score, mode
 * flags, lyric lines with a current index, elapsed and total time, and two volume levels.
 * Everything is a plain private field behind a getter and setter. There is no JSON mapping and no
 * check between fields, so callers keep the lyric index and the times consistent themselves.
 */
package com.iflytek.aichang.tv.model;

import java.util.List;

/**
 * Using this class triggers deprecation warnings at compile time.
 */
@Deprecated
public class ChallengeSing {

	/**
	 * 当前播放歌曲状态，0播放，1暂停
	 */
	private String playstate;

	/**
	 * 当前播放歌曲
	 */
	private SongResourceEntity playingsongresouce;

	/**
	 * 最后的分数
	 */
	private String lastscore;

	/**
	 * 是否是原唱
	 */
	private boolean isoriginal = false;

	/**
	 * 是否分数模式
	 */
	private boolean isScoreMode = true;

	/**
	 * 歌曲模式 
	 * 1 独唱 
	 * 2 原唱 
	 * 3 跟唱分(默认)
	 * 4 合唱分
	 */
	private int songmode = 3;

	/**
	 * 歌词条目数组
	 */
	private List<String> lyricentites;

	/**
	 * 当前播放歌词索引，
	 */
	private int currentlyricindex = -1;

	/**
	 * 总时间-毫秒单位
	 */
	private int totaltime = 0;

	/**
	 * 当前播放时间-毫秒单位
	 */
	private int currenttime = 0;

	private boolean isSave = true;

	/**
	 * Both volumes start at -1 rather than a real level, and their getters return -1 until a
	 * setter runs.
	 */
	private int volume = -1;
	private int micvolume = -1;

	/**
	 * Leaves every field at its declared default: song mode 3, score mode on, original off, lyric
	 * index -1 and both times 0.
	 */
	public ChallengeSing() {

	}

	public String getPlaystate() {
		return playstate;
	}

	public void setPlaystate(String playstate) {
		this.playstate = playstate;
	}

	public SongResourceEntity getPlayingsongresouce() {
		return playingsongresouce;
	}

	public void setPlayingsongresouce(SongResourceEntity playingsongresouce) {
		this.playingsongresouce = playingsongresouce;
	}

	public int getSongmode() {
		return songmode;
	}

	public void setSongmode(int songmode) {
		this.songmode = songmode;
	}

	public String getLastscore() {
		return lastscore;
	}

	public void setLastscore(String lastscore) {
		this.lastscore = lastscore;
	}

	public boolean isIsoriginal() {
		return isoriginal;
	}

	public void setIsoriginal(boolean isoriginal) {
		this.isoriginal = isoriginal;
	}

	public boolean isScoreMode() {
		return isScoreMode;
	}

	public void setScoreMode(boolean isScoreMode) {
		this.isScoreMode = isScoreMode;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show through getLyricentites.
	 */
	public void setLyricentites(List<String> lyricentites) {
		this.lyricentites = lyricentites;
	}

	public List<String> getLyricentites() {
		return lyricentites;
	}

	public int getCurrentlyricindex() {
		return currentlyricindex;
	}

	public void setCurrentlyricindex(int currentlyricindex) {
		this.currentlyricindex = currentlyricindex;
	}

	public int getTotaltime() {
		return totaltime;
	}

	public void setTotaltime(int totaltime) {
		this.totaltime = totaltime;
	}

	public int getCurrenttime() {
		return currenttime;
	}

	public void setCurrenttime(int currenttime) {
		this.currenttime = currenttime;
	}

	public boolean isSave() {
		return isSave;
	}

	public void setSave(boolean isSave) {
		this.isSave = isSave;
	}

	public int getVolume() {
		return volume;
	}

	public void setVolume(int volume) {
		this.volume = volume;
	}

	public int getMicvolume() {
		return micvolume;
	}

	public void setMicvolume(int micvolume) {
		this.micvolume = micvolume;
	}

}
