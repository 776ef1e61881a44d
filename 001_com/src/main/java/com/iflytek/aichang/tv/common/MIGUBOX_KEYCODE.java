package com.iflytek.aichang.tv.common;

/**
 * Integer key codes; implementing classes can use these constants without qualification, and each
 * value must stay distinct.
 */
public interface MIGUBOX_KEYCODE {

	public static final int KEYCODE_SWITCHSONG = 131;

	public static final int KEYCODE_SWITCHCHANNEL = 132;

	public static final int KEYCODE_VOLUMNCONTROL = 133;
	
	public static final int KEYCODE_CONSOLE = 134;

	/**
	 * keyevent of next song
	 */
	public static final int KEYCODE_NEXTSONG = 135;

	/**
	 * keyevent of previous song
	 */
	public static final int KEYCODE_PREVSONG = 136;

	/**
	 * keyevent of play/pause
	 */
	public static final int KEYCODE_PLAYPAUSE = 137;

	/**
	 * KEYCODE = 138
	 */
	public static final int KEYCODE_MIC_VOLUMN_UP = 138;

	/**
	 * KEYCODE = 139
	 */
	public static final int KEYCODE_MIC_VOLUMN_DOWN = 139;

}
