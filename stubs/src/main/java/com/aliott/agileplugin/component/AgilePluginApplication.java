/*
 * Stand-in for the AliOTT "agile plugin" framework's Application base class (not served). The app
 * runs as a plain installed app here, so this is an ordinary Application.
 */
package com.aliott.agileplugin.component;

import android.app.Application;

public class AgilePluginApplication extends Application {
}
