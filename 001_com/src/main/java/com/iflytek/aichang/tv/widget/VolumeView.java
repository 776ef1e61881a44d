/*
 * Shows a titled volume row: it inflates a layout with a title, a numeric value and a progress
 * bar, taking the title from the volumeTitle XML attribute. setVolume writes one integer to both
 * the bar and the number, and setSelection toggles the enabled state of the inner layout.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;

public class VolumeView extends FrameLayout {
    public LinearLayout layout;
    TextView titleView;
    TextView valueView;
    ProgressBar progressBar;
    String title;


    public VolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // readAttributes must run before initView because initView writes the title that it reads.
        readAttributes(context, attrs);
        initView(context);
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
        initView(context);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VolumeView);
        title = typedArray.getString(R.styleable.VolumeView_volumeTitle);
        typedArray.recycle();
    }

    private void initView(Context context) {
        final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the root layout params, so addView gives the row
        // FrameLayout's default params.
        final View view = layoutInflater.inflate(R.layout.widget_volume_view, null);
        layout = (LinearLayout) view.findViewById(R.id.volume_layout);
        valueView = (TextView) view.findViewById(R.id.volume_value);
        titleView = (TextView) view.findViewById(R.id.volume_title);
        progressBar = (ProgressBar) view.findViewById(R.id.volume_progressbar);
        titleView.setText(title);
        addView(view);
    }

    public void setSelection(boolean selection) {
        layout.setEnabled(selection);
    }

    public void setVolume(int value) {
        // ProgressBar clamps its progress to its range, but the text shows the raw value, so a
        // value beyond the bar's max fills the bar while the text still shows that number.
        progressBar.setProgress(value);
        valueView.setText(String.valueOf(value));

    }
}
