/*
 * Offers to open another installed app and shows a notice screen when it is missing. The confirm
 * button looks up a fixed package name through the imported PackageManager helper. If the package
 * is found, a VIEW intent naming its splash class is started. Otherwise the screen switches to a
 * second background with a single button. The back and sure buttons both close the activity.
 */
package com.iflytek.aichang.tv.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.Button;

import com.aliott.agileplugin.redirect.PackageManager;
import com.iflytek.aichang.tv.R;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_zlh)
public class ZlhActivity extends BaseActivity
{

    @ViewById(R.id.btn_back)
    Button       btnBack;
    @ViewById(R.id.btn_confirm)
    Button       btnConfirm;
    @ViewById(R.id.btn_sure)
    Button       btnSure;
    @ViewById(R.id.rl_content)
    View         contentLayout;

    @Click({R.id.btn_back, R.id.btn_confirm, R.id.btn_sure})
    final void onButtonClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // packageInfo stays null when the lookup throws, and that selects the notice
                // branch below.
                PackageInfo packageInfo = null;
                try {
                    packageInfo = PackageManager.getPackageInfo(getPackageManager(), "com.iflytek.zlhai", 0);
                } catch (android.content.pm.PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                if (packageInfo != null){
                    // The intent names the package and class explicitly, and this activity stays
                    // open after starting it.
                    Intent androidIntent = new Intent();
                    androidIntent.setClassName("com.iflytek.zlhai", "com.iflytek.iptvtogether.SplashActivity");
                    androidIntent.setAction("android.intent.action.VIEW");
                    startActivity(androidIntent);
                }else{
                    // App not installed: switch to the notice screen
                    contentLayout.setBackgroundResource(R.drawable.zlh_bg2);
                    btnBack.setVisibility(View.GONE);
                    btnConfirm.setVisibility(View.GONE);
                    btnSure.setVisibility(View.VISIBLE);
                    // Focus moves to the only visible button, so it can be pressed right away with
                    // the keys.
                    btnSure.requestFocus();
                }
                break;
            case R.id.btn_back:
            case R.id.btn_sure:
                finish();
                break;
        }
    }

}
