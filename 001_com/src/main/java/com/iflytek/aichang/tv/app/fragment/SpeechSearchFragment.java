/*
 * Shows a frameless, bottom-anchored dialog that records speech, passes the recognized music
 * result to the host activity and then closes. onCreateView builds the views, and onStart re-finds
 * them and creates a SpeechUnderstander if none exists. onResume starts recognition, hides the
 * animation and button, and posts a one-second delayed message that shows a loading hint. When the
 * recognizer reports it is prepared, the prompt, button and spreading animation are shown and the
 * delayed message is cancelled. Cancel, dismiss, stop and detach all call releaseResources, which
 * frees the recognizer and clears listeners and views, so the next onStart builds a new
 * recognizer.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.LoadingView;
import com.iflytek.aichang.tv.widget.anim.SpreadView;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.app.MainApplication2;
import com.iflytek.msc.MusicResultEntity;
import com.iflytek.msc.SpeechUnderstander;
import com.iflytek.utils.common.ToastUtils;

public class SpeechSearchFragment extends DialogFragment {

    /**
     * Handles only message 0, which onResume posts with a one-second delay and onPrepared removes.
     * The loading hint therefore appears only when preparation takes longer than a second. The
     * null check skips the message once releaseResources has cleared the views.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 0:
                    if (tipTextView != null) {
                        tipTextView.setVisibility(View.INVISIBLE);
                        loadingImage.setVisibility(View.VISIBLE);
                        loadingImage.setHintText(R.string.mic_loading);
                    }
                    break;
            }
        }
    };
    /**
     * Host activity that receives results; it is set in onAttach and set again in onStart because
     * releaseResources nulls it.
     */
    private OnSpeechUnderstandListener resultListener;
    /**
     * 语音理解
     */
    private SpeechUnderstander understander;
    private TextView tipTextView;
    private SpreadView spreadView;
    private Button speechButton;
    private int tipResId, width;
    private LoadingImage loadingImage;
    private View.OnLayoutChangeListener layoutChangeListener;
    /**
     * Stores the prompt string resource under "tip", which onCreate reads back.
     */
    public static SpeechSearchFragment newInstance(int resId) {
        SpeechSearchFragment fragment = new SpeechSearchFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("tip", resId);
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * As newInstance(resId), for a dialog over a panel of the given width.
     */
    public static SpeechSearchFragment newInstance(int resId, int width) {
        // Adds "width" to the bundle that the one-argument newInstance already attached.
        SpeechSearchFragment fragment = newInstance(resId);
        fragment.getArguments().putInt("width", width);
        return fragment;
    }

    /** A picture of the screen behind the dialog, shown as its background when the caller gives one. */
    public Bitmap background;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        MusicPlayer.getInstance().pause();
        try {
            // The host activity must implement OnSpeechUnderstandListener; otherwise attaching
            // fails with a ClassCastException that names the activity.
            resultListener = (OnSpeechUnderstandListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSpeechUnderstandListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tipResId = getArguments().getInt("tip");
        // getInt returns 0 when the key is absent, so a fragment made with the one-argument
        // newInstance has width 0.
        width = getArguments().getInt("width");
        // 设置样式
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Depends on onCreateView having assigned speechButton.
        speechButton.requestFocus();
        if (getShowsDialog()) {
            Window window = getDialog().getWindow();
            // 设置窗口 大小，位置，透明度，动画
            window.setLayout(MainApplication2.getInstance().getResources().getDimensionPixelSize(R.dimen.fhd_1920),
                    MainApplication2.getInstance().getResources().getDimensionPixelSize(R.dimen.fhd_600));
            window.setDimAmount(0);
            window.setGravity(Gravity.BOTTOM | Gravity.LEFT);
            window.setWindowAnimations(R.style.speech_search_fragment_animation);
        }
        // Schedules the loading hint in case the recognizer is not prepared within 1000 ms.
        handler.sendEmptyMessageDelayed(0, 1000);
        // understander was created in onStart, which runs before onResume.
        understander.start();
        // Both stay hidden until onPrepared shows them.
        spreadView.setVisibility(View.GONE);
        speechButton.setVisibility(View.GONE);
    }

    @Override
    public void onPause() {
        super.onPause();
        spreadView.stopAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStop cleared these; onAttach and onCreateView do not run again on a restart.
        resultListener = (OnSpeechUnderstandListener) getActivity();
        // tipTextView and loadingImage are re-fetched here because releaseResources nulled them in
        // onStop.
        tipTextView = (TextView) getView().findViewById(R.id.tip_textview);
        loadingImage = (LoadingImage) getView().findViewById(R.id.speech_loading);
        // Replaces the click handler that releaseResources removed.
        speechButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                understander.stop();
            }
        });
        // After onStop, releaseResources has set understander to null, so each restart creates a
        // new recognizer and a new layout listener.
        if (understander == null) {
            layoutChangeListener = new View.OnLayoutChangeListener() {

                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Runs on every layout change of spreadView once onPrepared has attached it,
                    // setting the balls from the fhd_147 dimension and restarting the animation.
                    spreadView.setBalls(
                            getResources().getDimensionPixelSize(R.dimen.fhd_147),
                            3);
                    spreadView.startAnimation();

                }
            };
            understander = new SpeechUnderstander(getActivity(),
                    new SpeechUnderstander.UnderstanderListener() {

                        @Override
                        public void onVolumeChanged(int volume) {
                        }

                        @Override
                        public void onResult(MusicResultEntity result) {
                            resultListener.onSpeechResult(result);
                            // dismissAllowingStateLoss lets the dialog close even if the activity
                            // has already saved its state.
                            dismissAllowingStateLoss();
                        }

                        @Override
                        public void onError(String errorMsg) {
                            // An empty error message is replaced with a fixed message about the
                            // recording device being busy.
                            if (TextUtils.isEmpty(errorMsg)) {
                                errorMsg = "其他程序正在占用录音设备，请稍候重试!";
                            }
                            // The error text that equals speech_search_error_silent is not shown
                            // as a toast, but the dialog still closes.
                            if (!errorMsg.equals(
                                    DeviceUtils.getStringRes(R.string.speech_search_error_silent))) {
                                ToastUtils.logAndShow(errorMsg);
                            }
                            dismissAllowingStateLoss();
                        }

                        @Override
                        public void onPrepared() {
                            tipTextView.setVisibility(View.VISIBLE);
                            spreadView.setVisibility(View.VISIBLE);
                            speechButton.setVisibility(View.VISIBLE);
                            speechButton.requestFocus();
                            loadingImage.setVisibility(View.GONE);
                            // Cancels the pending loading hint because the recognizer is now
                            // ready.
                            handler.removeMessages(0);
                            spreadView.addOnLayoutChangeListener(layoutChangeListener);
                        }
                    });

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.iflytek_speech_fragment2, container, false);
        // background must be assigned before the view is created to take effect.
        if (background != null) {
            view.setBackground(new BitmapDrawable(getResources(), background));
        }
        tipTextView = (TextView) view.findViewById(R.id.tip_textview);
        // tipResId comes from the "tip" argument read in onCreate.
        tipTextView.setText(tipResId);
        spreadView = (SpreadView) view.findViewById(R.id.spreadview);
        loadingImage = (LoadingImage) view.findViewById(R.id.speech_loading);
        speechButton = (Button) view.findViewById(R.id.speech_button);
        speechButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                understander.stop();
            }
        });
        return view;
    }


    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Closing the dialog can run releaseResources several times (cancel, dismiss, stop,
        // detach); on later calls, understander and loadingImage are already null, so those steps
        // are skipped.
        if (understander != null) {
            understander.cancel();
        }
        releaseResources();
    }

    @Override
    public void onDetach() {
        releaseResources();
        super.onDetach();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        releaseResources();
    }

    @Override
    public void onStop() {
        super.onStop();
        releaseResources();
    }

    /**
     * Frees the recognizer, the pending messages, the loading and spread animations and the
     * listeners; speechButton itself is kept, so onStart can attach a handler again.
     */
    private void releaseResources() {
        if (understander != null) {
            understander.release();
            understander = null;
        }
        resultListener = null;
        handler.removeCallbacksAndMessages(null);
        if (loadingImage != null) {
            // 停止加载动画
            LoadingView loadingView = loadingImage.loadingView;
            // The loading animator may not exist yet, so it is ended only when present.
            if (loadingView.animator != null) {
                loadingView.animator.end();
                loadingView.animator.removeUpdateListener(loadingView.updateListener);
            }
            loadingImage.handler.removeCallbacksAndMessages(null);
        }
        if (spreadView != null) {
            spreadView.stopAnimation();
            if (layoutChangeListener != null) {
                spreadView.removeOnLayoutChangeListener(layoutChangeListener);
            }
        }
        tipTextView = null;
        loadingImage = null;
        // Only the handler is cleared; onStart sets it again if the fragment restarts.
        speechButton.setOnClickListener(null);

    }


    /**
     * 语音理解回调
     */
    public interface OnSpeechUnderstandListener {
        /**
         * 语音理解成功回调
         */
        void onSpeechResult(MusicResultEntity searchBean);
    }


}
