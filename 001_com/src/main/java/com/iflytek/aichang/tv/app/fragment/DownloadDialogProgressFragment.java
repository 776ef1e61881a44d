/*
 * Shows a dialog that downloads an APK into the cache APK directory with a progress bar, then
 * installs it. The install goes through a bound external install service when one is connected,
 * and through a plain install otherwise. onCreate looks up and binds that service first, so it may
 * already be connected when the download started in onStart finishes; if it is not, the plain path
 * is used. The cancelled flag is shared by the click handler, onDetach and the download callbacks,
 * and keeps them from touching views after the user backs out. The nested builder puts url, file
 * name and cancel text into the arguments Bundle and shows the fragment.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.ActivityJump;
import com.iflytek.aichang.tv.common.CachePaths;
import com.iflytek.aichang.util.ClientHolder;
import com.iflytek.aichang.util.ConfigManager;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.ToastUtils;

import java.io.File;
import java.util.List;

import net.veltelin.aidl.IInstallCallback;
import net.veltelin.aidl.IInstallService;

public class DownloadDialogProgressFragment extends DialogFragment implements View.OnClickListener {

    TextView updateText;
    ProgressBar progressBar;
    String url;
    String filePath;
    Button backButton;
    Button cancelButton;
    private boolean forceUpdate;
    Button okButton;
    TextView updateResult;
    TextView titleView;

    /**
     * Handle of the running download. It stays null until onStart starts one, and onDestroy uses
     * that to tell whether the download callbacks will release the service binding.
     */
    private HttpHandler<File> downloadTask;
    /**
     * Run after a successful download. The builder sets it directly on the instance rather than in
     * the arguments, so a recreated fragment has none.
     */
    OnSuccessListener successListener;
    private ServiceConnection serviceConnection;
    IInstallService installService;
    IInstallCallback installCallback;
    /**
     * Keeps the Context used for binding so that the same one unbinds; serviceBound below makes
     * the unbind happen at most once per bind, since several paths call unbindInstallService.
     */
    private Context bindContext;
    private boolean serviceBound;

    /**
     * Does nothing unless the context is a FragmentActivity. The APK is saved as recommend.apk,
     * and a report event named after appName is sent once the download succeeds. No back text is
     * given, so the back button stays hidden.
     */
    public static void showRecommendDownload(String url, Context context, final String appName) {
        if (context instanceof FragmentActivity) {
            FragmentManager supportFragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
            UpdateDialogProgressFragmentBuilder builder = new UpdateDialogProgressFragmentBuilder()
                    .setCancelText(context.getString(R.string.cancel))
                    .setFilePath("recommend.apk");
            builder.successListener = new OnSuccessListener() {
                @Override
                public void onSuccess() {
                    EventReporter reporter = EventReporter.getInstance();
                    ReportAgent.onEvent(reporter.context, "event_download_recommend_app_" + appName);
                }
            };
            builder.setUrl(url)
                    .show(supportFragmentManager, "recommendDownload");
        }
    }

    /**
     * Set by the back button and by onDetach. Once it is true the download callbacks leave the
     * views alone, but the download keeps running and a success still installs.
     */
    boolean cancelled = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = new Intent("net.dlb.welvazo.installservice");

        Intent serviceIntent = null;

        // From API 20 up, the implicit action is turned into an explicit component, because
        // bindService rejects implicit service intents from Android 5.0. This only happens when
        // exactly one service answers the action; otherwise serviceIntent stays null and nothing
        // is bound.
        if (Build.VERSION.SDK_INT > 19) {//这是android5.0以上，也就是包含5.0
            final List<ResolveInfo> services = getContext().getPackageManager().queryIntentServices(intent, 0);
            if (services != null && services.size() == 1) {
                String packageName = services.get(0).serviceInfo.packageName;
                String className = services.get(0).serviceInfo.name;
                ComponentName componentNamek = new ComponentName(packageName, className);
                Intent eintent = new Intent(intent);
                eintent.setComponent(componentNamek);
                serviceIntent = eintent;
            }
        } else {
            // On older versions the implicit intent is used as it is, but only if something can
            // handle it.
            if (!DeviceUtils.canHandleIntent(getContext(), intent)) {
                Logger.getInstance().log("service 可能不存在 intent 为空");
            } else {
                serviceIntent = intent;
            }
        }
        if (serviceIntent != null) {
            Logger.getInstance().log("service 存在 intent 不为空");

            // installService is non-null only between connect and disconnect, and the download
            // success path checks it to choose the install route.
            serviceConnection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName componentName, IBinder service) {
                    Logger.getInstance().log("service 连接成功");
                    installService = IInstallService.Stub.asInterface(service);
                }

                @Override
                public void onServiceDisconnected(ComponentName componentName) {
                    installService = null;
                }
            };

            // A flag of 0 means success; any other value means failure, with message shown to the
            // user. Either way the binding is released, since the install is over.
            installCallback = new IInstallCallback.Stub() {
                @Override
                public void onInstallResult(int flag, String message) throws RemoteException {
                    if (flag == 0) {
                        Logger.getInstance().log("service 安装成功");
                        ToastUtils.logAndShow("安装成功");
                    } else {
                        Logger.getInstance().log("service 安装失败");
                        ToastUtils.logAndShow("安装失败，" + message);
                    }
                    unbindInstallService();

                }
            };
            // Binding errors are only printed, which leaves serviceBound false and installService
            // null, so the plain install is used later.
            try {
                bindContext = getContext();
                serviceBound = bindContext.bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
                Logger.getInstance().log("service bindService");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }

    /**
     * Clears the flag before unbinding so that any later call does nothing; exceptions from
     * unbindService are only printed.
     */
    private void unbindInstallService() {
        if (serviceBound) {
            serviceBound = false;
            try {
                bindContext.unbindService(serviceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.update_dialog_progress_layout, null);
        // When an update is required, the back key is blocked and both the cancel and back buttons
        // are hidden further down.
        forceUpdate = ConfigManager.getInstance().isUpdateRequired();
        updateText = (TextView) view.findViewById(R.id.update_text);
        updateResult = (TextView) view.findViewById(R.id.update_result);
        progressBar = (ProgressBar) view.findViewById(R.id.update_progressbar);
        backButton = (Button) view.findViewById(R.id.back);
        cancelButton = (Button) view.findViewById(R.id.cancel);
        okButton = (Button) view.findViewById(R.id.ok);
        titleView = (TextView) view.findViewById(R.id.title);
        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Bundle arguments = getArguments();
        if (arguments != null) {
            url = arguments.getString("url");
            filePath = arguments.getString("FILE");
            String temp;
            if (!TextUtils.isEmpty(temp = arguments.getString("cancel"))) {
                cancelButton.setText(temp);
            } else {
                cancelButton.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(temp = arguments.getString("back"))) {
                backButton.setText(temp);
            } else {
                backButton.setVisibility(View.GONE);
            }

        }

        if (forceUpdate) {
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consumes BACK on its down event, so the dialog can't be dismissed with it
                    // during a forced update.
                    return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
                }
            });
            cancelButton.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
        }

        return view;

    }

    @Override
    public void onStart() {
        super.onStart();
        // A missing url or file name closes the dialog with a toast and starts no download, which
        // leaves downloadTask null so onDestroy does the unbinding.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath)) {
            ToastUtils.logAndShow("下载地址或文件配置错误");
            dismissAllowingStateLoss();

        } else {


            // Any existing file at the target path is deleted first, so the download writes a
            // fresh copy.
            final String path = CachePaths.apkDir + filePath;
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
            downloadTask = ClientHolder.getClient().download(HttpRequest.HttpMethod.GET, url, path, true, false, new RequestCallBack<File>() {
                @Override
                public void onLoading(long total, long current, boolean isUploading) {
                    if (!cancelled) {
                        titleView.setText(R.string.download);
                        // Uses long math before the int cast. For example, current 512 of total
                        // 2048 gives 25, and a total of 0 shows 0 instead of dividing by zero.
                        int percent = total != 0 ? (int) (current * 100 / total) : 0;
                        updateText.setText(getString(R.string.download_progress, percent));
                        progressBar.setProgress(percent);
                    }
                    Log.d("TAG", "current=" + current);

                }

                @Override
                public void onSuccess(ResponseInfo<File> response) {
                    Log.d("TAG", "下载成功");
                    // The dialog is closed only if the user has not backed out, but the listener
                    // and the install below run either way.
                    if (!cancelled) {
                        dismissAllowingStateLoss();
                    }

                    if (successListener != null) {
                        successListener.onSuccess();
                    }
                    // Installs through the service when it is connected, and the install callback
                    // unbinds afterwards. A RemoteException, or no connection, unbinds now and
                    // falls back to ActivityJump.installApk with the same path.
                    if (installService != null) {
                        try {
                            installService.install(path, "YOUR_APP_NAME", "YOUR_APP_KEY", installCallback);
                            Logger.getInstance().log("service install");
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            unbindInstallService();
                            ActivityJump.installApk(path);
                            Logger.getInstance().log("普通安装");

                        }
                    } else {
                        unbindInstallService();
                        Logger.getInstance().log("普通安装");
                        ActivityJump.installApk(path);
                    }
                }


                @Override
                public void onFailure(HttpException error, String message) {
                    // Failure swaps the progress views for a failure message and leaves only the
                    // ok button, whose click reaches the dismiss at the end of onClick.
                    unbindInstallService();
                    if (!cancelled) {

                        titleView.setText(R.string.download_fail);
                        updateText.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                        updateResult.setVisibility(View.VISIBLE);
                        updateResult.setText(R.string.download_fail_msg);
                        backButton.setVisibility(View.GONE);
                        cancelButton.setVisibility(View.GONE);
                        okButton.setVisibility(View.VISIBLE);
                        okButton.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                okButton.requestFocus();
                            }
                        }, 400);
                    }
                    Log.d("TAG", "连接失败，请稍候重试！");
                }
            });


        }


    }

    @Override
    public void onClick(View view) {
        // Back only marks the dialog cancelled and leaves the download running. Cancel also stops
        // the download and unbinds. Every button, ok included, ends in dismissAllowingStateLoss.
        switch (view.getId()) {
            case R.id.back:
                cancelled = true;
                break;
            case R.id.cancel:
                unbindInstallService();
                downloadTask.cancel();
                break;
        }
        dismissAllowingStateLoss();

    }

    @Override
    public void onDetach() {
        // Marks cancelled so that download callbacks arriving after detach neither update views
        // nor dismiss.
        cancelled = true;
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        // Unbinds here only when no download was started. Otherwise unbinding is left to the
        // download callbacks, the install callback or the cancel button.
        if (downloadTask == null) {
            unbindInstallService();
        }
        super.onDestroy();
    }

    public interface OnSuccessListener {
        void onSuccess();
    }

    public static class UpdateDialogProgressFragmentBuilder {
        Bundle arguments = new Bundle();
        OnSuccessListener successListener;

        public UpdateDialogProgressFragmentBuilder setUrl(String url) {
            arguments.putString("url", url);
            return this;
        }


        public UpdateDialogProgressFragmentBuilder setFilePath(String filePath) {
            arguments.putString("FILE", filePath);
            return this;
        }

        public UpdateDialogProgressFragmentBuilder setCancelText(String cancel) {
            arguments.putString("cancel", cancel);
            return this;
        }


        /**
         * successListener is assigned after show() but before executePendingTransactions commits
         * the show, so the fragment already holds it when its lifecycle callbacks run within this
         * call.
         */
        public DownloadDialogProgressFragment show(FragmentManager manager, String tag) {
            DownloadDialogProgressFragment dialog = new DownloadDialogProgressFragment();
            dialog.setArguments(arguments);
            dialog.show(manager, tag);
            dialog.successListener = successListener;
            manager.executePendingTransactions();
            return dialog;
        }
    }

}
