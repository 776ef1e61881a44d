/*
 * Dialog that shows a QR code for connecting a handheld device. When NettyClient is already
 * connected, the QR code shows the url of that connection. Otherwise the fragment fetches
 * connection info from the server, connects the client with it and then shows its url. launch lets
 * only valid VIP users open the dialog.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.H5ConnectionInfoRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.H5ConnectionInfo;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.QrCodeEncoder;
import com.iflytek.utils.common.ToastUtils;

import netty.NettyClient;

/**
 * 手持端连接（扫描二维码）
 */
public final class H5ConnectionFragment extends DialogFragment {
    private ImageView qrCodeImage;

    /**
     * Users without a valid VIP status are sent to the VIP login instead. Otherwise the dialog is
     * shown, and executePendingTransactions applies the show before returning.
     */
    public static void launch(FragmentActivity context) {
        boolean enter = LoginManager.getInstance().isVipValid((AccessUserInfo) null);
        if (!enter) {
            LoginManager.getInstance().requestVipLogin(context, false, null);
        } else {
            FragmentManager fragmentManager = context.getSupportFragmentManager();
            H5ConnectionFragment fragment = new H5ConnectionFragment();
            fragment.show(fragmentManager, "H5ConnectionFragment");
            fragmentManager.executePendingTransactions();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the device default dialog theme without an action bar.
        return new Dialog(getActivity(), android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.iflytek_dialog_h5_connection, container, false);
        Window dialogWindow = getDialog().getWindow();
        if (null != dialogWindow) {
            // An empty BitmapDrawable replaces the window background, and only when the window
            // exists.
            dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        }
        return inflate;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        qrCodeImage = (ImageView) view.findViewById(R.id.img_qcode);

        /* 连接手持端 */
        if (NettyClient.getInstance().isConnected()) {
            showQrCode(NettyClient.getInstance().getConnectionInfo().url);
        } else {
            // The client is connected before the QR code is drawn, so the url shown belongs to the
            // new connection.
            H5ConnectionInfoRequest h5ConnectionInfoRequest = new H5ConnectionInfoRequest(new DefaultResponseDelivery1<H5ConnectionInfo>(new DefaultResponseDelivery1.ResponseListener() {
                @Override
                public void onResponseSuccess(Object response) {
                    ResponseEntity<H5ConnectionInfo> responseEntity = (ResponseEntity<H5ConnectionInfo>) response;
                    // A missing entity or Result is treated like a network error; a failed
                    // response is too, so all three cases end in the same toast.
                    if (responseEntity != null && responseEntity.Result != null) {
                        H5ConnectionInfo connectionInfo = responseEntity.Result;
                        NettyClient.getInstance().connect(connectionInfo);
                        showQrCode(connectionInfo.url);
                    } else {
                        onResponseError(null);
                    }
                }

                @Override
                public void onResponseError(VolleyError error) {
                    ToastUtils.showMessage("服务器连接错误，请稍后再试");
                }

                @Override
                public void onResponseFailed(Object response, boolean isCache) {
                    onResponseError(null);
                }
            }));

            h5ConnectionInfoRequest.postRequest();
        }
    }

    /** 显示Qr二维码 */
    private void showQrCode(String url) {
        // The bitmap is square, with both sides taken from the fhd_520 dimension in pixels.
        int width = DeviceUtils.getDimensionPx(R.dimen.fhd_520);
        int height = width;
        Bitmap bitmap = QrCodeEncoder.encodeAsBitmap(url, width, height);

        qrCodeImage.setImageBitmap(bitmap);
    }
}
