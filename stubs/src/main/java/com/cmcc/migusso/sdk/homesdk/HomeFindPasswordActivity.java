/*
 * Stand-in for the sign-in (SSO) SDK's screen for the password recovery of the sign-in service (com.cmcc.migusso.sdk.homesdk.HomeFindPasswordActivity), which is
 * not in the repository. The service cannot be had here: the screen says so and closes on BACK, with
 * no result.
 */
package com.cmcc.migusso.sdk.homesdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class HomeFindPasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setGravity(Gravity.CENTER);
        text.setText("Not available: password recovery of the sign-in service");
        setContentView(text);
        setResult(RESULT_CANCELED);
    }
}
