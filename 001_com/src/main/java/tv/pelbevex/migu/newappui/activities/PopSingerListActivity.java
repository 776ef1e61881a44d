/*
 * Lists the singers of one list id chosen on the pop-singer screen, twelve per page, and lets the
 * user filter them by first letter. onCreate reads the id and title from the intent extras, wires
 * the 26 letter buttons, and loads the first page without a letter. loadData and onClick share
 * singerFragment: whichever response arrives first creates the fragment, and later letter
 * responses update it in place. The clickLocked flag holds further letter clicks until the current
 * letter request answers.
 */
package tv.pelbevex.migu.newappui.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.newappui.base.BaseListActivity;
import tv.pelbevex.migu.newappui.fragments.SingerListFragment;
import tv.pelbevex.migu.utils.Constants;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.SingerListEntry;

public class PopSingerListActivity extends BaseListActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private String titleName;
    private String singerListId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleName = getIntent().getStringExtra(Constants.TITLE_NAME);
        singerListId = getIntent().getStringExtra(Constants.SINGER_LIST_ID);
        // letter buttons sit at the even child positions
        for (int i = 0;i<26;i++){
            // i * 2 reaches children 0, 2, …, 50, so letterLayout must have at least 51 children.
            letterLayout.getChildAt(i*2).setOnClickListener(this);
            letterLayout.getChildAt(i*2).setOnFocusChangeListener(this);
        }

        setTitleText(titleName);
        showLoading(true);
        loadData();
    }


    FragmentTransaction transaction;
    SingerListFragment singerFragment;
    /**
     * Page size for the page-count math; the literal "12" passed in both requests equals it.
     */
    int pageSize = 12;

    @Override
    public final void loadData() {
        // The initial request passes an empty letter, where onClick passes the button's text.
        ApiConnector.getSingerList(singerListId,"","1","12",this, new ApiConnector.ResponseListener() {

            @Override
            public void onSuccess(Object response) {
                SingerListEntry data = (SingerListEntry) response;
                if (!isFinishing()) {
                    showLoading(false);
                    // A letter's answer that came first has made the fragment: its list stays.
                    if (singerFragment != null) return;
                    // The page count is the ceiling of count / pageSize: 25 singers give 25 / 12 +
                    // 1 = 3 pages, 24 give exactly 2, and 0 gives 0.
                    if(data.count%pageSize==0){
                        setPageCount(data.count/pageSize);
                    }else{
                        setPageCount(data.count/pageSize + 1);
                    }

                    transaction = getSupportFragmentManager().beginTransaction();
                    singerFragment = SingerListFragment.newInstance(data, singerListId, "",titleName);
                    transaction.replace(R.id.frement_main, singerFragment);
                    // commitAllowingStateLoss lets the swap go through even if the response
                    // arrives after the activity saved its state, though the transaction can then
                    // be lost on restore.
                    transaction.commitAllowingStateLoss();
                }

            }

            @Override
            public void onFailed(String message) {
                showLoading(false);
                // Uses the application context, so the toast holds no reference to this activity.
                Toast.makeText(MyApplication.getInstance(),message,Toast.LENGTH_SHORT).show();
            }
        });
        super.loadData();
    }

    @Override
    public void onClick(View v) {
        if(!clickLocked) {
            clickLocked = true;
            // The button's label is the letter sent as the filter and shown in the hint.
            final String positionStr = ((TextView)v).getText().toString();

            ApiConnector.getSingerList(singerListId,positionStr,"1","12",this, new ApiConnector.ResponseListener() {

                @Override
                public void onSuccess(Object response) {
                    SingerListEntry data = (SingerListEntry) response;
                    if (!isFinishing()) {
                        // The lock is released on both success and failure, so a later letter can
                        // be chosen.
                        clickLocked = false;
                        if(data.count%pageSize==0){
                            setPageCount(data.count/pageSize);
                        }else{
                            setPageCount(data.count/pageSize + 1);
                        }
                        // Updates the fragment created by loadData instead of replacing it. If the
                        // initial load has not produced one, the fragment is created here.
                        if (singerFragment == null) {
                            transaction = getSupportFragmentManager().beginTransaction();
                            singerFragment = SingerListFragment.newInstance(data, singerListId, positionStr, titleName);
                            transaction.replace(R.id.frement_main, singerFragment);
                            transaction.commitAllowingStateLoss();
                        } else {
                            // Count, letter and rows are written into the fragment's own entry
                            // before the adapter is notified, and the pager resets to page 1 for
                            // the new letter.
                            singerFragment.singerListEntry.count = data.count;
                            singerFragment.firstLetter = positionStr;
                            singerFragment.singerListEntry.data = data.data;
                            singerFragment.adapter.notifyDataSetChanged();
                            singerFragment.pageView.showPage(1);
                        }
                    }

                }

                @Override
                public void onFailed(String message) {
                    clickLocked = false;
                    Toast.makeText(MyApplication.getInstance(),message,Toast.LENGTH_SHORT).show();
                }
            });
            // The hint appears as soon as the request is sent; moving focus onto any letter button
            // hides it again in onFocusChange.
            showHint(getString(R.string.zz) + ((TextView)v).getText().toString() + "\u201d开头的歌手");
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus) {
            getHintView().setVisibility(View.GONE);
        }
    }

}
