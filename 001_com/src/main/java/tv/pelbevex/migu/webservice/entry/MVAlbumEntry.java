/*
 * Holds one page of MV items together with a total_page count. Each MV can be passed between
 * Android components as a Parcelable. writeToParcel writes eleven fields in a fixed order, and the
 * private Parcel constructor reads them back in the same order. CREATOR connects the two.
 */
package tv.pelbevex.migu.webservice.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import tv.pelbevex.migu.newappui.entity.LiveDataEntry;

public class MVAlbumEntry extends BaseEntry {

    public int total_page;

    public ArrayList<MV> data;
    
    public static class MV implements Parcelable {
       /**
        * 咪咕直播信息
        */
        public LiveDataEntry.Live directseeding;
        /**
         * 是否是咪咕直播 true ：是 false：否
         */
        public boolean miguLive;
        /**
         * mv地址
         */
        public String MV_URL;
        /**
         * 直播状态信息
         */
        public String Live_stats;
        
        public String CONTENT_NAME;
        
        public String CONTENT_ID;
        
        public String COPYRIGHT_ID;
        
        public MvGetReaUrl response;
        
        public String FILE_URL;
        
        /**
         * 实际要播放的视频url
         */
        public String toPlayUrl;
        
        public String ACTOR_NAME;
        
        public String PRICE;
        /**
         * 封面图
         */
        public String COVER_URL;      
        
        public ArrayList<String> MVURL_LIST;
        
        /** 当前播放地址位置 */
        public int ratePosition;
        public String rateName;
        
        /**
         * Builds an item from a single MV address; every other field stays null, false or 0.
         */
        public MV(String mv_url) {
            MV_URL = mv_url;
        }
        
        public MV() {

        }

        /**
         * Android looks up this static CREATOR to rebuild an MV from a Parcel or to allocate
         * arrays of them.
         */
        public static final Creator<MV> CREATOR = new Creator<MV>() {
            
            @Override
            public MV[] newArray(int size) {
                return new MV[size];
            }
            
            @Override
            public MV createFromParcel(Parcel source) {
                return new MV(source);
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(PRICE);
            dest.writeString(MV_URL);
            dest.writeString(COPYRIGHT_ID);
            dest.writeString(CONTENT_NAME);
            dest.writeString(ACTOR_NAME);
            dest.writeString(COVER_URL);
            dest.writeString(CONTENT_ID);
            dest.writeStringList(MVURL_LIST);
            dest.writeString(toPlayUrl);
            dest.writeString(FILE_URL);
            dest.writeString(Live_stats);
        }
        
        private MV(Parcel in) {
            PRICE = in.readString();
            MV_URL = in.readString();
            COPYRIGHT_ID = in.readString();
            CONTENT_NAME = in.readString();
            ACTOR_NAME = in.readString();
            COVER_URL = in.readString();
            CONTENT_ID = in.readString();
            // createStringArrayList pairs with writeStringList above, and a null list written
            // there comes back as null.
            MVURL_LIST = in.createStringArrayList();
            toPlayUrl = in.readString();
            FILE_URL = in.readString();
            Live_stats = in.readString();
        }
       
    }
}
