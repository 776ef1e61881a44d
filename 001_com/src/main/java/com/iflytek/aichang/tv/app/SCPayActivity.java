/*
 * Shows a pay page for a logged-in user. init restores the local user, or starts VIP login and
 * closes, and then posts one SCPayTypeRequest whose callbacks drive the rest of the screen. State
 * 1 of the response loads a free image and hides the phone area. State 2 draws a QR code from the
 * background URL with an encoded phone parameter, then shows either the VIP info or a refresh
 * button. Every load failure shows a toast and finishes the page, and each GetUserInfoEvent while
 * the page is open re-checks VIP status.
 */
package com.iflytek.aichang.tv.app;

import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.events.GetUserInfoEvent;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.ScPayTypeResult;
import com.iflytek.aichang.tv.http.request.SCPayTypeRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.SCPay;
import com.iflytek.aichang.tv.model.VipService;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.common.QrCodeEncoder;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.encrypt.EncryptUtils;
import com.iflytek.utils.json.JsonUtils;

import de.greenrobot.event.EventBus;

import java.util.Date;
import java.util.Set;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@PageName("page_pay_sc")
@EActivity(R.layout.activity_sc_pay)
public class SCPayActivity extends BaseActivity {

    @ViewById(R.id.bt_refresh)
    Button refreshButton;
    @ViewById(R.id.iv_qr)
    ImageView qrImage;
    @ViewById(R.id.tv_date)
    TextView dateText;
    @ViewById(R.id.sdv_background)
    SimpleDraweeView backgroundImage;
    @ViewById(R.id.sdv_free)
    SimpleDraweeView freeImage;
    @ViewById(R.id.ll_no_vip)
    View noVipView;
    @ViewById(R.id.ll_vip)
    View vipView;
    @ViewById(R.id.rl_phone)
    RelativeLayout phoneLayout;
    @ViewById(R.id.loading)
    LoadingImage loadingImage;

    /**
     * Swaps the no-VIP panel for the VIP panel and writes the service name, adding the expiry date
     * in parentheses only when the service is not monthly.
     */
    private void showVipInfo(VipService vipService) {
        noVipView.setVisibility(View.GONE);
        vipView.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        sb.append("您已开通").append(vipService.getName());
        if (!vipService.isMonthly()) {
            // getTimeOver is treated as seconds and scaled to milliseconds for Date, so 1,000
            // becomes 1,000,000 ms; multiplying by the long 1000L keeps the product in long
            // arithmetic, so a large seconds value cannot wrap around as an int product would.
            sb.append("(").append(DateUtil.format(new Date(vipService.getTimeOver() * 1000L)))
                    .append("到期)");
        }
        dateText.setText(sb);
    }

    /**
     * Kept so onDestroy can cancel it; stays null when init returns early for lack of a local
     * user.
     */
    JsonRequest request;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops delivery of GetUserInfoEvent to this page and cancels the pending pay-type
        // request, if one was sent.
        EventBus.getDefault().unregister(this);
        if (request != null) {
            request.cancelRequest();
        }
    }

    @AfterViews
    void init() {
        // Without a restorable local user the page starts VIP login and closes before it registers
        // on EventBus or sends any request.
        if (!LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null)) {
            LoginManager.getInstance().requestVipLogin(this, false, null);
            finish();
            return;
        }
        // Registration happens only on this path, after the user check has passed.
        EventBus.getDefault().register(this);
        // The loader stays visible until one of the callbacks below hides it.
        loadingImage.setVisibility(View.VISIBLE);
        request = new SCPayTypeRequest(new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {

            @Override
            public void onResponseSuccess(Object o) {
                ResponseEntity responseEntity = (ResponseEntity) o;
                loadingImage.setVisibility(View.GONE);
                // A response with no Result is handled as a load failure.
                if (responseEntity.Result == null) {
                    showLoadError();
                    return;
                }
                // Any exception while parsing `para` or building the QR code is printed and then
                // handled like a load failure: a toast is shown and the page closes.
                try {
                    SCPay para = JsonUtils.fromJson(((ScPayTypeResult) responseEntity.Result).para, SCPay.class, null);
                    // Any state other than 1 or 2 closes the page without the failure toast that
                    // showLoadError would show.
                    switch (((ScPayTypeResult) responseEntity.Result).state) {
                        case 1:
                            Logger.getInstance().log(para.backgroundUrl);
                            phoneLayout.setVisibility(View.GONE);
                            FrescoHelper.load(freeImage, para.backgroundUrl);

                            break;
                        case 2:
                            // The phone number comes from the user restored in init and goes into
                            // the QR URL only in its EncryptUtils-encoded form.
                            String phone = LoginManager.getInstance().getCurrentUser().phoneno;
                            String url = para.backgroundUrl;
                            String sj = "";
                            Uri uri = Uri.parse(url);
                            Set<String> parameters = uri.getQueryParameterNames();
                            // A URL with no query parameters gets "?m=" plus the encoded phone,
                            // while one that already carries a parameter such as a=1 gets "&m=",
                            // so its existing query is kept.
                            if(parameters == null || parameters.isEmpty())
                            {
                                sj = url+"?m="+EncryptUtils.encode(phone.getBytes());
                            }
                            else
                            {
                                sj = url+"&m="+EncryptUtils.encode(phone.getBytes());
                            }
                            Logger.getInstance().log(sj);
                            // The QR bitmap is square, with both sides taken from the fhd_375
                            // dimension in pixels.
                            qrImage.setImageBitmap(QrCodeEncoder.encode(sj, DeviceUtils.getDimensionPx(R.dimen.fhd_375), DeviceUtils.getDimensionPx(R.dimen.fhd_375)));
                            Logger.getInstance().log(para.backgroundUrl);
                            freeImage.setVisibility(View.GONE);
                            FrescoHelper.load(backgroundImage, para.backgroundUrl);
                            // When refreshVipService returns true the VIP panel is shown at once.
                            // Otherwise the no-VIP panel is shown with focus on the refresh
                            // button, whose click asks LoginManager to refresh user info;
                            // onEventMainThread re-checks VIP status when a GetUserInfoEvent
                            // arrives.
                            if (LoginManager.getInstance().refreshVipService()) {
                                showVipInfo(LoginManager.getInstance().vipService);
                            } else {
                                refreshButton.requestFocus();
                                noVipView.setVisibility(View.VISIBLE);
                                vipView.setVisibility(View.GONE);
                                refreshButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        LoginManager.getInstance().refreshUserInfo();
                                    }
                                });

                            }
                            break;

                        default:
                            finish();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showLoadError();
                }
            }

            @Override
            public void onResponseError(VolleyError error) {
                showLoadError();
            }

            @Override
            public void onResponseFailed(Object error, boolean isProcessed) {
                showLoadError();
            }

            // Shared by every failure path: hides the loader, shows a toast and finishes the page.
            private void showLoadError() {
                ToastUtils.logAndShow("加载失败，请稍后重试");
                loadingImage.setVisibility(View.GONE);
                finish();
            }
        }));
        // Sent once per init call; the result arrives only through the listener above.
        request.postRequest();
    }

    /**
     * EventBus calls this on the main thread for each GetUserInfoEvent while the page is
     * registered. It only ever switches to the VIP view and never back to the no-VIP view.
     */
    public void onEventMainThread(GetUserInfoEvent event) {
        if (LoginManager.getInstance().refreshVipService()) {
            showVipInfo(LoginManager.getInstance().vipService);
        }
    }
}
