/*
 * Read-only holder for an audio clip's name, URL and id that can be passed between Android
 * components as a Parcelable.
 */
package com.iflytek.aichang.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RingtoneAudioInfo implements Parcelable {

    private String audioName;
    private String audioUrl;
    private String audioId;

    public RingtoneAudioInfo(String audioName, String audioUrl, String audioId) {

        this.audioName = audioName;
        this.audioUrl = audioUrl;
        this.audioId = audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public String getAudioId() {
        return audioId;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the order name, URL, id; the Parcel constructor must read them in
        // exactly this order, or the values land in the wrong fields.
        dest.writeString(this.audioName);
        dest.writeString(this.audioUrl);
        dest.writeString(this.audioId);
    }

    protected RingtoneAudioInfo(Parcel in) {
        this.audioName = in.readString();
        this.audioUrl = in.readString();
        this.audioId = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<RingtoneAudioInfo> CREATOR = new Creator<RingtoneAudioInfo>() {
        @Override
        public final RingtoneAudioInfo createFromParcel(Parcel source) {
            return new RingtoneAudioInfo(source);
        }

        @Override
        public final RingtoneAudioInfo[] newArray(int size) {
            return new RingtoneAudioInfo[size];
        }
    };
}
