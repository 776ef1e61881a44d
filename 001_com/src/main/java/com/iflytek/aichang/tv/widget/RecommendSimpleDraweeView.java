/*
 * A Fresco image view that presents one recommended page widget: it loads the widget's picture,
 * becomes visible and focusable, and on click reports an event and jumps to the widget's target.
 * Attributes set the page name used to look the widget up in JumperManager, a suffix for the
 * report event, which D-pad directions to block, and frame drawables drawn over the image for the
 * normal and focused states. With autoShow the lookup happens during construction; otherwise the
 * view stays invisible until setPageWidget gives it a widget.
 */
package com.iflytek.aichang.tv.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.jumper.JumperManager;
import com.iflytek.aichang.tv.app.jumper.PageWidget;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;

import java.util.List;

public class RecommendSimpleDraweeView extends SimpleDraweeView {

    private boolean autoShow;

    private Drawable normalDrawable;
    private Drawable focusDrawable;
    private String pageName;
    private String reportName;
    /**
     * The four canNot flags make the matching D-pad key be consumed so focus cannot leave in that
     * direction.
     */
    private boolean canNotLeft;
    private boolean canNotRight;
    private boolean canNotUp;
    private boolean canNotDown;

    public RecommendSimpleDraweeView(Context context) {
        this(context, null);
    }

    public RecommendSimpleDraweeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendSimpleDraweeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RecommendSimpleDraweeView);
        pageName = typedArray.getString(R.styleable.RecommendSimpleDraweeView_pageName);
        reportName = typedArray.getString(R.styleable.RecommendSimpleDraweeView_reportName);
        canNotDown = typedArray.getBoolean(R.styleable.RecommendSimpleDraweeView_canNotDown, false);
        canNotUp = typedArray.getBoolean(R.styleable.RecommendSimpleDraweeView_canNotUp, false);
        canNotLeft = typedArray.getBoolean(R.styleable.RecommendSimpleDraweeView_canNotLeft, false);
        canNotRight = typedArray.getBoolean(R.styleable.RecommendSimpleDraweeView_canNotRight, false);
        autoShow = typedArray.getBoolean(R.styleable.RecommendSimpleDraweeView_autoShow, false);
        normalDrawable = typedArray.getDrawable(R.styleable.RecommendSimpleDraweeView_normalDrawable);
        focusDrawable = typedArray.getDrawable(R.styleable.RecommendSimpleDraweeView_focusDrawable);
        // Logs the parsed attributes on every construction.
        Log.e(getClass().getSimpleName(), toString());
        typedArray.recycle();
        if (autoShow) {
            loadPageWidget();
        } else {
            // INVISIBLE keeps the view's layout space while it waits for a widget.
            setVisibility(INVISIBLE);
        }
    }

    @Override
    public String toString() {
        return "RecommendSimpleDraweeView{" +
                "mPageName='" + pageName + '\'' +
                ", mReprotName='" + reportName + '\'' +
                ", canNotLeft=" + canNotLeft +
                ", canNotRight=" + canNotRight +
                ", canNotUp=" + canNotUp +
                ", canNotDown=" + canNotDown +
                '}';
    }

    private void loadPageWidget() {
        // Only the first widget for the page is used; an empty list makes get(0) throw, which
        // hides the view. A null list leaves visibility unchanged.
        List<PageWidget> pageWidgets = JumperManager.getInstance().getPageWidgets(pageName);
        if (pageWidgets != null) {
            try {
                setPageWidget(pageWidgets.get(0));
            } catch (Exception e) {
                Log.d("AudioListActivity", "initData: ", e);
                setVisibility(INVISIBLE);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // hasFocus is also true while a descendant holds focus.
        Drawable drawable = hasFocus() ? focusDrawable : normalDrawable;

        if (drawable != null) {
            // The drawable's padding lets the frame extend past the view; e.g. padding 10 on each
            // side of a 300x200 view gives bounds (-10, -10, 310, 210). It is drawn after super,
            // so it sits on top of the image.
            Rect padding = new Rect();
            drawable.getPadding(padding);
            drawable.setBounds(-padding.left, -padding.top, getWidth() + padding.right, getHeight() +
                    padding.bottom);
            drawable.draw(canvas);
        }
    }

    /**
     * The flags are read at key time, but the listener is installed only by a setPageWidget call
     * made while at least one flag is true.
     */
    public void setCanNotLeft(boolean canNotLeft) {
        this.canNotLeft = canNotLeft;
    }


    public void setCanNotRight(boolean canNotRight) {
        this.canNotRight = canNotRight;
    }

    public void setCanNotUp(boolean canNotUp) {
        this.canNotUp = canNotUp;
    }

    public void setCanNotDown(boolean canNotDown) {
        this.canNotDown = canNotDown;
    }

    public void setPageWidget(final PageWidget pageWidget) {
        // A null or EMPTY widget falls back to the lookup by pageName.
        if (pageWidget == null || pageWidget == PageWidget.EMPTY) {
            loadPageWidget();
            return;
        }
        if (!TextUtils.isEmpty(pageWidget.getPictureUrl())) {
            // Spaces become %20 before encodeMixed, and the picture is requested at the fhd_338 by
            // fhd_218 dimension size.
            FrescoHelper.loadResized(this,AppUtil.encodeMixed(pageWidget.getPictureUrl().replace(" ",
                    "%20")), DeviceUtils.getDimensionPx(R.dimen.fhd_338),DeviceUtils.getDimensionPx(R.dimen.fhd_218));
        }
        setVisibility(VISIBLE);
        setFocusable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The event name is "event_recommend" followed by reportName as Java string
                // concatenation renders it.
                ReportAgent.onEvent(EventReporter.getInstance().context, "event_recommend" + reportName);
                // The view must be hosted in an Activity context for this cast.
                pageWidget.jumpTo((Activity) getContext());
            }
        });
        if (canNotRight || canNotLeft || canNotDown || canNotUp) {
            setOnKeyListener(new OnKeyListener() {
                @Override
                public final boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down is filtered; key-up events always pass through.
                    if (event.getAction() != KeyEvent.ACTION_DOWN) {
                        return false;
                    }
                    // Returning true consumes a blocked direction, so focus does not move that
                    // way.
                    return canNotDown && keyCode == KeyEvent.KEYCODE_DPAD_DOWN||
                            canNotLeft && keyCode == KeyEvent.KEYCODE_DPAD_LEFT ||
                            canNotRight && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ||
                            canNotUp&&keyCode==KeyEvent.KEYCODE_DPAD_UP;
                }
            });
        }

    }


}
