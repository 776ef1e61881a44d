/*
 * Constant key names for the shared report parameter map in ReportRecorder. The values are the
 * literal map keys, some camelCase and some snake_case.
 */
package com.iflytek.aichang.reportlog;

public interface ReportKey {
	String COVER_LIST_TYPE = "coverListType";
	String SHOP_LIST_NAME = "shopListName";
	String RANK_NAME = "rankName";
	String SONG_LIST_NAME = "songListName";
	String ACT_LIST_NAME = "actListName";
		
	String ACT_LIST_ID = "actListId";
	String RANK_ID = "rankId";
	String SONG_LIST_ID = "songListId";

	String ID = "id";
	String TYPE = "type";
	String SONG_TYPE = "song_type";
	String SINGER_NAME = "singer_name";
	String SONG_NAME = "song_name";
	String SONG_SOURCE = "song_source";
	String DOWNLOAD_TYPE = "download_type";
	String SONG_RESOURCE_TYPE="song_resource_type";
	String PAY = "pay";
}
