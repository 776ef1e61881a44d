/*
 * Extends NewRightsActivity to show how many lottery chances were granted and to send the try
 * button to one of two lottery screens. onCreate installs its own notifier, reads the "times" and
 * "type" extras, runs super.onCreate, restores the earlier notifier and sets the layout. Setting
 * the layout fires onViewChanged, which finds both views, attaches the click handler and fills the
 * text. IntentBuilder_ writes the same two extra keys.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_new_rights")
public final class NewRightsActivity_
    extends NewRightsActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Calls onViewChanged after every setContentView overload.
     */
    private final OnViewChangedNotifier annotationHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier orgHelper = OnViewChangedNotifier.replaceNotifier(annotationHelper);
        OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
        // Both extras must be read before onViewChanged formats times and before any click reads
        // lotteryType.
        showLaunchView();
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(orgHelper);
		// This fires onViewChanged, which binds the views and sets the text.
		setContentView(R.layout.activity_new_rights);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        annotationHelper.notifyViewChanged(this);
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        annotationHelper.notifyViewChanged(this);
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only platforms below SDK level 5 take this path. There, a first back press calls
        // onBackPressed by hand. The key is then always passed on to super.
        if (SdkVersionHelper.getSdkInt() < 5) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (event.getRepeatCount() == 0) {
                        onBackPressed();
                    }

                default:
                    break;

            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews finder) {
        tryButton = ((Button) finder.findViewById(R.id.bt_try));
        timesText = ((TextView) finder.findViewById(R.id.tv_times));
        // The click handler is attached only when the button is found.
        if (tryButton!= null) {
            tryButton.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    NewRightsActivity activity = NewRightsActivity_.this;
                    // Type 0 opens LotteryActivity_, and any other value opens
                    // PacketLotteryActivity_. A missing "type" extra leaves the int at 0, so it
                    // opens LotteryActivity_.
                    if (activity.lotteryType == 0) {
                        activity.startActivity(new Intent(activity, LotteryActivity_.class));
                    } else {
                        activity.startActivity(new Intent(activity, PacketLotteryActivity_.class));
                    }
                    // The rights page is finished, so going back from the lottery screen does not
                    // return here.
                    activity.finish();
                }

            });
        }
        // The count plus the 次 suffix goes inside a coloured font tag. For example, times = 3
        // renders "3次" in orange within the sentence. A missing extra shows 0.
        String text = String.format("获得 <font color=\"#ff8400\">%s </font>抽奖机会", times + "次");
        timesText.setText(Html.fromHtml(text));
    }

    /**
     * Each field is overwritten only when its key is present.
     */
    private void showLaunchView() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey("times")) {
                this.times = extras_.getInt("times");
            }
            if (extras_.containsKey("type")) {
                this.lotteryType = extras_.getInt("type");
            }
        }
    }

    /**
     * Extras are re-read for a new Intent. The displayed text changes only when onViewChanged runs
     * again.
     */
    @Override
    public final void setIntent(Intent intent) {
        super.setIntent(intent);
        showLaunchView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private android.support.v4.app.Fragment supportFragment;
        private Fragment fragment;

        public IntentBuilder_(Context context) {
            super(context, NewRightsActivity_.class);
        }

        /**
         * Writes the "times" key that showLaunchView reads; lotteryTimes is an alias for it.
         */
        public final IntentBuilder_ setTimes(int times) {
            return super.extra("times", times);
        }

        /**
         * Writes the "type" key that chooses the lottery screen; type() is an alias for it.
         */
        public final IntentBuilder_ setType(int type) {
            return super.extra("type", type);
        }

        public final IntentBuilder_ lotteryTimes(int times) {
            return setTimes(times);
        }

        public final IntentBuilder_ type(int type) {
            return setType(type);
        }

        @Override
        public final void startForResult(int requestCode) {
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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
