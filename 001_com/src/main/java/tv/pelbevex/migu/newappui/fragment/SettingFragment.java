/*
 * Builds a vertical column in code: the version text, update and about buttons, one result text
 * used by both actions, and an image view for the about picture. checkUpdate sets pending and
 * clears cancelRequested before asking for the latest version. Its replies clear pending and write
 * into result only when no cancel was asked for and the fragment is still attached. Both flags are
 * public, so other code can read pending and set cancelRequested. A higher server versionCode
 * hands the reply to DownloadUpdateHelper, while showAbout fills the same result text and the
 * image.
 */
package tv.pelbevex.migu.newappui.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import tv.pelbevex.migu.newappui.e.DownloadUpdateHelper;
import tv.pelbevex.migu.playback.util.ImageUrlHelper;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AboutEntry;
import tv.pelbevex.migu.webservice.entry.LatestVersionEntry;

/**
 * Settings: the version, with the update check (a newer version downloads), and "about us" (the
 * screen opened with "setting" = "1" shows it at once). A check under way is pending; BACK during
 * it cancels it.
 */
public class SettingFragment extends Fragment {
    /**
     * True from the start of checkUpdate until either of its replies arrives.
     */
    public boolean pending;
    /**
     * Cleared at each new check, so a cancel of an earlier check does not hide this one's result.
     */
    public boolean cancelRequested;
    private TextView result;
    private SimpleDraweeView qrCode;

    public static SettingFragment newInstance() {
        return new SettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(120, 80, 120, 80);
        TextView version = new TextView(getActivity());
        version.setText("当前版本：V" + Utils.getVersionName());
        version.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
        version.setTextColor(0xfff1f1f1);
        column.addView(version);
        Button update = new Button(getActivity());
        update.setText("检查更新");
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });
        column.addView(update, new LinearLayout.LayoutParams(300, 90));
        Button about = new Button(getActivity());
        about.setText("关于我们");
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAbout();
            }
        });
        column.addView(about, new LinearLayout.LayoutParams(300, 90));
        result = new TextView(getActivity());
        result.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        result.setTextColor(0xfffa85cd);
        column.addView(result);
        qrCode = new SimpleDraweeView(getActivity());
        column.addView(qrCode, new LinearLayout.LayoutParams(240, 240));
        // The constant's equals is used so a missing extra, which reads as null, simply takes the
        // else branch.
        if ("1".equals(getActivity().getIntent().getStringExtra("setting"))) {
            about.requestFocus();
            showAbout();
        } else {
            update.requestFocus();
        }
        return column;
    }

    private void checkUpdate() {
        pending = true;
        cancelRequested = false;
        // result is shared with showAbout: whichever reply comes last owns the text.
        result.setText("正在检查更新…");
        ApiConnector.getLatestVersion(getActivity(), new ApiConnector.ResponseListener<LatestVersionEntry>() {
            @Override
            public void onSuccess(LatestVersionEntry entry) {
                // Cleared before the cancel test, so a cancelled check no longer counts as
                // pending.
                pending = false;
                if (cancelRequested || getActivity() == null) {
                    return;
                }
                // Strictly greater: a server code of 12 against an installed 11 downloads, while
                // 11 against 11 shows "already the latest version".
                if (entry.versionCode > Utils.getVersionCode()) {
                    result.setText("发现新版本 " + entry.versionName + "，正在下载");
                    // The reply is passed to a DownloadUpdateHelper listener as though that
                    // listener had received it itself.
                    new DownloadUpdateHelper.LatestVersionListener(DownloadUpdateHelper.getInstance(getActivity())).onSuccess(entry);
                } else {
                    result.setText("已是最新版本");
                }
            }

            @Override
            public void onFailed(String reason) {
                pending = false;
                if (!cancelRequested && getActivity() != null) {
                    result.setText("暂时无法检查更新，请稍后再试！");
                }
            }
        });
    }

    private void showAbout() {
        ApiConnector.getAbout(getActivity(), new ApiConnector.ResponseListener<AboutEntry>() {
            @Override
            public void onSuccess(AboutEntry entry) {
                if (getActivity() == null) {
                    return;
                }
                result.setText(entry.content);
                // The image is optional; with no imageUrl the image view keeps whatever it showed
                // before.
                if (entry.imageUrl != null) {
                    qrCode.setImageURI(Uri.parse(ImageUrlHelper.toFullUrl(entry.imageUrl)));
                }
            }

            @Override
            public void onFailed(String reason) {
                if (getActivity() != null) {
                    result.setText("暂时无法获取数据");
                }
            }
        });
    }
}
