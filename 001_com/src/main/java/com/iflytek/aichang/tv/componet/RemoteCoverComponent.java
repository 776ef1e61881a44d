/*
 * Keeps a local list of covers loaded page by page from the server, and tracks the server's total
 * so callers can tell when all pages are in. load() starts a paged fetch, and
 * removeCover/removeCoverSelected start a server delete. Each kind of request runs one at a time:
 * the loadRequest and deleteRequest fields are non-null while one is in flight, and a second call
 * while busy is reported to the error listener instead. Results reach the update listener with
 * STATUS.LOAD or STATUS.DELETE, and failures reach the error listener or, without one, a TV toast.
 * Newly loaded covers are also passed to EnjoyListComponent.
 */
package com.iflytek.aichang.tv.componet;

import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.iflytek.aichang.reportlog.ThirdPartyLog;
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
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ResourceUtil;
import com.iflytek.utils.common.ToastUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Family 服务器端的歌曲经理者。
 */
public class RemoteCoverComponent implements ICoverCollection {
    /**
     * Loaded pages are appended at the end, and addCover inserts at a position; the list only
     * changes after a server response or a local add.
     */
    private final ArrayList<CoverEntity> coverEntities = new ArrayList<>();

    private UpdateListener updateListener;
    private ErrorListener errorListener;

    /**
     * Non-null exactly while a load is in flight, so it doubles as the busy flag checked in
     * loadCovers.
     */
    private JsonRequest<CoverGetAllResult> loadRequest;
    /**
     * Busy flag for deletes, cleared in every delete callback.
     */
    private JsonRequest<NullResult> deleteRequest;
    /**
     * Replaced by Total on each successful load, raised by one per addCover and lowered on each
     * successful delete; isLoadDone compares it with the list size.
     */
    private int allCoversTotalCount;
    /**
     * Static, so every instance shares it: the constructor sets the first page size and the first
     * successful response switches it to 16.
     */
    private static int PAGE_SIZE = 20;

    public int getAllCoversTotalCount() {
        return allCoversTotalCount;
    }

    public RemoteCoverComponent(int localCout) {
        // Sizes the first page so that local plus remote counts reach the next multiple of 20,
        // e.g. 5 → 15 (total 20), 23 → 17 (total 40), 20 → 20.
        PAGE_SIZE = 20 - localCout % 20;
    }

    @Override
    public void setUpdateListener(UpdateListener updateListener, String targetaccountid) {
        // The account id is not stored; loads take it as their own argument.
        this.updateListener = updateListener;
    }

    @Override
    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public void resume() {
    }

    /**
     * 加载服务器上的作品, 在UI线程中调用。
     *
     * @param targetAccountID
     * @return true表示，开始加载了，完成后有回调。
     */
    @Override
    public boolean load(String targetAccountID) {
        return loadCovers(targetAccountID);
    }

    /**
     * 添加作品，在 UI线程中调用。
     *
     * @param coverEntity
     */
    @Override
    public int addCover(CoverEntity coverEntity) {
        return this.addCover(coverEntity, 0);
    }

    @Override
    public int addCover(CoverEntity coverEntity, int postion) {
        // A position past the end is clamped to the end, e.g. position 9 on a list of 3 inserts at
        // 3 and returns 3.
        if (postion > coverEntities.size()) {
            postion = coverEntities.size();
        }
        coverEntities.add(postion, coverEntity);
        // Kept in step with the list so isLoadDone does not trigger a reload for a locally added
        // cover.
        allCoversTotalCount++;
        return postion;
    }

    @Override
    public void removeCoverSelected() {
        // Selected covers are gathered into a separate list; nothing is removed locally until the
        // server confirms the delete.
        List<CoverEntity> removeCovers = new ArrayList<>();
        for (CoverEntity coverEntity : coverEntities) {
            if (coverEntity.bSelectedFlag) {
                removeCovers.add(coverEntity);
            }
        }
        delRequest(removeCovers);
    }

    public void removeCover(CoverEntity coverEntity) {
        List<CoverEntity> removeCovers = new ArrayList<>();
        removeCovers.add(coverEntity);
        delRequest(removeCovers);
    }

    @Override
    public void clearAllSelectedFlag() {
        for (CoverEntity coverEntity : coverEntities) {
            coverEntity.bSelectedFlag = false;
        }
    }

    /**
     * 获取所有已经完成的作品，这里强烈要求在 UI 线程中调用。
     *
     * @param coverEntities
     * @param targetAccountID
     */
    @Override
    public void getAllCover(Collection<CoverEntity> coverEntities, String targetAccountID) {
        coverEntities.addAll(this.coverEntities);
    }

    public boolean isLoadDone() {
        // Also true before any load, when both values are 0.
        return coverEntities.size() == allCoversTotalCount;
    }

