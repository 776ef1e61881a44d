/*
 * Sends one song-URL request when the trigger starts, and each of its three reply paths clears the
 * request field and then calls trigger(). onStop cancels the request only if no reply has come
 * yet. The request field is the only state shared between onStart, the listener and onStop.
 */
package com.iflytek.aichang.tv.trigger;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.componet.PlayListManager;
import com.iflytek.aichang.tv.controller.UserCenter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SongGetUrlResult;
import com.iflytek.aichang.tv.http.request.GetSongUrlRequest;
import com.iflytek.aichang.tv.model.SongEntity;
import com.iflytek.aichang.tv.model.SongResourceEntity;
import com.iflytek.utils.common.ToastUtils;

/**
 * Fetches a karaoke resource by its number (an outside link "resource?id=") and puts it at the head
 * of the play list, opening the player when nothing plays. Parameters: the resource number
 * (String) and whether the jump came from outside (Boolean). The trigger fires when the reply has
 * been handled, whatever it said.
 */
public class GetKTVResAction extends TriggerAction {
    /**
     * Non-null only while the request is in flight, because every reply path sets it to null
     * first.
     */
    private GetSongUrlRequest request;

    @Override
    protected void onStart() {
        String resourceno = (String) param(0);
        // param returns null when the second parameter is missing, so a missing or non-Boolean
        // value counts as false.
        final boolean outJump = Boolean.TRUE.equals(param(1));
        request = new GetSongUrlRequest(resourceno, new DefaultResponseDelivery1<>(
                new DefaultResponseDelivery1.ResponseListener<ResponseEntity<SongGetUrlResult>>() {
                    @Override
                    public void onResponseSuccess(ResponseEntity<SongGetUrlResult> response) {
                        request = null;
                        SongGetUrlResult result = response.Result;
                        // Three outcomes: cansing "1" with a resource plays it (or reports an
                        // unsupported box); "0" shows the server's billing text; anything else, a
                        // null Result included, shows the generic error.
                        if (result != null && "1".equals(result.cansing) && result.singresource != null) {
                            if (result.singresource.isSupportResource()) {
                                SongResourceEntity resource = new SongResourceEntity();
                                resource.copyAllMember(result.singresource);
                                SongEntity songEntity = new SongEntity(resource);
                                UserCenter.getInstance().bindUserInfo(songEntity);
                                PlayListManager.getInstance().playNow(songEntity, outJump);
                            } else {
                                ToastUtils.logAndShowResource(R.string.unsupport_settop_box_mv);
                            }
                        } else if (result != null && "0".equals(result.cansing)) {
                            ToastUtils.logAndShow(result.billingdesc);
                        } else {
                            ToastUtils.logAndShowResource(R.string.request_error);
                        }
                        // Reached after every branch above, so the callback runs whether the song
                        // was queued or an error was shown.
                        trigger();
                    }

                    @Override
                    public void onResponseFailed(ResponseEntity<SongGetUrlResult> response, boolean hasBeenToasted) {
                        request = null;
                        ToastUtils.showOnFailure(hasBeenToasted);
                        trigger();
                    }

                    @Override
                    public void onResponseError(VolleyError volleyError) {
                        request = null;
                        // A network error shows no toast here, but the callback still runs.
                        trigger();
                    }
                }));
        request.postRequest();
    }

    @Override
    protected void onStop() {
        // trigger() also reaches onStop, but after a reply the field is already null, so only a
        // request still waiting is cancelled, e.g. when registering this class again stops this
        // one.
        if (request != null) {
            request.cancel();
            request = null;
        }
    }
}
