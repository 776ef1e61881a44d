/*
 * Shows a bottom-anchored voice-input panel that runs one speech recognition and hands the
 * recognized text to the host activity. onStart builds the recognizer and onResume sizes the
 * dialog window and starts listening. The recognizer's callbacks then drive the UI: onPrepared
 * swaps the loading image for the tip, animation and button, while onResult and onError close the
 * panel. The button stops listening, onCancel cancels recognition and onStop releases the
 * recognizer. The host must implement OnSpeechUnderstandListener, and the text reaches it before
 * the panel is dismissed.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.anim.SpreadView;
import com.iflytek.msc.SpeechRecognizer;
import com.iflytek.utils.common.ToastUtils;

public class LoginKeyboardVoiceFragment extends DialogFragment {

    private Button speechButton;

    /**
     * Created in onStart only when null, then released and nulled in onStop, so each start/stop
     * cycle gets a fresh recognizer. onResume relies on onStart having run first.
     */
    private SpeechRecognizer speechRecognizer;
    private LoadingImage loadingImage;
    private TextView tipTextView;

    /**
     * String resource for the tip, read from the "tip" argument in onCreate and applied in
     * onCreateView, which runs after onCreate.
     */
    private int tipResId;

    public static LoginKeyboardVoiceFragment newInstance() {

        LoginKeyboardVoiceFragment fragment = new LoginKeyboardVoiceFragment();
        Bundle args = new Bundle();
        args.putInt("tip", R.string.speech_login_tip);
        fragment.setArguments(args);
        return fragment;
    }

    public interface OnSpeechUnderstandListener {
        void onSpeechResult(String result);
    }

    private OnSpeechUnderstandListener listener;
    private SpreadView spreadView;
    private View.OnLayoutChangeListener layoutChangeListener;

    public LoginKeyboardVoiceFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time if the host can't receive results, instead of failing later
            // inside onResult.
            listener = (OnSpeechUnderstandListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSpeechUnderstandListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Requires the arguments bundle that newInstance sets; getArguments() is not null-checked
        // here.
        tipResId = args.getInt("tip");
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        speechButton.requestFocus();
        // getDialog() is only usable when the fragment is shown as a dialog, so embedded use skips
        // the window setup.
        if (getShowsDialog()) {
            Window dialogWindow = getDialog().getWindow();
            // Full width, keypad height, no dimming and pinned to the bottom, so the panel takes
            // the same space as the on-screen keypad.
            dialogWindow.setLayout(LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.keypad_height));
            dialogWindow.setDimAmount(0);
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.setWindowAnimations(R.style.speech_search_fragment_animation);
        }
        // onStart has already built the recognizer, so start() has a target each time the fragment
        // resumes.
        speechRecognizer.start();

        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(final View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Every layout pass of spreadView re-seeds it with 3 balls sized from a dimension
                // resource and restarts the animation, so the balls follow its laid-out size.
                spreadView.setBalls(getResources().getDimensionPixelSize(R.dimen.fhd_147), 3);
                spreadView.startAnimation();
            }
        };
        spreadView.addOnLayoutChangeListener(layoutChangeListener);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing the listener here pairs with a new one being added in each onResume, so
        // listeners don't pile up across pause/resume cycles.
        spreadView.removeOnLayoutChangeListener(layoutChangeListener);
        spreadView.stopAnimation();
    }

    @Override
    public void onStart() {
        super.onStart();

        if (speechRecognizer == null) {
            speechRecognizer = new SpeechRecognizer(getActivity(), new SpeechRecognizer.SpeechRecognizerListener() {
                @Override
                public void onResult(String s) {
                    // The text goes to the host before dismiss() closes the panel.
                    listener.onSpeechResult(s);
                    dismiss();
                }

                @Override
                public void onError(String error) {
                    // Every recognizer error is shown as the same silence message; the error
                    // string itself is not displayed.
                    ToastUtils.logAndShowResource(R.string.speech_search_error_silent);
                    dismiss();
                }

                @Override
                public void onVolumeChanged(int volume) {

                }

                @Override
                public void onPrepared() {
                    // Until this callback only the loading image is visible, because onCreateView
                    // hid the other three views.
                    loadingImage.setVisibility(View.GONE);
                    spreadView.setVisibility(View.VISIBLE);
                    tipTextView.setVisibility(View.VISIBLE);
                    speechButton.setVisibility(View.VISIBLE);
                    // onResume's requestFocus found the button hidden; it takes focus once shown, so OK stops listening.
                    speechButton.requestFocus();
                }
            });
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (speechRecognizer != null) {
            // A back-key or outside cancel aborts recognition without a result; the release still
            // happens in onStop.
            speechRecognizer.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (speechRecognizer != null) {
            // Nulling the field lets onStart create a new recognizer when the fragment starts
            // again.
            speechRecognizer.release();
            speechRecognizer = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.iflytek_key_speech_fragment, container, false);

        tipTextView = (TextView) rootView.findViewById(R.id.tip_textview);
        tipTextView.setText(tipResId);
        // Stays hidden along with the button and the animation until the recognizer reports
        // onPrepared.
        tipTextView.setVisibility(View.GONE);

        spreadView = (SpreadView) rootView.findViewById(R.id.spreadview);
        speechButton = (Button) rootView.findViewById(R.id.speech_button);
        loadingImage = (LoadingImage) rootView.findViewById(R.id.speech_loading);

        loadingImage.setVisibility(View.VISIBLE);

        speechButton.setVisibility(View.GONE);
        spreadView.setVisibility(View.GONE);

        speechButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only stops the recognizer. This handler does not dismiss the panel, which closes
                // from the onResult or onError callbacks.
                speechRecognizer.stop();
            }
        });

        return rootView;

    }

    public Bitmap bitmap;
}
