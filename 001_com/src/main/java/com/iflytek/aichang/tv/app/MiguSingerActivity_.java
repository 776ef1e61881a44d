/*
 * Subclass that binds the singer screen's views and starts loading its data as soon as the layout
 * is set. onCreate runs the parent's onCreate with this activity's notifier installed and then
 * sets the layout. Each setContentView overload notifies, which calls onViewChanged. That method
 * looks up the views, shows the loading image, and loads the background and title images from
 * stored settings. It then posts a singer request whose callbacks hide the loading image and
 * either pass the result list to showSingers or show an error toast.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.MiguSingerResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.MiguSingerRequest;
import com.iflytek.aichang.tv.widget.CoverFlowView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.utils.common.ToastUtil;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_migu_singer")
public final class MiguSingerActivity_ extends MiguSingerActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity; registering the activity as its listener makes
     * onViewChanged run whenever content is set.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle bundle)
    {
        // The notifier is swapped in only around super.onCreate and then restored, so it does not
        // stay installed afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        super.onCreate(bundle);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Because this goes through the override below, onViewChanged runs here, so the singer
        // request is posted during onCreate.
        setContentView(R.layout.activity_migu_singer);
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
        // Every key still reaches the superclass, including BACK after onBackPressed was called
        // above.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews)
    {
        coverFlow = (CoverFlowView)hasViews.findViewById(R.id.cover_flow);
        backgroundView = (SimpleDraweeView)hasViews.findViewById(R.id.sdv_bg);
        titleView = (SimpleDraweeView)hasViews.findViewById(R.id.sdv_title);
        loadingView = (LoadingImage)hasViews.findViewById(R.id.loading_li);
        // The loading image stays visible until one of the three request callbacks below hides it.
        loadingView.setVisibility(View.VISIBLE);
        FrescoHelper.load(backgroundView, SettingsManager.getInstance().getMiguConcertImage());
        // The title image address is read directly from the settings preferences under the
        // migu_concert_title key.
        FrescoHelper.load(titleView, SettingsManager.getInstance().prefs.getString("migu_concert_title", ""));
        // DefaultResponseDelivery1 calls one of the three listener methods below, and each of them
        // hides the loading image.
        request = new MiguSingerRequest(new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {

            @Override
            public void onResponseFailed(Object response, boolean hasBeenToasted)
            {
                // The loading image is hidden before the toast check, so it never stays up after a
                // failure.
                loadingView.setVisibility(View.GONE);
                // The toast is shown only when hasBeenToasted is false, while the spinner is hidden
                // either way.
                if(!hasBeenToasted)
                    ToastUtil.logAndShow("\u83b7\u53d6\u6b4c\u624b\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }

            @Override
            public void onResponseSuccess(Object response)
            {
                // Success assumes the entity's Result is a MiguSingerResult; its list goes to
                // showSingers, which sets the adapter and focuses the carousel before the loading
                // image is hidden.
                ResponseEntity responseentity = (ResponseEntity)response;
                showSingers(((MiguSingerResult)responseentity.Result).list);
                loadingView.setVisibility(View.GONE);
            }

            @Override
            public void onResponseError(VolleyError error)
            {
                // Network-level errors always show the toast, unlike onResponseFailed, which skips
                // it when one was already shown.
                loadingView.setVisibility(View.GONE);
                ToastUtil.logAndShow("\u83b7\u53d6\u6b4c\u624b\u56fe\u7247\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
            }

        }
));
        // The request is posted first and then registered through addRequest, using the same
        // object kept in the parent's request field.
        request.postRequest();
        addRequest(request);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment;
        private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context)
        {
            super(context, MiguSingerActivity_.class);
        }

        /**
         * The launch path is chosen in order: support fragment, platform fragment (with options
         * only from API 16), an Activity context through ActivityCompat, and otherwise a plain
         * startActivity in which requestCode is not used.
         */
        @Override
        public final void startForResult(int requestCode)
        {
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
