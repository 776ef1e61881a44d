/*
 * Shows a singer-browsing screen: a vertical category list picks which singers a singer fragment
 * loads, and a shortcut fragment with a search box sits beside them. A keypad fragment for quick
 * search is laid over the list when the first item is clicked. onCreate reads the "index" extra
 * into initialPosition before any view exists. The later setContentView call runs onViewChanged,
 * which binds the list, wires the adapter and focus listeners, and fills the container with the
 * default singer list. initialPosition is shared by launch, the first scroll, and the global focus
 * listener, which updates it whenever focus reaches the search box.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.CategoryAdapter;
import com.iflytek.aichang.tv.app.fragment.KeypadFragment;
import com.iflytek.aichang.tv.app.fragment.MusicShortcutFragment;
import com.iflytek.aichang.tv.app.fragment.SingerFragment_;
import com.iflytek.utils.common.HandlerUtils;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("page_music_singer")
public final class MusicSingerActivity_ extends MusicSingerActivity
    implements HasViews, OnViewChangedListener
{

  /**
   * Holds the listeners registered during onCreate, so the next setContentView can hand the
   * inflated views to onViewChanged.
   */
  private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    // This helper is the global notifier only while super.onCreate runs, so this activity's
    // registration goes to it; the previous notifier is put back afterwards.
    OnViewChangedNotifier previousViewHelper = OnViewChangedNotifier.replaceNotifier(viewHelper);
    OnViewChangedNotifier.registerOnViewChangedListener((OnViewChangedListener) this);
    // Extras are read before super.onCreate, so initialPosition is already set when onViewChanged
    // scrolls the list.
    showLaunchView();
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    // Inflating here fires viewHelper and so runs onViewChanged; fields bound there are null until
    // this call.
    setContentView(R.layout.activity_music_singer);
  }

  @Override
  public final void setContentView(int layoutResID) {
    super.setContentView(layoutResID);
    // Each setContentView overload notifies, so views are bound whichever overload is used.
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

  public static MusicSingerActivity_.IntentBuilder_ newIntentBuilder(Context context) {
    return new MusicSingerActivity_.IntentBuilder_(context);
  }

  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    // onBackPressed exists only from API level 5, so on older levels a non-repeated Back press is
    // routed to it here; on later levels only the super call runs.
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
    // The adapter's click and select listeners are set here but fire later, so keypadFragment and
    // singerFragment, which are assigned further down, exist by the time they are used.
    kindList = ((RecyclerView) hasViews.findViewById(R.id.rv_kind));
    kindAdapter = new CategoryAdapter(this);
    kindAdapter.firstItemClickListener = new CategoryAdapter.OnItemClickListener() {


      @Override
      public void onItemClick(View view, int position) {
        // Quick search: the kind list gives way to the keypad; Back (onKeyDown) brings it back.
        for (int i = 0; i < kindList.getChildCount(); i++) {
          // Only rows currently attached to the list are reached, and their item_all views stop
          // taking focus so D-pad moves cannot land on the hidden list.
          kindList.getChildAt(i).findViewById(R.id.item_all).setFocusable(false);
        }
        kindList.setVisibility(View.GONE);
        // add, not replace, keeps singerFragment in fl_container under the keypad.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_container, keypadFragment).commit();
      }
    }
    ;
    // The shortcut fragment comes from the layout; its key listener returns false, so every key
    // goes on to normal handling.
    shortcutFragment = ((MusicShortcutFragment) getSupportFragmentManager().findFragmentById(R.id.shortcut_fragment));
    shortcutFragment.setKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        return false;
      }
    });

    // Created before the listeners so they can capture it, and attached to kindList further down.
    final LinearLayoutManager lm = new LinearLayoutManager(this);

    kindList.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        //添加对touchMode的判断，touch切换时不更新是否有焦点
        if (!v.isInTouchMode() && !hasFocus) {
          // When the list loses focus outside touch mode and is scrolled past row 0, the first
          // visible row is rebound: first visible 3 gives notifyItemChanged(3), but only if a
          // holder is attached at 3.
          if (lm.findFirstVisibleItemPosition() > 0) {
            RecyclerView.ViewHolder holder = kindList.findViewHolderForAdapterPosition(lm.findFirstVisibleItemPosition());
            if (holder != null) {
              kindAdapter.notifyItemChanged(lm.findFirstVisibleItemPosition());
            }
          }
        }
      }
    });



    kindList.setAdapter(kindAdapter);

    singerFragment = SingerFragment_.builder().withDefaultCategory().withDefaultType().withDefaultMode().build();

    lm.setOrientation(LinearLayoutManager.VERTICAL);

    kindList.setLayoutManager(lm);

    // An index of 0 or below leaves the list at its start.
    if (initialPosition > 0) {
      kindList.scrollToPosition(initialPosition);
    }

    kindList.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
      @Override
      public void onGlobalFocusChanged(View oldFocus, View newFocus) {
        // Focus leaving the search box is ignored, so it can move on freely.
        if (oldFocus == shortcutFragment.searchBox) {
          return;
        }

        if (newFocus == shortcutFragment.searchBox) {
          // Focus reaching the search box is moved onto the first visible row, and that row is
          // stored; a result of -1 (no rows laid out) is stored as is but looked up as row 0.
          initialPosition = lm.findFirstVisibleItemPosition();
          RecyclerView.ViewHolder holder = kindList.findViewHolderForAdapterPosition(initialPosition < 0 ? 0 : initialPosition);
          if (holder != null && holder.itemView != null) {
            holder.itemView.requestFocus();
          }
        }
      }
    });

    // Built now but added to fl_container only by the first-item click.
    keypadFragment = KeypadFragment.newInstanceWithTip(R.id.grv, R.string.singer_hint);

    // replace clears whatever fl_container already holds and shows the default singer list.
    getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, singerFragment).commit();

    kindAdapter.onCategorySelectListener = new CategoryAdapter.OnCategorySelectListener() {
      @Override
      public void onCategorySelected(int position) {
        // The singer list is reloaded in place for the chosen category: the request's type is the
        // entry's genre, its area the entry's region, sort 1 (as for the default list).
        CategoryAdapter.CategoryItem item = kindAdapter.categories.get(position);
        singerFragment.loadSingers(item.genre, item.region, 1);
      }
    };

    HandlerUtils.postDelayed(400L, new Runnable() {
      @Override
      public void run() {
      }
    });
    
    
  }

  /**
   * Copies the "index" extra into initialPosition; a missing bundle or key leaves the current
   * value.
   */
  private void showLaunchView() {
    Bundle bundle_ = getIntent().getExtras();
    if (bundle_ != null) {
      boolean hasIndex_ = bundle_.containsKey("index");
      if (hasIndex_) {
        this.initialPosition = bundle_.getInt("index");
      }
    }
  }

  @Override
  public final void setIntent(Intent newIntent) {
    super.setIntent(newIntent);
    showLaunchView();
  }

  public static class IntentBuilder_
      extends ActivityIntentBuilder<MusicSingerActivity_.IntentBuilder_>
  {

    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public IntentBuilder_(Context context) {
      super(context, MusicSingerActivity_.class);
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
     * Writes the "index" extra that showLaunchView reads; initialPosition below is the same call
     * under another name.
     */
    public final MusicSingerActivity_.IntentBuilder_ withIndex(int index) {
      return super.extra("index", index);
    }

    public final MusicSingerActivity_.IntentBuilder_ initialPosition(int index) {
      return withIndex(index);
    }

  }

}
