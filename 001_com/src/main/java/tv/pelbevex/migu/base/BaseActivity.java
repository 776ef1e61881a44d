package tv.pelbevex.migu.base;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tv.pelbevex.migu.MMP;
import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.common.UserController;
import tv.pelbevex.migu.favorite.AppInitializer;
import tv.pelbevex.migu.widgets.FocusHighlightView;

/**
 * Base of the music app's screens: the standard content (a root holding the content area with the
 * fragment container and the loading view), the focus frame that follows the focused view, and
 * one main-thread handler. Messages posted through it go to the screens from the front backwards
 * until one handles them.
 */
public class BaseActivity extends FragmentActivity {

    /** Open screens, oldest first. */
    private static final List<BaseActivity> screens = new ArrayList<BaseActivity>();

    protected static final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            for (int i = screens.size() - 1; i >= 0; i--) {
                BaseActivity screen = screens.get(i);
                if (!screen.isFinishing() && screen.handleMessage(msg)) {
                    return;
                }
            }
        }
    };

    /** Usable while the screen is being constructed, before onCreate. */
    public final Resources appResources = MyApplication.getInstance().getResources();
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected RelativeLayout rootLayout;
    protected RelativeLayout contentLayout;
    protected View loadingView;
    protected TextView titleView;
    /** The "now playing" area of a screen that has one: shown only while an album is loaded. */
    protected View playLogoView;
    /** The focus frame; each screen adds it to its root, at size 0, before it is used. */
    protected FocusHighlightView borderView;
    /** Set while a request started from a key press is under way, so the press is not repeated. */
    protected boolean isBusy;

    /** Moves the focus frame onto each view that takes focus and hides it when focus leaves. */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                borderView.setVisibility(View.VISIBLE);
                borderView.moveTo(v);
            } else {
                borderView.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        screens.add(this);
        borderView = new FocusHighlightView(this);
        setContentView(createContentView());
        rootLayout = (RelativeLayout) findViewById(R.id.base_root);
        contentLayout = (RelativeLayout) findViewById(R.id.base_content);
        loadingView = findViewById(R.id.search_loading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playLogoView != null) {
            playLogoView.setVisibility(MMP.getInstance().isActive() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        screens.remove(this);
        super.onDestroy();
    }

    /** The screen's content; the standard one has the fragment container R.id.FragmentContent. */
    protected View createContentView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_base, null);
    }

    /** Finds the loading view and the title of the screen's own layout. */
    public void initViews() {
        View loading = findViewById(R.id.search_loading);
        if (loading != null) {
            loadingView = loading;
        }
        View title = findViewById(R.id.title_name);
        if (title instanceof TextView) {
            titleView = (TextView) title;
        }
    }

    /** Template hook: screens that fetch data start their requests here. */
    public void loadData() {
        // the base screen has nothing of its own to load
    }

    /** Gives the views of the screen the base focus listener. */
    public void bindListeners() {
        if (titleView != null) {
            titleView.setOnFocusChangeListener(focusListener);
        }
    }

    /** Template hook of the paged screens, run after they have built their tabs. */
    public void setupTabs() {
        if (borderView.getParent() == null && rootLayout != null) {
            rootLayout.addView(borderView, 0, 0);
        }
    }

    /** Template hook of the paged screens, run before they attach their pager. */
    public void setupPager() {
        borderView.setVisibility(View.GONE);
    }

    /** Shows the screen's label from the manifest as its title. */
    public void setupTitle() {
        setTitleText(String.valueOf(getTitle()));
    }

    public void setTitleText(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void showLoading(boolean show) {
        if (loadingView != null) {
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public FocusHighlightView getFocusView() {
        return borderView;
    }

    public void showTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    /** After a sign-in: the user's favourites are loaded again. */
    public void refreshUserState() {
        if (UserController.getInstance().isLogin()) {
            AppInitializer.getInstance(this).load();
        }
    }

    /** Parameters of the "event_secondary_click" analytics event. */
    public HashMap<String, String> buildEventParams(String albumName, String productName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("album_name", albumName);
        params.put("product_name", productName);
        params.put("event_num", "805");
        return params;
    }

    /** Handles a posted message; false passes it on to the screen behind. */
    public boolean handleMessage(Message msg) {
        return false;
    }

    public static void postMessage(Message msg) {
        uiHandler.sendMessage(msg);
    }

    public static void postRunnable(Runnable runnable) {
        uiHandler.post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        uiHandler.postDelayed(runnable, delayMillis);
    }

    public static void removeCallbacks(Runnable runnable) {
        uiHandler.removeCallbacks(runnable);
    }
}
