/*
 * Shows a sequence of help pages, each a full background image taken from app resources. Pages
 * flagged for it also show a QR code image loaded from the mobile URL in CommonConfig. HelpItem
 * holds a page's background resource id, its current value and the QR flag. BaseListAdapter builds
 * iflytek_help_item rows from the annotated ViewHolder and calls setViewHolder for each position.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.BaseListAdapter;
import com.iflytek.aichang.tv.adapter.common.HolderLayout;
import com.iflytek.aichang.tv.adapter.common.HolderViewId;
import com.iflytek.aichang.tv.common.CommonConfig;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.helper.QrCodeListener;
import com.iflytek.utils.common.ResourceUtil;

import java.util.List;

public class HelpAdapter extends BaseListAdapter<HelpAdapter.ViewHolder, HelpAdapter.HelpItem> {

    public HelpAdapter(Context context, List<HelpItem> items) {
        super(context, ViewHolder.class, items);
    }

    @Override
    public void setViewHolder(ViewHolder viewHolder, int position) {
        HelpItem item = getItem(position);
        int previous;
        int next;
        // The neighbours' current values wrap around the list: position 0 takes the last item's
        // value and the last position takes item 0's. With three items, position 0 gets previous
        // from item 2 and next from item 1. A single item is its own neighbour on both sides.
        if (position == 0) {
            previous = getItem(mItemList.size() - 1).current;
        } else {
            previous = getItem(position - 1).current;
        }

        if (position == mItemList.size() - 1) {
            next = getItem(0).current;
        } else {
            next = getItem(position + 1).current;
        }
        FrescoHelper.load(viewHolder.imageView, "res://com.iflytek.aichang.tv/" + item.background);
        // The QR view is set visible or gone on every bind, so a page without the flag never shows
        // a QR code. The image is requested at fhd_275 on both sides, and QrCodeListener is handed
        // the target view.
        if (item.hasQRcode) {
            viewHolder.qr_code.setVisibility(View.VISIBLE);
            FrescoHelper.loadResizedWithListener(viewHolder.qr_code, CommonConfig.globalInstance().getMobileUrl()
                    , ResourceUtil.getDimenPx(R.dimen.fhd_275), ResourceUtil.getDimenPx(R.dimen.fhd_275)
                    , new QrCodeListener(viewHolder.qr_code));
        }else {
            viewHolder.qr_code.setVisibility(View.GONE);
        }
    }

    @HolderLayout(R.layout.iflytek_help_item)
    static class ViewHolder {
        @HolderViewId(R.id.help_image)
        SimpleDraweeView imageView;
        @HolderViewId(R.id.previous)
        SimpleDraweeView previous;
        @HolderViewId(R.id.next)
        SimpleDraweeView next;
        @HolderViewId(R.id.help_qr_code)
        SimpleDraweeView qr_code;
    }

    public static class HelpItem {
        int background;
        int current;
        boolean hasQRcode = false;

        public HelpItem(int background, int current, boolean hasQRCode) {
            this.background = background;
            this.current = current;
            this.hasQRcode = hasQRCode;
        }

        public HelpItem(int background, int current) {
            this(background, current, false);
        }
    }
}
