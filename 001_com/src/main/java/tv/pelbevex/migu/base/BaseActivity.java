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

import de.greenrobot.event.EventBus;

import tv.pelbevex.migu.MMP;
import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.common.UserController;
import tv.pelbevex.migu.event.StartLoginEvent;
import tv.pelbevex.migu.favorite.AppInitializer;
import tv.pelbevex.migu.loginmanager.LoginManager;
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
    /** The same, as the search page's keyword group reads it. */
    public final Resources resources = appResources;
    protected final Handler handler = new Handler(Looper.getMainLooper());

    protected RelativeLayout rootLayout;
    protected RelativeLayout contentLayout;
    /** The content area again, as the album player names it. */
    protected RelativeLayout contentContainer;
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
        contentContainer = contentLayout;
        loadingView = findViewById(R.id.search_loading);
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        if (playLogoView != null) {
            playLogoView.setVisibility(MMP.getInstance().isActive() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    /** A signed-out user asked for something that needs an account: the screen in front opens the sign-in. */
    public void onEventMainThread(StartLoginEvent event) {
        LoginManager.getInstance().login(this, null);
    }

    @Override
    protected void onDestroy() {
        screens.remove(this);
        super.onDestroy();
    }

    /**
     * The screen's content; a screen gives its own under one of the names createContentView,
     * inflateContentView or getContentView. The standard one has the fragment container
     * R.id.FragmentContent.
     */
    protected View createContentView() {
        return inflateContentView();
    }

    protected View inflateContentView() {
        return getContentView();
    }

    protected View getContentView() {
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
        showLoading(show, 0);
    }

    /** Shows or hides the loading view; textResId, when above 0, is the text shown under it. */
    public void showLoading(boolean show, int textResId) {
        if (loadingView != null) {
            TextView text = (TextView) loadingView.findViewById(R.id.loading_text);
            if (text != null) {
                text.setText(textResId > 0 ? textResId : R.string.loading);
            }
            loadingView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** As {@link #showLoading(boolean, int)}. */
    public void setLoading(boolean show, int textResId) {
        showLoading(show, textResId);
    }

    /** Sets up the screen's standard content, loading (with the given text) or not. */
    public void setupContent(boolean loading, int textResId) {
        showLoading(loading, textResId);
    }

    public FocusHighlightView getFocusView() {
        return borderView;
    }

    public void showTip(String tip) {
        Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
    }

    /** The radio player's name for {@link #showTip}. */
    public void showToast(String tip) {
        showTip(tip);
    }

    /** After a sign-in: the user's favourites are loaded again. */
    public void refreshUserState() {
        if (UserController.getInstance().isLogin()) {
            AppInitializer.getInstance(this).load();
        }
    }

    /** The DIY screen's name for {@link #buildEventParams}. */
    public HashMap<String, String> createEventParams(String albumName, String productName) {
        return buildEventParams(albumName, productName);
    }

    /** Parameters of the "event_secondary_click" analytics event. */
    public HashMap<String, String> buildEventParams(String albumName, String productName) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("album_name", albumName);
        params.put("product_name", productName);
        params.put("event_num", "805");
        return params;
    }

    /**
     * Handles a posted message; false passes it on to the screen behind. A screen handles its
     * messages here or in handleMessage2.
     */
    public boolean handleMessage(Message msg) {
        return handleMessage2(msg);
    }

    public boolean handleMessage2(Message msg) {
        return false;
    }

    public static void postMessage(Message msg) {
        uiHandler.sendMessage(msg);
    }

    /** As {@link #postMessage}. */
    public static void sendMessage(Message msg) {
        postMessage(msg);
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

    /** The splash screen's name for {@link #postDelayed}. */
    public static void postRunnableDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    /** The album player's names for {@link #postRunnable}, {@link #postDelayed}, {@link #removeCallbacks}. */
    public static void postTask(Runnable runnable) {
        postRunnable(runnable);
    }

    public static void postTaskDelayed(Runnable runnable, long delayMillis) {
        postDelayed(runnable, delayMillis);
    }

    public static void removeTask(Runnable runnable) {
        removeCallbacks(runnable);
    }
}
