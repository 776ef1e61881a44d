/*
 * Holds a data list of a singer's albums, each with a picture, an ID and a name. SingerAlbum is
 * Parcelable: writeToParcel and the private Parcel constructor move the three strings in the same
 * order, and CREATOR connects them for Android.
 */
package tv.pelbevex.migu.webservice.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SingerAlbumsEntry extends BaseEntry {
    public ArrayList<SingerAlbum> data;

    public static class SingerAlbum implements Parcelable {
        public String ALBUM_PICM;

        public String ALBUM_ID;

        public String ALBUM_NAME;
        
        public static final Creator<SingerAlbum> CREATOR = new Creator<SingerAlbum>() {
            
            @Override
            public SingerAlbum[] newArray(int size) {
                return new SingerAlbum[size];
            }
            
            @Override
            public SingerAlbum createFromParcel(Parcel source) {
                return new SingerAlbum(source);
            }
        };
        
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The reads in SingerAlbum(Parcel) follow this exact order, so a new field must be
            // added at the same position on both sides.
            dest.writeString(ALBUM_PICM);
            dest.writeString(ALBUM_ID);
            dest.writeString(ALBUM_NAME);
        }

        public SingerAlbum() {

        }
               
        private SingerAlbum(Parcel in) {
            ALBUM_PICM = in.readString();
            ALBUM_ID = in.readString();
            ALBUM_NAME = in.readString();
        }
    }

}
