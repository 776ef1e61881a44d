/*
 * Connects one cover id to the shared LocalCoverComponent and a new CoverManager, and forwards
 * their status changes to the listener field. A CoverManager status equal to
 * CoverState.STATE_RUNNING is not forwarded; it makes the component call removeSelected instead.
 * Every status from the component itself is forwarded. Each new presenter reassigns the static
 * coverManager field.
 */
package com.iflytek.aichang.tv.componet;

import com.iflytek.aichang.tv.model.CoverEntity;

public final class CoverPresenter implements CoverStatusListener {

    public static LocalCoverComponent coverManager;
    public final String coverId;
    public CoverManager playerController;
    public CoverStatusListener.CoverProgressListener listener;

    public CoverPresenter(String coverId) {
        coverManager = LocalCoverComponent.getInstance();
        playerController = new CoverManager();

        this.coverId = coverId;
        coverManager.setAccountListener(playerController, this.coverId);
        playerController.changeListener = new CoverProgressListener() {
            @Override
            public void onStatusChanged(int status) {
                if (status == CoverState.STATE_RUNNING) {
                    coverManager.removeSelected();
                } else if (listener != null) {
                    listener.onStatusChanged(status);
                }
            }
        };

        coverManager.setStatusListener(new CoverProgressListener() {
            @Override
            public void onStatusChanged(int status) {
                if (listener != null) {
                    listener.onStatusChanged(status);
                }
            }
        }, this.coverId);
    }

    /**
     * 不支持添加
     *
     * @return 始终为 -1
     */
    @Override
    public int addWork(CoverEntity work) {
        return -1;
    }

    public boolean loadCover(String coverId) {
        // A null argument loads this presenter's own cover id.
        if (coverId == null)
            coverId = this.coverId;
        return playerController.loadCovers(coverId);
    }
}
