/*
 * Shows a full-screen transparent dialog with a splash image and progress bar while it forwards an
 * external launch request, then dismisses itself. showSplash stores the launch intent in the
 * fragment arguments. onStart either jumps at once when OutJumpManager has no splash image, or
 * shows the image, ticks the bar and jumps after 3000 ms. handleJump acts on the launch intent's
 * "intent" extra, or else its "data" string, and dismisses the dialog at once or 2000 ms later.
 * While the dialog lives, the host BaseActivity's back press is blocked and all keys are consumed.
 */
package com.iflytek.aichang.tv.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.BaseTransparentDialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.gson.Gson;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.OutJumpSplashEvent;
import com.iflytek.aichang.tv.app.jumper.PageWidget;
import com.iflytek.aichang.tv.controller.OutJumpManager;
import com.iflytek.aichang.tv.controller.pay.JumpPayManager;
import com.iflytek.aichang.tv.model.IVipResource;

import de.greenrobot.event.EventBus;

public class OutJumpSplashActivity extends BaseTransparentDialogFragment {
    /**
     * Set directly by showSplash. It is restored from the arguments in onCreate when the fragment
     * is recreated and the field is null.
     */
    private Intent launchIntent;

    /**
     * True only between onCreate and the first onResume. Any later resume, such as returning from
     * the started activity, dismisses the dialog.
     */
    private boolean justCreated = false;

    private OutJumpManager splashManager;
    private ImageView contentImage;
    private SeekBar seekBar;
    /**
     * Raised by 2 on each 60 ms tick, so over the 3000 ms before the jump about 50 ticks bring it
     * to roughly 100.
     */
    private int progress;

    // Advances the progress bar every 60 ms while the splash is shown
    private Handler progressHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    seekBar.setProgress(progress += 2);
                    // The tick reposts itself, so ticking goes on until onDestroy clears the
                    // handler.
                    progressHandler.sendEmptyMessageDelayed(100, 60);
                    break;
                default:
                    break;
            }
            return false;
        }
    });

    public static void showSplash(FragmentManager fm, Intent launchIntent) {
        OutJumpSplashActivity splashActivity = new OutJumpSplashActivity();
        splashActivity.launchIntent = launchIntent;
        Bundle args = new Bundle();
        args.putParcelable("launchIntent", launchIntent);
        splashActivity.setArguments(args);
        splashActivity.show(fm, "OutJumpSplashActivity");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (launchIntent == null && getArguments() != null) {
            launchIntent = getArguments().getParcelable("launchIntent");
        }
        justCreated = true;
        setMatchParent(true);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).backPressBlocked = true;
        }
        // Posted on every creation, including recreation from saved state.
        EventBus.getDefault().post(new OutJumpSplashEvent());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!justCreated) {
            dismissAllowingStateLoss();
        }
        justCreated = false;
    }

    private void handleJump(boolean delay) {
        Intent intent = launchIntent;
        // A nested Intent takes precedence; the data string is acted on only when that extra is
        // absent.
        Intent realIntent = (Intent) intent.getParcelableExtra("intent");
        String data = intent.getStringExtra("data");
        if (realIntent != null) {
            // URI grant flags are cleared, so starting the nested intent passes on no read, write,
            // persistable or prefix URI grants.
            realIntent.setFlags(realIntent.getFlags() & ~(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION
                    | Intent.FLAG_GRANT_PREFIX_URI_PERMISSION));
            // The intent starts only if it resolves to an exported activity. Otherwise nothing
            // starts, but the dialog is still dismissed below.
            if (isExportedActivity(getActivity(), realIntent)) {
                startActivity(realIntent);
            }
        } else if (!TextUtils.isEmpty(data)) {
            if ("jumpToVip".equals(data)) {
                EventReporter.getInstance().reportMainClick("vip_poster");
                JumpPayManager.getInstance().payWithStrategy(getContext(), new IVipResource.MainToVip(), "main");
            } else if (data.startsWith("{")) {
                try {
                    PageWidget widget = new Gson().fromJson(data, PageWidget.class);
                    widget.setOutJump(false);
                    widget.jumpTo(getActivity());
                } catch (Exception e) {
                    // Parse or jump failures are printed and swallowed, and the dismissal below
                    // still runs. Data that is neither jumpToVip nor begins with { leads only to
                    // dismissal.
                    e.printStackTrace();
                }
            }
        }
        // After a splash the dialog stays 2000 ms more, 5000 ms in all from onStart.
        if (delay) {
            progressHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissAllowingStateLoss();
                }
            }, 2000);
        } else {
            dismissAllowingStateLoss();
        }

    }

    private static boolean isExportedActivity(Context context, Intent intent) {
        if (context == null) {
            return false;
        }
        ActivityInfo info = intent.resolveActivityInfo(context.getPackageManager(), 0);
        // An intent matching no activity gives null info, and so false.
        return info != null && info.exported;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears pending ticks and any delayed jump or dismissal, so none of them runs after
        // destruction.
        progressHandler.removeCallbacksAndMessages(null);
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).backPressBlocked = false;
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.act_out_jump_splash;
    }

    @Override
    protected void initView(View view) {
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Returning true consumes every key, back included.
                return true;
            }
        });
        splashManager = OutJumpManager.getInstance();
        contentImage = (ImageView) view.findViewById(R.id.content_img);
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar);
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no splash image there is nothing to wait for, so the jump and dismissal happen at
        // once.
        if (splashManager.splashImage == null) {
            handleJump(false);
        } else {
            contentImage.setImageBitmap(splashManager.splashImage);
            progress = 0;
            seekBar.setProgress(0);
            progressHandler.sendEmptyMessageDelayed(100, 60);
            progressHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleJump(true);
                }
            }, 3000);
        }
    }
}
