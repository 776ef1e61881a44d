package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Date;

/**
 * The envelope of every reply from the app server: {Status, Message, Salt, RawData}.
 * JsonRequest decrypts RawData with Salt and parses it into Result, and sets ServerDate from the
 * reply's Date header.
 */
public class ResponseEntity<T> implements Serializable {
    public static final int STATUS_SUCCESS = 200;

    @Expose
    public int Status;
    @Expose
    public String Message;
    @Expose
    public String RawData;
    @Expose
    public String Salt;
    @Expose
    public T Result;
    @Expose
    public Date ServerDate;

    public ResponseEntity() {
    }

    public boolean isSuccess() {
        return Status == STATUS_SUCCESS;
    }

    @Override
    public String toString() {
        return "ResponseEntity{Status=" + Status + ", Message=" + Message + ", Salt=" + Salt
                + ", RawData=" + RawData + ", ServerDate=" + ServerDate + "}";
    }
}
