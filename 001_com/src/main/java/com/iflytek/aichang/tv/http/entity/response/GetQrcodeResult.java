/*
 * Holds the four string fields of a QR code reply: transaction id, code id, name and image.
 * getTypeToken gives Gson the type to build.
 */
package com.iflytek.aichang.tv.http.entity.response;

import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

public class GetQrcodeResult {
    @Expose
    public String transactionId;
    @Expose
    public String qrCodeId;
    @Expose
    public String qrCodeName;
    @Expose
    public String qrCodeImage;

    public static final TypeToken<GetQrcodeResult> getTypeToken() {
        return new TypeToken<GetQrcodeResult>() {
        };
    }

    /**
     * Wraps each value in single quotes, so a null field prints as 'null' inside the quotes, for
     * example qrCodeId='null'.
     */
    @Override
    public String toString() {
        return "GetQrcodeResult{" +
                "transactionId='" + transactionId + '\'' +
                ", qrCodeId='" + qrCodeId + '\'' +
                ", qrCodeName='" + qrCodeName + '\'' +
                ", qrCodeImage='" + qrCodeImage + '\'' +
                '}';
    }
}
