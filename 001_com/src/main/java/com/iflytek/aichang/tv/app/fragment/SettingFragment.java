package com.iflytek.aichang.tv.app.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.VersionDeclareActivity_;
import com.iflytek.aichang.tv.app.fragment.common.HomePageFragment;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_setting_main)
public class SettingFragment extends HomePageFragment {

    @ViewById(R.id.setting_link_iv)
    protected SimpleDraweeView linkImage;

    @ViewById(R.id.setting_tuijian_iv)
    protected SimpleDraweeView recommendImage;

    @Override
    protected final void selectTab(final int index) {
        // 设置界面不处理这个事件
    }

    @Override
    public final void refresh() {
        // linkImage fills both the primary and the tertiary slot, so only two views take part.
        secondaryView = recommendImage;
        primaryView = linkImage;
        tertiaryView = linkImage;
    }

    /**
     * 版权声明
     */
    @ViewById
    FrameLayout banquanLayout;

    /**
     * SettingFragment_ binds this field and banquanLayout to setting_banquan_tv and
     * setting_banquan_flyt, not to ids named after the fields.
     */
    @ViewById
    TextView banquanText;

    @Override
    public void onClick(final View v) {
        if (v.getId() == R.id.setting_banquan_flyt) {
            EventReporter.getInstance().reportViewClick(v);
            // A request code of -1 makes Activity.startActivityForResult deliver no result, so
            // this behaves as a plain launch.
            VersionDeclareActivity_.createIntentBuilder(getActivity()).startForResult(-1);
        } else {
            super.onClick(v);
        }
    }
}
