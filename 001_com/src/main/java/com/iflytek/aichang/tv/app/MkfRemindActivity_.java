/*
 * Subclass that binds the reminder screen's views and prepares the song it will play. onCreate
 * runs the parent's onCreate with this activity's notifier installed, restores the previous
 * notifier, and sets the layout; the setContentView overloads then notify, which runs
 * onViewChanged. That method finds the QR image and the three buttons, routes their clicks to
 * onMenuClick, and focuses the buy button. It then builds the song from the play list's current
 * resource, adds the locally stored user's details when they can be restored, and loads the QR
 * image.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_mkf_remind")
public final class MkfRemindActivity_ extends MkfRemindActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; onViewChanged runs whenever it is notified after content is
     * set.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle)
    {
        // The notifier is installed only for the duration of super.onCreate and then put back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout here triggers onViewChanged, so song and songResource are set before
        // any click or SingEvent can arrive.
        setContentView(R.layout.activity_mkf_remind);
    }

    /**
     * Entry point for other screens to start this activity, with the intent aimed at the subclass.
     */
    public static IntentBuilder_ createIntentBuilder(Context context)
    {
        return new IntentBuilder_(context);
    }

    @Override
    public final void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // The notifier fires after inflation, so lookups in onViewChanged find the new views.
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, android.view.ViewGroup.LayoutParams layoutparams)
    {
        super.setContentView(view, layoutparams);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view)
    {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Platforms before API 5 do not call onBackPressed on their own
        if(SdkVersionHelper.getSdkInt() < 5 && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            onBackPressed();
        // BACK is still handed to the superclass after onBackPressed above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        qrCode = (SimpleDraweeView)hasViews.findViewById(R.id.qr_code);
        singButton = (RadioButton)hasViews.findViewById(R.id.mkf_remind_sing);
        buyButton = (RadioButton)hasViews.findViewById(R.id.mkf_remind_buy);
        nomoreButton = (RadioButton)hasViews.findViewById(R.id.mkf_remind_nomore);
        // Each listener is attached only if its button was found; all three forward to
        // onMenuClick, which switches on the view id.
        if(buyButton != null)
            buyButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onMenuClick(view);
                }

            }
);
        if(singButton != null)
            singButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onMenuClick(view);
                }

            }
);
        if(nomoreButton != null)
            nomoreButton.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public void onClick(View view)
                {
                    onMenuClick(view);
                }

            }
);
        // The buy button gets initial focus, so it is the preselected choice.
        buyButton.requestFocus();
        // The resource is read once, when the views are bound; reportSelection and playback later
        // use these fields.
        songResource = PlayListManager.getInstance().currentResource;
        song = new SongEntity(songResource);
        AccessUserInfo accessuserinfo = new AccessUserInfo();
        // When no local user can be restored, the song keeps whatever ucid, head icon and nickname
        // the SongEntity constructor gave it.
        if(LoginManager.getInstance().restoreLocalUser(accessuserinfo))
        {
            song.ucid = accessuserinfo.getUcid();
            song.headIcon = accessuserinfo.getHeadIcon();
            song.nickName = accessuserinfo.getShowNickName();
        }
        // The QR image is loaded from a bundled resource and resized to the fhd_270 dimension in
        // both width and height, giving a square image.
        FrescoHelper.loadResized(qrCode, "res:///2130838174", DeviceUtils.getDimensionPx(R.dimen.fhd_270), DeviceUtils.getDimensionPx(R.dimen.fhd_270));
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context)
        {
            super(context, MkfRemindActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode)
        {
            // The launch path is chosen in order: support fragment, platform fragment (with
            // options only from API 16), an Activity context through ActivityCompat, and otherwise
            // a plain startActivity in which requestCode is not used.
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, requestCode);
            else
            if(fragment != null)
            {
                if(android.os.Build.VERSION.SDK_INT >= 16)
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                else
                    fragment.startActivityForResult(intent, requestCode);
            } else
            if(context instanceof Activity)
                ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            else
            if(android.os.Build.VERSION.SDK_INT >= 16)
                context.startActivity(intent, lastOptions);
            else
                context.startActivity(intent);
        }
    }

}
