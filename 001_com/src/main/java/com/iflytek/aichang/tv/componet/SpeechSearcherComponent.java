/*
 * Turns a spoken request into a song search: start() begins speech understanding, and its result
 * is turned into a search string. A first page of 20 songs is then requested, and getMore() asks
 * for the next page of the same query. Status moves from IDLE to UNDERSTANDING on start, to
 * SEARCHING once a request is posted, and back to IDLE on each result, error or cancel, with every
 * change reported through onStatusChanged. Search outcomes and recognition failures go to the same
 * listener.
 */
package com.iflytek.aichang.tv.componet;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SongSearchResult;
import com.iflytek.aichang.tv.http.request.GetSongListRequest;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.msc.MusicResultEntity;
import com.iflytek.msc.SpeechUnderstander;
import com.iflytek.utils.common.ResourceUtil;
import com.iflytek.utils.string.StringUtil;

public class SpeechSearcherComponent {
    public static enum SpeechSearcherStatus {
        IDLE,
        UNDERSTANDING,
        SEARCHING,
    }

    public interface OnSpeechSearchListener {
        void onVolumeChanged(int volume);

        void onSpeechSearchSuccess(MusicResultEntity musicResultEntity, ResponseEntity<SongSearchResult> result, boolean bsearched, boolean isSecondPage);

        void onSpeechSearchFailed(MusicResultEntity musicResultEntity, String description);

        void onStatusChanged(SpeechSearcherStatus from, SpeechSearcherStatus to);
    }

    private SpeechUnderstander speechUnderstander;
    /**
     * Kept so release() and cancel() can cancel a search in progress.
     */
    private GetSongListRequest songListRequest = null;

    // 输入的特征.
    private class SearchEntity {
        MusicResultEntity musicResultEntity;
        String searchString;

        SearchEntity(MusicResultEntity musicResultEntity, String searchString) {
            this.musicResultEntity = musicResultEntity;
            this.searchString = searchString;
        }
    }

    private SearchEntity searchEntity;
    /**
     * 1-based start of the next page to request.
     */
    private int reqStart;

    private SpeechSearcherStatus status = SpeechSearcherStatus.IDLE;
    private OnSpeechSearchListener onSpeechSearchListener;

    public SpeechSearcherComponent(Context context, OnSpeechSearchListener onSpeechSearchListener) {
        this.onSpeechSearchListener = onSpeechSearchListener;
        this.speechUnderstander = new SpeechUnderstander(context, new SpeechUnderstander.UnderstanderListener() {
            @Override
            public void onResult(MusicResultEntity musicResultEntity) {
                // Neither singer nor song was recognized: report failure with no search and return
                // to IDLE.
                if (StringUtil.isEmpty(musicResultEntity.Singer) && StringUtil.isEmpty(musicResultEntity.Song)) {
                    onSpeechSearchListener.onSpeechSearchFailed(musicResultEntity, ResourceUtil.getString(R.string.speech_search_error_silent));
                    setCurrentStatus(SpeechSearcherStatus.IDLE);
                } else {
                    String searchString;
                    if (StringUtil.isEmpty(musicResultEntity.Singer)) {
                        searchString = musicResultEntity.Song;
                    } else if (StringUtil.isEmpty(musicResultEntity.Song)) {
                        searchString = musicResultEntity.Singer;
                    } else {
                        // With both parts present, the query is the singer, the character 的, then
                        // the song.
                        searchString = musicResultEntity.Singer + "的" + musicResultEntity.Song;
                    }
                    searchEntity = new SearchEntity(musicResultEntity, searchString);
                    // Each new recognition restarts paging at 1.
                    reqStart = 1;
                    getSongList();
                }
            }

            @Override
            public void onError(String description) {
                onSpeechSearchListener.onSpeechSearchFailed(null, description);
                setCurrentStatus(SpeechSearcherStatus.IDLE);
            }

            @Override
            public void onPrepared() {

            }

            @Override
            public void onVolumeChanged(int volume) {
                onSpeechSearchListener.onVolumeChanged(volume);
            }
        });
    }

    /**
     * Reads searchEntity, so it may only follow a recognition that produced a query.
     */
    public void getMore() {
        getSongList();
    }

    public void release() {
        speechUnderstander.release();
        if (songListRequest != null) {
            songListRequest.cancel();
        }
        // setCurrentStatus notifies only on an actual change, so calling this while already IDLE
        // is silent.
        setCurrentStatus(SpeechSearcherStatus.IDLE);
    }

    public void start() {
        speechUnderstander.start();
        setCurrentStatus(SpeechSearcherStatus.UNDERSTANDING);
    }

    /**
     * The status is left as is; the later result or error moves it on.
     */
    public void stop() {
        speechUnderstander.stop();
    }

    public void cancel() {
        speechUnderstander.cancel();
        if (songListRequest != null) {
            songListRequest.cancel();
        }
        setCurrentStatus(SpeechSearcherStatus.IDLE);
    }

    public SpeechSearcherStatus getCurrentStatus() {
        return status;
    }

    private void setCurrentStatus(SpeechSearcherStatus targetStatus) {
        if (status != targetStatus) {
            SpeechSearcherStatus oldStatus = status;
            status = targetStatus;
            onSpeechSearchListener.onStatusChanged(oldStatus, status);
        }
    }

    private void getSongList() {
        songListRequest = new GetSongListRequest("2", searchEntity.searchString, reqStart, 20,
                new DefaultResponseDelivery1<SongSearchResult>(
                        new DefaultResponseDelivery1.ResponseListener<ResponseEntity<SongSearchResult>>() {
                            @Override
                            public void onResponseSuccess(ResponseEntity<SongSearchResult> response) {
                                // The status returns to IDLE, and is reported, before the success
                                // callback runs.
                                finishRequest();
                                // Advances by the page size actually returned, e.g. 1 + 20 = 21.
                                // The third argument is true unless Count was 0, and the fourth is
                                // true once Total is reached, e.g. Total 35: 21 after page one
                                // (false), 41 after page two (true).
                                SpeechSearcherComponent.this.reqStart += response.Result.Count;
                                onSpeechSearchListener.onSpeechSearchSuccess(
                                        searchEntity.musicResultEntity,
                                        response,
                                        SpeechSearcherComponent.this.reqStart > 1,
                                        SpeechSearcherComponent.this.reqStart >= response.Result.Total);
                            }

                            @Override
                            public void onResponseFailed(ResponseEntity<SongSearchResult> response, boolean hasToasted) {
                                finishRequest();
                                String message = TextUtils.isEmpty(response.Message) ? AppUtil.getString(R.string.response_failed) : response.Message;
                                onSpeechSearchListener.onSpeechSearchFailed(searchEntity.musicResultEntity,
                                        message);
                            }

                            @Override
                            public void onResponseError(VolleyError error) {
                                finishRequest();
                                String message = ResourceUtil.getString(R.string.net_error);
                                onSpeechSearchListener.onSpeechSearchFailed(searchEntity.musicResultEntity,
                                        message);
                            }
                        }, false
                ));
        songListRequest.postRequest();
        // Set after posting, so listeners see SEARCHING for both first and later pages.
        setCurrentStatus(SpeechSearcherStatus.SEARCHING);
    }

    private void finishRequest() {
        songListRequest = null;
        setCurrentStatus(SpeechSearcherStatus.IDLE);
    }

}
