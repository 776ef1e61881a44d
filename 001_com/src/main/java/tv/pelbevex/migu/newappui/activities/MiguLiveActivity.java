/*
 * Shows live concert listings on a TV screen in two tabs: upcoming shows (tab 0) and replays (tab
 * 1). onCreate wires the A–Z letter strip and the search toggle, reads the cached panel info and
 * calls loadData. The live-data response is copied into allOver as a full replay backup, can be
 * matched against a direct-seeding show id, and then setupViews builds the tabs, both grids and
 * their adapters. A letter click replaces liveData.over with a server-filtered list, and Back
 * while the strip is open restores it from allOver. Page counts assume six items per page.
 */
package tv.pelbevex.migu.newappui.activities;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalritix.tv.sdk.pqa.KaraokeAgent;

import java.util.ArrayList;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.adapter.LiveOverAdapter;
import tv.pelbevex.migu.newappui.adapter.LiveWaitAdapter;
import tv.pelbevex.migu.newappui.base.BaseActivity;
import tv.pelbevex.migu.newappui.entity.LiveAttendEntry;
import tv.pelbevex.migu.newappui.entity.LiveDataEntry;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.newappui.views.recycler.RecyclerCallbacks;
import tv.pelbevex.migu.newappui.views.recycler.RecyclerViewTV;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;

