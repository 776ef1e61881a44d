/*
 * Keeps a paged, in-memory list of the user's cover works and mirrors loads and deletions against
 * the server. loadCovers posts a GetCoversRequest for the next page, appends unseen entries to
 * covers, takes total from the response and passes the new entries to RandomListenQueue.
 * deleteCovers posts a DeleteCoversRequest and, on success, drops the entries and lowers total.
 * Each operation keeps its pending request in a field, so a second call while one is running is
 * refused. changeListener hears about completed changes, and errorListener gets failure hints;
 * when errorListener is null, the hint is shown as a toast instead.
 */
package com.iflytek.aichang.tv.componet;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.CoverGetAllResult;
import com.iflytek.aichang.tv.http.entity.response.NullResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.DeleteCoversRequest;
import com.iflytek.aichang.tv.http.request.GetCoversRequest;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.IdEntity;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.common.ToastUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 管理翻唱歌曲
 */
public final class CoverManager implements CoverStatusListener{
    public CoverStatusListener.CoverProgressListener changeListener;
    public CoverStatusListener.CoverResultListener errorListener;
    /**
     * Works held so far, in load order, with addWork putting new ones at the front. Its size is
     * compared with total to decide whether more pages remain, and it also gives the next
     * request's start position.
     */
    final ArrayList<CoverEntity> covers = new ArrayList<CoverEntity>();
    /**
     * Server-side count of works, taken from each load response and adjusted by addWork and by
     * successful deletes. loadCovers only fetches while the list is empty or its size differs from
     * this count.
     */
    public int total;

    // 首次加载 20 条，之后每页 16 条
    static int pageSize=20;

    /**
     * Pending page request; while it is non-null, loadCovers refuses to fetch. After a response
     * that brings covers up to Total it is left set, so later loadCovers calls take the busy
     * branch.
     */
    JsonRequest<CoverGetAllResult> loadRequest;


    /**
     * Pending delete request. Every callback clears it so that a new delete can start.
     */
    private JsonRequest<NullResult> deleteRequest;

    @Override
    public final int addWork(CoverEntity work) {
        // size() is never negative, so index is always 0 and the work goes to the head of the
        // list. total grows by one so the paging check still matches the added entry.
        int index = covers.size() < 0 ? covers.size() : 0;
        covers.add(index, work);
        total++;
        return index;
    }

