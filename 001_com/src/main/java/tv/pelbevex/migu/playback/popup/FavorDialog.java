/*
 * Builds a focusable popup whose content is a vertical, half-transparent column of three 64 px
 * buttons: song, station and cancel, added in that order. Each button first dismisses the popup
 * and then reports its choice to the listener, so the owner must set listener before the popup can
 * be clicked. popupWidth is left at zero here for the owner to fill.
 */
package tv.pelbevex.migu.playback.popup;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import tv.pelbevex.migu.R;

/**
 * The radio player's favourite menu: the song, the station, or cancel. The screen sizes and places
 * it from its rows (itemContainer).
 */
public class FavorDialog extends PopupWindow {

    public interface FavorDialogListener {
        void onSongFavorClick();

        void onStationFavorClick();

        void onCancelClick();
    }

    public final Context context;
    public final LinearLayout itemContainer;
    public final Button songButton;
    public final Button stationButton;
    public int popupWidth;
    public FavorDialogListener listener;

    public FavorDialog(Activity activity) {
        super(activity);
        context = activity;
        itemContainer = new LinearLayout(activity);
        itemContainer.setOrientation(LinearLayout.VERTICAL);
        itemContainer.setBackgroundResource(R.color.half_transparent);
        setContentView(itemContainer);
        setFocusable(true);
        setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
        songButton = addItem("收藏单曲");
        stationButton = addItem("收藏电台");
        addItem("取消");
    }

    private Button addItem(String text) {
        Button item = new Button(context);
        item.setText(text);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Matching is by identity against the two fields, so the third button falls to the
                // final else as cancel. The fields are still unassigned while the constructor runs
                // addItem, but clicks only come after it returns.
                if (v == songButton) {
                    listener.onSongFavorClick();
                } else if (v == stationButton) {
                    listener.onStationFavorClick();
                } else {
                    listener.onCancelClick();
                }
            }
        });
        // Each row is full width and a fixed 64 px tall, so the column's height is three rows.
        itemContainer.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 64));
        return item;
    }
}
