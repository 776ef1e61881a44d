/*
 * Supplies concert banner views to an AdapterView from a caller-provided list. Each view shows the
 * poster, the start date and time, and a status tag. getView reuses convertView through a
 * ConcertViewHolder kept in the view's tag. The tag drawable depends on the state returned by
 * ConcertFragment.getConcertState and, for live and replay states, on whether the banner is paid.
 */
package com.iflytek.aichang.tv.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.ConcertFragment;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.ConcertBanner;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.DateUtil;

import java.util.Date;
import java.util.List;

public final class ConcertBannerAdapter extends BaseAdapter {

    private final Context context;
    private ConcertViewHolder holder;
    /**
     * Read on every call and never copied, so it must be non-null and the caller's changes show up
     * on the next redraw.
     */
    public List<ConcertBanner> banners;

    public ConcertBannerAdapter(Context context, List<ConcertBanner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    public ConcertBanner getBanner(int pos) {
        return banners.get(pos);
    }

    @Override
    public Object getItem(int position) {
        return getBanner(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated only when there is nothing to recycle. Otherwise the holder
        // stored in the tag is reused instead of looking the child views up again.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_concert_banner, parent, false);

            holder = new ConcertViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ConcertViewHolder) convertView.getTag();
        }

        ConcertBanner banner = banners.get(position);

        // A null banner or one with an empty uuid skips all binding, so a recycled view keeps what
        // it showed before.
        if (banner != null && !TextUtils.isEmpty(banner.uuid)) {

            // start_time is in seconds and is multiplied by 1000L to get milliseconds for Date.
            // For example, 1000 becomes 1000000 ms. The date and time are joined by two spaces.
            holder.timeView.setText(DateUtil.formatDate(new Date(banner.start_time * 1000L)) + "  " + DateUtil.formatTime(new Date(banner.start_time * 1000L)));
            FrescoHelper.loadResized(holder.posterView, AppUtil.encodeMixed(banners.get(position).poster.replace(" ", "%20")),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_400),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_550));

            // Stays 0 if the state matches none of the four cases, and 0 is then passed to
            // loadResource.
            int resId = 0;

            switch (ConcertFragment.getConcertState(banners.get(position))) {
                case ConcertBanner.STATUS_LIVE:
                    // For live and replay states, notFree_new chooses between the VIP and the free
                    // tag.
                    resId = banner.notFree_new ? R.drawable.tag_live_vip : R.drawable.tag_live_free;
                    break;
                case ConcertBanner.STATUS_TRAILER:
                    resId = R.drawable.tag_preview_new;
                    break;
                case ConcertBanner.STATUS_BACK:
                    resId = banner.notFree_new ? R.drawable.tag_back_vip : R.drawable.tag_back_free;
                    break;
                case ConcertBanner.STATUS_END:
                    resId = R.drawable.tag_end;
                    break;
            }
            FrescoHelper.loadResource(holder.tagView, resId);
        }


        return convertView;
    }

    final class ConcertViewHolder {
        SimpleDraweeView posterView;
        SimpleDraweeView tagView;
        TextView timeView;

        ConcertViewHolder(View view) {
            this.posterView = (SimpleDraweeView) view.findViewById(R.id.iv_img);
            this.tagView = (SimpleDraweeView) view.findViewById(R.id.sdv_tag);
            this.timeView = (TextView) view.findViewById(R.id.tv_time);
        }
    }
}
