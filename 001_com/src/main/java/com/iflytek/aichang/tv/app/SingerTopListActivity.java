/*
 * Runs a singer browsing screen. A keypad fragment on the left supplies a search keyword, and a
 * grid on the right shows singers fetched page by page for the program number given in the intent.
 * Typed text and speech results both set singerKeyword and call reload, which restarts paging at
 * index 1. Selecting a grid item past the middle of the loaded list asks for the next page.
 * loadSingers keeps at most one request in flight in singerRequest and records paging state in
 * listViewExtra, whose reachedEnd flag stops further loads. The grid stays unfocusable until a
 * right key press from certain keypad buttons hands focus to it.
 */
package com.iflytek.aichang.tv.app;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SingerTopListAdapter;
import com.iflytek.aichang.tv.app.fragment.SingerKeypadFragment;
import com.iflytek.aichang.tv.app.fragment.SpeechSearchFragment;
import com.iflytek.aichang.tv.app.fragment.listener.KeypadType;
import com.iflytek.aichang.tv.app.fragment.listener.OnKeypadListener;
import com.iflytek.aichang.tv.controller.GridFocusController;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SingerSearchResult;
import com.iflytek.aichang.tv.http.request.GetSingerListRequest;
import com.iflytek.aichang.tv.model.SingerEntity;
import com.iflytek.aichang.tv.widget.EmptyTip;
import com.iflytek.aichang.tv.widget.FocusHighlightLayout;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.util.ThirdPartyLog;
import com.iflytek.challenge.control.MicrophoneProxy;
import com.iflytek.log.Logger;
import com.iflytek.msc.MusicResultEntity;
import com.iflytek.plugin.PluginConfig;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.image.ViewSnapshot;
import com.iflytek.utils.string.StringUtils;

import java.util.ArrayList;
import java.util.List;

@PageName("page_singer_top_list")
public class SingerTopListActivity extends BaseActivity implements OnKeypadListener, SpeechSearchFragment.OnSpeechUnderstandListener {
    GridView gridView;
    View loadingView;
    SingerTopListAdapter adapter;
    EmptyTip emptyTip;
    FocusHighlightLayout focusLayout;
    private View leftLayout;
    private SingerKeypadFragment keypadFragment;
    GridFocusController focusHelper;
    /**
     * Program number read from the singer_programeno extra; every request sends it, so onCreate
     * sets it before the first reload.
     */
    private String singerProgramNo;
    /**
     * The request currently in flight, or null; success, failure and error all set it back to
     * null, and loadSingers checks it to decide whether to cancel the running request or skip the
     * new one.
     */
    GetSingerListRequest singerRequest;
    /**
     * Backing list shared with the adapter: responses clear it or append to it and then notify the
     * adapter.
     */
    public List<SingerEntity> singerList;
    protected final int pageSize = 20;
    /**
     * Keyword sent with every load; it starts empty, so the first load in onCreate sends an empty
     * name.
     */
    String singerKeyword = "";

