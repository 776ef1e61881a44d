/*
 * Shows a product's pictures in a pager that the remote's left and right keys step through. An
 * index label tracks the page, and the left and right buttons appear only where a move is
 * possible. SingShopDetailActivity_ fills the goods id and product from the intent and the views
 * from the layout, and calls showLaunchView once a product is at hand. showLaunchView installs the
 * adapter and page listener, then the buttons' key listeners; the page listener updates the label,
 * button visibility and focus on each page change.
 */
package com.iflytek.aichang.tv.app;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.model.RecommendProduct;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.AppUtil;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 单品详情页
 * <p/>
 * 商品详情
 */
@EActivity(R.layout.activity_sing_shop_detail)
@PageName("page_sing_shop_detail")
public class SingShopDetailActivity extends BaseActivity {

    /**
     * Used to fetch the product only when no product object comes with the intent.
     */
    @Extra
    String goodsId;

    // 商品信息
    @Extra
    RecommendProduct product;

    @ViewById
    ViewPager viewPager;//用来放置图片的控件
    @ViewById
    Button leftButton;//按钮
    @ViewById
    Button rightButton;//按钮
    @ViewById
    TextView indexText;

    @ViewById(R.id.li_loading)
    LoadingImage loadingView;

    JsonRequest request = null;

    /**
     * Minimum gap between two accepted page moves; onKey gets both key-down and key-up, so a press
     * with its release at 120 ms moves one page, not two.
     */
    private final long switchIntervalMs = 300;
    /**
     * Shared by both buttons, so the gap also applies when switching from left to right.
     */
    private long lastKeyTime = 0;

    /**
     * Requires product.pic to be non-null, as its size is read directly.
     */
    void showLaunchView() {
        viewPager.setAdapter(new DetailViewPagerAdapter());
        viewPager.addOnPageChangeListener(new DetailPageChangeListener());
        // Page 0 is shown first, so only the right button is visible and focused; with one picture
        // it is hidden too and the label reads 1/1.
        viewPager.setCurrentItem(0, true);
        rightButton.requestFocus();
        leftButton.setVisibility(View.GONE);
        indexText.setText("1/" + product.pic.size());
        if (product.pic.size() == 1) {
            rightButton.setVisibility(View.GONE);
        }

        leftButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Left and center move back one page; the key is consumed even when throttled, and
                // other keys fall through to default handling.
                boolean consume = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if (System.currentTimeMillis() - lastKeyTime > switchIntervalMs) {
                            lastKeyTime = System.currentTimeMillis();
                            // The pager clamps an index of -1 to 0, and the button is hidden on
                            // page 0 anyway.
                            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
                        }
                        consume = true;
                        break;
                }
                return consume;
            }
        });

        rightButton.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Right and center move forward one page, under the same shared throttle and
                // consuming rule as the left button.
                boolean consume = false;
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                        if (System.currentTimeMillis() - lastKeyTime > switchIntervalMs) {
                            lastKeyTime = System.currentTimeMillis();
                            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
                        }
                        consume = true;
                        break;
                }
                return consume;
            }
        });
    }

    /**
     * One page per picture; pages are matched back to their views by identity.
     */
    public class DetailViewPagerAdapter extends PagerAdapter {
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = SingShopDetailActivity.this.getLayoutInflater().inflate(R.layout.guide_item, null);
            final SimpleDraweeView image = (SimpleDraweeView) view.findViewById(R.id.guide_iv);
            // Spaces become %20 before AppUtil.encodeMixed sees the URL, so "a b.jpg" reaches it
            // as "a%20b.jpg".
            String url = AppUtil.encodeMixed(product.pic.get(position).replace(" ", "%20"));
            FrescoHelper.load(image, url);
            ((ViewPager) container).addView(view);
            return view;
        }

        @Override
        public int getCount() {
            // A null picture list gives zero pages.
            return product.pic == null ? 0 : product.pic.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    public class DetailPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {

            // The label is one-based: position 2 of 5 pictures reads 3/5.
            indexText.setText((position + 1) + "/" + product.pic.size());

            // First page: only right is shown and focused; last page: only left is shown and
            // focused; middle pages show both and leave focus where it is.
            if (position == 0) {
                leftButton.setVisibility(View.GONE);
                rightButton.setVisibility(View.VISIBLE);
                rightButton.requestFocus();
            } else if (position == product.pic.size() - 1) {
                leftButton.setVisibility(View.VISIBLE);
                leftButton.requestFocus();
                rightButton.setVisibility(View.GONE);
            } else {
                leftButton.setVisibility(View.VISIBLE);
                rightButton.setVisibility(View.VISIBLE);
            }
        }

    }
}
