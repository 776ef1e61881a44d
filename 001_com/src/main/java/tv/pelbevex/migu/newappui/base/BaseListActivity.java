package tv.pelbevex.migu.newappui.base;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.views.TipView;

/**
 * A catalogue list page: title, the A-Z letter bar (26 letters at the even places, dividers
 * between), the hint that tells which letter filters the list, the page counter and the fragment
 * container R.id.frement_main.
 */
public class BaseListActivity extends BaseActivity {

    protected LinearLayout letterContainer;
    /** The letter bar again, under the names some pages use. */
    protected LinearLayout letterLayout, tabContainer;
    /** Set while a letter's request is under way. */
    protected boolean requestPending;
    private TipView tipView;
    private TextView pageText, pageCountText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_base_list);
        letterContainer = (LinearLayout) findViewById(R.id.liner_letter);
        letterLayout = tabContainer = letterContainer;
        tipView = (TipView) findViewById(R.id.title_letter);
        pageText = (TextView) findViewById(R.id.search_num);
        pageCountText = (TextView) findViewById(R.id.search_num_all);
        super.initViews();
        ((RelativeLayout) findViewById(R.id.MiguMusicRoot)).addView(borderView, 0, 0);
        borderView.setVisibility(View.GONE);
    }

    public TipView getTipView() {
        return tipView;
    }

    /** The hint again, as the MV page names it. */
    public TipView getHeaderBar() {
        return tipView;
    }

    /** The hint again, as the singer page names it. */
    public TipView getHintView() {
        return tipView;
    }

    public void setHintText(String hint) {
        tipView.show(hint, getCurrentFocus());
    }

    /** The MV page's name for {@link #setHintText}. */
    public void setSubtitle(String hint) {
        setHintText(hint);
    }

    /** The singer page's name for {@link #setHintText}. */
    public void showHint(String hint) {
        setHintText(hint);
    }

    public void setPageCount(int count) {
        pageText.setText(count > 0 ? "1" : "0");
        pageCountText.setText(String.valueOf(count));
    }

    public void setPage(int page) {
        pageText.setText(String.valueOf(page));
    }

    /** The counter follows the focus in list: the focused tile's page, pageSize tiles a page. */
    public void followPage(final RecyclerView list, final int pageSize) {
        list.getViewTreeObserver().addOnGlobalFocusChangeListener(new ViewTreeObserver.OnGlobalFocusChangeListener() {
            @Override
            public void onGlobalFocusChanged(View oldFocus, View newFocus) {
                if (newFocus != null && newFocus.getParent() == list) {
                    setPage(list.getChildAdapterPosition(newFocus) / pageSize + 1);
                }
            }
        });
    }
}
