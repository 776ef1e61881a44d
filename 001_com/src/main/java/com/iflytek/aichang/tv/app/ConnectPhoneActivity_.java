/*
 * Subclass that binds the two image views of the connect-phone page and fills them from
 * SettingsManager once the layout is set. onCreate runs super.onCreate with helper as the current
 * notifier, restores the previous notifier, then sets the layout. The setContentView overloads
 * notify helper, which calls onViewChanged. There the QR image is loaded from the mobile URL with
 * a listener, and the connect image from a stored preference. IntentBuilder_ chooses how to start
 * the activity for a result.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.helper.ImageLoadListener;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_connect_phone")
public final class ConnectPhoneActivity_
        extends ConnectPhoneActivity
        implements HasViews, OnViewChangedListener {


    /**
     * This instance's notifier. It is registered with this activity during onCreate and fired by
     * each setContentView overload.
     */
    private final OnViewChangedNotifier helper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // helper is current only while super.onCreate runs; the previous notifier is put back
        // before the layout is set.
        OnViewChangedNotifier previousValue = OnViewChangedNotifier.replaceNotifier(helper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousValue);
        // Setting the layout triggers onViewChanged, where the images are loaded, so loading
        // starts right after creation.
        setContentView(R.layout.activity_connect_phone);
    }

    @Override
    public final void setContentView(final int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the layout is set lets onViewChanged find both image views. A repeat
        // call rebinds them and loads both images again.
        helper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(final View view,
                                     final ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        helper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(final View view) {
        super.setContentView(view);
        helper.notifyViewChanged(this);
    }

    @Override
    public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Below SDK 5, a first back key press is sent to onBackPressed. The event always reaches
        // super as well.
        if (SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Both fields are assigned here, before the load calls below use them.
        qrCodeView = ((SimpleDraweeView) hasViews.findViewById(R.id.qr_code));
        connectImageView = ((SimpleDraweeView) hasViews.findViewById(R.id.sdv_connect));

        // The listener is built around qrCodeView and passed only to the QR load; the connect
        // image loads without one.
        ImageLoadListener listener = new ImageLoadListener(qrCodeView);

        FrescoHelper.loadWithListener(qrCodeView, SettingsManager.getInstance().getMobileUrl(), listener);

        // The preference is read with a default, so a missing key still passes a string to
        // FrescoHelper.load.
        FrescoHelper.load(connectImageView, SettingsManager.getInstance().prefs.getString("connect_img", ""));
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ConnectPhoneActivity_.IntentBuilder_> {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(final Context context) {
            super(context, ConnectPhoneActivity_.class);
        }

        @Override
        public final void startForResult(final int requestCode) {
            // Launcher order: support fragment, then platform fragment, then the context. Options
            // are used on API 16 and above, and requestCode only where a result can come back.
            if (supportFragment != null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= 16) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }
    }
}
