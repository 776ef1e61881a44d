/*
 * Fixes the file extensions and folder paths used under one app cache folder that DiskCacheUtil
 * resolves from the name "aichangTv". getTimeStamp supplies a time string.
 */
package com.iflytek.aichang.tv.common;

import android.annotation.SuppressLint;

import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.cache.DiskCacheUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Files {
	
	public static final String END_NAME = ".data";
	public static final String DOWNLOAD_END_NAME = ".ichangtvdata";
	/**mv后缀名*/
	public static final String MV = ".mo";
	public static final String LYRIC_END = ".exml";
	/**
	 * Evaluated once when Files is first loaded, using whatever context
	 * MainApplication.globalContext() returns then; every path below derives from it.
	 */
	public static final String AICHANGTV_FOLDER = DiskCacheUtil.getDiskCacheDir(MainApplication.globalContext(),"aichangTv").getPath();
	/**
	 * Unlike the folders below, this path has no trailing separator. SES_CHANLLENGE_CONFIG_PATH is
	 * the same string.
	 */
	public static final String SES_CONFIG_PATH = AICHANGTV_FOLDER + File.separator + "ses";
	public static final String SES_CHANLLENGE_CONFIG_PATH = SES_CONFIG_PATH;
	/**
	 * Folder paths end with File.separator, so a bare name appends directly, as in
	 * MUSIC_DOWNLOAD_PATH + name + DOWNLOAD_END_NAME.
	 */
	public static final String TEMP_RECORD_SAVE_PATH = AICHANGTV_FOLDER + File.separator + "data"+File.separator;
	
	public static final String MUSIC_DOWNLOAD_PATH = AICHANGTV_FOLDER + File.separator + "download"+File.separator;
	public static final String DB_PATH = AICHANGTV_FOLDER + File.separator + "db"+File.separator;
	public static final String LOCAL_CHALLENGE_RECORD_PATH = AICHANGTV_FOLDER + File.separator + "local"+File.separator;
	public static final String NOISE_TEMP = AICHANGTV_FOLDER + File.separator + "temp"+File.separator;
	public static final String REPLAY_AUDIO_DOWNLOAD_PATH = AICHANGTV_FOLDER + File.separator + "mv"+File.separator;
	public static final String LYRIC_DOWNLOAD_PATH = AICHANGTV_FOLDER + File.separator + "lyric"+File.separator;
    public static final String SLIDE_SHOW_PICS_PATH = AICHANGTV_FOLDER+File.separator+"pics"+File.separator;
    public static final String SPLASH_PICS_PATH = AICHANGTV_FOLDER+File.separator+"splash"+File.separator;
	public static final String TIPS_PICS_PATH = AICHANGTV_FOLDER+File.separator+"tips"+File.separator;
	public static final String ACTIVITY_PICS_PATH = AICHANGTV_FOLDER+File.separator+"activity"+File.separator;
	public static final String APK_PATH = AICHANGTV_FOLDER+File.separator+"apk"+File.separator;




	public static String getTimeStamp(){
		// A fresh formatter per call means no SimpleDateFormat instance is shared between threads.
		// It uses the default time zone and locale, and hyphens separate every field.
		@SuppressLint("SimpleDateFormat") SimpleDateFormat sDateFormat=new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
		return sDateFormat.format(new   Date());
	}
}
