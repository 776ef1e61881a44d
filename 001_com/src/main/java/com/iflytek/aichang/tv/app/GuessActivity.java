/*
 * Shows a guess screen of five songs and five singers drawn at random from pools that two paged
 * requests fill. After the views are bound, the top singer names are loaded off the main thread.
 * requestMoreData then runs on the UI thread and either shows results from the pools or posts a
 * song request and a singer request. loadState tracks both requests, and results appear only when
 * both have finished with data. Each press of the guess button repeats this, and every shown item
 * leaves its pool, so repeated guesses show fresh items until the pools run low.
 */
package com.iflytek.aichang.tv.app;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.reportlog.ReportParam;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.SingerFocusRecyclerViewAdapter2;
import com.iflytek.aichang.tv.adapter.common.BaseRecyclerAdapter;
import com.iflytek.aichang.tv.app.fragment.SongListFragment;
import com.iflytek.aichang.tv.app.fragment.SongListFragment_;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SingerSearchResult;
import com.iflytek.aichang.tv.http.entity.response.SongSearchResult;
import com.iflytek.aichang.tv.http.request.GetRecommendSongsRequest3;
import com.iflytek.aichang.tv.http.request.GetSingerListRequest;
import com.iflytek.aichang.tv.model.SingerEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.aichang.tv.storage.SongEntityManager;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@PageName("page_guess")
@ReportParam("type")
@EActivity(R.layout.guess_activity)
public class GuessActivity extends BaseActivity
{
  private final int pageSize = 30;
  private final int minSongs = 5;
  private final int topSingerLimit = 20;
  /**
   * The top pools take the top entries from each response and are drawn from first. The plain
   * pools hold the other entries, minus any equal to a top entry.
   */
  private List<SongResourceEntity> songPool = new ArrayList();
  private List<SingerEntity> singerPool = new ArrayList();
  private List<SongResourceEntity> topSongPool = new ArrayList();
  private List<SingerEntity> topSingerPool = new ArrayList();
  /**
   * Advances by 30 after each round of requests, so the next round asks for the next page.
   */
  private int pageOffset = 0;
  private int requestCount = 0;

  @ViewById(R.id.guess_button)
  TextView guessButton;

  @ViewById(R.id.loading)
  LoadingImage loadingView;

  @ViewById(R.id.result_layout)
  LinearLayout resultLayout;

  @ViewById(R.id.singers)
  RecyclerView singersView;
  SongListFragment songListFragment;
  private SingerFocusRecyclerViewAdapter2 adapter;
  LinearLayoutManager layoutManager;
  // Low bits: data received (0x01 songs, 0x02 singers); high bits: request finished (0x10 songs, 0x20 singers)
  private int loadState = 48;
  /**
   * Sent only with the first round of requests, then set to null so later pages go without it.
   */
  private List<String> topSingerNames;

  /**
   * Moves one random element from source into target, so the same item is never picked
   * twice. An empty source adds nothing.
   */
  private static <T> void pickRandomItem(List<T> target, List<T> source)
  {
    Random random = new Random();
    int size = source.size();
    int index;
    if (size > 0)
    {
      index = random.nextInt(size);
      target.add(source.get(index));
      source.remove(index);
    }
  }

  /**
   * Draws from fallback only once preferred is empty.
   */
  private static <T> void pickRandomItemPreferring(List<T> target, List<T> preferred, List<T> fallback)
  {
    // When both lists are empty nothing is added, so a result list can end up shorter than the
    // number of draws.
    if (preferred.size() > 0)
      pickRandomItem(target, preferred);
    else
      pickRandomItem(target, fallback);
  }

  private void showShuffledResults()
  {
    ArrayList songs = new ArrayList();
    ArrayList singers = new ArrayList();
    // Five rounds draw one song and one singer each, so at most five of each are shown, and each
    // draw removes the item from its pool.
    for (int i = 0; i < 5; i++)
    {
      pickRandomItemPreferring(songs, this.topSongPool, this.songPool);
      pickRandomItemPreferring(singers, this.topSingerPool, this.singerPool);
    }
    this.songListFragment.showSongs(songs);
    this.adapter.updateSingers(singers, new ArrayList());
    // Hiding the loading image and showing the result layout reverses what requestMoreData set up
    // before fetching.
    this.loadingView.setVisibility(View.GONE);
    this.resultLayout.setVisibility(View.VISIBLE);
  }

