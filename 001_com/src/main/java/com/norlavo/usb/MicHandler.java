/*
 * Turns the polling task's messages into listener calls on the handler's thread. Type-0 messages
 * carry status or error text and are dropped. Any other type carries "id,channel" text made from
 * two bytes of a device report, and that text is matched against a fixed table of start/stop,
 * channel value and channel switch commands. Before it starts mic A or B while the app is not in
 * the foreground, it first tries to launch the launcher activity of a fixed package and tags the
 * intent with the mic that was asked for.
 */
package com.norlavo.usb;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.aliott.agileplugin.redirect.PackageManager;

import java.util.List;

final class MicHandler extends Handler {
    private MicCore owner;

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            // Type 0 comes from the postMessage calls that report errors, permission problems or
            // the control-transfer result, so none of them reach the listener.
            case 0:
                break;
            default:
                // These timestamps mark when the message is handled and pair with the receive and
                // send logs in the polling task.
                Log.i("test","mictime:handlerMessage"+System.currentTimeMillis());
                // For type 1, the polling task formats the text from bytes 2 and 3 of a bulk read
                // as signed numbers, e.g. "2,35".
                String msgID = msg.getData().getString("msg").split(",")[0];
                String channelNum = msg.getData().getString("msg").split(",")[1];
                // Without a listener the message is dropped before any activity is launched.
                if (owner.listener == null) return;
                // "0,1" starts mic B and "0,2" starts mic A; "0,3" and "0,4" stop A and B.
                if (msgID.equals("0") && channelNum.equals("1")) {
                    // The launch step runs only when this process is found and is not in the
                    // foreground, and its outcome does not affect the listener call below.
                    if (MicCore.isAppInBackground(owner.context)) {
                        PackageInfo packageInfo = null;
                        try {
                            // A missing package throws NameNotFoundException, which is logged;
                            // packageInfo stays null and the launch is skipped.
                            packageInfo = PackageManager.getPackageInfo(owner.context.getPackageManager(), "tv.pelbevex.migu.henan", 0);
                        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        if (packageInfo != null) {
                            // Queries the package's MAIN/LAUNCHER activities to find a component
                            // to start.
                            Intent resovleIntent = new Intent("android.intent.action.MAIN", null);
                            resovleIntent.addCategory("android.intent.category.LAUNCHER");
                            resovleIntent.setPackage(packageInfo.packageName);
                            List<ResolveInfo> resolveInfoList = owner.context.getPackageManager().queryIntentActivities(resovleIntent, 0);
                            // Only the first launcher activity of the package is used; if there is
                            // none, nothing is launched.
                            ResolveInfo resolveinfo = resolveInfoList.isEmpty() ? null : resolveInfoList.iterator().next();
                            if (resolveinfo != null) {
                                String pkgName = resolveinfo.activityInfo.packageName;
                                String className = resolveinfo.activityInfo.name;
                                Intent intent = new Intent("android.intent.action.MAIN");
                                intent.addCategory("android.intent.category.LAUNCHER");
                                ComponentName cn = new ComponentName(pkgName, className);
                                intent.setComponent(cn);
                                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity
                                // from a non-Activity context.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // The extra names the requested mic for the launched activity.
                                intent.putExtra("micName", "micB");
                                owner.context.startActivity(intent);
                            }
                        }
                    }

                    // Called whether or not an activity was launched.
                    owner.listener.startMicB();
                } else if (msgID.equals("0") && channelNum.equals("2")) {
                    // Same launch sequence as for "0,1", except that the extra here names micA.
                    if (MicCore.isAppInBackground(owner.context)) {
                        PackageInfo packageInfo = null;
                        try {
                            packageInfo = PackageManager.getPackageInfo(owner.context.getPackageManager(), "tv.pelbevex.migu.henan", 0);
                        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }

                        if (packageInfo != null) {
                            Intent resovleIntent = new Intent("android.intent.action.MAIN", null);
                            resovleIntent.addCategory("android.intent.category.LAUNCHER");
                            resovleIntent.setPackage(packageInfo.packageName);
                            List<ResolveInfo> resolveInfoList = owner.context.getPackageManager().queryIntentActivities(resovleIntent, 0);
                            ResolveInfo resolveinfo = resolveInfoList.isEmpty() ? null : resolveInfoList.iterator().next();
                            if (resolveinfo != null) {
                                String pkgName = resolveinfo.activityInfo.packageName;
                                String className = resolveinfo.activityInfo.name;
                                Intent intent = new Intent("android.intent.action.MAIN");
                                intent.addCategory("android.intent.category.LAUNCHER");
                                ComponentName cn = new ComponentName(pkgName, className);
                                intent.setComponent(cn);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("micName", "micA");
                                owner.context.startActivity(intent);
                            }
                        }

                    }

                    owner.listener.startMicA();
                } else if (msgID.equals("0") && channelNum.equals("3")) {
                    owner.listener.stopMicA();
                } else if (msgID.equals("0") && channelNum.equals("4")) {
                    owner.listener.stopMicB();
                } else if (msgID.equals("2") && channelNum.equals("16")) {
                    // Id 2 sets a channel value: channels 16 to 22 map to B with value channel
                    // minus 16, and 32 to 38 map to A with value channel minus 32, e.g. "2,35"
                    // gives A, 3.
                    owner.listener.setChannelValue("B", 0);
                } else if (msgID.equals("2") && channelNum.equals("17")) {
                    owner.listener.setChannelValue("B", 1);
                } else if (msgID.equals("2") && channelNum.equals("18")) {
                    owner.listener.setChannelValue("B", 2);
                } else if (msgID.equals("2") && channelNum.equals("19")) {
                    owner.listener.setChannelValue("B", 3);
                } else if (msgID.equals("2") && channelNum.equals("20")) {
                    owner.listener.setChannelValue("B", 4);
                } else if (msgID.equals("2") && channelNum.equals("21")) {
                    owner.listener.setChannelValue("B", 5);
                } else if (msgID.equals("2") && channelNum.equals("22")) {
                    owner.listener.setChannelValue("B", 6);
                } else if (msgID.equals("2") && channelNum.equals("32")) {
                    owner.listener.setChannelValue("A", 0);
                } else if (msgID.equals("2") && channelNum.equals("33")) {
                    owner.listener.setChannelValue("A", 1);
                } else if (msgID.equals("2") && channelNum.equals("34")) {
                    owner.listener.setChannelValue("A", 2);
                } else if (msgID.equals("2") && channelNum.equals("35")) {
                    owner.listener.setChannelValue("A", 3);
                } else if (msgID.equals("2") && channelNum.equals("36")) {
                    owner.listener.setChannelValue("A", 4);
                } else if (msgID.equals("2") && channelNum.equals("37")) {
                    owner.listener.setChannelValue("A", 5);
                } else if (msgID.equals("2") && channelNum.equals("38")) {
                    owner.listener.setChannelValue("A", 6);
                } else if (msgID.equals("1") && channelNum.equals("0")) {
                    // Id 1 sets a switch: even channels 0 to 8 go to B and odd channels 1 to 9 go
                    // to A, with value channel / 2, e.g. "1,7" gives A, 3; ids or channels outside
                    // these tables make no call.
                    owner.listener.setChannelSwitch("B", 0);
                } else if (msgID.equals("1") && channelNum.equals("1")) {
                    owner.listener.setChannelSwitch("A", 0);
                } else if (msgID.equals("1") && channelNum.equals("2")) {
                    owner.listener.setChannelSwitch("B", 1);
                } else if (msgID.equals("1") && channelNum.equals("3")) {
                    owner.listener.setChannelSwitch("A", 1);
                } else if (msgID.equals("1") && channelNum.equals("4")) {
                    owner.listener.setChannelSwitch("B", 2);
                } else if (msgID.equals("1") && channelNum.equals("5")) {
                    owner.listener.setChannelSwitch("A", 2);
                } else if (msgID.equals("1") && channelNum.equals("6")) {
                    owner.listener.setChannelSwitch("B", 3);
                } else if (msgID.equals("1") && channelNum.equals("7")) {
                    owner.listener.setChannelSwitch("A", 3);
                } else if (msgID.equals("1") && channelNum.equals("8")) {
                    owner.listener.setChannelSwitch("B", 4);
                } else if (msgID.equals("1") && channelNum.equals("9")) {
                    owner.listener.setChannelSwitch("A", 4);
                }
        }

    }

    /**
     * Keeps the MicCore whose listener and context every message uses.
     */
    MicHandler(MicCore owner) {
        this.owner = owner;
    }
}
