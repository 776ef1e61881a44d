/*
 * Serializable container for several collections of collected items: singers and playlists use the
 * two nested classes, while songs, MVs and stations reuse other entry types. Singers and playlists
 * start null, whereas songs and mvs start as empty lists and stations as an empty entry, so those
 * three can be read or appended to without null checks.
 */
package tv.pelbevex.migu.newappui.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.BaseEntry;
import tv.pelbevex.migu.webservice.entry.CollectedHomeStationListEntry;
import tv.pelbevex.migu.webservice.entry.MVAlbumEntry;

public class MyCollectionEntry extends BaseEntry implements Serializable{
	/**
	 * Static and Serializable, so it can be created on its own and serialized with the outer
	 * object.
	 */
	public static class Singer implements Serializable{
		public String ARTIST_PICL;
		public String ARTIST_PICM;
		public String SINGERNAME;
		public String SINGERID;
		public String ARTIST_PICS;
	}
	public static class AudioIteam implements Serializable{
		public String NAME;
		public String PICTURE_URL;
		public String SONG_COUNT;
		public String ID;
		public String TYPE;
		public String DATA_URL;
		public String STATUS;
	}
	
	/**
	 * Null until assigned, unlike the songs and mvs lists below.
	 */
	public List<Singer> singers;
	public List<AudioIteam> playlists;
	
	public List<AudioAlbumEntry.Audio> songs=new ArrayList<AudioAlbumEntry.Audio>();
	public List<MVAlbumEntry.MV> mvs=new ArrayList<MVAlbumEntry.MV>();
	public CollectedHomeStationListEntry stations=new CollectedHomeStationListEntry();
}
