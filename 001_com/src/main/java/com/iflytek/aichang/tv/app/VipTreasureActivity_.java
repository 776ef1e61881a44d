/*
 * Completes the treasure page: it binds the views, loads the activity's info from the server and
 * wires three buttons to dialogs. onCreate reads the "id" extra, then setContentView triggers
 * onViewChanged through the injection notifier. onViewChanged shows a loading view, posts the info
 * request with the restored user id and the activity id, and registers the click handlers. A
 * successful response fills the background, the code label and its text color, and the button
 * images. A failed or empty response shows an error through showResponseError and closes the page.
 * IntentBuilder_ builds the launching intent with the same "id" key.
 */
package com.iflytek.aichang.tv.app;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.GetTreasureCodeFragment;
import com.iflytek.aichang.tv.app.fragment.RewardListFragment;
import com.iflytek.aichang.tv.app.fragment.TreasureHistoryFragment;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.GetActivityInfoRequest;

import org.androidannotations.api.SdkVersionHelper;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

@PageName("vip_treasure")
public final class VipTreasureActivity_
    extends VipTreasureActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Collects this activity as a view-change listener and notifies it each time content is set.
     */
    private final OnViewChangedNotifier injectionHelper = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Installs this activity's notifier as the current one so the registration below goes to
        // it; the previous notifier is restored after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(this.injectionHelper);
        OnViewChangedNotifier.registerOnViewChangedListener(((OnViewChangedListener) this));
        // Reads activityId from the extras before any views exist, because onViewChanged sends the
        // request with it.
        showLaunchView();

        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which runs onViewChanged, so view binding
        // and the network request start only here, after super.onCreate.
        setContentView(R.layout.activity_vip_treasure);
    }

    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies listeners, so the views are rebound whichever
        // overload is used.
        injectionHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public final void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        injectionHelper.notifyViewChanged(((HasViews) this));
    }

    @Override
    public final void setContentView(View view) {
        super.setContentView(view);
        injectionHelper.notifyViewChanged(((HasViews) this));
    }

    public static IntentBuilder_ intentBuilder(Context context) {
        return new IntentBuilder_(context);
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // On SDK levels below 5, a first (non-repeated) back key press is routed to onBackPressed;
        // the event is still passed to the superclass either way.
        if ((((SdkVersionHelper.getSdkInt()) < 5)&&(keyCode == KeyEvent.KEYCODE_BACK))&&(event.getRepeatCount() == 0)) {
            onBackPressed();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        // Fields are bound by view id, and some ids differ from the field names: loadingView uses
        // loadingImage, bgImage uses bgImg, getCodeText uses getCodeTxt.
        getCodeBtn = ((ImageView) hasViews.findViewById(R.id.getCodeBtn));
        rewardListBtn = ((ImageView) hasViews.findViewById(R.id.rewardListBtn));
        loadingView = hasViews.findViewById(R.id.loadingImage);
        historyBtn = ((ImageView) hasViews.findViewById(R.id.historyBtn));
        bgImage = ((SimpleDraweeView) hasViews.findViewById(R.id.bgImg));
        contentLayer = hasViews.findViewById(R.id.contentLayer);
        getCodeText = ((TextView) hasViews.findViewById(R.id.getCodeTxt));
        // The page stays in its loading state until the response arrives; the success path swaps
        // these two visibilities.
        loadingView.setVisibility(View.VISIBLE);
        contentLayer.setVisibility(View.GONE);
        // Stays empty when no local user can be restored, so the request is sent without a user
        // id.
        String ucid = "";

        if(LoginManager.getInstance().restoreLocalUser(null)) {
            ucid = LoginManager.getInstance().getCurrentUser().getUcid();
        }
        JsonRequest<GetActivityInfoRequest.Result> getActivityInfoRequest = new GetActivityInfoRequest(ucid, activityId, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<GetActivityInfoRequest.Result>>() {
            @Override
            public void onResponseFailed(ResponseEntity data, boolean needCheckSession) {
                // Shows the error for the response's status and closes the page.
                finishOnError(data);
            }

            @Override
            public void onResponseSuccess(ResponseEntity data) {

                ResponseEntity<GetActivityInfoRequest.Result> responseEntity = (ResponseEntity<GetActivityInfoRequest.Result>) data;
                loadingView.setVisibility(View.GONE);
                contentLayer.setVisibility(View.VISIBLE);
                // A success callback with no Result payload is handled like a failure: a toast for
                // its status, then finish.
                if (responseEntity.Result == null) {
                    finishOnError(responseEntity);
                } else {

                    if (responseEntity.Result.bgImg!=null) {
                        // The background is requested at the full display size in pixels, read
                        // from the default display's metrics.
                        DisplayMetrics metrics = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(metrics);
                        FrescoHelper.loadResized(bgImage, responseEntity.Result.bgImg, metrics.widthPixels, metrics.heightPixels);
                    }

                    cashCode = responseEntity.Result.cashCode;
                    // A null or empty code shows the get-code label; otherwise the label is
                    // followed by the code on a second line.
                    if (TextUtils.isEmpty(cashCode)) {
                        getCodeText.setText("获取兑奖码");
                    } else {
                        getCodeText.setText("兑奖码\n" + cashCode);
                    }

                    String textColor = responseEntity.Result.cashBtnTxtColor;
                    if (!TextUtils.isEmpty(textColor)) {
                        // Color.parseColor accepts forms such as #RRGGBB (e.g. #FF0000 for red)
                        // and throws IllegalArgumentException for anything it cannot read; the
                        // catch leaves the current text color in that case.
                        try {
                            int finalColor = Color.parseColor(textColor);
                            getCodeText.setTextColor(finalColor);
                        } catch (Exception e) {

                        }
                    }

                    // Each button gets its unchecked and active images from the response and falls
                    // back to the bundled white pair when either is missing.
                    setButtonDrawable(getCodeBtn, responseEntity.Result.cashBtnUnchecked, responseEntity.Result.cashBtnActive);
                    setButtonDrawable(rewardListBtn, responseEntity.Result.winListUnchecked, responseEntity.Result.winListActive);
                    setButtonDrawable(historyBtn, responseEntity.Result.recordUnchecked, responseEntity.Result.recordActive);

                }
            }

            private void finishOnError(ResponseEntity<GetActivityInfoRequest.Result> responseEntity) {
                showResponseError(responseEntity);
                finish();
            }

            @Override
            public void onResponseError(VolleyError error) {
                // A transport-level error closes the page without a toast.
                finish();
            }

        }));
        // The request is registered with the activity before it is posted.
        addRequest(getActivityInfoRequest);
        getActivityInfoRequest.postRequest();
        getCodeBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Without a restorable local user, the VIP login flow starts instead of the
                // dialog.
                if (!LoginManager.getInstance().restoreLocalUser(null)) {
                    LoginManager.getInstance().requestVipLogin(VipTreasureActivity_.this, false, null);
                } else {
                    FragmentManager manager = getSupportFragmentManager();
                    // The dialog receives the activity id, the code known so far, and a listener
                    // that updates the stored code and the label.
                    DialogFragment getCodeDialog = new GetTreasureCodeFragment();
                    ((GetTreasureCodeFragment) getCodeDialog).treasureId = activityId;
                    ((GetTreasureCodeFragment) getCodeDialog).cashCode = cashCode;
                    ((GetTreasureCodeFragment) getCodeDialog).codeListener = new GetTreasureCodeFragment.OnGetCodeAction() {

                        @Override
                        public void onGetCode(String code) {
                            ReportAgent.onEvent(EventReporter.getInstance().application, "event_get_treasure_code");
                            // The new code replaces cashCode, so the next time the dialog opens it
                            // receives this code.
                            cashCode = code;
                            if (TextUtils.isEmpty(cashCode)) {
                                getCodeText.setText("获取兑奖码");
                            } else {
                                getCodeText.setText("兑奖码\n" + cashCode);
                            }

                        }
                    };

                    getCodeDialog.show(manager, "GetTreasureCodeFragment");
                    // Runs the show transaction at once instead of on a later main-loop pass.
                    manager.executePendingTransactions();

                }
            }
        });
        rewardListBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // The reward list opens without a login check and needs only the activity id.
                FragmentManager manager = getSupportFragmentManager();
                DialogFragment rewardListDialog = new RewardListFragment();
                ((RewardListFragment) rewardListDialog).activityId = activityId;
                rewardListDialog.show(manager, "RewardListFragment");
                manager.executePendingTransactions();
            }
        });
        historyBtn.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {

                // Like the get-code dialog, the history dialog needs a restored local user;
                // otherwise login is requested.
                if (!LoginManager.getInstance().restoreLocalUser(null)) {
                    LoginManager.getInstance().requestVipLogin(VipTreasureActivity_.this, false, null);
                } else {
                    FragmentManager manager = getSupportFragmentManager();
                    DialogFragment historyDialog = new TreasureHistoryFragment();
                    historyDialog.show(manager, "TreasureHistoryFragment");
                    manager.executePendingTransactions();

                }
            }
        });
    }

    private void showLaunchView() {
        // activityId keeps its previous value when there are no extras or no "id" key.
        Bundle extras_ = getIntent().getExtras();
        if (null != extras_) {
            if (extras_.containsKey("id")) {
                 this.activityId  = (extras_.getString("id"));
            }
        }
    }

    @Override
    public final void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement intent re-reads the "id" extra into activityId.
        showLaunchView();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

         private Fragment fragment;
         private android.support.v4.app.Fragment supportFragment;

        public IntentBuilder_(Context context) {
            super(context, VipTreasureActivity_.class);
        }

        @Override
        public final void startForResult(int requestCode) {
            // Starts for a result from the support fragment if one is set, else from the framework
            // fragment, else from the context when it is an Activity; a plain context can only
            // start the activity, so no result comes back.
            if (supportFragment!= null) {
                supportFragment.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
                    // Launch options are passed only on Jelly Bean and later, where the overload
                    // that takes a Bundle exists.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
        }

        public final IntentBuilder_ withActivityId(String activityId) {
            // Uses the same "id" key that showLaunchView reads.
            return super.extra("id", activityId);
        }

        /**
         * Alias of withActivityId.
         */
        public final IntentBuilder_ id(String activityId) {
            return withActivityId(activityId);
        }

    }

}
