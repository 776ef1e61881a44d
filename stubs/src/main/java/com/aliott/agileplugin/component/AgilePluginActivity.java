/*
 * Stand-in for the AliOTT "agile plugin" framework's Activity base class (not served). The app runs
 * as a plain installed app here, so this is an ordinary Activity.
 */
package com.aliott.agileplugin.component;

import android.app.Activity;

public class AgilePluginActivity extends Activity {
}
