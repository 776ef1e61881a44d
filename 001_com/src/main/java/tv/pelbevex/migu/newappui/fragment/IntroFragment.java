/*
 * Builds a single TextView holding the introduction string, styled in raw pixels, and wraps it in
 * a ScrollView so long text can scroll; it keeps no state and loads no data.
 */
package tv.pelbevex.migu.newappui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import tv.pelbevex.migu.R;

/**
 * What the app can do, one paragraph per function.
 */
public class IntroFragment extends Fragment {

    public static IntroFragment newInstance() {
        return new IntroFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setText(R.string.function_introduction_text);
        // COMPLEX_UNIT_PX sets the size in plain pixels, so it does not scale with screen density
        // or the user's font size.
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        text.setTextColor(0xfff1f1f1);
        text.setLineSpacing(12, 1f);
        text.setPadding(80, 20, 80, 20);
        // A focusable text lets key navigation land on the page.
        text.setFocusable(true);
        ScrollView scroll = new ScrollView(getActivity());
        scroll.addView(text);
        return scroll;
    }
}
