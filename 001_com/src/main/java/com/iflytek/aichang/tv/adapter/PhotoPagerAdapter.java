/*
 * Pages through photos, building a new fragment for each page that shows one image with a position
 * label such as "1/5". getItem packs the photo URL, the size field and the page index into the
 * fragment's arguments. The fragment reads them back in onCreate and draws them in onCreateView.
 * size is set by the caller and drives only the label, while the page count comes from photos.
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
import com.iflytek.aichang.util.DeviceUtils;

import java.util.ArrayList;
import java.util.List;

public final class PhotoPagerAdapter extends FragmentPagerAdapter {

    public PhotoPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public List<PhotoInfoEntity> photos = new ArrayList<PhotoInfoEntity>();
    /**
     * Total shown after the slash in each page label; it is kept apart from photos.size().
     */
    public int size;

    @Override
    public int getCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The values travel in the argument bundle rather than in fields, so a fragment that the
        // framework recreates still receives them.
        PhotoPagerAdapter.PhotoFragment photoFragment = new PhotoPagerAdapter.PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", photos.get(position).urlsource);
        bundle.putInt("size", size);
        bundle.putInt("currentindex", position);
        photoFragment.setArguments(bundle);
        return photoFragment;
    }

    public static final class PhotoFragment extends Fragment {

        private String url;
        private String totalText;
        private String indexText;

        View rootView;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle args = this.getArguments();
            url = args.getString("url");
            totalText = String.valueOf(args.getInt("size"));
            // The index is shown counting from 1: position 2 with size 5 reads "3/5".
            indexText = String.valueOf(args.getInt("currentindex") + 1);
        }

        @Override
        public View onCreateView(LayoutInflater inflater,
                                 ViewGroup container, Bundle savedInstanceState) {
            rootView = inflater.inflate(R.layout.photo_album, null);
            SimpleDraweeView simple = (SimpleDraweeView) rootView.findViewById(R.id.photo);
            TextView pageindex = (TextView) rootView.findViewById(R.id.pageindex);
            pageindex.setText(indexText + "/" + totalText);
            // Spaces in the URL become %20 before encodeMixed, and the image is loaded resized to
            // the fhd_980 dimension on both sides.
            FrescoHelper.loadResized(simple,
                    AppUtil.encodeMixed(url.replace(" ", "%20")),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_980),
                    DeviceUtils.getDimensionPx(R.dimen.fhd_980));
            return rootView;
        }
    }
}
