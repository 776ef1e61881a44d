/*
 * Shows a short custom toast built from the "home_simple_toast" layout, with an icon chosen by
 * type and the given message. The view is inflated in the constructor, while the Toast itself is
 * created on the first call to show and reused after that.
 */
package app.login;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cmcc.migusso.ssoutil.ResUtil;
import com.cmcc.util.LogUtil;
import com.cmcc.util.ResourceUtil;

public final class SimpleToast {
    private Context context;
    private Toast toast;
    private TextView messageView;
    private View rootView;
    private int type;
    private ImageView iconView;

    public SimpleToast(Context context, String message, int type) {
        this.context = context;
        this.type = type;

        LayoutInflater inflater = LayoutInflater.from(context);
        View toastRoot = inflater.inflate(ResourceUtil.getLayoutId(context, "home_simple_toast"), null);
        LogUtil.info("HomeSimpleToast" + " : type " + type);

        iconView = toastRoot.findViewById(ResourceUtil.getId(context, "home_simple_toast_img"));
        //设置不同的toast类型
        if (type == 1) {
            iconView.setBackgroundDrawable(ResUtil.getDrawableFromAsserts(context, "icon_correct"));
        } else if (type == 2) {
            iconView.setBackgroundDrawable(ResUtil.getDrawableFromAsserts(context, "icon_wrong"));
        }

        messageView = toastRoot.findViewById(ResourceUtil.getId(context, "home_simple_toast_tv"));
        messageView.setText(message);
        rootView = toastRoot;
    }

    public final void show() {
        // The toast is set up only once per instance: short duration, centred horizontally, 48 dp
        // above the bottom edge. Later calls show the same toast again.
        if (toast == null) {
            toast = new Toast(context);
            toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, ResUtil.dp2px(context, 48));
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setView(rootView);
        }
        toast.show();
    }
}
