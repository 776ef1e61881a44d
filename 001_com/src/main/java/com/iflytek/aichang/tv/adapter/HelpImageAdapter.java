/*
 * Shows help pages as full images from drawable resources, optionally with a QR code that points
 * at the mobile app address from SettingsManager. Items are plain HelpItem values.
 * HelpItemHolder's annotations name the item layout and the two image views, and bindView fills
 * them for each position.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.view.View;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.common.AnnotatedListAdapter;
import com.iflytek.aichang.tv.adapter.common.HolderLayout;
import com.iflytek.aichang.tv.adapter.common.HolderViewId;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.helper.ImageLoadListener;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.utils.common.AppContext;

import java.util.List;

public final class HelpImageAdapter extends AnnotatedListAdapter<HelpImageAdapter.HelpItemHolder, HelpImageAdapter.HelpItem> {


    /**
     * One help page: the drawable to show, an extra integer that this adapter does not read, and
     * whether a QR code is shown.
     */
    public static final class HelpItem {
        int imageResId;
        int extraValue;
        boolean hasQrCode = false;

        public HelpItem(int imageResId, int extraValue, boolean hasQrCode) {
            this.imageResId = imageResId;
            this.extraValue = extraValue;
            this.hasQrCode = hasQrCode;
        }

        /**
         * Two-argument form for pages without a QR code.
         */
        public HelpItem(int imageResId, int extraValue) {
            this(imageResId, extraValue, false);
        }
    }

    @HolderLayout(R.layout.iflytek_help_item)
    static class HelpItemHolder {
        @HolderViewId(R.id.help_image)
        SimpleDraweeView imageView;

        @HolderViewId(R.id.help_qr_code)
        SimpleDraweeView qrCodeView;
    }

    @Override
    public void bindView(HelpItemHolder holder, int positon) {
        final HelpItem currentItem = getItem(positon);
        final HelpItem preItem = positon == 0 ? getItem(items.size() - 1) : getItem(positon - 1);
        final HelpItem nextItem = positon == items.size() - 1 ? getItem(0) : getItem(positon + 1);
        FrescoHelper.load(holder.imageView, "res:///" + currentItem.imageResId);
        if (currentItem.hasQrCode) {
            holder.qrCodeView.setVisibility(View.VISIBLE);
            String appUrl = SettingsManager.getInstance().getMobileUrl();
            // The QR image is decoded at a square fhd_275 size, with a load listener bound to the
            // same view.
            FrescoHelper.loadResizedWithListener(holder.qrCodeView, appUrl,
                    AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_275),
                    AppContext.getResources().getDimensionPixelSize(R.dimen.fhd_275),
                    new ImageLoadListener(holder.qrCodeView));
        } else {
            // Hiding it explicitly matters because a reused holder may still show a QR code from
            // an earlier page.
            holder.qrCodeView.setVisibility(View.GONE);
        }
    }

    public HelpImageAdapter(Context context, List<HelpItem> imageList) {
        super(context, HelpItemHolder.class, imageList);
    }
}
