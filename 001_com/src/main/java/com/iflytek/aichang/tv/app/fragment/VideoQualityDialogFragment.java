/*
 * Shows a song's available video qualities as a column of buttons, one per resource entry, rebuilt
 * each time the view is created. After its first layout, the button whose type matches the saved
 * quality gets focus and the selected state; if no type matches, the first button gets them
 * instead. Clicking the selected button saves its quality again. Clicking any other button opens a
 * confirm dialog whose positive button saves that quality and calls the listener from
 * setConfirmListener, so that listener must be set before such a click.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.model.ResourceinfoEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;

public class VideoQualityDialogFragment extends DialogFragment {

    private LinearLayout video_quality_content;
    private SongResourceEntity songResourceEntity;
    /**
     * Set when an item matched the saved quality during the current build; if it stays false, the
     * first item is highlighted instead.
     */
    private boolean isChoose = false;

    public static final String VIDEO_QUALITY_CONFIRM = "VideoQuality_Confirm";

    View.OnClickListener mConfirmListener;

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iflytek_dialog_video_quality, null);
        video_quality_content = (LinearLayout)view.findViewById(R.id.video_quality_content);

        // Colour 0 is fully transparent, so only the inflated layout shows and the window's
        // default frame does not.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // The caller must put the entity under the "resourceEntity" argument key; its
        // resourceinfos list decides which buttons appear and in what order.
        songResourceEntity = (SongResourceEntity) getArguments().get("resourceEntity");
        // Reset before each build so that a match from an earlier view does not stop the
        // first-item fallback.
        isChoose = false;
        initQuality();
        return view;
    }

    public void initQuality(){
        // Clears buttons left from a previous call so that calling initQuality again does not add
        // them twice.
        if(video_quality_content.getChildCount() != 0){
            video_quality_content.removeAllViews();
        }
        for(ResourceinfoEntity resourceinfoEntity : songResourceEntity.resourceinfos){
            addQualityItem(resourceinfoEntity.type , resourceinfoEntity.label);
        }
        if(!isChoose){
            updateSinkItem();
        }

    }

    private void addQualityItem(final String type ,String txt){
        final LinearLayout sinkItem = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.iflytek_dialog_video_quality_item, null);
        final Button quality_button_type = (Button) sinkItem.findViewById(R.id.quality_button_type);
        quality_button_type.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the layout listeners set the selected state, so it marks the quality that
                // is currently saved and no confirmation is asked.
                if (quality_button_type.isSelected()) {
                    CommonConfig.globalInstance().saveVideoQuality(type);
                } else {
                    new CommonConfirmDialogFragment.CommonConfirmDialogFragmentBuilder().positiveListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonConfig.globalInstance().saveVideoQuality(type);
                            mConfirmListener.onClick(view);
                        }
                    }).msg(R.string.change_resolution_confirm).show(getFragmentManager(), VIDEO_QUALITY_CONFIRM);
                }
                // Runs on both branches, so this dialog closes at once while the confirm dialog
                // stays open on its own.
                dismissAllowingStateLoss();
            }
        });
        quality_button_type.setText(txt);
        quality_button_type.setTag(type);
        // The match ignores case, so a type that differs from the saved value only in letter case
        // still counts as current.
        if (type.equalsIgnoreCase(CommonConfig.globalInstance().getVideoQuality())){
            // Focus is requested only once the button has been laid out, because before that it
            // cannot take focus. The listener removes itself, so this runs only on the first
            // layout.
            quality_button_type.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    quality_button_type.requestFocus();
                    quality_button_type.setFocusableInTouchMode(true);
                    quality_button_type.requestFocusFromTouch();
                    quality_button_type.removeOnLayoutChangeListener(this);
                    quality_button_type.setSelected(true);
                }
            });
            isChoose = true;
        }
        video_quality_content.addView(sinkItem);

    }

    /**
     * Gives the first button the same one-time focus and selection handling, used when no type
     * matched the saved quality.
     */
    private void updateSinkItem(){
        LinearLayout linearLayout = (LinearLayout) video_quality_content.getChildAt(0);
        final Button quality_button_type = (Button) linearLayout.findViewById(R.id.quality_button_type);
        quality_button_type.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                quality_button_type.requestFocus();
                quality_button_type.setFocusableInTouchMode(true);
                quality_button_type.requestFocusFromTouch();
                quality_button_type.removeOnLayoutChangeListener(this);
                quality_button_type.setSelected(true);
            }
        });
    }

    /**
     * Called after the user confirms a change of quality, once the new value has been saved.
     */
    public void setConfirmListener(View.OnClickListener onClickListener){
        mConfirmListener = onClickListener;
    }
}
