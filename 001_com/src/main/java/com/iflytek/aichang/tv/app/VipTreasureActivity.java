/*
 * Holds the shared state and helpers of a treasure page: the activity id it shows, the views it
 * binds, and the cashCode last received. showResponseError turns a failed response into a toast.
 * It picks a fixed message for each of a set of known status codes and otherwise uses the server's
 * own message; one of those codes also starts a VIP resource check. setButtonDrawable gives an
 * image button focused and unfocused looks from two remote images, or from two bundled images when
 * either URL is missing.
 */
package com.iflytek.aichang.tv.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.helper.FrescoHelper;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.utils.common.ToastUtils;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@PageName("vip_treasure")
@EActivity(R.layout.activity_vip_treasure)
public class VipTreasureActivity extends BaseActivity {


    /**
     * Filled from the intent extra keyed "id" before the views are bound; the page request and the
     * dialogs read it.
     */
    @Extra
    String activityId;


    @ViewById
    View contentLayer;

    @ViewById
    View loadingView;

    @ViewById
    SimpleDraweeView bgImage;

    @ViewById
    TextView getCodeText;

    @ViewById
    ImageView getCodeBtn;

    @ViewById
    ImageView rewardListBtn;

    @ViewById
    ImageView historyBtn;

    /**
     * Stays null until the page info response arrives; an empty or null value makes the button
     * label show the get-code text instead of a code.
     */
    String cashCode = null;


    public  static void showResponseError(ResponseEntity responseEntity) {

        // A null entity means there is no response to inspect, so a generic connection message is
        // shown instead of a status lookup.
        if (responseEntity == null) {
            ToastUtils.showMessage("服务器连接错误");
        } else {

            switch (responseEntity.Status) {
                case -300:
                    ToastUtils.showMessage("用户不存在");
                    break;
                case 404:
                    ToastUtils.showMessage("活动不存在，或者活动已下线");
                    break;
                case -881:
                    ToastUtils.showMessage("活动未开始");
                    break;
                case -882:
                    ToastUtils.showMessage("活动未结束");
                    break;
                case -200:
                    ToastUtils.showMessage("活动已经结束");
                    break;
                case -889:
                    ToastUtils.showMessage("您已经领取兑奖码");
                    break;
                case -888:
                    ToastUtils.showMessage("您还不是会员");
                    // Besides the toast, this status hands the current activity to the login
                    // manager's VIP resource check for the treasure flow.
                    LoginManager.getInstance().checkVipResource(currentActivity, new IVipResource.TreasureToVip());
                    break;
                default:
                    // Any status not listed above shows the server-supplied Message text as it is.
                    ToastUtils.showMessage(responseEntity.Message);
                    break;

            }
        }

    }

    // Gives the button a focused/unfocused drawable once both bitmaps are available;
    // falls back to the bundled white button images when no URLs are given.
    void setButtonDrawable(final ImageView imageView, String uncheckedUrl, String activeUrl) {
        // Slot 0 holds the unfocused image and slot 1 the focused one; both loads write here and
        // the shared runnable reads it.
        final Bitmap[] bitmaps = new Bitmap[2];
        final Runnable applyDrawable = new Runnable() {

            @Override
            public void run() {
                // Runs after each load, so the drawable is built only once both slots are filled;
                // a load that fails leaves its slot null and the button keeps whatever image it
                // had.
                if (bitmaps[0] != null && bitmaps[1] != null) {
                    StateListDrawable drawable = new StateListDrawable();
                    // The focused state is added before the empty state set because a
                    // StateListDrawable uses the first matching entry, and an empty set matches
                    // every state.
                    drawable.addState(new int[]{android.R.attr.state_focused}, new BitmapDrawable(bitmaps[1]));
                    drawable.addState(new int[0], new BitmapDrawable(bitmaps[0]));
                    imageView.setImageDrawable(drawable);
                }
            }
        };
        // Both URLs must be non-empty; if only one is supplied, the bundled pair is used for both
        // states.
        if (!TextUtils.isEmpty(uncheckedUrl) && !TextUtils.isEmpty(activeUrl)) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // Both decodes use the view's layout size; the two loads run independently and may
            // finish in either order.
            FrescoHelper.fetchDecoded(uncheckedUrl, this, layoutParams.width, layoutParams.height, new BaseBitmapDataSubscriber() {

                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    bitmaps[0] = Bitmap.createBitmap(bitmap);
                    // Posting runs the check on the view's UI thread, whichever thread delivers
                    // the decode result.
                    imageView.post(applyDrawable);
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                }
            });
            FrescoHelper.fetchDecoded(activeUrl, this, layoutParams.width, layoutParams.height, new BaseBitmapDataSubscriber() {

                @Override
                protected void onNewResultImpl(Bitmap bitmap) {
                    bitmaps[1] = Bitmap.createBitmap(bitmap);
                    imageView.post(applyDrawable);
                }

                @Override
                protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                }
            });
        } else {
            // The bundled images are decoded synchronously, so the drawable is applied right away
            // on the calling thread.
            bitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.but_white_un);
            bitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.but_white_on);
            applyDrawable.run();
        }
    }

}
