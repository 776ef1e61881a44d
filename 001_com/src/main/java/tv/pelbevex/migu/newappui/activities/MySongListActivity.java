package tv.pelbevex.migu.newappui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.newappui.adapter.ListMenuAdapter;
import tv.pelbevex.migu.newappui.base.BaseActivity;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.newappui.fragment.SongListFragment;
import tv.pelbevex.migu.utils.Constants;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.PlayListEntry;

/**
 * 用户歌单页
 */
public class MySongListActivity extends BaseActivity {

    private TextView searchNum;
    private TextView searchNumAll;

    public LinearLayout letterLayout;

    public MainPanelLayoutEntry.listInfo listInfo;

    public ImageView addButton;
    public ImageView deleteButton;

    public ImageView leftPoint;

    FragmentTransaction transaction;

    /**
     * This is the state the next delete click hands to the adapter. The first click turns
     * selection on and sends nothing. The second click turns it off and deletes whatever was
     * selected, then the flag flips back.
     */
    public boolean deleteMode = true;

    public List<PlayListEntry.PlayList> selectedLists = new ArrayList<PlayListEntry.PlayList>(); //删除的歌单列表

    public View menuPanel; //添加菜单页

    SongListFragment listFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_base_mylist);
        // This must be read before loadData, because the fragment is built with listInfo.NAME.
        listInfo = (MainPanelLayoutEntry.listInfo) MyApplication.takeCache("audio_track_panle_bi");
        initViews();
        bindListeners();
        loadData();
    }

    @Override
    public final void initViews() {
        View titleView = findViewById(R.id.letter_include);
        loadingLayout = (RelativeLayout) findViewById(R.id.search_loading);
        addButton = (ImageView) findViewById(R.id.image_add);
        deleteButton = (ImageView) findViewById(R.id.image_delete);
        leftPoint = (ImageView) findViewById(R.id.left_point);
        searchNum = (TextView) findViewById(R.id.search_num);
        searchNumAll = (TextView) findViewById(R.id.search_num_all);
        LinearLayout rootView = (LinearLayout) findViewById(R.id.MiguMusicRoot);
        // focusHolder goes in first, at zero width and height, so it takes no room in the layout.
        rootView.addView(focusHolder, 0, 0);
        letterLayout = (LinearLayout) titleView.findViewById(R.id.liner_letter);
    }

    @Override
    public final void bindListeners() {
        addButton.setOnFocusChangeListener(focusListener);
        deleteButton.setOnFocusChangeListener(focusListener);
        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Until the fragment assigns menuPanel, the delete button does nothing.
                if (menuPanel == null || listFragment == null)
                    return;
                menuPanel.setVisibility(View.GONE);
                ListMenuAdapter menuAdapter = listFragment.menuAdapter;
                menuAdapter.deleteMode = deleteMode;
                menuAdapter.notifyDataSetChanged();
                if (!deleteMode && selectedLists.size() > 0) {
                    // IDs are joined with commas and no trailing separator, e.g. IDs 3, 7, 9 give
                    // "3,7,9".
                    String selectedListsString = "";
                    for (int i = 0; i < selectedLists.size(); i++) {
                        if (i < selectedLists.size() - 1)
                            selectedListsString += (selectedLists.get(i).playListID + ",");
                        else
                            selectedListsString += selectedLists.get(i).playListID;
                    }
                    showLoading(true);
                    ApiConnector.deletePlayListMore(selectedListsString, LoginManager.getInstance().getUserId(), MySongListActivity.this, new ApiConnector.ResponseListener() {
                        @Override
                        public void onSuccess(Object result) {
                            showLoading(false);
                            Toast.makeText(MySongListActivity.this, "删除成功！", Toast.LENGTH_SHORT).show();
                            // removeAll matches by equals against the selected entries, then the
                            // list and menu are redrawn.
                            listFragment.playListEntry.playList.removeAll(selectedLists);
                            listFragment.refreshList();
                            listFragment.menuAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailed(String errorMessage) {
                            showLoading(false);
                            Toast.makeText(MySongListActivity.this, "删除失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                // The flag flips on every click, whether or not a delete request was sent.
                if (deleteMode)
                    deleteMode = false;
                else
                    deleteMode = true;
            }
        });

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the fragment assigns menuPanel, the add button does nothing.
                if (menuPanel != null) {
                    if (menuPanel.getVisibility() == View.GONE) {
                        // The form is reset before the panel opens, so it does not show the
                        // previous entry.
                        listFragment.resetInput();
                        menuPanel.setVisibility(View.VISIBLE);
                    } else
                        menuPanel.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public final void loadData() {
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("我的歌单");
        showLoading(true);
        // The transaction is started here but committed only in onSuccess. On null data it is
        // dropped and the activity finishes.
        transaction = getSupportFragmentManager().beginTransaction();
        ApiConnector.getPlayList(LoginManager.getInstance().getUserId(), this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                PlayListEntry data = (PlayListEntry) response;
                if (isFinishing())
                    return;
                showLoading(false);
                if (data != null) {
                    listFragment = SongListFragment.newInstance(data, listInfo == null ? null : listInfo.NAME);
                    transaction.replace(R.id.frement_main, listFragment);
                    transaction.commitAllowingStateLoss();
                } else {
                    Utils.showMessage(MySongListActivity.this, R.string.get_server_data_fail, true);
                    // Without a list there is nothing to show, so both null data and failure close
                    // the page.
                    finish();
                }
            }

            @Override
            public void onFailed(String errorMessage) {
                showLoading(false);
                Utils.showMessage(MySongListActivity.this, R.string.get_server_data_fail, true);
                finish();
            }
        });
        super.loadData();
    }

    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // The add and delete icons swap to their selected image while focused and go back
                // on blur.
                if (v.getId() == R.id.image_add)
                    v.setBackgroundResource(R.drawable.mylist_new_select);
                else if (v.getId() == R.id.image_delete)
                    v.setBackgroundResource(R.drawable.mylist_delete_select);
                // The shared focus frame is hidden and moved onto the focused view.
                getFocusView().setVisibility(View.GONE);
                getFocusView().moveTo(v);
            } else {
                if (v.getId() == R.id.image_add)
                    v.setBackgroundResource(R.drawable.mylist_new);
                else if (v.getId() == R.id.image_delete)
                    v.setBackgroundResource(R.drawable.mylist_delete);
            }

        }
    };

    public final void setSearchNum(int num) {
        searchNum.setText(String.valueOf(num));
    }

    public final void setSearchNumAll(int num) {
        searchNumAll.setText(String.valueOf(num));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // RESULT5 is compared as the request code. The edited playlist comes through the
        // application cache, not the Intent.
        if (requestCode == Constants.RESULT5) {
            PlayListEntry.PlayList playlist = (PlayListEntry.PlayList) MyApplication.takeCache("audio_play_list");
            if (playlist != null) {
                menuPanel.setVisibility(View.VISIBLE);
                SongListFragment fragment = listFragment;
                fragment.nameInput.requestFocus();
                // "" + value turns it into text, so a null name or tag shows as the word "null".
                fragment.nameInput.setText("" + playlist.name);
                fragment.coverPhoto = playlist.coverPhoto;
                fragment.playPhoto = playlist.playPhoto;
                fragment.tagInput.setText("" + playlist.relateTag);
                fragment.playListId = playlist.playListID;
                ((MySongListActivity) fragment.getActivity()).getFocusView().setVisibility(View.GONE);
                // editState 2 marks the form as editing an existing playlist, identified by
                // playListId.
                fragment.editState = 2;
            }
        }
    }
}
