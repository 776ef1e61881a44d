/*
 * Carries the state of a ringtone being built from a video and an audio track: their URLs, ids,
 * local file paths and durations, plus the selected start and end times in milliseconds. Setters
 * fill it in step by step. The time helpers format the selection for display and compute its
 * length. Parcelable support lets it move between Android components.
 */
package com.iflytek.aichang.tv.model;

import android.os.Parcel;
import android.os.Parcelable;

public class RingtoneDiyInfo implements Parcelable {

    private String ringtoneName;

    private String videoUrl;
    private String audioUrl;
    private String videoId;
    private String audioId;
    private String videoLocalPath;
    private String audioLocalPath;
    private long videoDuration;
    private long audioDuration;
    /**
     * selectedStartTime and selectedEndTime are treated as milliseconds by getDuration and
     * milliToStr.
     */
    private long selectedStartTime;
    private long selectedEndTime;

    public String getRingtoneName() {
        return ringtoneName;
    }

    public void setRingtoneName(String ringtoneName) {
        this.ringtoneName = ringtoneName;
    }


    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getVideoLocalPath() {
        return videoLocalPath;
    }

    public void setVideoLocalPath(String videoLocalPath) {
        this.videoLocalPath = videoLocalPath;
    }

    public String getAudioLocalPath() {
        return audioLocalPath;
    }

    public void setAudioLocalPath(String audioLocalPath) {
        this.audioLocalPath = audioLocalPath;
    }

    public long getVideoDuration() {
        return videoDuration;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public long getAudioDuration() {
        return audioDuration;
    }

    public void setAudioDuration(long audioDuration) {
        this.audioDuration = audioDuration;
    }

    public long getSelectedStartTime() {
        return selectedStartTime;
    }

    public void setSelectedStartTime(long selectedStartTime) {
        this.selectedStartTime = selectedStartTime;
    }

    public long getSelectedEndTime() {
        return selectedEndTime;
    }

    public void setSelectedEndTime(long selectedEndTime) {
        this.selectedEndTime = selectedEndTime;
    }

    public String getStartTimeStr() {
        return milliToStr(selectedStartTime);
    }

    public String getEndTimeStr() {
        return milliToStr(selectedEndTime);
    }

    public long getDuration() {
        // Whole seconds, truncated: a selection from 1500 to 12800 ms gives 11300 / 1000 = 11, and
        // an end before the start gives a negative value.
        return (selectedEndTime - selectedStartTime) / 1000;


    }

    private String milliToStr(long milli) {
        // The cast applies to milli before the division, so milli is narrowed to int first.
        int seconds = (int) milli / 1000;
        // Zero or negative times print as 00:00:00, and so does anything under one second, because
        // seconds is then 0.
        if (milli <= 0) {
            return "00:00:00";
        } else {
            int hour = (seconds / 3600);
            int minute = (seconds - hour * 3600) / 60;
            // %2d pads with a space that is then replaced by 0; for 3725000 ms, seconds is 3725,
            // hour 1, minute 2, leaving 5, giving "01:02:05", while hours past 99 take three
            // digits.
            return String.format("%2d:%2d:%2d", hour, minute, seconds - hour * 3600 - minute * 60).replace(" ", "0");
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings are written before longs in a fixed order, and the Parcel constructor reads the
        // same order, so any added field must be placed identically in both.
        dest.writeString(this.ringtoneName);
        dest.writeString(this.videoUrl);
        dest.writeString(this.audioUrl);
        dest.writeString(this.videoId);
        dest.writeString(this.audioId);
        dest.writeString(this.videoLocalPath);
        dest.writeString(this.audioLocalPath);
        dest.writeLong(this.videoDuration);
        dest.writeLong(this.audioDuration);
        dest.writeLong(this.selectedStartTime);
        dest.writeLong(this.selectedEndTime);
    }

    /**
     * Empty constructor for building an instance through the setters.
     */
    public RingtoneDiyInfo() {
    }

    protected RingtoneDiyInfo(Parcel in) {
        this.ringtoneName = in.readString();
        this.videoUrl = in.readString();
        this.audioUrl = in.readString();
        this.videoId = in.readString();
        this.audioId = in.readString();
        this.videoLocalPath = in.readString();
        this.audioLocalPath = in.readString();
        this.videoDuration = in.readLong();
        this.audioDuration = in.readLong();
        this.selectedStartTime = in.readLong();
        this.selectedEndTime = in.readLong();
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<RingtoneDiyInfo> CREATOR = new Parcelable.Creator<RingtoneDiyInfo>() {
        @Override
        public final RingtoneDiyInfo createFromParcel(Parcel source) {
            return new RingtoneDiyInfo(source);
        }

        @Override
        public final RingtoneDiyInfo[] newArray(int size) {
            return new RingtoneDiyInfo[size];
        }
    };
}
