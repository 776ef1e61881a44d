/*
 * Shows two volume controls, one for the accompaniment and one for the microphone, and tracks
 * which of them is selected. The microphone control is hidden when MicrophoneProxy reports no
 * microphones. The accompaniment control starts out selected. selectView switches the selection,
 * and getMicState reports it as 0 or 1.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.VolumeView;
import com.iflytek.challenge.control.MicrophoneProxy;

public class VolumeFragment extends Fragment {
    //音量控制view
    public VolumeView micView;
    public VolumeView accompanyView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.challenge_mic_volumn, null);
        accompanyView = (VolumeView) view.findViewById(R.id.accompanyingView);
        micView = (VolumeView) view.findViewById(R.id.microphoneView);
        // A mic count of zero or less hides the mic control, so it can never be selected
        // afterwards.
        if (MicrophoneProxy.getInstance().getMicCount() <= 0) {
            micView.setVisibility(View.GONE);
        }
        // Accompaniment starts selected and the mic does not, so getMicState begins at 0.
        accompanyView.setSelection(true);
        micView.setSelection(false);
        return view;
    }

    public final int getMicState() {
        // 1 while the mic view is the selected one (its inner layout enabled), otherwise 0.
        if (micView.layout.isEnabled()) {
            return 1;
        } else {
            return 0;
        }
    }

    public final void selectView(int which) {
        // Only 0 (accompaniment) and 1 (microphone) are handled; any other value changes nothing.
        switch (which) {
            case 0:
                accompanyView.setSelection(true);
                micView.setSelection(false);

                break;
            case 1:

                // The mic is selected only while visible; when hidden, selection stays on the
                // accompaniment.
                if (micView.getVisibility() == View.VISIBLE) {
                    micView.setSelection(true);
                    accompanyView.setSelection(false);

                }
                break;
        }
    }

}