    @Override
    public final void onKeypadKey(KeypadType keypadType, String text) {
        // Only the speech key is acted on; any other keypad key falls to the default branch and
        // does nothing here.
        switch (keypadType) {
            case SpeechInput:
                PluginConfig.getInstance();
                // Speech search is refused with a toast when the hardware is unsupported or no
                // microphone is present; each check breaks out before any fragment is created.
                if (!PluginConfig.isHardWareSupported()) {
                    ToastUtils.show(R.string.unsupport_settop_box);
                    break;
                }
                if (!MicrophoneProxy.getInstance().hasMicrophone()) {
                    ToastUtils.show(R.string.micphone_not_plug_in);
                    break;
                }
                // Looking the dialog up by tag keeps a second press from stacking another speech
                // dialog while one is already showing.
                if (getSupportFragmentManager().findFragmentByTag("SpeechSearchFragment") == null) {
                    // The dialog receives a bitmap snapshot of the left panel as its background,
                    // together with the panel's current width.
                    Bitmap snapshot = ViewSnapshot.capture(leftLayout);
                    SpeechSearchFragment speechFragment = SpeechSearchFragment.newInstance(R.string.speech_search_tip_singer, leftLayout.getWidth());
                    speechFragment.background = snapshot;
                    speechFragment.show(getSupportFragmentManager(), "SpeechSearchFragment");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public final void onKeypadText(String text) {
        // Any text change replaces the keyword and restarts from the first page, so the old
        // results are dropped.
        singerKeyword = text;
        reload();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_singertoplist);
        gridView = (GridView) findViewById(R.id.toplist_gridview);
        setTitle(getIntent().getStringExtra("title"));
        loadingView = findViewById(R.id.ll_loading);
        emptyTip = new EmptyTip(findViewById(R.id.empty_tip));
        leftLayout = findViewById(R.id.leftLayout);

        // The grid starts unfocusable so that D-pad focus stays on the keypad; onKeyDown makes it
        // focusable when the user moves right, and each fresh first page turns this off again.
        gridView.setFocusable(false);
        focusLayout = (FocusHighlightLayout) findViewById(R.id.focus_highlight_toplist);
        focusHelper = new GridFocusController(gridView, focusLayout);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SingerEntity entity = adapter.getItem(position);
                // The item is checked for null before the detail screen is opened.
                if (entity != null) {
                    SingerDetailActivity_.intent(SingerTopListActivity.this).singer(entity).start();
                }
            }
        });

        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // Resuming the image pipeline only at idle keeps image fetches from piling up
                // while the grid is moving.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    Fresco.getImagePipeline().resume();
                } else {
                    Fresco.getImagePipeline().pause();//其他状态下都要暂停loader
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }

        });
        gridView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On gaining focus the selected cell is recentred; on losing focus, focus is sent
                // to the keypad's clear button.
                if (hasFocus) {
                    if (v != null) {
                        focusHelper.adjustListSelectMiddle(gridView.getSelectedItemPosition(), v);
                    }
                } else {
                    findViewById(R.id.btn_clear).requestFocus();
                }
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The highlight only follows the selection while the grid itself has focus, so
                // selection changes caused by data loads leave it alone.
                if (view != null && gridView.hasFocus()) {
                    focusHelper.adjustListSelectMiddle(position, view);
                }

                // Prefetch rule: once the selection passes half of what is loaded, the next page
                // is requested from the index after the last item. Example: with 40 singers
                // loaded, moving to position 21 (21 > 20) calls loadSingers(keyword, 41).
                // loadSingers ignores the call if a request is already running or the end was
                // reached.
                if (position > singerList.size() / 2) {
                    loadSingers(singerKeyword, singerList.size() + 1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Clearing reachedEnd here lets a later selection trigger loading again.
                listViewExtra.reachedEnd = false;
            }
        });

        // The list must exist before the adapter is built around it and before any response
        // callback appends to it.
        singerList = new ArrayList<>();
        adapter = new SingerTopListAdapter(this, singerList);
        gridView.setAdapter(adapter);

        // The fragment is kept in a field so that speech results can write the recognised text
        // back into its input.
        keypadFragment = SingerKeypadFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, keypadFragment).commit();

        singerProgramNo = getIntent().getStringExtra("singer_programeno");
        // The loading view stays visible until the first response, success or not, hides it.
        loadingView.setVisibility(View.VISIBLE);

        reload();
    }

    @Override
    public final void onSpeechResult(MusicResultEntity musicResultEntity) {
        String rawText = musicResultEntity.RawText;
        String singer = musicResultEntity.Singer;
        // Blank raw text means nothing usable was heard: a toast is shown, and the keyword and
        // results are left untouched.
        if (StringUtils.isBlank((CharSequence) rawText)) {
            ToastUtils.show(R.string.speech_search_error_silent);
        } else {
            if (StringUtils.isEmpty((CharSequence) singer)) {
                //解析不出结果的，清空搜索词，重新搜索
                singerKeyword = "";
                reload();
            }else if(!StringUtils.isEqual(singerKeyword, singer)){
                //语音搜索不为空，且搜索内容发生变化时重新发请求。
                singerKeyword = singer;
                reload();
            }
            // In both non-blank branches the keypad input shows what was spoken, even when an
            // unchanged singer leads to no new request.
            keypadFragment.setInputText(rawText);
        }
    }

    /**
     * A new search must clear reachedEnd first; otherwise an earlier search that reached its end
     * would make loadSingers return before fetching page one.
     */
    private void reload(){
        listViewExtra.reachedEnd = false;
        loadSingers(singerKeyword,1);
    }

    /**
     * Requests singers starting at the 1-based startIndex, then either replaces the list
     * (startIndex 1) or appends to it.
     */
    public final void loadSingers(String singerName, int startIndex) {
        if (listViewExtra.reachedEnd) {
            return;
        }

        // One request at a time: a first-page load cancels the running one because it starts a new
        // search, while a next-page load is dropped and left for a later selection to retry.
        if (singerRequest != null) {
            if (startIndex == 1) {
                singerRequest.cancel();
            } else {
                return;
            }
        }

        // 40 is the page size sent with the request; end detection below works from the Start and
        // Count returned in the response.
        singerRequest = new GetSingerListRequest(singerProgramNo, singerName, startIndex, 40, null, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<SingerSearchResult>>() {
            @Override
            public void onResponseSuccess(ResponseEntity<SingerSearchResult> response) {
                ResponseEntity entity = (ResponseEntity) response;
                loadingView.setVisibility(View.GONE);
                listViewExtra.loading = false;

                removeRequest(singerRequest);
                singerRequest = null;

                listViewExtra.total = ((SingerSearchResult) entity.Result).Total;
                ThirdPartyLog.getInstance().logSearch(singerKeyword,listViewExtra.total);
                listViewExtra.startIndex = ((SingerSearchResult) entity.Result).Start;
                // lastIndex is the 1-based position of the last item received. Example: Start 41
                // and Count 40 give lastIndex 80; with Total 75, 75 <= 80 sets reachedEnd and
                // later loads return at once.
                listViewExtra.lastIndex = listViewExtra.startIndex + ((SingerSearchResult) entity.Result).Count - 1;
                if (listViewExtra.total <= listViewExtra.lastIndex) {
                    listViewExtra.reachedEnd = true;
                }
                // A zero total hides the grid and shows the server's message in the empty tip
                // instead.
                if (listViewExtra.total > 0) {
                    if (gridView.getVisibility() != View.VISIBLE) {
                        gridView.setVisibility(View.VISIBLE);
                        emptyTip.hide();
                    }
                    SingerSearchResult result = (SingerSearchResult) entity.Result;
                    if (result != null) {
                        // For a first page the old results are cleared and the selection reset to
                        // the top, and the grid is made unfocusable again as in onCreate.
                        if (startIndex == 1) {
                            gridView.setSelection(0);
                            singerList.clear();
                            gridView.setFocusable(false);
                        }
                        singerList.addAll(result.singerEntities);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    gridView.setVisibility(View.GONE);
                    emptyTip.setText(entity.Message);
                    emptyTip.show();
                }

            }

            @Override
            public void onResponseFailed(ResponseEntity<SingerSearchResult> failObj, boolean toasted) {
                // Failure and error leave the list and reachedEnd as they were, so a later
                // selection or keypad change can try again.
                removeRequest(singerRequest);
                singerRequest = null;
                loadingView.setVisibility(View.GONE);
                listViewExtra.loading = false;

                ToastUtils.show(com.iflytek.aichang.tv.R.string.request_faill);
            }

            @Override
            public void onResponseError(VolleyError error) {
                removeRequest(singerRequest);
                singerRequest = null;
                loadingView.setVisibility(View.GONE);
                listViewExtra.loading = false;

                ToastUtils.show(R.string.request_error);
            }
        }));
        // The loading flag is raised before posting, and every callback lowers it.
        listViewExtra.loading = true;
        singerRequest.postRequest();
        addRequest(singerRequest);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // A right press from one of the listed keypad buttons moves focus into the grid.
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                Logger.getInstance().debug("currentFocus" + getCurrentFocus());
               if (getCurrentFocus() != null) {
                    int id = getCurrentFocus().getId();
                    if(id == R.id.btn3 || id == R.id.btn6 || id == R.id.btn9
                            || id == R.id.btn_clear || id == R.id.speechSearchbtn){
                    // With nothing loaded the key is consumed, so focus stays on the keypad.
                    if (singerList.isEmpty()) {
                        Logger.getInstance().debug("isEmpty");
                       return true;
                    }
                   if (gridView != null) {
                       gridView.setFocusable(true);
                       // Selections at positions 0, 5, 10 and so on are recentred before the grid
                       // takes focus; other positions are focused as they are.
                       if (gridView.getSelectedItemPosition() % 5 == 0) {
                            View selectedView = gridView.getSelectedView();
                            if (selectedView != null) {
                               focusHelper.adjustListSelectMiddle(gridView.getSelectedItemPosition(), selectedView);
                            }
                       } 
                      gridView.requestFocus();
                   }
             }
           }
             break;

        }

        // Apart from the empty-list case, every key, including a right press just handed to the
        // grid, still gets the default handling.
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Paging state shared by loadSingers, reload and the selection listener; startIndex, lastIndex
     * and total come from the last successful response.
     */
    final ListViewExtra listViewExtra = new ListViewExtra();
    private class ListViewExtra{
        int startIndex;
        int lastIndex;
        int total;
        int pageCount;
        boolean reachedEnd;
        boolean loading;

        private ListViewExtra(){
            startIndex = 0;
            pageCount = 0;
            reachedEnd = false;
            loading = false;
        }
    }

}
