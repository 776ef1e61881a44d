/*
 * Builds song-list requests for a song list fragment, wiring their responses into the fragment.
 * Success passes the returned song entities and the focus flag to updateSongs, failure shows a TV
 * toast and network errors are ignored. Two overloads differ only in how the fragment is held,
 * strongly or through a WeakReference.
 */
package com.iflytek.aichang.tv.helper;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.app.fragment.SongListFragment_;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SongProgramResult;
import com.iflytek.aichang.tv.http.request.GetSongProgramListRequest;
import com.iflytek.utils.common.ToastUtil;

import java.lang.ref.WeakReference;

public class RequestHelper {

    /**
     * The callback holds the fragment strongly until the response arrives; the update is skipped
     * once the fragment is being removed.
     */
    public static GetSongProgramListRequest requestSongList(final SongListFragment_ fragment,
                                                            String extraColumnNo, int start, int count, final boolean
                                                                    needRequestFocus) {
        GetSongProgramListRequest songListRequest = new GetSongProgramListRequest(extraColumnNo, start, count, new
                DefaultResponseDelivery1<SongProgramResult>(new DefaultResponseDelivery1
                .ResponseListener<ResponseEntity<SongProgramResult>>() {
            @Override
            public void onResponseSuccess(ResponseEntity<SongProgramResult> response) {
                if (!fragment.isRemoving())
                    fragment.updateSongs(response.Result.songResourceEntities, needRequestFocus);
            }

            @Override
            public void onResponseFailed(ResponseEntity<SongProgramResult> response, boolean hasToastedErrorTips) {
                // Passes on whether error tips were already shown, so ToastUtil can decide whether
                // to toast again.
                ToastUtil.toastFailedOnTV(hasToastedErrorTips);
            }

            // Network errors produce no toast and no update.
            @Override
            public void onResponseError(VolleyError error) {

            }
        }));
        return songListRequest;
    }

    /**
     * Holding only a WeakReference lets the fragment be collected before the response arrives; a
     * cleared reference or a fragment being removed skips the update.
     */
    public static GetSongProgramListRequest requestSongList(final WeakReference<SongListFragment_> wrFragment,
                                                            String extraColumnNo, int start, int count, final boolean
                                                                    needRequestFocus) {
        GetSongProgramListRequest songListRequest = new GetSongProgramListRequest(extraColumnNo, start, count, new
                DefaultResponseDelivery1<SongProgramResult>(new DefaultResponseDelivery1
                .ResponseListener<ResponseEntity<SongProgramResult>>() {
            @Override
            public void onResponseSuccess(ResponseEntity<SongProgramResult> response) {
                SongListFragment_ fragment = wrFragment.get();
                if (fragment != null && !fragment.isRemoving())
                    fragment.updateSongs(response.Result.songResourceEntities, needRequestFocus);
            }

            @Override
            public void onResponseFailed(ResponseEntity<SongProgramResult> response, boolean hasToastedErrorTips) {
                ToastUtil.toastFailedOnTV(hasToastedErrorTips);
            }

            @Override
            public void onResponseError(VolleyError error) {

            }
        }));
        return songListRequest;
    }
}
