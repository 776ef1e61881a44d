/*
 * Diagnoses connectivity on a TV screen and lets the user report failures. showLaunchView resets
 * the three CheckNetView stages and the result grid, records the active network type and posts
 * code 1001. The stageHandler callback then drives each later step: it hands itself to an
 * IpExporter for the external and server stages and collects entries through addResult. Any failed
 * entry clears allChecksPassed, which picks the final screen: either all passed, or a feedback
 * prompt that uploads a report or shows a QR code built from the reported IPs and device
 * parameters.
 */
package com.iflytek.aichang.tv.app;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.NetworkInfoAdapter;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.request.ReqBaseParam;
import com.iflytek.aichang.tv.http.request.NetworkReportRequest;
import com.iflytek.aichang.tv.widget.CheckNetView;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.log.Logger;
import com.iflytek.network.export.IpExporter;
import com.iflytek.utils.common.QrCodeEncoder;
import com.iflytek.utils.common.ToastUtils;

import java.lang.ref.WeakReference;

import net.qiujuer.genius.kit.a_2;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Runs a staged check in order: local network, then external network, then the server interface.
 * Each stage reports back as a message on stageHandler, which starts the next stage or shows the
 * outcome.
 */
@EActivity(R.layout.activity_net_work)
public class NetWorkCheckActivity extends BaseActivity {

    @ViewById(R.id.cnv_export)
    CheckNetView exportCheckView;
    @ViewById(R.id.cnv_net)
    CheckNetView netCheckView;
    @ViewById(R.id.cnv_server)
    CheckNetView serverCheckView;
    @ViewById(R.id.tv_info)
    TextView infoText;
    @ViewById(R.id.rv_net)
    RecyclerView resultList;
    @ViewById(R.id.bt_recheck)
    Button recheckButton;
    @ViewById(R.id.bt_report)
    Button reportButton;
    @ViewById(R.id.ll_qr)
    LinearLayout qrLayout;
    @ViewById(R.id.iv_img)
    ImageView qrImage;

    NetworkInfoAdapter resultAdapter;

    /**
     * Type of the active network, or -1 when none is available; read by the 1001 stage.
     */
    private int networkType;
    private IpExporter netChecker;
    /**
     * Local and DNS addresses delivered by codes 1 and 4, used in the QR URL; the local one is
     * also sent with the report.
     */
    String reportedLocalIp;
    String reportedDnsIp;
    /**
     * Delivered by code 6 and sent with the report.
     */
    String deviceId;
    boolean reporting;
    /**
     * Reset to true at each new check and set false by addResult on any failed entry; code 7 reads
     * it for the verdict.
     */
    private boolean allChecksPassed = true;