    /**
     * 服务器上当前accountid的所有作品。
     */
    private boolean loadCovers(String targetaccountid) {
        boolean bContinue = true;
        // A load is already running: report LOAD with an empty description and return false.
        if (loadRequest != null) {
            if (errorListener != null) {
                errorListener.onError(STATUS.LOAD, "");
            }
            bContinue = false;
        } else {
            // 没有加载数据或尚未加载完成时发起请求
            if (coverEntities.isEmpty() || coverEntities.size() != allCoversTotalCount) {
                // The start index is 1-based and continues after what is cached, e.g. 15 covers
                // held → start 16.
                loadRequest = new GetCoversRequest("2", coverEntities.size() + 1,
                        PAGE_SIZE, targetaccountid, new DefaultResponseDelivery1<CoverGetAllResult>(
                        new DefaultResponseDelivery1.ResponseListener<ResponseEntity<CoverGetAllResult>>() {
                            @Override
                            public void onResponseSuccess(ResponseEntity<CoverGetAllResult> response) {
                                PAGE_SIZE = 16;
                                allCoversTotalCount = response.Result.Total;
                                // Runs before loadRequest is cleared, so a load() made from inside
                                // the update callback still hits the busy branch.
                                onGetMoreCovers(response.Result.coverEntities);
                                // The request has finished, so a later load() may start another.
                                loadRequest = null;
                            }

                            @Override
                            public void onResponseFailed(ResponseEntity<CoverGetAllResult> response, boolean hasToasted) {
                                loadRequest = null;
                                // Uses the server message, or a resource string when it is empty.
                                String message = (TextUtils.isEmpty(response
                                        .Message)) ? ResourceUtil
                                        .getString(R.string.response_failed) : response.Message;
                                showError(STATUS.LOAD, message);

                            }

                            @Override
                            public void onResponseError(VolleyError error) {
                                loadRequest = null;
                                String message = ResourceUtil.getString(R.string.request_error);
                                showError(STATUS.LOAD, message);
                            }
                        }, false));
                // Posted asynchronously; true only means a callback will follow.
                loadRequest.postRequest();
            } else {
                bContinue = false;
            }
        }
        return bContinue;
    }

    /**
     * 新增作品, 这个作品有可能已经存在了。
     *
     * @param morecovers
     */
    private void onGetMoreCovers(List<CoverEntity> morecovers) {
        // tmp collects only covers not already held (by equals), so EnjoyListComponent and the
        // list receive no duplicates; addData is called even when tmp is empty.
        List<CoverEntity> tmp = new ArrayList<>();
        for (CoverEntity coverEntity : morecovers) {
            if (!coverEntities.contains(coverEntity)) {
                coverEntities.add(coverEntity);
                tmp.add(coverEntity);
            }
        }
        EnjoyListComponent.getInstance().addData(tmp);
        if (updateListener != null) {
            updateListener.onUpdate(STATUS.LOAD);
        }
    }

    /**
     * 删除当前的作品。
     *
     * @param removeCovers
     * @return 是否开始请求了。
     */
    private boolean delRequest(final Collection<CoverEntity> removeCovers) {
        boolean bContinue = false;
        // A delete is already running: report DELETE with a retry message and return false.
        if (deleteRequest != null) {
            if (errorListener != null) {
                errorListener.onError(STATUS.DELETE, "删除中，请稍候再试");
            }
        } else if (removeCovers.size() == 0) {
            if (updateListener != null) {
                updateListener.onUpdate(STATUS.DELETE);
            }
        } else {
            ArrayList<IdEntity> coverids = new ArrayList<>();
            for (CoverEntity item : removeCovers) {
                coverids.add(new IdEntity(item.coverid));
            }
            deleteRequest = new DeleteCoversRequest(coverids, new DefaultResponseDelivery1<NullResult>(
                    new DefaultResponseDelivery1.ResponseListener<ResponseEntity<NullResult>>() {
                        @Override
                        public void onResponseSuccess(ResponseEntity<NullResult> response) {
                            // Cleared first, so a listener may start another delete from its
                            // callback.
                            deleteRequest = null;
                            // 埋点
                            for (CoverEntity item : removeCovers) {
                                ThirdPartyLog.getInstance().onRemoveMySong(item.resourcename);
                            }
                            // The total drops by the number of covers requested, not by how many
                            // were found in the list.
                            coverEntities.removeAll(removeCovers);
                            allCoversTotalCount = allCoversTotalCount - removeCovers.size();
                            Logger.log().d("Family 删除作品 --:" + (updateListener != null));
                            if (updateListener != null) {
                                updateListener.onUpdate(STATUS.DELETE);
                            }
                        }

                        @Override
                        public void onResponseFailed(ResponseEntity<NullResult> response,
                                                     boolean hasToasted) {
                            deleteRequest = null;
                            showError(
                                    STATUS.DELETE,
                                    TextUtils.isEmpty(response.Message) ? "咪咕有点忙，删除失败了，请重试"
                                            : response.Message);
                        }

                        @Override
                        public void onResponseError(VolleyError error) {
                            deleteRequest = null;
                            String message = AppUtil.getString(R.string.net_error);
                            showError(STATUS.DELETE, message);
                        }
                    }, false));
            deleteRequest.postRequest();
            bContinue = true;
        }
        return bContinue;
    }

    /**
     * The error listener takes priority; the toast is used only when none is set.
     */
    private void showError(STATUS status, String description) {
        if (errorListener != null) {
            errorListener.onError(status, description);
        } else {
            ToastUtil.toastOnTV(description);
        }
    }

    @Override
    public int getAllCoverCount(String targetAccountID) {
        return allCoversTotalCount;
    }

    @Override
    public void clear() {
        // Only the list is emptied and allCoversTotalCount is kept, so with a total of 30 a later
        // load() restarts at start index 1.
        if(coverEntities != null) {
            coverEntities.clear();
        }
    }
}
