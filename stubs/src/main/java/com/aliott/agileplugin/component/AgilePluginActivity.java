/*
 * Stand-in for the AliOTT "agile plugin" framework's Activity base class (not served). The app runs
 * as a plain installed app here, so this is an ordinary Activity; the framework's redirected calls
 * (_setResult, _requestWindowFeature) go straight to the Activity methods.
 */
package com.aliott.agileplugin.component;

import android.app.Activity;

public class AgilePluginActivity extends Activity {

    public final void _setResult(int resultCode) {
        setResult(resultCode);
    }

    public final boolean _requestWindowFeature(int featureId) {
        return requestWindowFeature(featureId);
    }
}
