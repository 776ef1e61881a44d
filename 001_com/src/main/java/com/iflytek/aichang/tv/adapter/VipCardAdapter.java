/*
 * Shows VIP card offers as poster images in a RecyclerView and reports clicks and focus changes on
 * each card to optional listeners. Callers set the goods list and both listener fields directly; a
 * null list shows no cards. A focused card scales up to 1.1 and returns to 1 when it loses focus.
 */
package com.iflytek.aichang.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;

import java.util.List;

public final class VipCardAdapter extends RecyclerView.Adapter {

    public List<MoneyServiceGoods> goods;

    private LayoutInflater inflater;
    public OnItemFocusListener focusListener;
    public OnItemClickListener clickListener;
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The inflater is created once from the first parent's context and reused for every card.
        if(inflater ==null){
            inflater = LayoutInflater.from(parent.getContext());
        }
        Log.i("VipCardAdapter","onCreateViewHolder");
        return new VipCardViewHolder(inflater.inflate(R.layout.vip_card_item,parent,false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final VipCardViewHolder vipCardHolder = (VipCardViewHolder)holder;
        // goods is read without a null check here; binding only happens for positions below
        // getItemCount, which is 0 when goods is null.
        FrescoHelper.load(vipCardHolder.poster, goods.get(position).pic);
        vipCardHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener !=null){
                    // Both listeners receive the position captured at bind time; each bind
                    // replaces them with fresh ones.
                    clickListener.onItemClick(position);
                }
            }
        });

        vipCardHolder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The animation starts from the current scale, so quick focus changes go smoothly
                // back and forth between 1 and 1.1.
                v.animate().scaleX(hasFocus?1.1f:1).scaleY(hasFocus?1.1f:1);
                if(focusListener != null){
                    focusListener.onItemFocusChanged(position,hasFocus);
                }
            }
        });
        Log.i("VipCardAdapter","onBindViewHolder:" + goods.get(position).pic);
    }

    @Override
    public int getItemCount() {
        return goods==null?0:goods.size();
    }

    static final class VipCardViewHolder extends RecyclerView.ViewHolder{
        private SimpleDraweeView poster;
        public VipCardViewHolder(View itemView) {
            super(itemView);
            // The layout root must itself be a SimpleDraweeView, because itemView is cast to it.
            poster = (SimpleDraweeView)itemView;
        }
    }

    public interface OnItemFocusListener{
        /**
         * p is the position the card had when bound, and hasFocus is its new focus state.
         */
        void onItemFocusChanged(int p,boolean hasFocus);
    }

    public interface OnItemClickListener{
        void onItemClick(int p);
    }
}
