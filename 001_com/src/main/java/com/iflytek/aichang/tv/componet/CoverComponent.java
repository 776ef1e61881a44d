/*
 * Joins one shared local cover collection with a per-instance remote one for a target account,
 * behind the same ICoverCollection interface. The constructor links them: remote DELETE updates
 * remove the local selected cover, while other remote updates and all local updates go to the
 * single outer listener. Counts add both sources; loading, listing and removing the selection go
 * to the remote side only, and adding is refused with -1. release detaches the links before the
 * object is dropped.
 */
package com.iflytek.aichang.tv.componet;

import com.iflytek.aichang.tv.model.CoverEntity;

import java.util.Collection;

public class CoverComponent implements ICoverCollection {
    /**
     * Static, and every constructor assigns the same LocalCoverComponent instance, so all
     * CoverComponent objects share it; release on any one of them detaches the local collection
     * for all.
     */
    private static LocalCoverComponent mLocalCover;
    private RemoteCoverComponent mRemoteCover;
    private ICoverCollection.UpdateListener updateListener;
    private final String targerAccountID;

    public CoverComponent(String targetAccountID) {
        mLocalCover = LocalCoverComponent.getInstance();
        mRemoteCover = new RemoteCoverComponent(0);
        this.targerAccountID = targetAccountID;
        initialComponent();
    }

    public String getTargerAccountID() {
        return targerAccountID;
    }

    private void initialComponent() {
        // Gives the local collection the remote one for this account before either listener is
        // set.
        mLocalCover.setCoverCollection(mRemoteCover, targerAccountID);
        mRemoteCover.setUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate(STATUS newStatus) {
                // DELETE is handled here and not passed to the outer listener; other remote
                // statuses are forwarded.
                if (newStatus == STATUS.DELETE) {
                    mLocalCover.removeCoverSelected();
                } else if (updateListener != null) {
                    updateListener.onUpdate(newStatus);
                }
            }
        }, targerAccountID);

        mLocalCover.setUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate(final STATUS newStatus) {
                if (updateListener != null) {
                    updateListener.onUpdate(newStatus);
                }

            }
        }, targerAccountID);
    }

    public void release() {
        mLocalCover.setCoverCollection(null, null);
        mLocalCover.setUpdateListener(null, null);
        mLocalCover.setErrorListener(null);
        mRemoteCover.setUpdateListener(null, targerAccountID);
    }

    @Override
    public void setUpdateListener(UpdateListener listener, String targetAccountID) {
        this.updateListener = listener;
    }

    @Override
    public void setErrorListener(ErrorListener listener) {
        mRemoteCover.setErrorListener(listener);
        mLocalCover.setErrorListener(listener);
    }

    @Override
    public int addCover(CoverEntity mCoverEntity) {
        return -1;
    }

    @Override
    public int addCover(CoverEntity mCoverEntity, int index) {
        return -1;
    }

    @Override
    public void removeCoverSelected() {
        mRemoteCover.removeCoverSelected();
    }

    @Override
    public void clearAllSelectedFlag() {
        mRemoteCover.clearAllSelectedFlag();
        mLocalCover.clearAllSelectedFlag();
    }

    @Override
    public boolean load(String targetaccountid) {
        // A null id falls back to the account given to the constructor.
        String id = (targetaccountid == null) ? targerAccountID : targetaccountid;
        return mRemoteCover.load(id);
    }

    @Override
    public void resume() {
        mLocalCover.resume();
    }

    @Override
    public void getAllCover(Collection<CoverEntity> mCoverCollection, String targetAccountID) {
        mRemoteCover.getAllCover(mCoverCollection, targetAccountID);
    }

    @Override
    public int getAllCoverCount(String targerAccountID) {
        // Adds local and remote counts for the given account; getRemoteCoverCount returns only the
        // remote part.
        return mLocalCover.getAllCoverCount(targerAccountID) + mRemoteCover.getAllCoverCount(targerAccountID);
    }

    public int getRemoteCoverCount(String targerAccountID)
    {
        return mRemoteCover.getAllCoverCount(targerAccountID);
    }

    @Override
    public void clear() {
        mRemoteCover.clear();
        mLocalCover.clear();
    }
}
