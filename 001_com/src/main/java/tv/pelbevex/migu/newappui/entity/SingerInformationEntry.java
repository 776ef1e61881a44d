/*
 * Data holder for one singer: name, id and head image URL, plus lists of MVs, songs and albums.
 * All three lists start empty rather than null, so callers can iterate or add at once. Albums is a
 * static nested class of string fields.
 */
package tv.pelbevex.migu.newappui.entity;

import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.BaseEntry;
import tv.pelbevex.migu.webservice.entry.MVAlbumEntry;

public class SingerInformationEntry extends BaseEntry{
    public String singerName;
    public String singerID;
    public String headUrl;
    public List<MVAlbumEntry.MV> mvs=new ArrayList<MVAlbumEntry.MV>();
    public List<AudioAlbumEntry.Audio> songs=new ArrayList<AudioAlbumEntry.Audio>();
    public List<Albums> albums=new ArrayList<Albums>();
    public static class Albums
    {
    	public String PUBLISH_DATE;
        public String AWARDS;
        public String ALBUM_INTRO;
        public String PRODUCTION_COMPANY;
        public String ALBUM_PICM;
        public String ALBUM_PICL;
        public String ALBUM_PICS;
        public String PUBLISH_COMPANY;
        public String PUBLISH_AREA;
        public String ALBUM_ID;
        public String ALBUM_NAME;
        public String TRACK_COUNT;
    } 
	
}
