/*
 * Shows the users connected by phone as focusable rows in a frameless dialog anchored at the
 * bottom centre of the screen. Each row's tag holds its index in the list fetched in onCreateView,
 * and both the click and key listeners read that tag. onAttach binds the host activity as the
 * listener, so the chosen ucid can be delivered before the dialog is dismissed.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.fragment.listener.OnDeviceChooseListener;
import com.iflytek.aichang.tv.componet.ConnectedUserManager;
import com.iflytek.aichang.tv.model.AccessUserInfo;

import java.util.List;

/**
 * Dialog with one focusable row per user connected by phone (ConnectedUserManager). The host activity receives the
 * chosen user's ucid.
 */
public class DeviceListDialogFragment extends DialogFragment {
    OnDeviceChooseListener listener;
    LinearLayout userNameLayout;

    public DeviceListDialogFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            // The host activity must implement OnDeviceChooseListener; otherwise attaching fails
            // with a ClassCastException that names the activity.
            this.listener = (OnDeviceChooseListener)activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnDeviceChooseListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default theme for that style.
        this.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the fragment is embedded rather than shown as a dialog there is no dialog window,
        // so sizing is skipped; the window gets fixed dimensions from resources, no background dim
        // and an animation style.
        if(this.getShowsDialog()) {
            Window window = this.getDialog().getWindow();
            window.setLayout(this.getResources().getDimensionPixelSize(R.dimen.fhd_930), this.getResources().getDimensionPixelSize(R.dimen.fhd_318));
            window.setDimAmount(0.0F);
            window.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
            window.setWindowAnimations(R.style.singResultAnimation);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.dialog_device_list, container, false);

        userNameLayout = (LinearLayout) view.findViewById(R.id.usernamelayout);
        // Clears any children from the inflated layout, so only the rows generated below remain
        // and child indexes match list indexes.
        userNameLayout.removeAllViews();

        // The list is read once; every click listener keeps this same list, so later changes in
        // ConnectedUserManager are not reflected. An empty list gives a dialog with no rows.
        final List<AccessUserInfo> users = ConnectedUserManager.getInstance().getUsersWithLoginState();
        for (int i = 0; i < users.size(); i++) {
            TextView userRow = new TextView(getActivity());
            userRow.setFocusable(true);
            userRow.setTag(i);
            userRow.setTextColor(Color.rgb(0, 0, 0));
            userRow.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.fhd_75));
            rowParams.gravity = Gravity.CENTER;
            userRow.setBackgroundResource(R.drawable.bg_username_layout);
            // A user logged in on the TV gets a logged-in marker after the nickname.
            if (users.get(i).isTvLogin()) {
                userRow.setText(users.get(i).getShowNickName() + "(已登录)");
            } else {
                userRow.setText(users.get(i).getShowNickName());
            }
            userRow.setLayoutParams(rowParams);
            userNameLayout.addView(userRow);
            userRow.setOnClickListener(new UserClickListener(this, users));
            userRow.setOnKeyListener(new EdgeKeyListener(this));
        }

        return view;
    }

    static final class UserClickListener implements View.OnClickListener {
        final DeviceListDialogFragment fragment;
        final List users;

        UserClickListener(DeviceListDialogFragment fragment, List users) {
            this.fragment = fragment;
            this.users = users;
        }

        @Override
        public void onClick(View v) {
            // The tag set when the row was built maps the row back to its user; the listener is
            // notified before the dialog is dismissed.
            Integer index = (Integer) v.getTag();
            fragment.listener.onDeviceChosen(((AccessUserInfo) users.get(index)).getUcid());
            fragment.dismiss();
        }
    }

    /**
     * Keys on a user row: up on the first row and down on the last are consumed, so focus stays on the list of the
     * dialog instead of leaving it.
     */
    static final class EdgeKeyListener implements View.OnKeyListener {
        final DeviceListDialogFragment fragment;

        EdgeKeyListener(DeviceListDialogFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down events are checked; key-up events pass through unconsumed.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            int index = (Integer) v.getTag();
            // Example with three rows: up on index 0 or down on index 2 returns true; every other
            // key returns false, so normal focus movement happens.
            return (keyCode == KeyEvent.KEYCODE_DPAD_UP && index == 0)
                    || (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && index == fragment.userNameLayout.getChildCount() - 1);
        }
    }

    public interface UcidOrIndexChooseListener {
        void onDeviceUcidChosen(String ucid);

        void onDeviceIndexChosen(int i);
    }
}
