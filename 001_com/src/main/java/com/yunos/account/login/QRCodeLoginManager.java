/*
 * Runs a QR code login through TYIDManager. qrCodeLoginHandle asks asynchronously for a barcode
 * and draws it as a QR bitmap in the given ImageView. It then starts a timer that polls the scan
 * status with the returned time and access token. A success status exchanges the token for a login
 * through loginByBarCode. Other statuses are passed to the callback and, when the code can no
 * longer be used, trigger a fresh barcode. The polling timer is a static field, so every instance
 * shares it, and clearQrCodeLoginManager cancels it.
 */
package com.yunos.account.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.aliyun.ams.tyid.TYIDException;
import com.aliyun.ams.tyid.TYIDManager;
import com.aliyun.ams.tyid.TYIDManagerCallback;
import com.aliyun.ams.tyid.TYIDManagerFuture;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class QRCodeLoginManager {
    private static final String TAG = "QRCodeLoginManager";

    /**
     * Keys read from the yunosGetBarCode result bundle.
     */
    private static final String LOGIN_AT="at";
    private static final String LOGIN_TIME="t";
    private static final String LOGIN_URL="url";
    private static final String LOGIN_SUCCESS="success";

    /**
     * Each new polling round cancels the timer held here before storing its own.
     * clearQrCodeLoginManager and a successful loginByBarCode cancel it too.
     */
    private static Timer autoLoginTimer = null;

    /**
     * Set from the latest barcode response and handed to getQrToken, where the timer task captures
     * them.
     */
    private long loginTime = 0;
    private String accessToken = null;

    private TYIDManager mTYIDManager = null;
    /**
     * Counts polling ticks. It is reset to 0 after a token success, or once it passes 12.
     */
    private int reTryTimes = 0;

    /**
     * Set when the page is destroyed, so a QR code request still in flight starts no polling.
     */
    private volatile boolean cleared = false;

    /**
     * If TYIDManager.get throws, mTYIDManager stays null and qrCodeLoginHandle returns without
     * doing anything.
     */
    public QRCodeLoginManager(Context context) {
        try {
            mTYIDManager = TYIDManager.get(context);
        } catch (TYIDException e) {
            e.printStackTrace();
        }
    }

    public void qrCodeLoginHandle(ImageView qrCodeImageView, QRCodeLoginCallback qrCodeLoginResult) {
        if (qrCodeImageView == null) {
            Log.d(TAG, "qrCodeImageView is null");
            return;
        }

        if (mTYIDManager == null) {
            Log.d(TAG, "mTYIDManager is null, please initiate TYIDManager!");
            return;
        }

        // Reset here so that a manager cleared earlier can display and poll again.
        cleared = false;
        refreshQRCodeImage(qrCodeImageView, qrCodeLoginResult);
    }

    /**
     * please call this func when page destory.
     */
    public void clearQrCodeLoginManager() {
        // Set before cancelling, so a barcode response that arrives later neither shows an image
        // nor starts a new timer.
        cleared = true;
        if (autoLoginTimer != null) {
            autoLoginTimer.cancel();
        }
    }

    /**
     * Requests a new barcode. On success it shows that barcode and restarts polling with its time
     * and token.
     */
    private void refreshQRCodeImage(final ImageView qrCodeImageView, final QRCodeLoginCallback qrCodeResult) {
        Log.d(TAG,"go to refreshQRCodeImage");

        mTYIDManager.yunosGetBarCode(new TYIDManagerCallback<Bundle>() {
            @Override
            public void run(TYIDManagerFuture<Bundle> future) {
                try {
                    Bundle resultBundle = future.getResult();
                    Boolean isSuccess = resultBundle.getBoolean(LOGIN_SUCCESS,false);

                    // A failed or late response is dropped, with no image change and no callback.
                    if (isSuccess && !cleared) {
                        String barcode = resultBundle.getString(LOGIN_URL);
                        // A missing time becomes -1, which fails the time > 0 check in the timer
                        // task, so no token request is sent.
                        loginTime = resultBundle.getLong(LOGIN_TIME, -1);
                        accessToken = resultBundle.getString(LOGIN_AT);
                        Log.d(TAG, "refreshQrCodeImage: barcode = " + barcode + "| t = " + loginTime);

                        //set qr code image
                        showRand(barcode, qrCodeImageView);

                        // Replaces any running poll, because getQrToken cancels the previous
                        // timer.
                        getQrToken(qrCodeImageView, loginTime, accessToken, qrCodeResult);
                    }
                } catch (TYIDException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }, null);

    }

    /**
     * Draws content as a QR code. Empty content clears the image, and a null view leaves
     * everything unchanged.
     */
    private void showRand(String content, ImageView qrCodeImageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        try {
            if (qrCodeImageView != null && !TextUtils.isEmpty(content)) {
                // set image
                qrCodeImageView.setImageBitmap(create2DCode(content));
            } else {
                if (qrCodeImageView != null) {
                    if (TextUtils.isEmpty(content)) {
                        qrCodeImageView.setImageBitmap(null);
                    }
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules the status poll: first run after 2000 ms, then every 4000 ms, on the Timer's own
     * background thread.
     */
    private void getQrToken(final ImageView qrCodeImageView, final long time,final String accessToken, final QRCodeLoginCallback qrCodeResult) {
        Log.d(TAG,"go to getQrToken");
        try{
            if (autoLoginTimer != null) {
                autoLoginTimer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        autoLoginTimer = new Timer();
        autoLoginTimer.schedule(new TimerTask() {

            @Override
            public void run() {

                Log.d(TAG, "go to token thread, reTryTimes = " + reTryTimes);

                // Counted on every tick, even when no request is sent.
                reTryTimes++;

                if (time > 0 && accessToken != null) {
                    mTYIDManager.yunosGetQrCodeToken(time, accessToken,new TYIDManagerCallback<Bundle>() {

                            @Override
                            public void run(TYIDManagerFuture<Bundle> future) {
                                try {
                                    Bundle resultBundle = future.getResult();
                                    // Defaults to "" when the bundle has no code.
                                    String code = resultBundle.getString("code", "");
                                    // Compares against the string codes of QRCodeLoginStatus, so
                                    // "10006" means the token is ready.
                                    if (code.equalsIgnoreCase(QRCodeLoginStatus.LOGIN_SUCCESS.getCode())) {
                                        reTryTimes = 0;
                                        String qr_token = resultBundle.getString("token");
                                        Log.d(TAG, "yunosGetQrCodeToken success, code =" + code);
                                        loginByBarCode(qr_token, qrCodeResult);
                                    } else {
                                        Log.d(TAG, "yunosGetQrCodeToken get other code = " + code);
                                        // Any status other than "10000" (start) or "10001"
                                        // (scanned), for example "10004" (expired), means this QR
                                        // code is finished. After 2 s a new one is requested,
                                        // which also replaces this timer.
                                        if (!(code.equalsIgnoreCase(QRCodeLoginStatus.LOGIN_SCAN_SUCCESS.getCode())) &&
                                                !(code.equalsIgnoreCase(QRCodeLoginStatus.LOGIN_START.getCode()))
                                                ) {
                                            Thread.sleep(2000);
                                            refreshQRCodeImage(qrCodeImageView, qrCodeResult);
                                        }

                                        // Forces a new code even while the status is start or
                                        // scanned. Tick n runs at about 2 + 4·(n−1) s, so tick 13
                                        // comes at roughly 50 s.
                                        if (reTryTimes > 12) {
                                            Thread.sleep(2000);
                                            refreshQRCodeImage(qrCodeImageView, qrCodeResult);
                                            reTryTimes = 0;
                                        }
                                        // Every status other than success reaches the callback as
                                        // an int: "10001" becomes 10001 with "mobile scan QRCode
                                        // success".
                                        qrCodeResult.onQRCodeLoginResult(Integer.parseInt(code), QRCodeLoginStatus.getMessage(Integer.parseInt(code)));

                                    }

                                } catch (TYIDException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, null);
                     }
            }


        }, 2000, 4 * 1000);

    }

    /**
     * Exchanges the QR token for a login and reports the outcome through the callback.
     */
    private void loginByBarCode(String qr_token, final QRCodeLoginCallback qrCodeResult) {
        if (mTYIDManager == null) {
            Log.d(TAG, "mTYIDManager is null");
            return;
        }
        mTYIDManager.yunosLoginByBarCode(qr_token, new TYIDManagerCallback<Bundle>() {
            @Override
            public void run(TYIDManagerFuture<Bundle> future) {
                Bundle resultBundle = null;
                try {
                    resultBundle = future.getResult();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If getting the result fails, nothing is reported and the timer keeps
                    // running.
                    return;
                }
                int code = resultBundle.getInt("code");
                // 200: success, 71009: logged in without binding
                if (code == 200 || code == 71009) {
                    // Stops polling once the server has accepted the login.
                    if (autoLoginTimer != null) {
                        autoLoginTimer.cancel();
                    }

                    // The success callback fires only if the login state also reads 200. Otherwise
                    // nothing is reported.
                    int state = mTYIDManager.yunosGetLoginState();
                    if( state == 200 ) {
                        String userId = mTYIDManager.yunosGetLoginId();
                        Log.d(TAG, "user " + userId + " login succeess");
                        qrCodeResult.onQRCodeLoginResult(code, "login by barcode success");
                    }
                } else {
                    Log.d(TAG, "yunosLoginByBarCode failed");
                    qrCodeResult.onQRCodeLoginResult(code, "login by barcode failed");

                }

            }
        },null);
    }



    /**
     * Encodes str as a 270×270 QR code with UTF-8 and a 1-module margin, then turns the bit matrix
     * into an ARGB_8888 bitmap.
     */
    private static Bitmap create2DCode(String str) throws WriterException {

        MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
        Map<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
        hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
        hints.put(EncodeHintType.MARGIN, 1);
        BitMatrix matrix = multiFormatWriter.encode(str,
                BarcodeFormat.QR_CODE, 270, 270, hints);

        int width = matrix.getWidth();
        int height = matrix.getHeight();
        // Java zero-fills the array, and 0 in ARGB is fully transparent, so only set modules
        // become visible.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (matrix.get(x, y)) {
                    // Row-major index: with width 270, the point x=5, y=2 gives 2·270+5 = 545.
                    int offset = y * width + x;
                    pixels[offset] = 0xff000000;
                }
            }
        }

        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
