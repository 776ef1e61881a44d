/*
 * Reads and sets the music stream volume on a 0 to 100 scale, scaled against the stream maximum
 * read once in the constructor.
 */
package com.iflytek.challenge.player;

import android.content.Context;
import android.media.AudioManager;

import com.iflytek.log.Logger;

public class SystemVolumeSetter {

	private AudioManager audioManager;
	private final int Max_Volume;

	public SystemVolumeSetter(Context ctx){
		audioManager = (AudioManager) ctx.getSystemService(Context.AUDIO_SERVICE);
		Max_Volume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public void setVolume(int volume) {
		Logger.clluLog().d(String.valueOf(volume));
		// Truncates the result, for example 50 with a maximum of 15 gives 7.5, which becomes 7.
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,(int)(((float)volume/(float)100)*Max_Volume),0);
	}

	public int getVolume(){
		// For example, 7 of 15 gives 46.67, which becomes 46, so setting a value and reading it
		// back can return less than was set.
		return (int)(((float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)/(float)Max_Volume)*100);
	}

	public void mute(boolean state){
		Logger.clluLog().d(String.valueOf(state));
		audioManager.setStreamMute(AudioManager.STREAM_MUSIC,state);
	}
}
