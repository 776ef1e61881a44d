package com.iflytek.aichang.tv.adapter;

public final class MyCoverListAdapter2$1 implements Runnable {
    final MyCoverListAdapter2 adapter;

    public MyCoverListAdapter2$1(MyCoverListAdapter2 paramMyCoverListAdapter2) {
        this.adapter = paramMyCoverListAdapter2;
    }

    /**
     * If the deleted position is beyond the new last row, focus moves back one. With 5 rows,
     * deleting index 4 leaves 4 rows, so focus goes to 3.
     */
    public final void run() {
        if (this.adapter.coverList.size() > this.adapter.positionToRestore) {
            this.adapter.listView.focusCurrentItem();
        } else {
            this.adapter.listView.setPosition(this.adapter.positionToRestore - 1);
            this.adapter.listView.focusCurrentItem();
        }
        this.adapter.positionToRestore = -1;
    }
}
