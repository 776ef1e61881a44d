/*
 * ImageView subclass that only passes its layout-inflation constructors through to ImageView and
 * adds no behaviour of its own.
 */
package com.cmcc.migusso.sdk.homesdk.login;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class QrcodeImageView extends ImageView {

    public QrcodeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public QrcodeImageView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
