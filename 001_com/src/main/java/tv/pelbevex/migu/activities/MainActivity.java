/*
 * Entry activity that sets up analytics, resolves the distribution channel and an optional cdn
 * value from the launch intent, then, if the network is up, starts an SSO client on a background
 * thread and shows a WelcomeDialog. The dialog requests a splash picture through
 * SplashPictureListener, which posts codes to the dialog's handler; codes 1 and 3 load the main
 * panel layout and start the new-UI MainActivity with it, while code 2 finishes this activity. SSO
 * success arrives in handleMessage2 as what 1, which fetches box user info and re-posts it as
 * another message that looks up the user by phone number and records login state. handleMessage2
 * also handles five button-click codes and shows pushed messages in a flipping strip at the top of
 * the window.
 */
package tv.pelbevex.migu.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.util.log.DebugLog;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jsmcc.sso.CallSSO;
import com.jsmcc.sso.SSOManager;
import com.jsmcc.sso.VersionUpdate;
import com.xiaomi.mistatistic.sdk.MiStatInterface;
import com.zalritix.tv.sdk.pqa.KaraokeAgent;
import com.zalritix.tv.sdk.pqa.MusicAgent;

import tv.pelbevex.migu.MMP;
import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.R;
import tv.pelbevex.migu.base.BaseActivity;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.utils.Constants;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.WebWrapper;
import tv.pelbevex.migu.webservice.entry.PushedMessageEntry;
import tv.pelbevex.migu.widgets.materialize.ProgressWheel;

/**
 * Overrides BaseActivity's handleMessage2 to process button codes, SSO results and pushed
 * messages; unknown codes go to the base class.
 */
public class MainActivity extends BaseActivity {

    /**
     * Assigned each time a pushed-message message arrives; holds one TextView per message, and the
     * in-animation listener reads it to find out when the last child is showing.
     */
    private ViewFlipper pushedMessageFlipper;

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Read once in onCreate: 1 shows WelcomeDialog, any other value requests the panel layout
     * directly; nothing in this class assigns it.
     */
    public int welcomeStage = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * Analytics.
         */
        MusicAgent.openSDK();


        /**
         * Start initialize.
         */
        String qudao = getIntent().getStringExtra("qudao");
        DebugLog.debug("channel from system launcher:%s" , qudao);
        // The launcher extra wins; a missing or empty extra falls back to the channel read from
        // the manifest.
        if (TextUtils.isEmpty(qudao)) {
            qudao = Utils.getChannelFromManifest(this);
        }

        // A null or empty result from both sources is stored as an empty string rather than null.
        MyApplication.getInstance().channel = TextUtils.isEmpty(qudao) ? "" : qudao;

        /**
         * Mi statistics.
         */
        if ("014BD09".equals(MyApplication.getInstance().getChannel())) {
            // Statistics are initialised only for this one channel value.
            MiStatInterface.initialize(this, "YOUR_MI_APP_ID", "YOUR_MI_APP_KEY", "014BD09");
        }

        // App-wide debug mode is switched on only for this one device model.
        if (Build.MODEL.equals("Q8311")) {
            MyApplication.debugMode = true;
        }

        // Reads "cdn" from the intent that started this activity. The stored value is replaced only when
        // the extra is present.
        Intent intent = getIntent();
        if (intent != null) {
            String cdn = intent.getStringExtra("cdn");
            if (cdn != null) {
                MyApplication.getInstance().cdn = cdn;
            }
        }


        // Without a connection only the message is shown: no SSO, welcome dialog or panel request
        // starts.
        if (!Utils.isNetworkAvailable(this, 1)) {
            Utils.showMessage(this, "无网络连接，请检查您的网络状态！", true);
        } else {

            // The root layout stays invisible; nothing in this class makes it visible again, so
            // the dialog or the next activity is what the user sees.
            rootLayout.setVisibility(View.INVISIBLE);
            // SSO starts only when checkMidCpn returns true; prepare runs off the main thread, and
            // the client is given uiHandler, whose success result is processed by case 1 of
            // handleMessage2.
            if (new VersionUpdate(this).checkMidCpn()) {
                new Thread() {
                    @Override
                    public void run() {
                        // ssoClient is assigned on the background thread, not on the main thread.
                        ssoClient = new CallSSO(MainActivity.this, uiHandler);
                        ssoClient.prepare();
                    }
                }.start();
            }

            // With the default value 1 this branch always runs, and the dialog takes over loading
            // the main panel.
            if(welcomeStage == 1) {
                WelcomeDialog welcomeDialog = new WelcomeDialog();
                welcomeDialog.show(getSupportFragmentManager(), "welcomeDialog");
            } else {
                // On success the listener only returns; on failure it hides the loading view and
                // shows a message that the server cannot be reached.
                ApiConnector.getPanelLayout(this, new ApiConnector.ResponseListener() {
                    @Override
                    public void onSuccess(Object result) {
                        if(isFinishing()) {
                            return;
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        showLoading(false, 0);
                        Utils.showMessage(MainActivity.this, "暂时无法连接至服务器，请稍后再试！", true);
                    }
                });
            }
        }
    }