    public final boolean loadCovers(final String searchContent) {
        // While a load is in flight, or after the last page has arrived, the call only reports
        // STATE_IDLE with an empty hint and returns false.
        if (loadRequest != null) {
            if (errorListener != null) errorListener.onResult(CoverStatusListener.CoverState.STATE_IDLE, "");
        } else if (covers.isEmpty() || covers.size() != total) {
            // The start position is 1-based: with 20 covers held, the request asks for items from
            // 21, pageSize of them (16 after the first success). searchContent is handed to the
            // request unchanged.
            loadRequest = new GetCoversRequest("2",covers.size() + 1, pageSize,searchContent, new DefaultResponseDelivery1<CoverGetAllResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<CoverGetAllResult>>() {

                @Override
                public void onResponseFailed(ResponseEntity<CoverGetAllResult> response, boolean serverError) {
                    // Clearing the field here lets the caller retry the same page.
                    loadRequest = null;
                    // Falls back to the app's response_failed string when the server sends no
                    // message.
                    String hint = TextUtils.isEmpty(response.Message) ? AppContext.getContext().getString(R.string.response_failed) : response.Message;
                    if (errorListener != null) errorListener.onResult(CoverStatusListener.CoverState.STATE_IDLE, hint);
                    else ToastUtils.logAndShow(hint);
                }

                @Override
                public void onResponseSuccess(ResponseEntity<CoverGetAllResult> response) {
                    pageSize=16;
                    total = response.Result.Total;
                    List<CoverEntity> newCovers = new ArrayList<CoverEntity>();
                    for (CoverEntity coverEntity : response.Result.coverEntities) {
                        // Skips entries already held (by CoverEntity equality), so a page that
                        // overlaps earlier ones, for example after addWork shifted the offsets,
                        // adds no duplicates. Only the truly new entries are forwarded to
                        // RandomListenQueue.
                        if (covers.contains(coverEntity)) continue;
                        covers.add(coverEntity);
                        newCovers.add(coverEntity);
                    }
                    RandomListenQueue.getInstance().addCovers(newCovers);
                    if (changeListener != null) changeListener.onStatusChanged(CoverStatusListener.CoverState.STATE_IDLE);
                    // Releases the request only when more works remain. For example, with Total
                    // 50, holding 36 clears it, while holding 50 keeps it set.
                    if (covers.size() < response.Result.Total) {
                        loadRequest = null;
                    }
                }

                @Override
                public void onResponseError(VolleyError error) {
                    loadRequest = null;
                    String request_error = AppContext.getContext().getString(R.string.request_error);
                    if (errorListener != null) errorListener.onResult(CoverStatusListener.CoverState.STATE_IDLE, request_error);
                    else ToastUtils.logAndShow(request_error);
                }
            },false)).postRequest();
            return true;
        }
        return false;
    }

    public final void fillCovers(Collection<CoverEntity> collection) {
        collection.addAll(covers);
    }

    /**
     * Returns false without sending a request when a delete is pending or entities is empty. The
     * empty case still fires changeListener with STATE_RUNNING.
     */
    public final boolean deleteCovers(final Collection<CoverEntity> entities) {
        if (deleteRequest != null) {
            if (errorListener != null) errorListener.onResult(CoverStatusListener.CoverState.STATE_RUNNING, "删除中，请稍候再试");
            return false;
        } else if (entities.size() == 0) {
            if (changeListener != null) changeListener.onStatusChanged(CoverStatusListener.CoverState.STATE_RUNNING);
            return false;
        }

        ArrayList<IdEntity> ids = new ArrayList<IdEntity>();
        // The server call identifies works only by coverid.
        for (CoverEntity entity : entities) {
            IdEntity id = new IdEntity(entity.coverid);
            ids.add(id);
        }
        deleteRequest = new DeleteCoversRequest(ids, new DefaultResponseDelivery1<NullResult>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<NullResult>>() {
            @Override
            public void onResponseFailed(ResponseEntity<NullResult> response, boolean serverError) {
                deleteRequest = null;
                String message;
                if (TextUtils.isEmpty(response.Message)) {
                    message = "咪咕有点忙，删除失败了，请重试";
                } else {
                    message = response.Message;
                }
                if (errorListener != null) errorListener.onResult(CoverStatusListener.CoverState.STATE_RUNNING, message);
                else ToastUtils.logAndShow(message);
            }

            @Override
            public void onResponseSuccess(ResponseEntity<NullResult> response) {
                deleteRequest = null;
                // Sends one report event per deleted work, carrying its resourcename, before the
                // local list is changed.
                for (CoverEntity entity: entities){
                    EventReporter reporter = EventReporter.getInstance();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("song_name", entity.resourcename);
                    params.put("event_num", "702");
                    ReportAgent.onEvent(reporter.context, "event_remove_my_song", params);
                }

                // removeAll matches by CoverEntity equality. total drops by the number of works
                // passed in, whether or not each one was in covers.
                covers.removeAll(entities);
                total -= entities.size();
                Logger.getInstance().info("Family 删除作品 --:" + (changeListener != null));
                if (changeListener != null) changeListener.onStatusChanged(CoverStatusListener.CoverState.STATE_RUNNING);
            }

            @Override
            public void onResponseError(VolleyError error) {
                deleteRequest = null;
                String message = DeviceUtils.getStringRes(R.string.net_error);
                if (errorListener != null) errorListener.onResult(CoverStatusListener.CoverState.STATE_RUNNING, message);
                else ToastUtils.logAndShow(message);
            }
        },false)).postRequest();
        return true;
    }

}
