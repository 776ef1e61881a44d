/*
 * Reads playback details from a SongResourceEntity, and all three methods follow the same rule.
 * When resourceinfos has entries, they take the first entry whose type equals the configured video
 * quality, ignoring case, or else the first entry. When resourceinfos is null or empty, they fall
 * back to the entity's own top-level field.
 */
package com.iflytek.aichang.util;

import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.model.ResourceinfoEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;

public class EntityUtil {

	public static String getResourcepath(SongResourceEntity songResourceEntity){
		if(songResourceEntity.resourceinfos != null && songResourceEntity.resourceinfos.size() > 0)
		{
			for(ResourceinfoEntity infoEntity : songResourceEntity.resourceinfos){
				if(infoEntity.type.equalsIgnoreCase(CommonConfig.globalInstance().getVideoQuality())){
					return infoEntity.path;
				}
			}
			// No quality match: with entries typed A then B and the setting C, A's path is
			// returned, being first in iteration order.
			return songResourceEntity.resourceinfos.iterator().next().path;
		}else{
			return songResourceEntity.resourcepath;
		}
	}

	public static String getEncryptlyricspath(SongResourceEntity songResourceEntity){
		if(songResourceEntity.resourceinfos != null && songResourceEntity.resourceinfos.size() > 0)
		{
			for(ResourceinfoEntity infoEntity : songResourceEntity.resourceinfos){
				if(infoEntity.type.equalsIgnoreCase(CommonConfig.globalInstance().getVideoQuality())){
					return infoEntity.lrc;
				}
			}
			return songResourceEntity.resourceinfos.iterator().next().lrc;
		}else{
			return songResourceEntity.encryptlyricspath;
		}
	}
	
	/**
	 * Picks the same entry as the path and lyrics methods, so all three agree for one quality
	 * setting.
	 */
	public static String getScoretype(SongResourceEntity songResourceEntity){
		if(songResourceEntity.resourceinfos != null && songResourceEntity.resourceinfos.size() > 0)
		{
			for(ResourceinfoEntity infoEntity : songResourceEntity.resourceinfos){
				if(infoEntity.type.equalsIgnoreCase(CommonConfig.globalInstance().getVideoQuality())){
					return infoEntity.scoretype;
				}
			}
			return songResourceEntity.resourceinfos.iterator().next().scoretype;
		}else{
			return songResourceEntity.scoretype;
		}
	}
}