    /**
     * Releases MMP, starts the panel-page package with backToRefresh set to "no" when that package
     * has a launch intent, then finishes and kills this process, so nothing in it survives the
     * back press.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MMP.getInstance().release();
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.zalritix.android.panelpage");
        if(intent != null){
            intent.putExtra("backToRefresh", "no");
            startActivity(intent);
        }
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public boolean handleMessage2(Message msg) {

        // The five numeric codes are button clicks, as their event names show; each logs an event,
        // and four also upload a log record whose second field differs per button (0 search, 3
        // collection, 4 product, 7 setting).
        switch (msg.what) {
            case 16777219:
                KaraokeAgent.onEvent(MainActivity.this, "main_btn_click_user");
                // A logged-in user only gets the transition override; otherwise LoginManager
                // starts the login with a null second argument.
                if (LoginManager.getInstance().isLogin) {
                    this.overridePendingTransition(0, 0);
                } else {
                    LoginManager.getInstance().login(this, null);
                }

                break;
            case 16777220:
                KaraokeAgent.onEvent(MainActivity.this, "main_btn_click_search");
                this.overridePendingTransition(0, 0);
                WebWrapper.uploadLogInfo(new WebWrapper.LogUploadReq("1", "0", " ", " "));
                break;
            case 16777217:
                KaraokeAgent.onEvent(MainActivity.this, "main_btn_click_collection");
                WebWrapper.uploadLogInfo(new WebWrapper.LogUploadReq("1", "3", " ", " "));
                break;
            case 16777218:
                KaraokeAgent.onEvent(MainActivity.this, "main_btn_click_product");
                Intent intent = new Intent(this, DiyActivity.class);
                startActivity(intent);
                this.overridePendingTransition(0, 0);
                WebWrapper.uploadLogInfo(new WebWrapper.LogUploadReq("1", "4", " ", " "));
                break;
            case 16777221:
                KaraokeAgent.onEvent(MainActivity.this, "main_btn_click_setting");
                Intent intentSetting = new Intent();
                intentSetting.setClass(MainActivity.this, SettingActivity.class);
                MainActivity.this.startActivity(intentSetting);
                this.overridePendingTransition(0, 0);
                WebWrapper.uploadLogInfo(new WebWrapper.LogUploadReq("1", "7", " ", " "));
                break;
            // Posted by the box-user-info callback in case 1, with arg1 holding its error code;
            // only error 0 with a non-null response goes on to the phone-number lookup.
            case android.R.attr.name:
                if (msg.arg1 == 0 && msg.obj != null) {
                    WebWrapper.GetMobileBoxUserInfoRsp rsp = (WebWrapper.GetMobileBoxUserInfoRsp)msg.obj;
                    WebWrapper.getUserInfoWithPhoneNum(new WebWrapper.GetUserInfoWithPhoneNumReq(rsp.phoneNum),
                            new WebWrapper.GetUserInfoWithPhoneNumCb() {
                                @Override
                                public void onGetUserInfoWithPhoneNum(int errorCode, WebWrapper.GetUserInfoWithPhoneNumRsp response) {
                                    // A lookup counts as a login only when oper_code is not "0";
                                    // then the login info is stored, refreshUserState is posted
                                    // through postRunnable, and a broadcast carries the identity
                                    // id, phone number and current time in milliseconds.
                                    if (errorCode == 0 &&
                                            response != null &&
                                            !response.oper_code.equals("0")) {
                                        LoginManager.getInstance().setLoginInfo(true, response.userID, response.identifyID, response.phoneNumber, "", "");
                                        postRunnable(new Runnable() {
                                            @Override
                                            public void run() {
                                                refreshUserState();
                                            }
                                        });
                                        Intent intent = new Intent();
                                        intent.setAction("com.zendarel.user.login");
                                        intent.putExtra("identityid",response.identifyID);
                                        intent.putExtra("phone",response.phoneNumber);
                                        intent.putExtra("datetime", System.currentTimeMillis());
                                        MainActivity.this.sendBroadcast(intent);
                                    }
                                }
                            });

                }
                // Returns here directly, skipping the shared return after the switch.
                return true;
            // Pushed messages: a missing or empty list returns without adding any view.
            case android.R.attr.manageSpaceActivity:
                if (msg.arg1 == 0 && msg.obj != null) {
                    final PushedMessageEntry pushedMessageEntry = (PushedMessageEntry)msg.obj;
                    if (pushedMessageEntry.messages == null ||
                            pushedMessageEntry.messages.isEmpty()) {
                        return true;
                    }
                    // The strip is inflated without a parent and then added to the window's
                    // content frame, so it overlays the activity instead of joining rootLayout.
                    final View pushedView = LayoutInflater.from(MainActivity.this).inflate(R.layout.pushed_message_layout, null);
                    pushedMessageFlipper = (ViewFlipper)pushedView.findViewById(R.id.view_flipper);
                    ((FrameLayout)getWindow().getDecorView().findViewById(android.R.id.content)).addView(pushedView, new FrameLayout.LayoutParams(
                                    FrameLayout.LayoutParams.MATCH_PARENT,
                                    48,
                                    Gravity.TOP
                            ));

                    // The strip is 48 px tall at the top, and the root slides down the same 48 px
                    // over 300 ms so the strip does not cover it.
                    rootLayout.animate().translationY(48).setDuration(300);
                    pushedMessageFlipper.setVisibility(View.VISIBLE);
                    // The flipper advances one child every 5000 ms; the TextViews are added by the
                    // loop below in message order.
                    pushedMessageFlipper.startFlipping();
                    pushedMessageFlipper.setInAnimation(this, R.anim.push_up_in);
                    pushedMessageFlipper.setOutAnimation(this, R.anim.push_up_out);
                    pushedMessageFlipper.setFlipInterval(5000);
                    // The listener is set on the animation just passed to setInAnimation, so it
                    // fires each time a child slides in.
                    pushedMessageFlipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // Once the last child has slid in, waits 3000 ms, then slides the root
                            // back to 0, stops flipping and hides the strip. Example: three
                            // messages give children 0, 1 and 2; the check passes when child 2
                            // appears, about 10 s after flipping starts, and the strip hides about
                            // 3 s later.
                            if (pushedMessageFlipper.getDisplayedChild() == pushedMessageFlipper.getChildCount() - 1) {
                                postRunnableDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rootLayout.animate().translationY(0).setDuration(300);
                                        pushedMessageFlipper.stopFlipping();
                                        pushedView.setVisibility(View.GONE);
                                    }
                                }, 3000L);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    // Each message becomes a single-line, 22 px, white TextView that fills the
                    // flipper.
                    for (PushedMessageEntry.Message message:pushedMessageEntry.messages) {
                        TextView view = new TextView(this);
                        view.setSingleLine(true);
                        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));
                        view.setText(message.CONTENT);
                        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, 22);
                        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        // A marquee ellipsize only scrolls while the view is selected, so long
                        // messages need this to move.
                        view.setSelected(true);
                        view.setTextColor(getResources().getColor(R.color.white));
                        pushedMessageFlipper.addView(view);
                    }
                }
                return true;
            // Case 1 handles CallSSO success: the SSOManager gives a ticket keyed by the package
            // name, and a non-empty ticket fetches box user info. The callback re-posts the result
            // as a message with what android.R.attr.name instead of handling it there. A
            // RemoteException is only printed.
            case 1:
                DebugLog.info("process CallSSO.SUCCESS....");
                SSOManager ssoMgr = (SSOManager) msg.obj;
                if (ssoMgr != null) {
                    try {
                        String userToken = ssoMgr.accessTicket(Utils.getPackageName());
                        DebugLog.debug("process CallSSO.SUCCESS... UserToken present:%s", !TextUtils.isEmpty(userToken));
                        if (!TextUtils.isEmpty(userToken)) {
                            WebWrapper.getMobileBoxUserInfo(new WebWrapper.GetMobileBoxUserInfoReq("1.0", userToken),
                                    new WebWrapper.GetMobileBoxUserInfoCb() {
                                        @Override
                                        public void onGetMobileBoxUserInfo(int errorCode, WebWrapper.GetMobileBoxUserInfoRsp response) {
                                            Message message = Message.obtain();
                                            message.arg1 = errorCode;
                                            message.obj = response;
                                            message.what = android.R.attr.name;
                                            postMessage(message);
                                        }
                                    });
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                } else {
                    DebugLog.warn("SSOManager is null.");
                }
                // Falls through to the shared return true.
                break;
            default:
                // Any other code is left to BaseActivity.
                return super.handleMessage2(msg);
        }

        return true;
    }

    /**
     * Welcome dialog, welcome with a image downloaded from server.
     */
    public static final class WelcomeDialog extends DialogFragment {

