/*
 * Starts another installed app by its package name, with a message if it is missing.
 */
package tv.pelbevex.migu.newappui.e;

import android.app.Activity;
import android.content.Intent;

import tv.pelbevex.migu.utils.Utils;

/**
 * Opens the karaoke app, the other program of this box.
 */
public class ActionLauncher {
    static final String KARAOKE_PACKAGE = "com.iflytek.aichang.tv";

    public void launch(Activity activity) {
        // Null when no app with that package is installed or it has no launcher entry; the message
        // is shown then.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(KARAOKE_PACKAGE);
        if (intent == null) {
            Utils.showMessage(activity, "请先安装K歌应用！", true);
            return;
        }
        activity.startActivity(intent);
    }
}
