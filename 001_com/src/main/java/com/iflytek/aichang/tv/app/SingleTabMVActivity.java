/*
 * Base for the single-tab MV list screen. It holds the title view, the list fragment and three
 * extras that the subclass fills in. onEventMainThread copies each event's category into the
 * title. onDestroy undoes the EventBus registration made when the subclass binds its views.
 */
package com.iflytek.aichang.tv.app;

import android.widget.TextView;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.GetMusicCountEvent;
import com.iflytek.aichang.tv.app.fragment.HorizontalMVFragment;

import de.greenrobot.event.EventBus;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_single_tab_mv)
@PageName("page_mv_list_single")
public class SingleTabMVActivity extends BaseActivity {

    @ViewById
    TextView titleView;

    HorizontalMVFragment mvFragment;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(GetMusicCountEvent event) {
        titleView.setText(event.category);
    }

    @Extra
    String listType;

    @Extra
    String itemId;

    @Extra
    String itemTitle;

}
