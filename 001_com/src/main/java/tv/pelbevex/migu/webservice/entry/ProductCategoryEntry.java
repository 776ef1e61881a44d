package tv.pelbevex.migu.webservice.entry;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductCategoryEntry extends BaseEntry implements Parcelable {

    public ProductCategory songCL;

    public ProductCategory songZL;

    public ProductCategory songQQ;

    public static final Creator<ProductCategoryEntry> CREATOR = new Creator<ProductCategoryEntry>() {
        
        @Override
        public ProductCategoryEntry[] newArray(int size) {
            return new ProductCategoryEntry[size];
        }
        
        @Override
        public ProductCategoryEntry createFromParcel(Parcel source) {
            return new ProductCategoryEntry(source);
        }
    };
    
    public static class ProductCategory implements Parcelable {

        public String COPYRIGHT_ID;

        public String CONTENT_ID;

        public String RESOURCE_ID;

        public String TONE_ID;
        
        public String SONG_ID;

        public static final Creator<ProductCategory> CREATOR = new Creator<ProductCategory>() {
            
            @Override
            public ProductCategory[] newArray(int size) {
                return new ProductCategory[size];
            }
            
            @Override
            public ProductCategory createFromParcel(Parcel source) {
                return new ProductCategory(source);
            }
        };

        public ProductCategory() {

        }
        
        @Override
        public int describeContents() {
            return 0;
        }
        
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Writes five strings in this order; the private ProductCategory(Parcel) constructor
            // reads them back in the same order, so changing only one side scrambles the IDs.
            dest.writeString(COPYRIGHT_ID);
            dest.writeString(CONTENT_ID);
            dest.writeString(RESOURCE_ID);
            dest.writeString(TONE_ID);
            dest.writeString(SONG_ID);
        }
               
        private ProductCategory(Parcel in) {
            COPYRIGHT_ID = in.readString();
            CONTENT_ID = in.readString();
            RESOURCE_ID = in.readString();
            TONE_ID = in.readString();
            SONG_ID = in.readString();
        }
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must mirror ProductCategoryEntry(Parcel): the three records, then oper_code,
        // then message. writeParcelable stores each record's class name before its fields, so a
        // null record comes back as null.
        dest.writeParcelable(songCL, 0);
        dest.writeParcelable(songZL, 0);
        dest.writeParcelable(songQQ, 0);
        dest.writeString(oper_code);
        dest.writeString(message);
    }
    
    public ProductCategoryEntry() {
       
    }
    
    private ProductCategoryEntry(Parcel in) {
        // The ProductCategory class loader lets readParcelable resolve the class name written
        // above; all three reads use it because all three fields share that type.
        songCL = in.readParcelable(ProductCategory.class.getClassLoader());
        songZL = in.readParcelable(ProductCategory.class.getClassLoader());
        songQQ = in.readParcelable(ProductCategory.class.getClassLoader());
        oper_code = in.readString();
        message = in.readString();
    }

    
}
