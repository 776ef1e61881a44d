/*
 * Shows the user's playlists so that the audio item passed in the launching intent can be added to
 * one of them. onCreate draws a dimmed backdrop, turns on the loading state and requests the
 * current user's playlists. On success it drops lists whose createType is "1" or "2", clears the
 * loading state and installs SelectPlaylistFragment with the remaining lists and the audio. On
 * failure it shows an error and closes. Both callbacks do nothing once the activity is finishing.
 */
package tv.pelbevex.migu.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.fragment.SelectPlaylistFragment;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.PlayListEntry;
import com.android.volley.VolleyLog;

/**
 * 选择播放列表
 */
public class SelectPlaylistActivity extends BaseActivity {
    private static final String TAG = SelectPlaylistActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //设置背景
        contentLayout.setBackgroundResource(R.color.transparent);
        View view = new View(this);
        view.setBackgroundResource(R.color.bg_select_playlist);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // These margins are raw pixels, not dp, so the uncovered bands at the top and bottom
        // change size with screen density.
        lp.topMargin = 70;
        lp.bottomMargin = 100;
        // Index 0 adds the backdrop beneath the children already in contentLayout, so it draws
        // behind the fragment content.
        contentLayout.addView(view, 0, lp);
        //显示加载状态
        super.setLoading(true, 0);
        // This is null when the extra is absent, and it is passed unchanged to the fragment.
        final AudioAlbumEntry.Audio audio = (AudioAlbumEntry.Audio) getIntent().getSerializableExtra("extra_audio");
        //获取数据
        ApiConnector.getPlayList(LoginManager.getInstance().getUserId(), this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                PlayListEntry entry = (PlayListEntry) response;
                //请求回来后如果界面已经关闭，则不再处理
                if (isFinishing()) {
                    VolleyLog.d("SelectPlaylistActivity is finishing: cancel commitFragment.", "");
                    return;
                }

                // When the response has a list, mLists is that same list object, so the removals
                // below also change entry.playList. Otherwise the fragment gets an empty list.
                List<PlayListEntry.PlayList> mLists = new ArrayList<PlayListEntry.PlayList>();
                if (entry.playList != null) {
                    mLists = entry.playList;
                }
                //移除 createType 为 1 或 2 的列表
                Iterator<PlayListEntry.PlayList> iterator = mLists.iterator();
                while (iterator.hasNext()) {
                    PlayListEntry.PlayList list = iterator.next();
                    // Null entries are kept. For example, with types "0", "1", "2" and "3", only
                    // the lists of type "0" and "3" survive.
                    if (list != null && (TextUtils.equals(list.createType, "1") || TextUtils.equals(list.createType, "2"))) {
                        iterator.remove();
                    }
                }
                //隐藏加载状态
                SelectPlaylistActivity.this.setLoading(false, 0);

                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.FragmentContent, SelectPlaylistFragment.newInstance(mLists, audio));
                // The network reply can come after the activity has saved its state, when a plain
                // commit would throw.
                transaction.commitAllowingStateLoss();
            }

            @Override
            public void onFailed(String msg) {
                if (isFinishing()) {
                    VolleyLog.d("SelectPlaylistActivity is finishing: cancel commitFragment.", "");
                    return;
                }
                Utils.showMessage(SelectPlaylistActivity.this, R.string.get_server_data_fail, true);
                SelectPlaylistActivity.this.finish();
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

}
