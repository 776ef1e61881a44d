/*
 * Subclass of ExitConfirmActivity that sets the exit_confirm_activity layout, binds its views and
 * wires their clicks. onCreate makes this instance's notifier current while super.onCreate runs.
 * The later setContentView then fires notifyViewChanged, which calls onViewChanged. That method
 * fills the view fields, routes clicks on the play, yes and no views to onExitOptionClicked, and
 * fills the image and texts from one randomly chosen "onExit" widget when JumperManager has any.
 * IntentBuilder_ starts the activity for a result from a support fragment, a framework fragment,
 * an activity or a plain context.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.jumper.JumperManager;
import com.iflytek.aichang.tv.app.jumper.PageWidget;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;

import java.util.List;
import java.util.Random;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("launch_dialog_activity")
public final class ExitConfirmActivity_
    extends ExitConfirmActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this instance; every setContentView overload calls it, so onViewChanged
     * runs after each content change.
     */
    private final OnViewChangedNotifier annotationHelper_ = new OnViewChangedNotifier();

    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier that was current, so it can be put back once
        // super.onCreate has run with this instance's notifier in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.annotationHelper_);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Runs after the previous notifier is restored, yet still reaches onViewChanged because
        // the overload below notifies annotationHelper_ directly.
        setContentView(R.layout.exit_confirm_activity);
    }

    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper_.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper_.notifyViewChanged((HasViews) this);
    }

    public void setContentView(View view) {
        super.setContentView(view);
        annotationHelper_.notifyViewChanged((HasViews) this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, a first, non-repeated Back press is routed to onBackPressed; the
        // key still goes on to the superclass afterwards.
        if (SdkVersionHelper.getSdkInt() < 5 && (keyCode == KeyEvent.KEYCODE_BACK)&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // findViewById returns null when the layout lacks the id, so each click target below is
        // checked before a listener is set on it.
        playView = hasViews.findViewById(R.id.exit_play);
        imageView = ((SimpleDraweeView) hasViews.findViewById(R.id.exit_image));
        tipText = ((TextView) hasViews.findViewById(R.id.exit_content));
        confirmText = ((TextView) hasViews.findViewById(R.id.exit_title1));
        cancelText = ((TextView) hasViews.findViewById(R.id.exit_title2));
        titleText = ((TextView) hasViews.findViewById(R.id.exit_title0));
        noView = hasViews.findViewById(R.id.exit_no);
        yesView = hasViews.findViewById(R.id.exit_yes);
        // The play, yes and no options all call the same onExitOptionClicked, which is passed the
        // clicked view.
        if (playView != null) {
            playView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExitConfirmActivity_.this.onExitOptionClicked(view);
                }
            }
            );
        }
        if (yesView != null) {
            yesView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExitConfirmActivity_.this.onExitOptionClicked(view);
                }
            }
            );
        }
        if (noView != null) {
            noView.setOnClickListener(new View.OnClickListener() {


                public void onClick(View view) {
                    ExitConfirmActivity_.this.onExitOptionClicked(view);
                }
            }
            );
        }
        final Random random=new Random();
        // A null or empty widget list leaves the layout's default image and texts, and pageWidget
        // is not assigned here.
        List<PageWidget> widgetArrayList = JumperManager.getInstance().getPageWidgets("onExit");
        if (widgetArrayList != null && !widgetArrayList.isEmpty()) {
            // nextInt(size) gives an index from 0 to size-1; with three widgets it picks 0, 1 or
            // 2.
            PageWidget widget = widgetArrayList.get(random.nextInt(widgetArrayList.size()));
            // Spaces in the picture URL are replaced by %20 before AppUtil.encodeMixed processes
            // it, and the image is loaded resized to the fhd_562 and fhd_590 dimensions in pixels.
            FrescoHelper.loadResized(imageView, AppUtil.encodeMixed(widget.getPictureUrl().replace(" ", "%20")), DeviceUtils.getDimensionPx(R.dimen.fhd_562), DeviceUtils.getDimensionPx(R.dimen.fhd_590));
            // Texts come from the widget's para map under the keys title0, title1, title2 and
            // content, for the title, confirm, cancel and tip views.
            titleText.setText(widget.getPara().get("title0"));
            confirmText.setText(widget.getPara().get("title1"));
            cancelText.setText(widget.getPara().get("title2"));
            tipText.setText(widget.getPara().get("content"));
            // Focus starts on the no option whenever a widget's content is shown.
            noView.requestFocus();
            // Keeps the chosen widget in the inherited pageWidget field.
            pageWidget = widget;
        }

    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ExitConfirmActivity_.IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment_;
        private android.app.Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, ExitConfirmActivity_.class);
        }

        @Override
        public void startForResult(int requestCode) {
            if (supportFragment_!= null) {
                supportFragment_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (Build.VERSION.SDK_INT >= 16) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // Only an Activity context can receive a result; any other context falls back
                    // to startActivity, which drops requestCode.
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
