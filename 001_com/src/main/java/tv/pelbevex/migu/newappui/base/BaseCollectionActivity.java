package tv.pelbevex.migu.newappui.base;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.pelbevex.migu.R;

/**
 * A page of the user's things (collection, recent plays, tags, services...): title, subtitle,
 * loading view and the fragment container R.id.frement_main.
 */
public class BaseCollectionActivity extends BaseActivity {

    protected TextView subTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_base_collection);
        titleView = (TextView) findViewById(R.id.title_name);
        subTitleView = (TextView) findViewById(R.id.title_subtitle);
        loadingView = findViewById(R.id.search_loading);
        initViews();
    }

    /** The page's title shows in its title view. */
    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        setTitleText(String.valueOf(title));
    }

    /** Puts the focus frame into the page. */
    @Override
    public void initViews() {
        ((RelativeLayout) findViewById(R.id.MiguMusicRoot)).addView(borderView, 0, 0);
        borderView.setVisibility(View.GONE);
    }
}