  @AfterViews
  public final void showLaunchView()
  {
    // Pressing up from the guess button moves focus to the singer list. The focus listener below
    // then passes it to the first singer card when no card holds focus yet.
    this.guessButton.setNextFocusUpId(R.id.singers);
    this.loadingView.setVisibility(View.VISIBLE);
    this.songListFragment = SongListFragment_.ensureAdapter().build();
    getSupportFragmentManager().beginTransaction().add(R.id.song_fragment, this.songListFragment).commit();
    this.layoutManager = new LinearLayoutManager(this);
    this.layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    this.singersView.setLayoutManager(this.layoutManager);
    this.singersView.setOnFocusChangeListener(new View.OnFocusChangeListener()
    {
      public void onFocusChange(View v, boolean hasFocus)
      {
        if ((hasFocus) && (GuessActivity.this.singersView.getChildCount() > 0) && (GuessActivity.this.singersView.getFocusedChild() == null))
          GuessActivity.this.singersView.getChildAt(0).requestFocus();
      }
    });
    this.adapter = new SingerFocusRecyclerViewAdapter2(this, this.singersView);
    this.singersView.setAdapter(this.adapter);
    this.adapter.setItemClickListener(new BaseRecyclerAdapter.OnItemClickListener()
    {
      public void onItemClick(View view, int position)
      {
        ReportAgent.onEvent(EventReporter.getInstance().context, "guess_singer_clicked");
        SingerFocusRecyclerViewAdapter2 singerAdapter = GuessActivity.this.adapter;
        // A position outside the adapter's singer list gives a null singer rather than an
        // exception, and that null is passed on to the detail screen.
        SingerEntity singer = (SingerEntity) (singerAdapter.singers != null && singerAdapter.singers.size() > position && position >= 0
            ? singerAdapter.singers.get(position) : null);
        SingerDetailActivity_.intent(GuessActivity.this).withSinger(singer).startForResult(-1);
      }
    });
    loadTopSingers();
  }

  @Background
  protected void loadTopSingers()
  {
    // Runs off the main thread because the subclass hands it to a background executor; the
    // subclass also moves the following requestMoreData call back onto the UI thread.
    this.topSingerNames = SongEntityManager.getInstance().getTopSingers(20);
    Logger.getLogger(this).log(this.topSingerNames.toString());
    requestMoreData();
  }

