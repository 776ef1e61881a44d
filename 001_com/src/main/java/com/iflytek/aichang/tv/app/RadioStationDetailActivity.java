package com.iflytek.aichang.tv.app;

import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.widget.SongListRecyclerView;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_radio_detail_list)
@PageName("page_radio_detail_list")
public class RadioStationDetailActivity extends BaseActivity {
	@ViewById(R.id.songListview)
	SongListRecyclerView songList;
	@Extra
	int position;
}
