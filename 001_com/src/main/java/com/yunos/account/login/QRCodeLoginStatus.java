/*
 * Lists the QR login statuses, each pairing the string code the token service returns with a
 * message. QRCodeLoginManager matches the string codes against responses, and the static
 * getMessage(int) finds a message from the parsed numeric form.
 */
package com.yunos.account.login;

public enum QRCodeLoginStatus {
    LOGIN_SUCCESS("10006", "login success"),
    LOGIN_START("10000", "login start state"),
    LOGIN_SCAN_SUCCESS("10001", "mobile scan QRCode success"),
    LOGIN_SCAN_FIELD("10002", "mobile scan QRCode failed"),
    LOGIN_CANCLE("10003", "mobile login cancel"),
    LOGIN_EXPIRED("10004", "QRCode expired"),
    LOGIN_FAILED("10005", "login failed"),
    LOGIN_NETWORK_ISSUE("-10000", "login network issue");


    /**
     * Assigned once by the constructor, then only read through the getters.
     */
    private String code = null;
    private String message = null;

    public final String getCode() {
        return code;
    }
    public final String getMessage() {
        return message;
    }


    /**
     * Switches on the numeric form of each enum code, for example getMessage(10004) returns
     * "QRCode expired". An unlisted value such as 200 returns "".
     */
    public static String getMessage(int code) {
        String msg = "";
        switch (code) {
            case  10006 : {
                msg = LOGIN_SUCCESS.getMessage();
                break;
            }
            case -10000 : {
                msg = LOGIN_NETWORK_ISSUE.getMessage();
                break;
            }
            case 10000 : {
                msg = LOGIN_START.getMessage();
                break;
            }
            case 10001 : {
                msg = LOGIN_SCAN_SUCCESS.getMessage();
                break;
            }
            case 10002 : {
                msg = LOGIN_SCAN_FIELD.getMessage();
                break;
            }
            case 10003 : {
                msg = LOGIN_CANCLE.getMessage();
                break;
            }
            case 10004 : {
                msg = LOGIN_EXPIRED.getMessage();
                break;
            }
            case 10005 : {
                msg = LOGIN_FAILED.getMessage();
                break;
            }
        }

        return msg;
    }
    private QRCodeLoginStatus(String code, String message) {
        this.code = code;
        this.message = message;
    }

}
