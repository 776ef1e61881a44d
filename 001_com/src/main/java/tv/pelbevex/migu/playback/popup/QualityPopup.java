/*
 * Builds a focusable popup holding a vertical, half-transparent column of three quality buttons
 * followed by a blank spacer whose height is the pop_homestation_p dimension. Its width starts
 * from pop_homestation_w. A click dismisses the popup, then calls the listener method that matches
 * the button, so the owner must set listener before showing it.
 */
package tv.pelbevex.migu.playback.popup;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import tv.pelbevex.migu.R;

/**
 * The radio player's quality menu: SQ, HQ and NQ (optionContainer's children 0 to 2), then the
 * padding row (child 3); BACK closes it.
 */
public class QualityPopup extends PopupWindow {

    public interface QualityPopupListener {
        void onHqSelected();

        void onNqSelected();

        void onSqSelected();
    }

    public final Context context;
    public final LinearLayout optionContainer;
    public final Button sqButton;
    public final Button hqButton;
    public final Button nqButton;
    public int popupWidth;
    public QualityPopupListener listener;

    public QualityPopup(Activity activity) {
        super(activity);
        context = activity;
        // getDimension returns pixels as a float, and the cast drops the fraction.
        popupWidth = (int) activity.getResources().getDimension(R.dimen.pop_homestation_w);
        optionContainer = new LinearLayout(activity);
        optionContainer.setOrientation(LinearLayout.VERTICAL);
        optionContainer.setBackgroundResource(R.color.half_transparent);
        setContentView(optionContainer);
        setFocusable(true);
        setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
        sqButton = addOption("无损音质");
        hqButton = addOption("高品音质");
        nqButton = addOption("标准音质");
        // under the options the padding that the player adds to their height when it sizes the window
        optionContainer.addView(new View(activity), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.getResources().getDimensionPixelSize(R.dimen.pop_homestation_p)));
    }

    private Button addOption(String text) {
        Button option = new Button(context);
        option.setText(text);
        // the size of the music player's menus, readable across the room
        option.setTextSize(TypedValue.COMPLEX_UNIT_PX, 26);
        option.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Buttons are matched by identity against the fields, and the else-if chain calls
                // nothing for an unmatched view. The spacer is a plain View with no click
                // listener.
                if (v == sqButton) {
                    listener.onSqSelected();
                } else if (v == hqButton) {
                    listener.onHqSelected();
                } else if (v == nqButton) {
                    listener.onNqSelected();
                }
            }
        });
        // Rows are a fixed 64 px, so the content height is three rows plus the spacer.
        optionContainer.addView(option, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 64));
        return option;
    }
}
