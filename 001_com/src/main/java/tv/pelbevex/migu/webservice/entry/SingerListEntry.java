/*
 * Paged singer list with total_page and count ints and a data list that the constructor sets to an
 * empty list. Each Singer is Parcelable with five strings: NAME, ID, PICTURE_URL, DATA_URL and
 * singerId. writeToParcel writes them, and the private Parcel constructor reads them back in that
 * same order.
 */
package tv.pelbevex.migu.webservice.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class SingerListEntry extends BaseEntry {
    public int total_page;

    public int count;

    public ArrayList<Singer> data;

    public SingerListEntry() {
        data = new ArrayList<Singer>();
    }

    public static class Singer implements Parcelable {
        public String NAME;

        public String ID;

        public String PICTURE_URL;

        public String DATA_URL;

        public String singerId;

        public Singer() {
            super();
        }

        /**
         * Android rebuilds Singer objects through this CREATOR; newArray only allocates the array
         * and leaves each slot null.
         */
        public static final Creator<Singer> CREATOR = new Creator<Singer>() {

            @Override
            public Singer[] newArray(int size) {
                return new Singer[size];
            }

            @Override
            public Singer createFromParcel(Parcel source) {
                return new Singer(source);
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(NAME);
            dest.writeString(ID);
            dest.writeString(PICTURE_URL);
            dest.writeString(DATA_URL);
            dest.writeString(singerId);
        }

        /**
         * The read order matches writeToParcel; a mismatch would put one field's value into the
         * next field.
         */
        private Singer(Parcel in) {
            NAME = in.readString();
            ID = in.readString();
            PICTURE_URL = in.readString();
            DATA_URL = in.readString();
            singerId = in.readString();
        }
    }
}
