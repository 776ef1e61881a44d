/*
 * Serializable holder for a singer, song and raw text, each null until set; toString joins all
 * three into one line, printing null for unset fields.
 */
package com.iflytek.msc;

import java.io.Serializable;

public class MusicResultEntity implements Serializable {

	private static final long serialVersionUID = -466294766143802607L;
	public String Singer = null;
	public String Song = null;
	public String RawText = null;

	@Override
	public String toString() {
		return "Singer: " + Singer + " ; Song: " + Song + " ; RawText: " + RawText;
	}
}
