/*
 * Keeps a path up to and including its last '/', so "/a/b.pcm" gives "/a/"; a path with no '/'
 * gives an empty string.
 */
package com.cmcc.karaoke.utils;

/**
 * 文件路径工具
 */
public class PathUtils {
	public static String getTempPath(String path) {
		return path.substring(0, path.lastIndexOf('/') + 1);
	}
}
