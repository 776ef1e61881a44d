/*
 * Shows a QR code for an H5 connection URL to a signed-in user. If the local user can't be
 * restored, a VIP login is requested instead. If the Netty client is already connected, its stored
 * URL is shown; otherwise connection info is fetched, the client connects with it, and its URL is
 * shown.
 */
package com.iflytek.aichang.tv.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.H5ConnectionInfoRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.H5ConnectionInfo;
import com.iflytek.aichang.tv.widget.LoadingView;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.QrCodeEncoder;
import com.iflytek.utils.common.ToastUtils;

import netty.NettyClient;

public final class H5InteractiveConnectionActivity extends BaseActivity
{
  /**
   * Checks the local user before launching, so a user who can't be restored gets the login request
   * and the activity is not started.
   */
  public static void start(Context context)
  {
    if (!LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null))
      LoginManager.getInstance().requestVipLogin(context, false, null);
    else
      context.startActivity(new Intent(context, H5InteractiveConnectionActivity.class));
  }

  protected final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_h5interactive_connection);
    // Repeats the check from start, since the activity can also be launched without it; with no
    // user it requests login and finishes.
    if (!LoginManager.getInstance().restoreLocalUser((AccessUserInfo) null))
    {
      LoginManager.getInstance().requestVipLogin(this, false, null);
      finish();
    }
    else if (NettyClient.getInstance().isConnected())
    {
      showQrCode(NettyClient.getInstance().getConnectionInfo().url);
    }
    else
    {
      final LoadingView loadingView = (LoadingView)findViewById(R.id.loading);
      loadingView.start();
      loadingView.setVisibility(View.VISIBLE);
      new H5ConnectionInfoRequest(new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener()
      {
        public void onResponseError(VolleyError error)
        {
          ToastUtils.show("\u670d\u52a1\u5668\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5");
          loadingView.setVisibility(View.GONE);
        }

        public void onResponseFailed(Object response, boolean hasBeenToasted)
        {
          // Failed responses, and successes without a result, go through onResponseError, so each
          // shows the same toast and hides the loading view.
          onResponseError(null);
        }

        public void onResponseSuccess(Object response)
        {
          ResponseEntity entity = (ResponseEntity) response;
          if ((entity != null) && (entity.Result != null))
          {
            loadingView.setVisibility(View.GONE);
            H5ConnectionInfo info = (H5ConnectionInfo)entity.Result;
            // The client connects with the fetched info before the code is shown, so a later
            // opening while still connected can take the isConnected branch above.
            NettyClient.getInstance().connect(info);
            showQrCode(info.url);
          }
          else
          {
            onResponseError(null);
          }
        }
      })).postRequest();
    }
  }

  private void showQrCode(String url)
  {
    ImageView qrImage = (ImageView)findViewById(R.id.img_qcode);
    // The bitmap is square, with fhd_480 pixels on each side.
    int size = DeviceUtils.getDimensionPx(R.dimen.fhd_480);
    qrImage.setImageBitmap(QrCodeEncoder.encode(url, size, size));
  }
}
