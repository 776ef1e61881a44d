/*
 * Pages through photos with a FragmentPagerAdapter, creating one ImageFragment per photo. getItem
 * packs each photo's URL, the album total set by setTotal, and the page's zero-based index into
 * the fragment's arguments. The fragment reads them in onCreate and shows the image with a
 * current/total label. The total is copied when a page is created, so setTotal should run before
 * pages are built.
 */
package com.iflytek.aichang.tv.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.model.PhotoInfoEntity;
import com.iflytek.aichang.util.AppUtil;
import com.iflytek.aichang.util.Util;

import java.util.ArrayList;
import java.util.List;

public class PhotoAlbumAdapter extends FragmentPagerAdapter {
    private List<PhotoInfoEntity> photoInfoEntities = new ArrayList<>();
    /**
     * Album total as passed to setTotal, kept apart from the number of loaded photos and used only
     * for the page label.
     */
    private int mTotal;

    /**
     * Appends a further batch, so loading more photos extends the pager without dropping existing
     * pages.
     */
    public void addPhotoInfoEntities(List<PhotoInfoEntity> photoInfoEntities) {
        this.photoInfoEntities.addAll(photoInfoEntities);
        notifyDataSetChanged();

    }

    public void setTotal(int total) {
        mTotal = total;
    }

    public PhotoAlbumAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return photoInfoEntities == null ? 0 : photoInfoEntities.size();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        args.putString("url", photoInfoEntities.get(position).urlsource);
        args.putInt("size", mTotal);
        args.putInt("currentindex", position);
        fragment.setArguments(args);
        return fragment;
    }


    public static class ImageFragment extends Fragment {
        private String url;
        private String total;
        private String currentIndex;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = getArguments();
            url = args.getString("url");
            total = String.valueOf(args.getInt("size"));
            // Converts the index to a 1-based label: the page at position 2 of a 10-photo album
            // reads 3/10.
            currentIndex = String.valueOf(args.getInt("currentindex") + 1);
        }

        View view;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            view = inflater.inflate(R.layout.photo_album, null);
            SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.photo);
            TextView textview = (TextView) view.findViewById(R.id.pageindex);
            textview.setText(currentIndex + "/" + total);
            // Spaces in the URL become %20 before encoding, and the image is decoded at the
            // fhd_980 square size.
            FrescoHelper.loadResized(simpleDraweeView, Util.encodeURL(url.replace(" ", "%20")), AppUtil.getDimen(R.dimen.fhd_980), AppUtil.getDimen(R.dimen.fhd_980));
            return view;
        }

    }
}
