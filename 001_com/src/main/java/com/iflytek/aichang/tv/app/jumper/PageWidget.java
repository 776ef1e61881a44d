/*
 * One configurable screen widget: a layout view, found by resource name, with an image and a click
 * destination. Instances come from Gson config or from fromContent and from. init puts the image
 * and click listener on the view inside a page; jumpTo opens the destination. It checks in order:
 * out jump through OutJumpManager, an "action_music" parameter through OutJumper, else an activity
 * named packageName + "." + jumpTo. Resource ids are looked up lazily and cached once non-zero.
 */
package com.iflytek.aichang.tv.app.jumper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.annotations.Expose;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.controller.OutJumpManager;
import com.iflytek.aichang.tv.controller.OutJumper;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.entity.response.OutJumpRecommend;
import com.iflytek.aichang.tv.http.entity.response.WidgetContent;
import com.iflytek.aichang.tv.widget.VideoRelativeLayout;
import com.iflytek.app.MainApplication2;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.AppContext;
import com.iflytek.utils.common.ToastUtils;

import java.util.HashMap;

public class PageWidget {
    /**
     * Shared instance returned by fromContent for null or empty content; changing its fields
     * affects every holder.
     */
    public static PageWidget EMPTY = new PageWidget();
    @Expose
    String packageName = "com.iflytek.aichang.tv.app";
    @Expose
    String name;

    public String getLocalPicture() {
        return localPicture;
    }

    public HashMap<String, String> getPara() {
        return para;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }
    @Expose
    String jumpTo;

    public boolean isOutJump() {
        return outJump;
    }

    public void setOutJump(boolean outJump) {
        this.outJump = outJump;
    }

    boolean outJump;
    @Expose
    String pictureUrl;
    @Expose
    String localPicture;
    @Expose
    boolean parentDeal;
    @Expose
    HashMap<String, String> para;
    @Expose
    String relate;
    private static String MUSIC_PACKAGE = "tv.pelbevex.migu.activities";

    /**
     * Copies every config field; outJump stays false and packageName keeps its default.
     */
    public static PageWidget fromContent(WidgetContent content) {
        PageWidget outJump;
        if (content == null || content.checkIsEmpty()) {
            outJump = PageWidget.EMPTY;
        } else {
            outJump = new PageWidget();
            outJump.name = content.name;
            outJump.jumpTo = content.jumpTo;
            outJump.pictureUrl = content.pictureUrl;
            outJump.localPicture = content.localPicture;
            outJump.parentDeal = content.parentDeal;
            outJump.para = content.para;
            outJump.relate = content.relate;
        }
        return outJump;
    }

    /**
     * Copies only name, jumpTo, pictureUrl and para, and has no empty fallback, so content must be
     * non-null.
     */
    public static PageWidget from(OutJumpRecommend content) {
        PageWidget outJump;
        outJump = new PageWidget();
        outJump.name = content.name;
        outJump.jumpTo = content.jumpTo;
        outJump.pictureUrl = content.pictureUrl;
        outJump.para = content.para;
        return outJump;
    }

    int relateId;

    public void jumpTo(Activity activity) throws ActivityNotFoundException {
        // The click is reported before any navigation, whichever path follows.
        EventReporter.getInstance().reportMainClick(name);
        if (outJump) {
            OutJumpManager.openPage(activity, this);
        } else {
            if(para!=null&&(!TextUtils.isEmpty(para.get("action_music")))){
                OutJumper.jumpWithParams(para,activity);
            }else{

            Intent intent = new Intent();
            intent.setClassName(activity, packageName + "." + jumpTo);
            if (para != null) {
                for (String key : para.keySet()) {
                    // Every entry becomes a String extra.
                    intent.putExtra(key, para.get(key));
                }
            }
            Logger.of(this).log( "PageWidget " + name + "jumpTo" + jumpTo);
            try {
                // A missing activity shows a toast here instead of reaching the caller.
                activity.startActivity(intent);
            } catch (ActivityNotFoundException err) {
                ToastUtils.logAndShow("错误的配置");
            }}
        }
    }

    /**
     * 0 means unresolved; a lookup that still returns 0 is tried again on the next call.
     */
    int id = 0;

    public int getWidgetId() {
        if (id == 0) {
            id = AppContext.getIdByName(name);
        }
        return id;
    }

    public int getRelateId() {
        if (relateId == 0) {
            relateId = AppContext.getIdByName(relate);
        }
        return relateId;
    }

    int localPictureId = 0;

    public int getLocalPictureId() {
        if (localPictureId == 0) {
            String localPicture = this.localPicture;

            // getIdentifier returns 0 for an unknown drawable name, so that case is looked up
            // again each time.
            localPictureId = MainApplication2.getInstance().getResources().getIdentifier(localPicture, "drawable", MainApplication2.getInstance().getPackageName());
        }
        return localPictureId;
    }

    /**
     * Views that are neither SimpleDraweeView nor VideoRelativeLayout, or that are missing, are
     * left alone.
     */
    public void init(View pageView, View.OnClickListener listener) {
        View widgetView = pageView.findViewById(getWidgetId());
        if(widgetView instanceof SimpleDraweeView){
        SimpleDraweeView drawee = (SimpleDraweeView) pageView.findViewById(getWidgetId());
        if (drawee != null) {
            // A remote URL takes precedence over localPicture; with neither, the image is left as
            // it is.
            if (TextUtils.isEmpty(pictureUrl)) {
                if (!TextUtils.isEmpty(localPicture)) {
                    drawee.setImageURI(Uri.parse("res://" + MainApplication.getInstance().getPackageName() + "/" + (getLocalPictureId())));
                }

            } else {
                FrescoHelper.load(drawee,pictureUrl);
            }
            // A null listener binds the image but no click handler.
            if (listener != null) {
                if (parentDeal) {
                    ((ViewGroup) drawee.getParent()).setOnClickListener(listener);
                } else {
                    drawee.setOnClickListener(listener);
                }
            }
        }
        }else if(widgetView instanceof VideoRelativeLayout){
            ((VideoRelativeLayout) widgetView).setPage(this,listener);
        }
    }

    @Override
    public String toString() {
        return "PageWidget{" +
                "name='" + name + '\'' +
                ", jumpTo='" + jumpTo + '\'' +
                ", packageName='" + packageName + '\'' +
                ", pictureUrl='" + pictureUrl + '\'' +
                ", localPicture='" + localPicture + '\'' +
                ", parentDeal=" + parentDeal +
                ", para=" + para +
                ", relate='" + relate + '\'' +
                ", relateId=" + relateId +
                ", id=" + id +
                ", localPictureId=" + localPictureId +
                '}';
    }
}
