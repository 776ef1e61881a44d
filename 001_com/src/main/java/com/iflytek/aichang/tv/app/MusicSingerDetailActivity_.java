/*
 * Runs the singer detail screen: the img, name, searchID, outJump and realID extras are read
 * before super.onCreate, and views are bound in onViewChanged once the layout is set. When
 * searchID is given, the singer is looked up first; realID is taken from the answer, and only then
 * are the song and album fragments created. Otherwise both are created at once from the realID
 * extra. A radio group swaps the shown fragment through currentFragment, and key listeners on both
 * tab buttons and on the shortcut fragment steer D-pad focus. IntentBuilder_ writes the same
 * extras under several method names.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.MusicShortcutFragment;
import com.iflytek.aichang.tv.controller.OutJumpManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetSearchSingerRequest;
import com.iflytek.aichang.tv.model.NativeSinger;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.tv.widget.VipStateButton;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_music_singer_detail")
public final class MusicSingerDetailActivity_ extends MusicSingerDetailActivity
    implements HasViews, OnViewChangedListener
{

  /**
   * Holds the listeners registered during onCreate, so the next setContentView can hand the
   * inflated views to onViewChanged.
   */
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    // Extras are read before super.onCreate, so onViewChanged already sees img, name, searchID and
    // realID.
    readIntentExtras();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    // Inflating here fires viewHelper, which runs onViewChanged.
    setContentView(R.layout.activity_music_singer_detail);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    viewHelper.notifyViewChanged((HasViews) this);
  }

  @Override
  public final void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
    super.setContentView(view, params);
    viewHelper.notifyViewChanged((HasViews) this);
  }

  @Override
  public final void setContentView(View view) {
    super.setContentView(view);
    viewHelper.notifyViewChanged((HasViews) this);
  }

  public static IntentBuilder_ intentBuilder(Context context) {
    return new IntentBuilder_(context);
  }

  public static MusicSingerDetailActivity_.IntentBuilder_ newIntentBuilder(Context context) {
    return new MusicSingerDetailActivity_.IntentBuilder_(context);
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // onBackPressed exists only from API level 5, so on older levels a non-repeated Back press is
    // routed to it here.
    if (SdkVersionHelper.getSdkInt() < 5) {
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        if (event.getRepeatCount() == 0) {
          onBackPressed();
        }
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public final void onViewChanged(HasViews hasViews) {
    // Views are bound before any listener is set, since every listener below uses them.
    albumButton = ((RadioButton) hasViews.findViewById(R.id.rb_album));
    tabGroup = ((RadioGroup) hasViews.findViewById(R.id.rg_tab));
    outJumpSingMore = ((ImageView) hasViews.findViewById(R.id.out_jump_sing_more));
    singerImage = ((SimpleDraweeView) hasViews.findViewById(R.id.sdv_singer));
    outJumpSingRoot = ((RelativeLayout) hasViews.findViewById(R.id.out_jump_sing_root));
    loadingImage = ((LoadingImage) hasViews.findViewById(R.id.loading));
    songButton = ((RadioButton) hasViews.findViewById(R.id.rb_song));
    nameText = ((TextView) hasViews.findViewById(R.id.tv_name));
    outJumpSingIconOpenVip = ((VipStateButton) hasViews.findViewById(R.id.out_jump_sing_icon_open_vip));
    songButton.setOnKeyListener(new View.OnKeyListener() {
      public boolean onKey(View v, int keyCode, KeyEvent event) {
    	int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
          switch (keyCode) {
            // UP is consumed so focus cannot leave the top tab upward. DOWN focuses and checks the
            // album tab, which fires the tab listener and shows the album grid.
            case KeyEvent.KEYCODE_DPAD_UP:
              return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
              albumButton.requestFocus();
              albumButton.setChecked(true);
              return true;
          }
        }
        return false;
      }

    });

    albumButton.setOnKeyListener(new View.OnKeyListener() {
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
          switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
              // UP returns to the song tab and checks it. DOWN is consumed since this is the last
              // tab. RIGHT moves into the album grid's first item.
              songButton.requestFocus();
              songButton.setChecked(true);
              return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
              return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
              albumFragment.requestFirstItemFocus();
              return true;
          }
        }
        return false;
      }

    });

    // The extra's image is shown at once, in a square of size fhd_300; a looked-up picture
    // replaces it later.
    FrescoHelper.loadResized(singerImage, img,
        DeviceUtils.getDimensionPx(R.dimen.fhd_300),
        DeviceUtils.getDimensionPx(R.dimen.fhd_300));

    nameText.setText(name);

    // A non-empty searchID takes precedence, and the realID extra is overwritten by the lookup
    // result.
    if (!TextUtils.isEmpty(searchID)) {

      loadingImage.setVisibility(View.VISIBLE);

      JsonRequest<NativeSinger> request_ = new GetSearchSingerRequest(
          searchID,

          new DefaultResponseDelivery1<NativeSinger>(
              new DefaultResponseDelivery1.ResponseListener<ResponseEntity<NativeSinger>>() {
                @Override
                public void onResponseError(VolleyError error) {
                  // An error or a failed response both show the not-found toast, hide the spinner
                  // and close the screen.
                  ToastUtils.logAndShow("没有找到歌手信息");
                  loadingImage.setVisibility(View.GONE);
                  finish();
                }

                @Override
                public void onResponseFailed(ResponseEntity<NativeSinger> failedResult, boolean isCache) {
                  ToastUtils.logAndShow("没有找到歌手信息");
                  loadingImage.setVisibility(View.GONE);
                  finish();
                }

                @Override
                public void onResponseSuccess(ResponseEntity<NativeSinger> result) {

                  loadingImage.setVisibility(View.GONE);
                  if (result.Result != null && result.Result.singer != null) {
                    // The numeric id is turned into a string: an id of 1024 becomes "1024". Both
                    // fragments are built from it, the song list first, so currentFragment points
                    // at it before the album grid is added hidden.
                    realID = String.valueOf(result.Result.singer.id);

                    setupMvFragment();
                    showLaunchView();

                    String imageUrl_ = result.Result.singer.pic;
                    // An empty picture keeps the image from the extra.
                    if (!TextUtils.isEmpty(imageUrl_)) {
                      FrescoHelper.loadResized(singerImage,
                          imageUrl_, DeviceUtils.getDimensionPx(R.dimen.fhd_300),
                          DeviceUtils.getDimensionPx(R.dimen.fhd_300));
                    }
                  } else {
                    // A success with no result or no singer is treated as not found.
                    ToastUtils.logAndShow("没有找到歌手信息");
                    finish();
                  }
                }
              }
          )
      );

      request_.postRequest();
      addRequest((Request) request_);
    } else {
      // Without searchID, the realID extra is used as given.
      super.setupMvFragment();
      super.showLaunchView();
    }

    // Each check hides currentFragment, shows the chosen one and records it. Any id other than
    // rb_song and rb_mv shows the album grid.
    tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rb_song) {
          getSupportFragmentManager().beginTransaction().hide(currentFragment).show(mvListFragment).commit();
          currentFragment = mvListFragment;
        } else if (checkedId == R.id.rb_mv) {
          getSupportFragmentManager().beginTransaction().hide(currentFragment).show(singerMvFragment).commit();
          currentFragment = singerMvFragment;
        } else {
          getSupportFragmentManager().beginTransaction().hide(currentFragment).show(albumFragment).commit();
          currentFragment = albumFragment;
        }
      }
    });

    MusicShortcutFragment shortcutFragment = ((MusicShortcutFragment)
        getSupportFragmentManager().findFragmentById(R.id.shortcut_fragment));
    // RIGHT is consumed, so focus stays in the shortcut area.
    shortcutFragment.setKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        int action = event.getAction();
        // DOWN is consumed in every case; with the song tab checked, the song list is asked to
        // focus its first item.
        if (action == KeyEvent.ACTION_DOWN) {
          switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_RIGHT:
              return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
              if (songButton.isChecked()) {
                if (mvListFragment != null) {
                  mvListFragment.requestFirstItemFocus();
                }
                return true;
              } else {
                if (albumFragment != null && albumFragment.requestFirstItemFocus()) {
                  albumButton.requestFocus();
                  return true;
                }
              }
              return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
              // LEFT returns focus to the button of whichever tab is checked.
              if (songButton.isChecked()) {
                songButton.requestFocus();
              } else {
                albumButton.requestFocus();
              }
              return true;
          }
        }

        // Key-up events and every other key pass through to normal handling.
        return false;
      }

    });

    // For an outJump launch, the extra panel is shown, the VIP button refreshes its state, and
    // both buttons get click handlers.
    if (outJump) {
      outJumpSingRoot.setVisibility(View.VISIBLE);
      outJumpSingIconOpenVip.updateState();

      outJumpSingIconOpenVip.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          OutJumpManager.jumpToVip();
        }
      });

      outJumpSingMore.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          OutJumpManager.openMainActivity(MusicSingerDetailActivity_.this);
        }
      });

    }
  }

  /**
   * Each key is copied only when present, so an absent key keeps the field's current value;
   * outJump, for example, stays false.
   */
  private void readIntentExtras() {
    Bundle bundle_ = getIntent().getExtras();
    if (bundle_!= null) {
      boolean hasImg_ = bundle_.containsKey("img");
      if (hasImg_) {
        this.img = bundle_.getString("img");
      }
      boolean hasName_ = bundle_.containsKey("name");
      if (hasName_) {
        this.name = bundle_.getString("name");
      }
      boolean hasSearchId_ = bundle_.containsKey("searchID");
      if (hasSearchId_) {
        this.searchID = bundle_.getString("searchID");
      }
      boolean hasOutJump_ = bundle_.containsKey("outJump");
      if (hasOutJump_) {
        this.outJump = bundle_.getBoolean("outJump");
      }
      boolean hasRealId_ = bundle_.containsKey("realID");
      if (hasRealId_) {
        this.realID = bundle_.getString("realID");
      }
    }
  }

  @Override
  public final void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    readIntentExtras();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<MusicSingerDetailActivity_.IntentBuilder_>
  {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public IntentBuilder_(Context context) {
      super(context, MusicSingerDetailActivity_.class);
    }

    @Override
    public final void startForResult(int requestCode) {
      // A support fragment takes precedence, then a platform fragment, then the context; launch
      // options are passed only from Jelly Bean on.
      if (supportFragment!= null) {
        supportFragment.startActivityForResult(intent, requestCode);
      } else {
        if (fragment!= null) {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            fragment.startActivityForResult(intent, requestCode, lastOptions);
          } else {
            fragment.startActivityForResult(intent, requestCode);
          }
        } else {
          // A context that is not an Activity gets a plain startActivity, so no result comes back
          // for requestCode.
          if (context instanceof Activity) {
            ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
          } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              context.startActivity(intent, lastOptions);
            } else {
              context.startActivity(intent);
            }
          }
        }
      }
    }

    /**
     * Each with* method writes one key that readIntentExtras reads back under the same name.
     */
    public final MusicSingerDetailActivity_.IntentBuilder_ withImg(String img) {
      return super.extra("img", img);
    }

    public final MusicSingerDetailActivity_.IntentBuilder_ withName(String name) {
      return super.extra("name", name);
    }

    public final MusicSingerDetailActivity_.IntentBuilder_ withSearchId(String searchId) {
      return super.extra("searchID", searchId);
    }

    /**
     * Only true can be written; leaving it out keeps outJump false.
     */
    public final MusicSingerDetailActivity_.IntentBuilder_ withOutJump() {
      return super.extra("outJump", true);
    }

    public final MusicSingerDetailActivity_.IntentBuilder_ withRealId(String realId) {
      return super.extra("realID", realId);
    }


    /**
     * The names the singer list, search, page and outside-jump callers give the same extras.
     */
    public final IntentBuilder_ img(String img) {
      return withImg(img);
    }

    public final IntentBuilder_ name(String name) {
      return withName(name);
    }

    public final IntentBuilder_ outJump() {
      return withOutJump();
    }

    public final IntentBuilder_ id(String realId) {
      return withRealId(realId);
    }

    /**
     * singerPic, artistPic and pic all write "img", so the last call wins: pic("a") then
     * artistPic("b") leaves "b".
     */
    public final IntentBuilder_ singerPic(String singerPic) {
      return super.extra("img", singerPic);
    }

    public final IntentBuilder_ artistPic(String artistPic) {
      return super.extra("img", artistPic);
    }

    public final IntentBuilder_ pic(String pic) {
      return super.extra("img", pic);
    }

    public final IntentBuilder_ singerName(String singerName) {
      return super.extra("name", singerName);
    }

    /**
     * singerId and artistId write "realID", as id and withRealId do.
     */
    public final IntentBuilder_ singerId(String singerId) {
      return super.extra("realID", singerId);
    }

    public final IntentBuilder_ artistId(String artistId) {
      return super.extra("realID", artistId);
    }
  }

}
