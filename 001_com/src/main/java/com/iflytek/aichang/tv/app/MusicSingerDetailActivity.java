/*
 * Holds the singer detail screen's extras and bound views and builds its two content fragments.
 * setupMvFragment adds the song list as the visible fragment and makes it currentFragment.
 * showLaunchView adds the album grid hidden, so a tab switch only needs to hide one fragment and
 * show the other. Both use realID, so they can run only once it is known. Each fragment reports a
 * count text that becomes its tab's label and sends left-edge focus back to its tab button.
 */
package com.iflytek.aichang.tv.app;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.MVListFragment;
import com.iflytek.aichang.tv.app.fragment.MVListFragment_;
import com.iflytek.aichang.tv.app.fragment.SingerAlbumFragment;
import com.iflytek.aichang.tv.app.fragment.SingerAlbumFragment_;
import com.iflytek.aichang.tv.app.fragment.SingerMVFragment;
import com.iflytek.aichang.tv.widget.GridRecyclerView;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.VipStateButton;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@PageName("page_music_singer_detail")
@EActivity(R.layout.activity_music_singer_detail)
public class MusicSingerDetailActivity extends BaseActivity {

  @Extra
  String name;

  @Extra
  String img;

  @Extra
  String realID;

  @Extra
  String searchID;

  @ViewById(R.id.sdv_singer)
  SimpleDraweeView singerImage;

  @ViewById(R.id.tv_name)
  TextView nameText;

  @ViewById(R.id.rg_tab)
  RadioGroup tabGroup;

  @ViewById(R.id.rb_song)
  RadioButton songButton;

  @ViewById(R.id.rb_album)
  RadioButton albumButton;

  /**
   * Stays null until showLaunchView runs.
   */
  SingerAlbumFragment albumFragment;


  @ViewById
  RelativeLayout outJumpSingRoot;

  @ViewById
  VipStateButton outJumpSingIconOpenVip;

  @ViewById
  ImageView outJumpSingMore;


  MVListFragment mvListFragment;


  @Extra
  boolean outJump = false;

  SingerMVFragment singerMvFragment;



  @ViewById(R.id.loading)
  LoadingImage loadingImage;

  /**
   * The fragment a tab switch hides next; it starts as the song list.
   */
  Fragment currentFragment;

  final void showLaunchView() {
    albumFragment = SingerAlbumFragment_.builder().singerId(realID).build();
    albumFragment.responseListener = new MVListFragment.OnResponseListener() {
      @Override
      public void onResponse(String countText) {
        albumButton.setText("专辑  " + countText + "首");
      }
    };

    albumFragment.leftFocusListener = new GridRecyclerView.LeftFocusListener() {
      @Override
      public boolean onLeftFocus() {
        // Returning true tells the grid the left move is handled.
        albumButton.requestFocus();
        return true;
      }
    };

    // The grid is added and hidden in one commit, so it sits in the container without covering the
    // song list.
    getSupportFragmentManager().beginTransaction().add(R.id.fl_container, albumFragment).hide(albumFragment).commit();
  }

  final void setupMvFragment() {

    mvListFragment = MVListFragment_.builder().id(realID).type("单曲").sourceType("0").build();
    mvListFragment.leftKeyListener = new MVListFragment.LeftKeyListener() {
      @Override
      public void onLeftKey() {
        songButton.requestFocus();
      }
    };
    mvListFragment.responseListener = new MVListFragment.OnResponseListener() {
      @Override
      public void onResponse(String countText) {
        songButton.setText(countText);
      }
    };

    getSupportFragmentManager().beginTransaction().add(R.id.fl_container, mvListFragment).commit();
    currentFragment = mvListFragment;

  }
}