public class MiguLiveActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showLoading(true);
        setContentView(R.layout.activity_migu_live);
        // The letter strip sits inside an included layout, so it is looked up in two steps.
        letterLayout = (LinearLayout) findViewById(R.id.letter_include).findViewById(R.id.liner_letter);
        titleLetter = (TextView) findViewById(R.id.title_letter);
        titleSearch= (ImageView) findViewById(R.id.title_search);
        viewGone = findViewById(R.id.view_gone);
        directUrl = getIntent().getStringExtra("DirectSpeedingUrl");
        ((RelativeLayout) findViewById(R.id.root_view)).addView(borderView, 0, 0);
        loadingLayout = (RelativeLayout) findViewById(R.id.search_loading);
        tabGroup = (RadioGroup) findViewById(R.id.tab_group);
        // Only the even-index children (0, 2, … 50) get the 26 letter handlers. D-pad down from
        // any letter goes to tab child 1, the replays tab.
        for (int i = 0 ;i<26;i++) {
            letterLayout.getChildAt(i*2).setOnClickListener(this);
            letterLayout.getChildAt(i*2).setOnFocusChangeListener(this);
            letterLayout.getChildAt(i*2).setNextFocusDownId(tabGroup.getChildAt(1).getId());
        }
        MyApplication.getInstance();
        // In debug mode the title and every tab can also take focus in touch mode.
        if (MyApplication.debugMode) {
            findViewById(R.id.title_name).setFocusableInTouchMode(true);
            for (int i = 0 ; i < tabGroup.getChildCount(); i++)
                tabGroup.getChildAt(i).setFocusableInTouchMode(true);
        }
        // setupViews reads panelInfo.NAME, so this cache entry must be filled before this activity
        // starts.
        panelInfo = (MainPanelLayoutEntry.listInfo) MyApplication.takeCache("audio_track_panle_bi");
        loadData();

        // Toggles the letter strip. viewGone is always shown when the strip is hidden and hidden
        // when it is shown.
        titleSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (letterLayout.getVisibility() == View.VISIBLE) {
                    letterLayout.setVisibility(View.GONE);
                    viewGone.setVisibility(View.VISIBLE);
                }
                else {
                    letterLayout.setVisibility(View.VISIBLE);
                    // Opening the strip moves focus to its first letter, so a remote can start
                    // picking at once.
                    letterLayout.getChildAt(0).requestFocus();
                    viewGone.setVisibility(View.GONE);
                }
            }
        });


    }
    /**
     * Kept from the attend-list response, which is also handed to the wait adapter.
     */
    private ArrayList<LiveAttendEntry.LiveAttend> attendList;
    ImageView titleSearch;
    private View viewGone;
    /**
     * Constants passed to the adapters to say which list they render.
     */
    public final static class ListType {
        public static final int TYPE_DEFAULT = 1;
        public static final int TYPE_WAIT = 2;
        public static final int TYPE_OVER = 3;
        private static final int[] TYPES = new int[] { TYPE_DEFAULT, TYPE_WAIT, TYPE_OVER };
        protected ListType() {
        }
    }

    private String[] tabTitles;
    private TextView searchNum, searchNumAll;
    LinearLayout letterLayout;
    TextView titleLetter;

    private RadioGroup tabGroup;
    private MainPanelLayoutEntry.listInfo panelInfo;
    @Override
    public final void loadData() {
        // The request is asynchronous, and all view setup happens in its callbacks. On success the
        // activity only continues when oper_code is "1"; any other code, or a failed request,
        // shows an error and finishes the activity.
        ApiConnector.getLiveData(this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                LiveDataEntry data = (LiveDataEntry) response;
                showLoading(false);
                // A response that arrives after the activity began finishing is dropped before any
                // state is touched.
                if (isFinishing()) return;
                liveData = data;
                // allOver keeps its own copy of every replay entry. Letter searches refill
                // liveData.over, and this list is what restores it.
                for (int i = 0; i < data.over.size(); i ++)
                    allOver.add(data.over.get(i));
                if (liveData != null && liveData.oper_code.equals("1")) {
                    if (TextUtils.isEmpty(directUrl)) {
                        showLoading(false);
                        setupViews();
                    } else {
                        // Appends the channel code as a query parameter to the direct URL taken
                        // from the intent extra "DirectSpeedingUrl".
                        ApiConnector.getDirectSeeding(directUrl + "?channelCode=" + MyApplication.getInstance().getChannel(), MiguLiveActivity.this, new ApiConnector.ResponseListener() {
                            @Override
                            public void onSuccess(Object response) {
                                LiveDataEntry.DirectLive data = (LiveDataEntry.DirectLive) response;
                                if (isFinishing()) return;
                                if (data != null) {
                                    // Locate the requested show: replays are only searched when it is not an upcoming one
                                    if (liveData.waitShow.size() != 0) {
                                        // If the id matches, say, waitShow index 3, the result is
                                        // tabIndex 0 and position 3, and the replay search is
                                        // skipped.
                                        boolean found = false;
                                        for (int i = 0; i < liveData.waitShow.size(); i++) {
                                            if (liveData.waitShow.get(i).id.equals(data.data.id)) {
                                                tabIndex = 0;
                                                position = i;
                                                found = true;
                                                break;
                                            }
                                        }
                                        if (!found && liveData.over.size() != 0) {
                                            for (int i = 0; i < liveData.over.size(); i++) {
                                                if (liveData.over.get(i).id.equals(data.data.id)) {
                                                    tabIndex = 1;
                                                    position = i;
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                                // Views are built whether or not a match was found. Without a
                                // match, tabIndex and position keep their current values.
                                showLoading(false);
                                setupViews();
                            }

                            @Override
                            public void onFailed(String error) {
                                // A failed direct-seeding lookup still opens the page, just
                                // without a preselected item.
                                showLoading(false);
                                setupViews();
                            }
                        });
                    }
                } else {
                    showLoading(false);
                    Utils.showMessage(MiguLiveActivity.this, "获取信息失败", false);
                    finish();
                }
            }

            @Override
            public void onFailed(String error) {
                showLoading(false);
                Utils.showMessage(MiguLiveActivity.this, "获取信息失败", false);
                finish();
            }
        });
        // Runs as soon as the request is queued, before either callback fires.
        super.loadData();
    }
    /**
     * Index of the item to scroll to and focus once the initial tab is shown; it starts at 0.
     */
    int position;
    private String directUrl;
    /**
     * Shows the inherited focus border over whichever view gains focus, and hides it when focus
     * leaves.
     */
    public View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                getFocusBorder().setVisibility(View.VISIBLE);
                getFocusBorder().moveTo(v);
            }
            else
                getFocusBorder().setVisibility(View.GONE);
        }
    };
    LiveDataEntry liveData;
    RecyclerViewTV overList, waitList;
    TextView noDataText;
    LiveOverAdapter overAdapter;
    private LiveWaitAdapter waitAdapter;
    int tabIndex = -1;
    /**
     * Needs liveData and panelInfo to be set. Tab i of tabTitles matches tabGroup child i.
     */
    final void setupViews() {
        // The first title embeds the upcoming-show count; the second fills the replay count into a
        // string resource.
        tabTitles = new String[] { String.format("精彩预告（%1$s）", liveData.waitShow.size()),
                String.format(getResources().getString(R.string.text_back_live), liveData.over.size()),
                };
        for (int i = 0; i < tabTitles.length; i++) {
            final RadioButton childAt = (RadioButton) tabGroup.getChildAt(i);
            // Any focus change on a tab, gained or lost, checks that tab. Moving onto a tab with
            // the D-pad therefore switches the visible list. On losing focus the tab text is saved
            // in lastTabName, which the upcoming-tab branch sends as an event.
            childAt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    getFocusBorder().moveTo(v);
                    borderView.setVisibility(View.GONE);
                    childAt.setChecked(true);
                    if (!hasFocus) {
                        lastTabName = childAt.getText()+"";
                    }

                }
            });
            childAt.setText(tabTitles[i]);
        }
        // Switches the visible grid, the search controls and the page counter whenever the checked
        // tab changes.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final RadioGroup group, int checkedId) {
                boolean isEmpty = false;
                if (checkedId == R.id.radio_live_over) {
                    KaraokeAgent.onEvent(MiguLiveActivity.this,"待演出");
                    KaraokeAgent.onPageStart(MiguLiveActivity.this,"精彩回顾");

                    waitList.setVisibility(View.GONE);
                    titleSearch.setVisibility(View.VISIBLE);
                    overList.setVisibility(View.VISIBLE);
                    // The first time replays are shown, liveData.over already holds the full list.
                    // Later selections refill it from allOver, which drops any letter filter.
                    if (!firstLoad){
                        if (allOver!=null){
                            liveData.over.clear();
                            for (int i = 0;i<allOver.size();i++){
                                liveData.over.add(allOver.get(i));
                            }
                            overAdapter.notifyDataSetChanged();
                        }
                    }
                    if (liveData.over.size() == 0) isEmpty = true;
                    else {
                        setSearchNum(1);
                        // Ceiling of size/6. For example, 13 items give 13/6 + 1 = 3 pages, and 12
                        // items give exactly 2.
                        setSearchNumAll(liveData.over.size()%6 == 0 ? liveData.over.size()/6:  liveData.over.size()/6 + 1);
                    }
                    firstLoad = false;
                }
                else if (checkedId == R.id.radio_live_wait) {

                    KaraokeAgent.onEvent(MiguLiveActivity.this,lastTabName);
                    KaraokeAgent.onPageStart(MiguLiveActivity.this,"待演出");
                    waitList.setVisibility(View.VISIBLE);
                    titleSearch.setVisibility(View.GONE);
                    // Letter search only applies to replays, so the strip, its title and the
                    // search icon are hidden here.
                    letterLayout.setVisibility(View.GONE);
                    viewGone.setVisibility(View.VISIBLE);
                    titleLetter.setVisibility(View.GONE);
                    overList.setVisibility(View.GONE);
                    if (liveData.waitShow.size() == 0) isEmpty = true;
                    else {
                        setSearchNum(1);
                        setSearchNumAll(liveData.waitShow.size()%6 == 0 ? liveData.waitShow.size()/6 :  liveData.waitShow.size()/6 + 1);
                    }
                }
                // An empty tab hides both grids and shows the no-data text instead.
                if (isEmpty) {
                    noDataText.setVisibility(View.VISIBLE);
                    waitList.setVisibility(View.GONE);
                    overList.setVisibility(View.GONE);
                }
                else {
                    noDataText.setVisibility(View.GONE);
                }
            }
        });
        // These lookups must come before the setChecked calls in the switch below, because those
        // calls fire the checked listener that uses these views.
        noDataText = (TextView) findViewById(R.id.live_no_data);
        overList = (RecyclerViewTV) findViewById(R.id.over_list);
        waitList = (RecyclerViewTV) findViewById(R.id.wait_list);
        // Upcoming shows use one column and replays two. Each item gets only right and bottom
        // spacing from SpaceItemDecoration.
        final GridLayoutManager waitLayoutManager = new GridLayoutManager(this, 1);
        final GridLayoutManager overLayoutManager = new GridLayoutManager(this, 2);
        waitList.setLayoutManager(waitLayoutManager);
        overList.setLayoutManager(overLayoutManager);

        int rightSpace = getResources().getDimensionPixelSize(R.dimen.living_item_space);
        int bottomSpace = getResources().getDimensionPixelSize(R.dimen.living_item_Space);
        int overSpace = getResources().getDimensionPixelSize(R.dimen.livingover_item_space);
        waitList.addItemDecoration(new SpaceItemDecoration(rightSpace, bottomSpace));
        overList.addItemDecoration(new SpaceItemDecoration(overSpace, overSpace));
        // panelInfo.NAME is passed to both adapters. liveData.over is later changed in place,
        // always followed by overAdapter.notifyDataSetChanged().
        waitAdapter = new LiveWaitAdapter(this, liveData.waitShow, this, ListType.TYPE_WAIT,panelInfo.NAME);
        waitList.setAdapter(waitAdapter);

        overAdapter = new LiveOverAdapter(this, liveData.over, this, ListType.TYPE_OVER,panelInfo.NAME);
        overList.setAdapter(overAdapter);
        // Both lists share one handler that sends D-pad up back to the checked tab.
        waitAdapter.keyListener = keyHandler;
        overAdapter.keyListener = keyHandler;

        searchNum = (TextView) findViewById(R.id.search_num);
        searchNumAll = (TextView) findViewById(R.id.search_num_all);
        // Fetches attended shows for the wait adapter. A failure is ignored, and a null list is
        // stored but does not trigger a refresh.
        ApiConnector.getAttendList(this, new ApiConnector.ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                LiveAttendEntry data = (LiveAttendEntry) response;
                showLoading(false);
                if (isFinishing()) return;
                if (data != null && data.oper_code.equals("1")) {
                    attendList = data.data;
                    LiveWaitAdapter adapter = waitAdapter;
                    adapter.attendList = data.data;
                    if (adapter.attendList != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailed(String error) {

            }
        });
        // The tab comes from the panel name alone. The "精彩预告" panel opens the upcoming tab, and
        // any other or null name opens replays.
        if ( panelInfo.NAME == null ||!panelInfo.NAME.equals("精彩预告")) tabIndex = 1;
        else tabIndex = 0;
        switch (tabIndex) {
            case -1:
                if (liveData.over.size() > 0)
                    tabGroup.getChildAt(1).requestFocus();

                else if (liveData.waitShow.size() > 0)
                    tabGroup.getChildAt(0).requestFocus();
                break;
            case 0:
                ((RadioButton) tabGroup.getChildAt(tabIndex)).setChecked(true);
                waitList.scrollToPosition(position);
                titleSearch.setVisibility(View.GONE);
                letterLayout.setVisibility(View.GONE);
                // The 500 ms delay gives the layout manager time to lay out the scrolled item.
                // findViewByPosition returns null until then, which is why the null check is
                // there.
                waitList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (liveData.waitShow.size() > 0) {
                            View item = waitLayoutManager.findViewByPosition(position);
                            if (item != null) item.requestFocus();
                        }
                    }
                }, 500);
                break;
            case 1:
                ((RadioButton) tabGroup.getChildAt(tabIndex)).setChecked(true);
                titleSearch.setVisibility(View.VISIBLE);
                letterLayout.setVisibility(View.GONE);
                overList.scrollToPosition(position);
                // Same delayed focus as the upcoming tab, but for the two-column replay grid.
                overList.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (liveData.over.size() > 0) {
                            View item = overLayoutManager.findViewByPosition(position);
                            if (item != null) item.requestFocus();
                        }
                    }
                }, 500);
                break;
        }
    }


    /**
     * Stays true only until the replays tab is first checked.
     */
    boolean firstLoad = true;
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The first argument is compared with KEYCODE_DPAD_UP, so it carries the key code, while the
     * event itself must be ACTION_DOWN. Returning true consumes the key; if no tab is checked, the
     * key is left to the list.
     */
    private RecyclerCallbacks.OnKeyListener keyHandler = new RecyclerCallbacks.OnKeyListener() {
        @Override
        public boolean onKey(int action, KeyEvent keyEvent) {
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && action == KeyEvent.KEYCODE_DPAD_UP) {
                for (int i = 0; i < tabGroup.getChildCount(); i++) {

                    RadioButton childAt = (RadioButton) tabGroup.getChildAt(i);
                    if (childAt.isChecked()) {
                        childAt.requestFocus();
                        return true;
                    }
                }
            }
            return false;
        }
    };
    /**
     * Adds a fixed right and bottom gap to every item, with no left or top offsets.
     */
    public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.right = rightSpace;
            outRect.bottom = bottomSpace;
        }

        private int rightSpace;
        private int bottomSpace;
        public SpaceItemDecoration(int rightSpace, int bottomType) {
            this.rightSpace = rightSpace;
            this.bottomSpace = bottomType;
        }
    }

    /**
     * Full replay list filled once in loadData and never changed by letter searches.
     */
    ArrayList<LiveDataEntry.Live> allOver =new ArrayList<>();
    /**
     * Text of the tab that last lost focus, sent as an event when the upcoming tab is checked.
     */
    String lastTabName;
    @Override
    public void onClick(View v) {
        if(!requesting){
            requesting = true;
            titleLetter.setVisibility(View.VISIBLE);
            // The heading is built as a resource prefix, then the clicked letter, then a fixed
            // suffix.
            titleLetter.setText(getString(R.string.zz)+((TextView)v).getText().toString()+"”开头的演唱会");
            showLoading(true);
            ApiConnector.getVocalConcertByInitial(MiguLiveActivity.this,((TextView)v).getText().toString(), new ApiConnector.ResponseListener() {
                @Override
                public void onSuccess(Object response) {
                    LiveDataEntry data = (LiveDataEntry) response;
                    showLoading(false);
                    requesting = false;
                    // The list is cleared before the null check, so a null result leaves it empty
                    // and the page count becomes 0 (0 % 6 == 0 gives 0 / 6).
                    liveData.over.clear();
                    if (data.data!=null){
                        for (int i = 0;i<data.data.size();i++){
                            liveData.over.add(data.data.get(i));
                        }
                    }
                    overAdapter.notifyDataSetChanged();
                    setSearchNumAll(liveData.over.size()%6 == 0 ? liveData.over.size()/6:  liveData.over.size()/6 + 1);
                }

                @Override
                public void onFailed(String error) {
                    showLoading(false);
                    requesting = false;
                    // On failure the list keeps its earlier content, and requesting is reset so
                    // another letter can be tried.
                    Utils.showMessage(MiguLiveActivity.this,R.string.get_server_data_fail,true);
                }
            });
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            v.animate().scaleX(1.1f).scaleY(1.1f).setDuration(250).start();
        }
        else v.animate().scaleX(1.0f).scaleY(1.0f).setDuration(250).start();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (letterLayout.getVisibility() == View.VISIBLE) {
                    letterLayout.setVisibility(View.GONE);
                    titleLetter.setVisibility(View.GONE);
                    viewGone.setVisibility(View.VISIBLE);
                    if (allOver!=null){
                        liveData.over.clear();
                        for (int i = 0;i<allOver.size();i++){
                            liveData.over.add(allOver.get(i));
                        }
                        overAdapter.notifyDataSetChanged();
                        setSearchNumAll(liveData.over.size()%6 == 0 ? liveData.over.size()/6:  liveData.over.size()/6 + 1);
                    }
                    result = true;
                }
                if (!result) {
                    result = super.onKeyDown(keyCode, event);
                }
                break;
        }
        return result;
    }

    /**
     * Shows the current page number; this activity only ever sets it to 1.
     */
    public final void setSearchNum(int num){
        searchNum.setText(String.valueOf(num));
    }

    public final void setSearchNumAll(int num){
        searchNumAll.setText(String.valueOf(num));
    }
}
