/*
 * Shows a short banner naming who added a song and the song's title. It inflates a layout and
 * fills two text views from the entity. It then wraps the view in a CustomerToast placed near the
 * top centre for three seconds and hands it to the shared manager, which takes down any toast
 * already on screen.
 */
package com.iflytek.aichang.tv.widget.toast;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.app.BaseApplication;
import com.iflytek.utils.string.StringUtil;

public class AddSongToast {

    public static void addToast(SongEntity item){
        LayoutInflater inflater = LayoutInflater.from(BaseApplication.globalContext());
        View toastLayout = inflater.inflate(R.layout.add_song_by_phone_toast, null);
        TextView textViewFromName = (TextView) toastLayout.findViewById(R.id.from_name);
        TextView textViewFromSong = (TextView) toastLayout.findViewById(R.id.from_song);

        // A blank or missing nickname shows a fixed fallback word instead of an empty label.
        textViewFromName.setText(StringUtil.isNotBlank(item.nickName) ? item.nickName : "您");

        textViewFromSong.setText(item.resourcename);

        CustomerToast customerToast =
                new CustomerToast.CustomerToastMaker()
                        .showTime(3000)
                        .view(toastLayout)
                        .gravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 20)
                        .make();

        CustomerToastManager.getInstance().show(customerToast);
    }

}