        /**
         * Assigned in onCreateView; SplashPictureListener loads the downloaded picture into it.
         */
        SimpleDraweeView bgImage;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Not cancelable, so the back key cannot dismiss it; the hand-off or finishing the
            // activity ends it.
            setCancelable(false);
            setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
        }

        @Override
        public void onStart() {
            super.onStart();
            final Dialog dialog = getDialog();
            if (dialog != null && dialog.getWindow() != null) {
                // The window is sized here, not in onCreate, because the dialog and its window
                // only exist once the fragment has created them.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View view = inflater.inflate(R.layout.welcom_layout, container, false);
            bgImage = (SimpleDraweeView) view.findViewById(R.id.iv_welcome_bg);
            // Public so that SplashPictureListener can stop and hide it.
            progressWheel = (ProgressWheel)view.findViewById(R.id.progress_wheel);

            // The splash request starts only after bgImage and progressWheel are assigned above,
            // since its listener uses both.
            ApiConnector.getSplashPinture(getActivity(), new SplashPictureListener(this));
            /*
             * 特定渠道显示 logo
             * */
            if(TextUtils.equals("014BD00",MyApplication.getInstance().getChannel())){
                view.findViewById(R.id.logo_shafayou).setVisibility(View.VISIBLE);
            }
            return view;
        }

        @Override
        public void dismiss() {
            super.dismiss();

        }

        public ProgressWheel progressWheel;
        /**
         * Handler created on the thread that builds the dialog; it receives 1 after a picture and
         * 3 on splash failure from SplashPictureListener, and 2 from loadMainPanel's failure path.
         * Every message first stops and hides the wheel; 1 and 3 both load the main panel, and 2
         * finishes the activity.
         */
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                /**
                 * progressWheel停止旋转　并隐藏掉
                 */
                progressWheel.stopSpinning();
                progressWheel.setVisibility(View.GONE);
                switch (msg.what) {
                    case 1:
                        WelcomeDialog.this.loadMainPanel();
                        break;
                    case 2:
                        WelcomeDialog.this.getActivity().finish();
                        break;
                    case 3:
                        WelcomeDialog.this.loadMainPanel();
                        break;

                }

            }
        };

        /**
         * Requests the main panel layout. On success starts the new-UI MainActivity with the
         * layout and the action and action_url extras copied from this activity's launch intent,
         * then finishes this activity. On failure shows a message and posts code 2 after 2000 ms,
         * which finishes the activity.
         */
        public void loadMainPanel() {
            ApiConnector.getMainPanelLayout(getActivity(), new ApiConnector.ResponseListener() {
                @Override
                public void onSuccess(Object result) {
                    // Skips the hand-off when the dialog is detached or the activity is already
                    // finishing.
                    if (getActivity() == null || getActivity().isFinishing()) {
                        return;
                    }
                    MainPanelLayoutEntry panelLayout = (MainPanelLayoutEntry)result;
                    // Logs the layout's oper_code at error level under the "Tracer" tag.
                    Log.e("Tracer", "initMain" + "   " + panelLayout.oper_code);
                    Intent intent = new Intent(getActivity(), tv.pelbevex.migu.newappui.activities.MainActivity.class);
                    intent.putExtra(Constants.MAIN_PANEL_LAYOUT_ENTRY, panelLayout);

                    intent.putExtra("action", getActivity().getIntent().getStringExtra("action"));
                    intent.putExtra("action_url", getActivity().getIntent().getStringExtra("action_url"));

                    startActivity(intent);
                    getActivity().finish();
                }

                @Override
                public void onFailed(String message) {
                    Utils.showMessage(getActivity(), R.string.get_server_data_fail, true);
                    handler.sendEmptyMessageDelayed(2, 2000L);
                }
            });

        }
    }

    /*********************** SSO ***********************/
    private CallSSO ssoClient;
}
