/*
 * Builds a dialog showing a VIP subscription, read as a serialized VipService under the "vipInfo"
 * argument. It fills in the description, the expiry date and the status text, then picks a
 * payment-method label from the pay type. Only pay type "1" reveals the unsubscribe text. The
 * window width comes from the fhd_1106 dimension. With no arguments bundle, no dialog is built and
 * null is returned.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.model.VipService;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.DateUtil;

import java.util.Date;

public class VipInfoDialogFragment extends DialogFragment {
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing "vipInfo" entry gives null here, and the calls that follow read it without
            // a check.
            VipService vipService = (VipService) arguments.getSerializable("vipInfo");
            dialog = new Dialog(getActivity(), R.style.DialogNoTitleStyleTranslucentBg);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.vip_info_dialog, null);
            TextView vipPrivilege = (TextView) view.findViewById(R.id.vip_privilege);

            vipPrivilege.setText(vipService.getDescription());
            TextView vipDateTv = (TextView) view.findViewById(R.id.vip_date_tv);

            // getTimeOver is taken as seconds and multiplied by 1000L, in long arithmetic, to get
            // epoch milliseconds; for example 1,000 seconds gives 1,000,000 ms.
            vipDateTv.setText(DateUtil.format(new Date(vipService.getTimeOver() * 1000L)));
            TextView vipStateTv = (TextView) view.findViewById(R.id.vip_state_tv);
            vipStateTv.setText(vipService.getShow());
            TextView vipPayTv = (TextView) view.findViewById(R.id.vip_pay_tv);
            TextView unsubscribeTv = (TextView) view.findViewById(R.id.unsubscribe_tv);

            // "0" and "1" select fixed labels; any other value, null included, falls to the third
            // label.
            if ("0".equals(vipService.getPayType())) {
                vipPayTv.setText("支付宝支付");
            } else if ("1".equals(vipService.getPayType())) {
                vipPayTv.setText("话费支付");
                // The unsubscribe line becomes visible and gets its text only for pay type "1".
                unsubscribeTv.setVisibility(View.VISIBLE);
                unsubscribeTv.setText(vipService.getCancelWay());
            } else {
                vipPayTv.setText("咪咕统一支付");
            }

            dialog.setContentView(view);
            // The width is changed after setContentView, on the dialog window's existing
            // attributes.
            Window window = dialog.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = DeviceUtils.getDimensionPx(R.dimen.fhd_1106);
            window.setAttributes(lp);
        }
        return dialog;
    }
}
