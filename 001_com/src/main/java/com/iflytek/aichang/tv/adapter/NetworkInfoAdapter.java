/*
 * Lists named network checks, one row each, showing the name followed by a success or failure
 * word, with a matching icon. Callers fill the public resources list directly and must then notify
 * the adapter themselves, since nothing in the adapter announces changes.
 */
package com.iflytek.aichang.tv.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;

import java.util.ArrayList;
import java.util.List;

public final class NetworkInfoAdapter extends RecyclerView.Adapter {
    /**
     * Public and mutable. Rows only update after the caller issues a notify call following a
     * change.
     */
    public List<ResourceInfo> resources;

    public NetworkInfoAdapter() {
        resources = new ArrayList<>();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NetworkHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_network_info, parent, false));
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NetworkHolder networkHolder = (NetworkHolder) holder;
        ResourceInfo networkResource = resources.get(position);
        // The status word is appended to the name without a separator.
        networkHolder.nameText.setText(networkResource.name + (networkResource.success ? "正常" : "失败"));
        // The same success flag picks the background icon, so text and icon always agree.
        networkHolder.bgView.setBackgroundResource(networkResource.success ? R.drawable.ico_net_right : R.drawable.ico_bug);
    }

    @Override
    public final int getItemCount() {
        return resources.size();
    }

    final class NetworkHolder extends RecyclerView.ViewHolder {
        View bgView;
        TextView nameText;

        public NetworkHolder(View itemView) {
            super(itemView);
            bgView = itemView.findViewById(R.id.bg_result);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Result of one check. The URL constructor starts an entry as failed until success is set,
     * while the second constructor records a known status and leaves url null.
     */
    public static final class ResourceInfo {
        public String name;
        public String url;
        public boolean success;

        public ResourceInfo(String name, String url) {
            this.name = name;
            this.url = url;
            this.success = false;
        }

        public ResourceInfo(String name, boolean status) {
            this.name = name;
            this.success = status;
        }


        @Override
        public final String toString() {
            // Includes all three fields, so an entry made without a URL prints url='null'.
            return "ResourceInfo{" +
                    "name='" + name + '\'' +
                    ", url='" + url + '\'' +
                    ", success=" + success +
                    '}';
        }
    }


}
