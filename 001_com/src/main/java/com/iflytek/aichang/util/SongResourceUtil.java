/*
 * Picks the resource path, lyrics path and score type for a song. Each method uses the entity's
 * own field when resourceinfos is null or empty. Otherwise it starts from the first entry's value
 * and switches to the first entry whose type equals the current video-quality setting, ignoring
 * case. All three methods run the same selection, so they agree on the entry as long as the
 * setting does not change between calls.
 */
package com.iflytek.aichang.util;

import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.model.ResourceinfoEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;

public final class SongResourceUtil {
	public static String getResourcePath(SongResourceEntity entity) {
		String resourcePath;
		if (entity.resourceinfos == null || entity.resourceinfos.size() <= 0) {
			resourcePath = entity.resourcepath;
		} else {
			resourcePath = entity.resourceinfos.iterator().next().path;
			for (ResourceinfoEntity resinfo : entity.resourceinfos) {
				// The setting is fetched again for each entry, and when no type matches, the first
				// entry's value is returned.
				if (resinfo.type.equalsIgnoreCase(SettingsManager.getInstance().getVideoQuality())) {
					resourcePath = resinfo.path;
					break;
				}
			}
		}
		return resourcePath;
	}

	public static String getLrcPath(SongResourceEntity entity) {
		String lyricsPath;
		if (entity.resourceinfos == null || entity.resourceinfos.size() <= 0) {
			lyricsPath = entity.encryptlyricspath;
		} else {
			lyricsPath = entity.resourceinfos.iterator().next().lrc;
			for (ResourceinfoEntity resinfo : entity.resourceinfos) {
				if (resinfo.type.equalsIgnoreCase(SettingsManager.getInstance().getVideoQuality())) {
					lyricsPath = resinfo.lrc;
					break;
				}
			}
		}

		return lyricsPath;
	}

	public static String getScoreType(SongResourceEntity entity) {
		String scoreType;
		if (entity.resourceinfos == null || entity.resourceinfos.size() <= 0) {
			scoreType = entity.scoretype;
		} else {
			scoreType = entity.resourceinfos.iterator().next().scoretype;
			for (ResourceinfoEntity resinfo : entity.resourceinfos) {
				if (resinfo.type.equalsIgnoreCase(SettingsManager.getInstance().getVideoQuality())) {
					scoreType = resinfo.scoretype;
					break;
				}
			}
		}

		return scoreType;
	}
}
