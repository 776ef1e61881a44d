/*
 * Builds an order page in code with a title, a status line and one button, in one of two modes
 * chosen when the view is created. If newOrderEntry holds order data, the button asks the server
 * for that order's payment status. Otherwise the button orders the MV package for the signed-in
 * user and, on success, plays currentMv if there is one. Both fields are public and must be set
 * before the view is built. The activity closes only after the server confirms, and failures are
 * written to the status line.
 */
package tv.pelbevex.migu.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.pelbevex.migu.R;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.loginmanager.PlayAuthManager;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.BaseEntry;
import tv.pelbevex.migu.webservice.entry.MVAlbumEntry;
import tv.pelbevex.migu.webservice.entry.NewOrderEntry;
import tv.pelbevex.migu.webservice.entry.OrderEntry;

/**
 * The order page: for an MV the user may not play, the MV package to order (the MV then plays);
 * for a member product's order, the order to pay. Nothing plays or counts as paid until the
 * server says so.
 */
public class MVSubscribeFragment extends Fragment {
    /**
     * The MV that led here, or null when the package is ordered without one. It is read only in
     * package mode.
     */
    public MVAlbumEntry.MV currentMv;
    /**
     * When this is set with data, the page pays this order instead of ordering the package.
     */
    public NewOrderEntry newOrderEntry;
    private TextView status;

    public static MVSubscribeFragment newInstance() {
        return new MVSubscribeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(120, 80, 120, 80);
        TextView title = new TextView(getActivity());
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36);
        title.setTextColor(0xfff1f1f1);
        column.addView(title);
        // Kept as a field so the server callbacks can write their results onto the page.
        status = new TextView(getActivity());
        status.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        status.setTextColor(0xfffa85cd);
        column.addView(status);
        Button order = new Button(getActivity());
        // framed while focused, its word at the page's size
        order.setBackgroundResource(R.drawable.bg_tile);
        order.setTextColor(0xfff1f1f1);
        order.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        column.addView(order, new LinearLayout.LayoutParams(360, 90));
        if (newOrderEntry != null && newOrderEntry.data != null) {
            // PRICE is divided by 100.0 for the amount shown, so a PRICE of 1500 reads as 15.0 元.
            title.setText("订单 " + newOrderEntry.data.ORDERNO + "  金额 " + newOrderEntry.data.PRICE / 100.0 + " 元");
            order.setText("我已支付");
            order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPaid();
                }
            });
        } else {
            title.setText(currentMv == null ? "MV包月" : "观看《" + currentMv.CONTENT_NAME + "》需要开通MV包月");
            order.setText("开通MV包月");
            order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    orderMvPackage();
                }
            });
        }
        // Focus starts on the single button so it can be pressed at once.
        order.requestFocus();
        return column;
    }

    private void orderMvPackage() {
        ApiConnector.OpenMVOrder(LoginManager.getInstance().getUserId(), getActivity(), new ApiConnector.ResponseListener<BaseEntry>() {
            @Override
            public void onSuccess(BaseEntry entry) {
                // The reply may arrive after the fragment has left its activity, and then nothing
                // is done.
                if (getActivity() == null) {
                    return;
                }
                // currentMv is played with this activity set on PlayAuthManager, before the
                // activity is closed.
                if (currentMv != null) {
                    PlayAuthManager.getInstance().activity = getActivity();
                    PlayAuthManager.getInstance().play(currentMv, "");
                }
                getActivity().finish();
            }

            @Override
            public void onFailed(String reason) {
                if (getActivity() != null) {
                    // A null or empty reason is replaced by a generic retry message.
                    status.setText(reason == null || reason.isEmpty() ? "开通未成功，请稍后再试！" : reason);
                }
            }
        });
    }

    private void checkPaid() {
        ApiConnector.getOrderInfo(getActivity(), newOrderEntry.data.ORDERNO, new ApiConnector.ResponseListener<OrderEntry>() {
            @Override
            public void onSuccess(OrderEntry order) {
                if (getActivity() == null) {
                    return;
                }
                // Only a PAY_STATUS of "1" counts as paid. Any other value, including null, keeps
                // the page open.
                if ("1".equals(order.PAY_STATUS)) {
                    Utils.showMessage(getActivity(), "支付成功！", false);
                    getActivity().finish();
                } else {
                    // The page stays open, so the user can press the button again to re-check.
                    status.setText("订单尚未支付");
                }
            }

            @Override
            public void onFailed(String reason) {
                if (getActivity() != null) {
                    status.setText("暂时无法查询订单，请稍后再试！");
                }
            }
        });
    }
}
