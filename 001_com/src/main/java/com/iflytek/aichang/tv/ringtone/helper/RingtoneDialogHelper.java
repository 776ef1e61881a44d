package com.iflytek.aichang.tv.ringtone.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.RingtoneVideoMaterialListActivity;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.CoverItem;
import com.iflytek.aichang.tv.model.RingtoneAudioInfo;
import com.iflytek.utils.common.ToastUtil;

/**
 * Offers to make a video ring tone from a cover: the cover's uploaded audio goes to the material
 * list, where a video is chosen for it. Only an uploaded cover of 45 s or more qualifies.
 */
public class RingtoneDialogHelper {

    public interface Callback {
        /**
         * The offer is over, taken or not.
         */
        void onDismiss();
    }

    /**
     * duration is the cover's length in seconds.
     */
    public static void show(final Activity activity, final boolean fromChallenge, boolean uploaded, int duration,
                            final CoverItem coverItem, final Callback callback) {
        if (!uploaded || duration < 45) {
            ToastUtil.showToast(R.string.toast_ringtone_diy);
            if (callback != null) {
                callback.onDismiss();
            }
            return;
        }
        final CoverEntity cover = coverItem.getCoverEntity();
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(coverItem.getSongName())
                .setMessage("作品已上传，可以用它制作视频彩铃")
                .setPositiveButton("制作彩铃", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RingtoneVideoMaterialListActivity.start(activity, fromChallenge, coverItem,
                                new RingtoneAudioInfo(coverItem.getSongName(), cover.coverpath, cover.coverid));
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (callback != null) {
                    callback.onDismiss();
                }
            }
        });
        dialog.show();
    }
}