  @UiThread
  protected void requestMoreData()
  {
    // The gate passes only when both finished bits (0x30) are set, so a press while either request
    // is still in flight does nothing.
    if ((this.loadState & 0x30) == 48)
    {
      // Clearing to 0 marks both requests as pending before any is sent, so this round's callbacks
      // build their bits up from zero.
      this.loadState = 0;
      if (this.loadingView.getVisibility() != View.VISIBLE)
      {
        this.loadingView.setVisibility(View.VISIBLE);
        this.resultLayout.setVisibility(View.GONE);
      }
      // If each pair of pools together holds more than five items (six or more), results are drawn
      // from what is already pooled and no request is sent. State 51 (0x33) marks both done with
      // data, so the next press passes the gate.
      if ((this.singerPool.size() + this.topSingerPool.size() > 5) && (this.songPool.size() + this.topSongPool.size() > 5))
      {
        showShuffledResults();
        this.loadState = 51;
      }
      else
      {
        // Top singer names go only with the first page. The response's top songs land in
        // topSongPool and the rest in songPool.
        new GetRecommendSongsRequest3(this.pageOffset == 0 && this.topSingerNames != null ? this.topSingerNames : null, this.pageOffset, 30, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener()
        {
          public void onResponseError(VolleyError error)
          {
            // Each callback sets its own finished bit (0x10 songs, 0x20 singers), and on success
            // its data bit too (17 is 0x11, 34 is 0x22). The show check runs before the low bits
            // are cleared, so the order of the two checks matters.
            GuessActivity.this.loadState = (0x10 | GuessActivity.this.loadState);
            if ((GuessActivity.this.loadState & 0x33) == 51)
              GuessActivity.this.showShuffledResults();
            // Once both requests have finished, ANDing with 240 (0xF0) clears the data bits and
            // leaves 0x30, so the next press can pass the gate.
            if ((GuessActivity.this.loadState & 0x30) == 48)
              GuessActivity.this.loadState &= 240;
          }

          public void onResponseFailed(Object response, boolean hasBeenToasted)
          {
            ToastUtils.showOnFailure(hasBeenToasted);
            GuessActivity.this.loadState = (0x10 | GuessActivity.this.loadState);
            if ((GuessActivity.this.loadState & 0x33) == 51)
              GuessActivity.this.showShuffledResults();
            if ((GuessActivity.this.loadState & 0x30) == 48)
              GuessActivity.this.loadState &= 240;
          }

          public void onResponseSuccess(Object response)
          {
            ResponseEntity entity = (ResponseEntity) response;
            List songs = ((SongSearchResult)entity.Result).songResourceEntities;
            List topSongs = ((SongSearchResult)entity.Result).topSongResourceEntities;
            if ((topSongs != null) && (!topSongs.isEmpty()))
              GuessActivity.this.topSongPool.addAll(topSongs);
            // removeAll uses the entities' equals, so a song equal to one already in topSongPool
            // is left out of songPool.
            songs.removeAll(GuessActivity.this.topSongPool);
            GuessActivity.this.songPool.addAll(songs);
            // Trace: songs succeed first, 0 | 0x11 = 0x11, and neither check matches. Singers then
            // succeed, 0x11 | 0x22 = 0x33, so results show and 0x33 & 0xF0 leaves 0x30. Had
            // singers failed, 0x31 would fail the 0x33 check, the loading image would stay up, and
            // only 0x30 would remain.
            GuessActivity.this.loadState = (17 | GuessActivity.this.loadState);
            if ((GuessActivity.this.loadState & 0x33) == 51)
              GuessActivity.this.showShuffledResults();
            if ((GuessActivity.this.loadState & 0x30) == 48)
              GuessActivity.this.loadState = (0xF0 & GuessActivity.this.loadState);
          }
        })).postRequest();
        // The singer request mirrors the song request, with finished bit 0x20 and data bit 0x02.
        new GetSingerListRequest("", "", this.pageOffset, 30, this.pageOffset == 0 && this.topSingerNames != null ? this.topSingerNames : null, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener()
        {
          public void onResponseError(VolleyError error)
          {
            GuessActivity.this.loadState = (0x20 | GuessActivity.this.loadState);
            if ((GuessActivity.this.loadState & 0x33) == 51)
              GuessActivity.this.showShuffledResults();
            if ((GuessActivity.this.loadState & 0x30) == 48)
              GuessActivity.this.loadState &= 240;
          }

          public void onResponseFailed(Object response, boolean hasBeenToasted)
          {
            GuessActivity.this.loadState = (0x20 | GuessActivity.this.loadState);
            if ((GuessActivity.this.loadState & 0x33) == 51)
              GuessActivity.this.showShuffledResults();
            if ((GuessActivity.this.loadState & 0x30) == 48)
              GuessActivity.this.loadState &= 240;
            ToastUtils.showOnFailure(hasBeenToasted);
          }

          public void onResponseSuccess(Object response)
          {
            ResponseEntity entity = (ResponseEntity) response;
            List singers = ((SingerSearchResult)entity.Result).singerEntities;
            List topSingers = ((SingerSearchResult)entity.Result).topSingerEntities;
            if ((topSingers != null) && (!topSingers.isEmpty()))
              GuessActivity.this.topSingerPool.addAll(topSingers);
            singers.removeAll(GuessActivity.this.topSingerPool);
            GuessActivity.this.singerPool.addAll(singers);
            GuessActivity.this.loadState = (34 | GuessActivity.this.loadState);
            if ((GuessActivity.this.loadState & 0x33) == 51)
              GuessActivity.this.showShuffledResults();
            if ((GuessActivity.this.loadState & 0x30) == 48)
              GuessActivity.this.loadState = (0xF0 & GuessActivity.this.loadState);
          }
        })).postRequest();
        // The names are cleared and the offset advanced after both requests are built, so only the
        // first round carries the names and each later round asks for the next page of 30.
        this.topSingerNames = null;
        this.pageOffset += 30;
      }
    }
  }

  @Click(2131755810)
  public final void onGuessClick()
  {
    requestMoreData();
    ReportAgent.onEvent(EventReporter.getInstance().context, "Guess_click");
  }
}
