/*
 * Processes CoverEntity records one at a time through an encode task that is linked by setNext to
 * an upload task. Both tasks are fed from an in-memory queue that is mirrored in a CoverStore. New
 * work goes in at index 0, while startNextTask takes the last element. A task starts only when
 * both tasks report finished and the component is not paused. Each stage reports back through a
 * fresh CoverListener, which updates the store, notifies per-account listeners and
 * CoverUploadManager, drops finished entries and calls startNextTask again, so the queue drains
 * itself. The shared instance also prunes stale cache files once, when it is created.
 */
package com.iflytek.aichang.tv.componet;

import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.tv.model.LotteryMapEntity;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class LocalCoverComponent implements CoverStatusListener {

    public static Logger LOG = Logger.getLogger("LocalCoverComponent");
    public CoverResultListener listener;

    /**
     * Persistent copy of the queue: addWork saves into it, deleteCoverFile deletes from it, and
     * loadQueue and checkLocalFiles read it back.
     */
    com.iflytek.aichang.tv.controller.Cover.CoverStore coverStore = new com.iflytek.aichang.tv.controller.Cover.CoverStore();
    /**
     * Pending work, where the last element is the next to start. An entry stays here while its
     * tasks run and leaves only on success, on a removing error, or through removeSelected or
     * release.
     */
    private List<CoverEntity> queue = new ArrayList<CoverEntity>();
    /**
     * removeSelected replaces both task objects when it force-stops them, so these references can
     * change between calls.
     */
    public com.iflytek.aichang.tv.controller.Cover.CoverTask coverCodeTask = new com.iflytek.aichang.tv.controller.Cover.CoverEncodeTask();
    private com.iflytek.aichang.tv.controller.Cover.CoverTask coverUploadTask = new com.iflytek.aichang.tv.controller.Cover.CoverUploadTask();
    /**
     * Keyed by accountid and null until setStatusListener first registers one, so every use checks
     * for null first.
     */
    private HashMap<String, CoverStatusListener.CoverProgressListener> statusListenersByAccount;
    /**
     * Keyed by accountid; entities that finish uploading, or that fail with message "890", are
     * handed to the matching listener's addWork.
     */
    private HashMap<String, CoverStatusListener> listenersByAccount;
    private static LocalCoverComponent insance = null;
    private boolean paused;

    public static LocalCoverComponent getInstance() {
        if (insance == null) {
            insance = new LocalCoverComponent();
        }
        return insance;
    }

    private LocalCoverComponent() {
        // The encode task must be linked to the upload task before any execute, and removeSelected
        // relinks it whenever either task is replaced.
        coverCodeTask.setNext(coverUploadTask);
        checkLocalFiles();
    }


    /**
     * A new listener object is made for each start and attached to both tasks; every callback acts
     * on the component's shared queue and listener maps.
     */
    private com.iflytek.aichang.tv.controller.Cover.CoverListener createCoverListener() {
        return new com.iflytek.aichang.tv.controller.Cover.CoverListener() {
            @Override
            public void onComplete(CoverEntity entity) {
                coverStore.updateInBackground(entity);
                if (statusListenersByAccount != null && statusListenersByAccount.containsKey(entity.accountid)) {
                    statusListenersByAccount.get(entity.accountid).onStatusChanged(CoverState.STATE_DONE);
                }
            }

            @Override
            public void onProgress(CoverEntity entity) {
                // Progress is forwarded to CoverUploadManager after the account's status listener,
                // if any, is notified.
                if (statusListenersByAccount != null && statusListenersByAccount.containsKey(entity.accountid)) {
                    statusListenersByAccount.get(entity.accountid).onStatusChanged(CoverState.STATE_DONE);
                }
                CoverUploadManager.getInstance().onProgress(entity);
            }

            @Override
            public void onError(CoverEntity record, String errMsg, boolean needRemove) {
                // CoverUploadManager and the result listener are told first, whatever the error;
                // what happens next depends on needRemove and the message text.
                CoverUploadManager.getInstance().onError(record, errMsg);
                if (listener != null) {
                    listener.onResult(CoverState.STATE_DONE, "");
                }

                if (needRemove) {
                    removeEntity(record);
                }
                if (StringUtils2.isNotBlank(errMsg)) {
                    // Message "890" is handled like a finished upload: the stored record is
                    // deleted, the entry leaves the queue, the account listener receives it and
                    // the next task starts. Any other non-blank message is shown as a toast unless
                    // the entity is paused, and the queue is not advanced here.
                    if (errMsg.equals("890")) {
                        deleteCoverFile(record);
                        queue.remove(record);
                        if (listenersByAccount != null && listenersByAccount.containsKey(record.accountid)) {
                            LocalCoverComponent.this.listenersByAccount.get(record.accountid).addWork(record);
                        }
                        if (statusListenersByAccount != null && statusListenersByAccount.containsKey(record.accountid)) {
                            statusListenersByAccount.get(record.accountid).onStatusChanged(CoverState.STATE_DONE);
                        }
                        LocalCoverComponent.this.startNextTask();
                    } else {
                        if (record.mCoverLocalStatus != CoverEntity.PAUSE) {
                            ToastUtils.logAndShow(errMsg);
                        }
                    }
                }
            }

            @Override
            public void onUploadSuccess(CoverEntity entity, LotteryMapEntity lotteryMapEntity) {// 上传成功
				// Success removes the stored record and the queue entry before notifying anyone,
				// so the startNextTask call at the end picks the following entry.
				deleteCoverFile(entity);
                queue.remove(entity);

                if (listenersByAccount != null && listenersByAccount.containsKey(entity.accountid)) {
                    LocalCoverComponent.this.listenersByAccount.get(entity.accountid).addWork(entity);
                }
                if (statusListenersByAccount != null && statusListenersByAccount.containsKey(entity.accountid)) {
                    statusListenersByAccount.get(entity.accountid).onStatusChanged(CoverState.STATE_DONE);
                }
                CoverUploadManager.getInstance().onUploadSuccess(entity);

                // A targettype of "1" gets a fixed toast. Otherwise the title is quoted and any
                // lottery toast is appended: for example, resourcename "A" with toast "B" gives
                // "《A》上传成功", a newline, then "B".
                if (StringUtils2.isEqual("1", entity.targettype)) {//活动歌曲
                    ToastUtils.logAndShow("活动歌曲上传成功，你可以到我的报名查看！");
                } else {
                    String msg = "《" + entity.resourcename + "》上传成功";
                    if (lotteryMapEntity != null && StringUtils2.isNotBlank(lotteryMapEntity.toast)) {
                        msg += "\n" + lotteryMapEntity.toast;
                    }
                    ToastUtils.logAndShow(msg);
                }

                startNextTask();
            }
        };
    }

    /**
     * Rebuilds the queue from the store only when a local user can be restored; otherwise the
     * queue stays empty. The list is reversed so the record loadAll returns first ends up last,
     * which makes it the one startNextTask picks first.
     */
    public void loadQueue() {
        queue.clear();

        AccessUserInfo targetUser = new AccessUserInfo();
        boolean success = LoginManager.getInstance().restoreLocalUser(targetUser);

        if (success) {
            queue.addAll(coverStore.loadAll());
            Collections.reverse(queue);

            LOG.info("初始化队列  User = " + targetUser);
            startNextTask();
        }
    }

    /**
     * Starts no further encode or upload (while a song is being recorded); the running one goes
     * on.
     */
    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
        startNextTask();
    }

    protected void startNextTask() {
        // Nothing starts while paused or empty, or while either stage is still busy. Each callback
        // that ends a task calls back in here, which keeps the work moving.
        if (queue.size() > 0 && !paused) {
            LOG.info("尝试启动任务  coverCode.isFinish() = " + coverCodeTask.finished + "  coverUpload.isFinish() = " + coverUploadTask.finished);
            if (coverCodeTask.finished && coverUploadTask.finished) {
                // The entity is not removed here; it leaves the queue only through a callback,
                // removeSelected or release.
                CoverEntity currentEntity = queue.get(queue.size() - 1);

                if (currentEntity != null) {
                    LOG.info("启动任务  entity = " + currentEntity.toString());
                    coverCodeTask.listener = createCoverListener();
                    coverUploadTask.listener = createCoverListener();

                    // Only the encode task is executed here; the upload stage is reached through
                    // the setNext link.
                    coverCodeTask.execute(currentEntity);
                }
            }
        }
    }

    /**
     * Empties the queue and cancels unfinished tasks, but leaves the stored records and the
     * listener maps in place, so loadQueue can later rebuild the queue from the store.
     */
    public void release() {
        LOG.info("退出清理");
        queue.clear();
        if (!coverCodeTask.finished) {
            coverCodeTask.cancel();
        }
        if (!coverUploadTask.finished) {
            coverUploadTask.cancel();
        }
    }

    /**
     * The store delete runs on a new thread, so callers, including task callbacks, do not wait on
     * it.
     */
    protected void deleteCoverFile(final CoverEntity record) {
        final com.iflytek.aichang.tv.controller.Cover.CoverStore store = coverStore;
        new Thread(new Runnable() {
            @Override
            public void run() {
                store.delete(record);
            }
        }).start();
    }

    /**
     * Passing null for both arguments clears the whole map. A null listener with an account
     * removes only that account; otherwise the listener replaces any earlier one for that account.
     */
    public void setStatusListener(CoverProgressListener listener, String accountid) {
        if (listener == null && accountid == null) {
            statusListenersByAccount = null;
        } else {
            if (statusListenersByAccount == null) {
                statusListenersByAccount = new HashMap<String, CoverProgressListener>();
            }
            if (listener == null) {
                statusListenersByAccount.remove(accountid);
            } else {
                statusListenersByAccount.put(accountid, listener);
            }
        }
    }

    @Override
    public int addWork(final CoverEntity entity) {
        // New work always goes to index 0, the end opposite to where startNextTask takes from, so
        // entries start in the order they were added. The returned index is 0, and the store write
        // runs on its own thread.
        int index = 0;
        if (queue.size() < 0) {
            index = queue.size();
        }
        queue.add(index, entity);

        final com.iflytek.aichang.tv.controller.Cover.CoverStore store = coverStore;
        new Thread(new Runnable() {
            @Override
            public void run() {
                store.save(entity);
            }
        }).start();
        LOG.info("添加作品  entity = " + entity.resourcename);

        startNextTask();
        return index;
    }

    public void removeSelected() {
        // Selected entries are gathered first and removed in a second loop, because removing from
        // queue inside its for-each would throw ConcurrentModificationException.
        List<CoverEntity> removeList = new ArrayList<>();
        for (CoverEntity entity : queue) {
            if (entity.bSelectedFlag) {
                removeList.add(entity);
            }
        }

        for (CoverEntity entity : removeList) {
            queue.remove(entity);

            deleteCoverFile(entity);

            // A running task is matched to the removed entity by identity. The task is
            // force-stopped and replaced by a fresh one, and setNext is called again so the encode
            // task points at the current upload task.
            if (!coverCodeTask.finished && coverCodeTask.getCover() == entity) {
                coverCodeTask.forceStop();
                coverCodeTask = new com.iflytek.aichang.tv.controller.Cover.CoverEncodeTask();
                coverCodeTask.setNext(coverUploadTask);
            }

            if (!coverUploadTask.finished && coverUploadTask.getCover() == entity) {
                coverUploadTask.forceStop();
                coverUploadTask = new com.iflytek.aichang.tv.controller.Cover.CoverUploadTask();
                coverCodeTask.setNext(coverUploadTask);
            }
        }

        // Every registered account is told STATE_RUNNING after the removals, not only the accounts
        // whose entries were removed.
        if (statusListenersByAccount != null) {
            Set<String> sets = statusListenersByAccount.keySet();
            for (String key : sets) {
                statusListenersByAccount.get(key).onStatusChanged(CoverState.STATE_RUNNING);
            }
        }

        startNextTask();
    }

    /**
     * Used by onError when needRemove is set: it drops the entry, deletes its stored record and
     * notifies that entry's account.
     */
    protected void removeEntity(CoverEntity removeEntity) {
        queue.remove(removeEntity);

        deleteCoverFile(removeEntity);
        if (statusListenersByAccount != null && statusListenersByAccount.containsKey(removeEntity.accountid)) {
            statusListenersByAccount.get(removeEntity.accountid).onStatusChanged(CoverState.STATE_DONE);
        }
    }


    /**
     * Follows the same null rules as setStatusListener, applied to the map that receives finished
     * entities.
     */
    public void setAccountListener(CoverStatusListener listener, String accountid) {
        if (listener == null && accountid == null) {
            listenersByAccount = null;
        } else {
            if (listenersByAccount == null) {
                listenersByAccount = new HashMap<String, CoverStatusListener>();
            }
            if (listener == null) {
                listenersByAccount.remove(accountid);
            } else {
                listenersByAccount.put(accountid, listener);
            }
        }
    }
    /**
     * Runs once, from the constructor. Stored records whose local file is missing or empty are
     * deleted. Then every file in CachePaths.localDir is deleted unless its absolute path equals,
     * as an exact string, the mCoverLocalPath of a remaining record.
     */
    private void checkLocalFiles() {
        List<CoverEntity> allCover = new ArrayList<CoverEntity>();
        allCover.addAll(coverStore.loadAll());

        Iterator<CoverEntity> iterator = allCover.iterator();
        List<String> validPaths = new ArrayList<String>();
        while(iterator.hasNext()) {
            CoverEntity record = iterator.next();
			File file = new File(record.mCoverLocalPath);
            if(!file.exists() || file.length() == 0) {
                deleteCoverFile(record);
                LOG.warn("合法性检查： 文件不存在 localpath:"+record.mCoverLocalPath);
            } else {
                validPaths.add(record.mCoverLocalPath);
            }
        }
		File dir = new File(CachePaths.localDir);
		if(dir.isDirectory()) {
			File[] files = dir.listFiles();
			for(File f:files) {
				if(!validPaths.contains(f.getAbsolutePath())) {
					f.delete();
				}
			}
		}
    }
}