    /**
     * Bound to the looper of the thread that constructs the activity, so each stage updates views
     * from that thread.
     */
    private Handler stageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3: //网络信息
                    addResult((NetworkInfoAdapter.ResourceInfo) msg.obj);
                    break;
                case 5: //服务接口加入列表
                    // A failed interface check shows the QR code at once and switches the buttons
                    // to the QR feedback mode before the entry is added.
                    Boolean success = (Boolean) msg.obj;
                    if (!success) {
                        showQrCode();
                        serverCheckView.setFailed();
                        showQrFeedback();
                    }
                    addResult(new NetworkInfoAdapter.ResourceInfo("接口访问", success.booleanValue()));
                    break;
                case 6:
                    deviceId = (String) msg.obj;
                    break;
                case 7:
                    // Final verdict: any failed entry collected so far leads to the report prompt
                    // instead of the success screen, replacing listeners set by code 5.
                    if (allChecksPassed) {
                        serverCheckView.setSuccess();
                        showAllPassed();
                    } else {
                        serverCheckView.setFailed();
                        showReportFeedback();
                    }
                    break;
                case 1001:
                    // Posted one second after showLaunchView; -1 stops the run at the local stage
                    // with only a recheck button.
                    if (networkType == -1) {
                        netCheckView.setFailed();
                        infoText.setText("内网连接失败\n请检测TV设备网络是否正常");
                        reportButton.setVisibility(View.GONE);
                        recheckButton.setVisibility(View.VISIBLE);
                        recheckButton.setText("重新检测");
                        recheckButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                showLaunchView();
                            }
                        });
                        focusAfterDelay(recheckButton);
                    } else {
                        netCheckView.setSuccess();
                        // One exporter is reused across rechecks, and it holds the handler only
                        // weakly so it does not keep the handler, and through its callback this
                        // activity, reachable.
                        if (netChecker == null) {
                            netChecker = new IpExporter();
                        }
                        netChecker.resultHandler = new WeakReference<>(stageHandler);
                        // Code 2 goes to the exporter's own handler and starts the external stage.
                        netChecker.handler.sendEmptyMessage(2);
                        exportCheckView.startCheck();
                        infoText.setText("外网连接状态检测中……");
                    }
                    break;
                case 1:
                    reportedLocalIp = (String) msg.obj;
                    break;
                case 2:
                    // Only the value 1 counts as success; any other value ends the run at the
                    // external stage, and the server stage never starts.
                    if ((Integer) msg.obj == 1) {
                        exportCheckView.setSuccess();
                        serverCheckView.startCheck();
                        infoText.setText("服务器连接状态检测中……");
                    } else {
                        exportCheckView.setFailed();
                        showConnectFailed("外网连接失败\n请检测路由器网络是否正常");
                    }
                    break;
                case 4:
                    reportedDnsIp = (String) msg.obj;
                    break;
                default:
                    break;
            }
            return true;
        }
    });

    /**
     * Builds a query URL from the reported IPs and from the VersionNo, AppId, mac, Osid and STBID
     * of a new ReqBaseParam, then shows it as a square bitmap sized by fhd_368 on both sides.
     */
    private void showQrCode() {
        qrLayout.setVisibility(View.VISIBLE);
        ReqBaseParam reqBaseParam = new ReqBaseParam();
        String url = "http://qr.example/tv/mic/?ip=" + reportedLocalIp + "&dns=" + reportedDnsIp
                + "&version=" + reqBaseParam.VersionNo + "&channel=" + reqBaseParam.AppId
                + "&mac=" + reqBaseParam.mac + "&osid=" + reqBaseParam.Osid + "&stbid=" + reqBaseParam.STBID;
        qrImage.setImageBitmap(QrCodeEncoder.encode(url, DeviceUtils.getDimensionPx(R.dimen.fhd_368), DeviceUtils.getDimensionPx(R.dimen.fhd_368)));
    }

    private void addResult(NetworkInfoAdapter.ResourceInfo resourceInfo) {
        // The position is the size before adding, so with two entries the new one is announced at
        // index 2.
        int position = resultAdapter.resources.size();
        resultAdapter.resources.add(resourceInfo);
        resultAdapter.notifyItemInserted(position);
        if (!resourceInfo.success) {
            allChecksPassed = false;
        }
        Logger.getInstance().log(resourceInfo.toString());
    }

    // 接口访问失败时已显示二维码，反馈按钮只重新显示二维码
    private void showQrFeedback() {
        infoText.setText("检测已完成，部分业务存在网络问题。\n您可以点击反馈结果，我们尽快为您解决");
        reportButton.setVisibility(View.VISIBLE);
        reportButton.setText("反馈检测结果");
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (qrLayout.getVisibility() != View.VISIBLE) {
                    showQrCode();
                }
            }
        });
        recheckButton.setVisibility(View.VISIBLE);
        recheckButton.setText("重新检测");
        recheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recheck runs only after the QR panel has been hidden, for example by Back.
                if (qrLayout.getVisibility() != View.VISIBLE) {
                    showLaunchView();
                }
            }
        });
        focusAfterDelay(reportButton);
    }

    private void showConnectFailed(String message) {
        infoText.setText(message);
        reportButton.setVisibility(View.GONE);
        recheckButton.setVisibility(View.VISIBLE);
        recheckButton.setText("重新检测");
        recheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLaunchView();
            }
        });
        focusAfterDelay(recheckButton);
    }

    /**
     * On the success screen the single visible button closes the activity.
     */
    private void showAllPassed() {
        infoText.setText("全部网络检测通过\n请正常使用");
        reportButton.setVisibility(View.GONE);
        recheckButton.setVisibility(View.VISIBLE);
        recheckButton.setText("返回");
        recheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        focusAfterDelay(recheckButton);
    }

    private void showReportFeedback() {
        infoText.setText("检测已完成，部分业务存在网络问题。\n您可以点击反馈结果，我们尽快为您解决");
        reportButton.setVisibility(View.VISIBLE);
        reportButton.setText("反馈检测结果");
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadReport();
            }
        });
        recheckButton.setVisibility(View.VISIBLE);
        recheckButton.setText("重新检测");
        recheckButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLaunchView();
            }
        });
        focusAfterDelay(reportButton);
    }

    private void uploadReport() {
        // The toast appears on every press, but the flag lets only one request run at a time. Each
        // of the three callbacks clears it so that a later press can retry.
        ToastUtils.logAndShow("正在上传数据中，请稍后");
        if (!reporting) {
            reporting = true;
            // deviceId and reportedLocalIp hold whatever codes 6 and 1 have delivered by now.
            new NetworkReportRequest(deviceId, reportedLocalIp, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public void onResponseFailed(Object result, boolean isNetErr) {
                    reporting = false;
                }

                @Override
                public void onResponseSuccess(Object result) {
                    ToastUtils.logAndShow("反馈成功，我们尽快帮您排查解决");
                    reporting = false;
                }

                @Override
                public void onResponseError(VolleyError error) {
                    reporting = false;
                }
            })).postRequest();
        }
    }

    private void focusAfterDelay(final View view) {
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
            }
        }, 100);
    }

    final void showLaunchView() {

        // Starting over clears the verdict and all collected entries before the local stage
        // begins.
        allChecksPassed = true;

        netCheckView.reset();
        serverCheckView.reset();
        exportCheckView.reset();
        resultAdapter.resources.clear();
        resultAdapter.notifyDataSetChanged();

        recheckButton.setVisibility(View.INVISIBLE);
        reportButton.setVisibility(View.INVISIBLE);
        infoText.setText("内网连接状态检测中……");
        netCheckView.startCheck();

        NetworkInfo activeNetworkInfo;
        if (this != null && (activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo()) != null && activeNetworkInfo.isAvailable()) {
            networkType = activeNetworkInfo.getType();
        } else {
            networkType = -1;
        }
        // The one-second delay keeps the local stage's checking state on screen before code 1001
        // reports its result.
        stageHandler.sendEmptyMessageDelayed(1001, 1000);
    }

    @Override
    public void onBackPressed() {
        // While the QR panel is open, Back only closes it, and a second Back leaves the screen.
        if (qrLayout.getVisibility() == View.VISIBLE) {
            qrLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the QR panel open, keys other than Back that reach the activity are consumed;
        // otherwise normal handling applies.
        return qrLayout.getVisibility() == View.VISIBLE ?
                (keyCode == KeyEvent.KEYCODE_BACK ? super.onKeyDown(keyCode, event) : true) :
                super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        a_2.a();
    }
}
