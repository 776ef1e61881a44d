/*
 * Orders MVUrl entries by ascending definition, so MvUrlResponseListener can take the last
 * playable one as the highest.
 */
package com.iflytek.aichang.tv.controller.mainVideo;

import com.iflytek.aichang.tv.model.MVUrl;

import java.util.Comparator;

final class MvUrlDefinitionComparator implements Comparator {
    final MvUrlResponseListener listener;

    MvUrlDefinitionComparator(MvUrlResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final int compare(Object first, Object second) {
        MVUrl mvUrl1 = (MVUrl) first;
        MVUrl mvUrl2 = (MVUrl) second;
        // Plain subtraction of the two definitions: 1 and 3 give -2, which puts definition 1
        // first.
        return mvUrl1.getDefinition() - mvUrl2.getDefinition();
    }
}
