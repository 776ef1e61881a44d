package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.ActivityJump;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.CoverGetAllResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetCoversByTagRequest;
import com.iflytek.aichang.tv.model.CoverEntity;
import com.iflytek.aichang.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One row of the discovery page (FindCoverActivity): the tag's title above its first covers side by side. A cover
 * plays when pressed; the page scrolls to the row that takes focus, and the bottom shadow shows while rows lie below.
 */
public class FindTagRow {
    /** Covers a row shows */
    static final int ROW_SIZE = 6;

    public String tag;
    public String tagType;
    public int index;
    public int count;
    public ImageView bottomShadow;
    public ScrollView scrollView;
    public final TextView titleView;
    /** The row's view, added to the page's container */
    public final LinearLayout contentView;
    public final CoverRowAdapter coverAdapter;
    final RecyclerView coverList;
    final FocusHighlightLayout focusLayout;

    public FindTagRow(Context context, LinearLayout container, FocusHighlightLayout focusLayout) {
        this.focusLayout = focusLayout;
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        titleView = new TextView(context);
        titleView.setTextAppearance(context, R.style.PlaceholderText);
        contentView.addView(titleView);
        coverList = new RecyclerView(context);
        coverList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        coverAdapter = new CoverRowAdapter(context);
        coverList.setAdapter(coverAdapter);
        contentView.addView(coverList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(contentView);
    }

    /** The first cover of the row, once laid out; null before. */
    public final View firstCover() {
        return coverList.getChildCount() > 0 ? coverList.getChildAt(0) : null;
    }

    /** Asks the server for the first covers of the row's tag and shows them in place of the blank slots. */
    public final void load() {
        new GetCoversByTagRequest(tag, tagType, 0, ROW_SIZE, new DefaultResponseDelivery1<>(
                new DefaultResponseDelivery1.ResponseListener<ResponseEntity<CoverGetAllResult>>() {
                    @Override
                    public void onResponseSuccess(ResponseEntity<CoverGetAllResult> response) {
                        if (response.Result != null && response.Result.coverEntities != null) {
                            List<CoverEntity> covers = response.Result.coverEntities;
                            coverAdapter.setCovers(covers.subList(0, Math.min(ROW_SIZE, covers.size())), 1);
                            coverAdapter.notifyRange(0, ROW_SIZE);
                        }
                    }

                    @Override
                    public void onResponseFailed(ResponseEntity<CoverGetAllResult> response, boolean toasted) {
                    }

                    @Override
                    public void onResponseError(VolleyError error) {
                    }
                })).postRequest();
    }

    /** Focus entered the row: the page brings it into view, and the shadow tells of rows below. */
    final void onRowFocused() {
        if (scrollView != null) {
            scrollView.scrollTo(0, contentView.getTop());
        }
        if (bottomShadow != null) {
            bottomShadow.setVisibility(index < count - 1 ? View.VISIBLE : View.INVISIBLE);
        }
        if (focusLayout != null) {
            focusLayout.refreshFocusView();
        }
    }

    /** The row's covers; a cover without a picture (a blank slot before the tag's covers came) shows empty. */
    public final class CoverRowAdapter extends RecyclerView.Adapter<CoverRowAdapter.CoverHolder> {
        final Context context;
        final List<CoverEntity> covers = new ArrayList<>();

        CoverRowAdapter(Context context) {
            this.context = context;
        }

        /** Page 1 replaces the covers, a later page adds to them. */
        public final void setCovers(List<CoverEntity> list, int page) {
            if (page == 1) {
                covers.clear();
            }
            covers.addAll(list);
        }

        public final void notifyRange(int start, int itemCount) {
            notifyItemRangeChanged(start, itemCount);
        }

        @Override
        public CoverHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new CoverHolder(LayoutInflater.from(context).inflate(R.layout.cover_item, parent, false));
        }

        @Override
        public void onBindViewHolder(CoverHolder holder, int position) {
            CoverEntity cover = covers.get(position);
            holder.name.setText(cover.resourcename);
            holder.owner.setText(cover.userinfo == null ? "" : cover.userinfo.getShowNickName());
            if (!TextUtils.isEmpty(cover.frontpicture)) {
                FrescoHelper.load(holder.image, AppUtil.encodeMixed(cover.frontpicture.replace(" ", "%20")));
            }
        }

        @Override
        public int getItemCount() {
            return covers.size();
        }

        final class CoverHolder extends RecyclerView.ViewHolder {
            final SimpleDraweeView image;
            final TextView name;
            final TextView owner;

            CoverHolder(View root) {
                super(root);
                image = (SimpleDraweeView) root.findViewById(R.id.cover_img);
                name = (TextView) root.findViewById(R.id.cover_name);
                owner = (TextView) root.findViewById(R.id.cover_owner_name);
                // the row binds no gender: the item's gender mark (a bare placeholder) stays off
                root.findViewById(R.id.cover_owner_sex).setVisibility(View.GONE);
                root.setFocusable(true);
                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = getAdapterPosition();
                        if (position >= 0 && !TextUtils.isEmpty(covers.get(position).coverid)) {
                            ActivityJump.playCoverEntity(covers.get(position), false);
                        }
                    }
                });
                root.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            onRowFocused();
                        }
                    }
                });
            }
        }
    }
}
