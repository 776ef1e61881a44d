/*
 * Loads three remote images (normal, checked, focused) for a radio button and shows them as its
 * state-dependent background. setBackground takes a ShowFragment with the three image addresses
 * and a size. It drops the cached drawables and, after a delay, resizes the view and starts three
 * decoded fetches through FrescoHelper. Each fetch reports to its own subscriber from
 * createImageSubscriber, which stores the bitmap in the field for its state. Once all three fields
 * are set, a StateListDrawable is built on the view's thread and the button fades in.
 */
package com.iflytek.aichang.tv.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RadioButton;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.entity.response.ShowFragment;
import com.iflytek.aichang.util.DeviceUtils;

@SuppressLint("AppCompatCustomView")
public class MainRadioButton extends RadioButton {

    public MainRadioButton(Context context) {
        super(context);
    }

    public MainRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MainRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Rebuilt for each accepted fragment and again once all three images arrive; only the second
     * one becomes the background.
     */
    StateListDrawable stateDrawable;
    /**
     * Compared by reference, so an equal but distinct ShowFragment still triggers a full reload.
     */
    private ShowFragment showFragment;
    /**
     * Reset to null for each new fragment, so the all-loaded check waits for that fragment's
     * images rather than reusing older ones.
     */
    Drawable normalDrawable;
    Drawable focusDrawable;
    Drawable checkedDrawable;

    /**
     * Does nothing when the fragment is null, when any of its three addresses is empty, or when
     * the same object is passed again. In those cases the current images stay in place. Otherwise
     * the resize and fetches run 800 ms later.
     */
    public void setBackground(final ShowFragment showFragment) {
        if (showFragment == null ||
                TextUtils.isEmpty(showFragment.getChecked())
                || TextUtils.isEmpty(showFragment.getNormal())
                || TextUtils.isEmpty(showFragment.getFocus())) {
            return;
        } else if (showFragment != this.showFragment) {
            Log.e("hyc---kkk", showFragment.getChecked() + "----" + showFragment.getNormal() + "-----" + showFragment.getFocus());
            this.showFragment = showFragment;
            stateDrawable = new StateListDrawable();
            normalDrawable = null;
            focusDrawable = null;
            checkedDrawable = null;
        } else {
            return;
        }
        // Reads the current fragment when it runs, so a later call wins.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // The size is written into the existing layout params, so the view must already
                // have a parent that gave it params when this runs.
                getLayoutParams().width = DeviceUtils.getFhdDimensionPx(MainRadioButton.this.showFragment.width);
                getLayoutParams().height = DeviceUtils.getFhdDimensionPx(MainRadioButton.this.showFragment.height);
                Log.e("hyc---kkk", DeviceUtils.getFhdDimensionPx(MainRadioButton.this.showFragment.width) + "----" + DeviceUtils.getFhdDimensionPx(MainRadioButton.this.showFragment.height));
                // The three requests run independently and may finish in any order; each
                // subscriber is tagged with the state attribute it fills.
                FrescoHelper.fetchDecoded(MainRadioButton.this.showFragment.getNormal(), getContext(), DeviceUtils.getFhdDimensionPx(MainRadioButton.this.showFragment.width), DeviceUtils.getFhdDimensionPx(MainRadioButton.this.showFragment.height), createImageSubscriber(android.R.attr.state_enabled, MainRadioButton.this.showFragment.getNormal()));
                FrescoHelper.fetchDecoded(MainRadioButton.this.showFragment.getChecked(), getContext(), DeviceUtils.getFhdDimensionPx(MainRadioButton.this.showFragment.width), DeviceUtils.getFhdDimensionPx(MainRadioButton.this.showFragment.height), createImageSubscriber(android.R.attr.state_checked, MainRadioButton.this.showFragment.getChecked()));
                FrescoHelper.fetchDecoded(MainRadioButton.this.showFragment.getFocus(), getContext(), DeviceUtils.getFhdDimensionPx(MainRadioButton.this.showFragment.width), DeviceUtils.getFhdDimensionPx(MainRadioButton.this.showFragment.height), createImageSubscriber(android.R.attr.state_focused, MainRadioButton.this.showFragment.getFocus()));

            }
        }, 800);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * The url parameter is used only in log messages; state picks which drawable field the result
     * fills.
     */
    private BaseDataSubscriber createImageSubscriber(final int state, final String url) {
        return new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                if (dataSource == null) {
                    return;
                }
                // A result that is not final is still processed below, not skipped.
                if (!dataSource.isFinished()) {
                    Log.v("---", "Not yet finished - this is just another progressive scan.");
                }
                CloseableReference<CloseableImage> imageReference = dataSource.getResult();
                if (imageReference != null) {
                    try {
                        CloseableImage image = imageReference.get();
                        if (image instanceof CloseableBitmap) {
                            Bitmap bitmap = ((CloseableBitmap) image).getUnderlyingBitmap();
                            if(bitmap.isRecycled() ){
                               Log.e("hyc-bitmap", "isRecycled  bitmap");
                                return;
                            }
                            // The drawable wraps the bitmap returned by createBitmap, not the
                            // pipeline's bitmap, whose reference is closed in the finally block.
                            Bitmap outBitmap = Bitmap.createBitmap(bitmap);
                            Log.e("hyc-bitmap", "get  bitmap");
                            // Any state other than these three stores nothing.
                            switch (state) {
                                case android.R.attr.state_enabled:
                                    normalDrawable = new BitmapDrawable(outBitmap);
                                    break;
                                case android.R.attr.state_checked:
                                    checkedDrawable = new BitmapDrawable(outBitmap);
                                    break;
                                case android.R.attr.state_focused:
                                    focusDrawable = new BitmapDrawable(outBitmap);
                                    break;
                            }
                            // Apply the state list only once all three images have loaded.
                            if (focusDrawable != null && checkedDrawable != null && normalDrawable != null) {
                                // For example, if the normal and checked images have arrived but
                                // focus has not, the check above fails and nothing changes until
                                // the focus image lands.
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        stateDrawable = new StateListDrawable();
                                        // StateListDrawable uses the first matching entry, so a
                                        // focused and checked button shows the focus image.
                                        // state_enabled is the fallback for an enabled button in
                                        // neither state.
                                        stateDrawable.addState(new int[]{android.R.attr.state_focused}, focusDrawable);
                                        stateDrawable.addState(new int[]{android.R.attr.state_checked}, checkedDrawable);
                                        stateDrawable.addState(new int[]{android.R.attr.state_enabled}, normalDrawable);
                                        setBackgroundDrawable(stateDrawable);
                                        // Clears the label so only the image shows, then fades the
                                        // button from transparent to opaque over 500 ms.
                                        setText("");
                                        setAlpha(0);
                                        animate().alpha(1).setDuration(500).start();
                                    }
                                });
                            }
                        } else {
                            Log.e("hyc-bitmap", "CloseableImage  not  CloseableBitmap");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("hyc-bitmap", "get some Exception when load bitmap--" + url);
                    } finally {
                        // Runs on every path, including the early return for a recycled bitmap, so
                        // this subscriber's image reference is always released.
                        imageReference.close();
                    }
                } else {
                    Log.e("hyc-bitmap", "imageReference  null" + url);
                }
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
                // Only logs; the field for this state stays null, so the all-three check does not
                // pass for this fragment.
                dataSource.getFailureCause().printStackTrace();
                Log.e("hyc-bitmap", "onFailureImpl  null");
            }
        };
    }


}
