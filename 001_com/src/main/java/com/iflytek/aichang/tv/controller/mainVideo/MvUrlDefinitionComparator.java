package com.iflytek.aichang.tv.controller.mainVideo;

import com.iflytek.aichang.tv.model.MVUrl;

import java.util.Comparator;

/**
 * Orders by ascending definition. The subtraction assumes the values are small enough not to
 * overflow int.
 */
final class MvUrlDefinitionComparator implements Comparator {
    final MvUrlResponseListener listener;

    MvUrlDefinitionComparator(MvUrlResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        MVUrl mvUrl1 = (MVUrl) obj;
        MVUrl mvUrl2 = (MVUrl) obj2;
        return mvUrl1.getDefinition() - mvUrl2.getDefinition();
    }
}
