/*
 * Watches image loading for a drawee view and, when loading fails or ends with no usable image,
 * draws a generated 400×400 QR code instead. The code encodes a download address built from the
 * configured app id.
 */
package com.iflytek.aichang.tv.helper;

import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.utils.common.QRCodeGenerator;

import java.util.Locale;

public class QrCodeListener extends BaseControllerListener<ImageInfo> {

    private static final String QR_URL_FORMATER = "http://download.example/%s/m_download";
    private static final int QRCODE_BITMAP_WIDTH = 400;
    private static final int QRCODE_BITMAP_HEIGHT = 400;


    private SimpleDraweeView view;

    public QrCodeListener(SimpleDraweeView view) {
        this.view = view;
    }

    @Override
    public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
        //在没有图片或者图片加载失败的情况下，才会去设置默认二维码的
        super.onFinalImageSet(id, imageInfo, animatable);
        // A missing image, or one with zero height or width, counts as no image.
        if (imageInfo == null || imageInfo.getHeight() == 0 || imageInfo.getWidth() == 0) {
            setDefaultQRBitmap();
        }
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        super.onFailure(id, throwable);
        setDefaultQRBitmap();
    }

    private void setDefaultQRBitmap() {
        // Locale.US keeps String.format from changing how the app id is written under other device
        // locales.
        String qrUrl = String.format(Locale.US, QR_URL_FORMATER, CommonConfig.globalInstance().getAppId());
        Bitmap qrBitmap = QRCodeGenerator.createImage(qrUrl, QRCODE_BITMAP_WIDTH, QRCODE_BITMAP_HEIGHT);
        view.setImageBitmap(qrBitmap);
    }
}
