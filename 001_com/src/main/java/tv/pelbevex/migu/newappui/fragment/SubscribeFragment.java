/*
 * Builds the order form in code: a title naming the song, an SMS-code field with a button that
 * asks the server to send a code, one order button for each product category the song offers, and
 * a status line. requestCode and every order button report back only through the status line. Each
 * callback first checks getActivity(), so nothing is written once the fragment has left its
 * activity. The phone number is read from LoginManager at click time, so signing in after the form
 * opens is enough to order.
 */
package tv.pelbevex.migu.newappui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.ApiConnector;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.BaseEntry;
import tv.pelbevex.migu.webservice.entry.ProductCategoryEntry;

/**
 * Ordering a song for the signed-in user's phone: as ring-back tone (彩铃) or as download (全曲),
 * whichever the song offers, confirmed with an SMS code. The order is the server's to accept.
 */
public class SubscribeFragment extends Fragment {
    /**
     * Set only by newInstance. audio must be non-null for a form to be built. categories may be
     * null, which leaves out both order buttons.
     */
    private String albumTitle;
    private AudioAlbumEntry.Audio audio;
    private ProductCategoryEntry categories;
    private EditText codeInput;
    /**
     * Shared output of the code request and of both order requests; whichever callback arrives
     * last decides the text.
     */
    private TextView status;

    public static SubscribeFragment newInstance(String albumTitle, AudioAlbumEntry.Audio audio, ProductCategoryEntry categories) {
        SubscribeFragment fragment = new SubscribeFragment();
        fragment.albumTitle = albumTitle;
        fragment.audio = audio;
        fragment.categories = categories;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a song there is nothing to order, so the fragment removes itself and returns no
        // view. commitAllowingStateLoss lets the removal go through even if the activity has
        // already saved its state.
        if (audio == null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            return null;
        }
        LinearLayout column = new LinearLayout(getActivity());
        column.setOrientation(LinearLayout.VERTICAL);
        column.setPadding(120, 80, 120, 80);
        TextView title = new TextView(getActivity());
        // Absent parts drop out; e.g. song "A", no singer and album "B" give "订购《A》   来自 B".
        title.setText("订购《" + audio.SONG_NAME + "》 " + (audio.SINGER_NAME == null ? "" : audio.SINGER_NAME)
                + (albumTitle == null ? "" : "  来自 " + albumTitle));
        title.setTextSize(TypedValue.COMPLEX_UNIT_PX, 34);
        title.setTextColor(0xfff1f1f1);
        column.addView(title);
        LinearLayout codeRow = new LinearLayout(getActivity());
        codeInput = new EditText(getActivity());
        codeInput.setHint("短信验证码");
        codeInput.setSingleLine(true);
        // Sizes here and below are raw pixels (COMPLEX_UNIT_PX for text), not density-scaled
        // values.
        codeRow.addView(codeInput, new LinearLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT));
        Button getCode = new Button(getActivity());
        getCode.setText("获取验证码");
        getCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestCode();
            }
        });
        codeRow.addView(getCode);
        column.addView(codeRow);
        // Each button appears only if its category exists. With categories null the form can still
        // request a code but cannot order.
        if (categories != null && categories.songCL != null) {
            column.addView(orderButton("订购彩铃", categories.songCL, true));
        }
        if (categories != null && categories.songQQ != null) {
            column.addView(orderButton("下载全曲", categories.songQQ, false));
        }
        status = new TextView(getActivity());
        status.setTextSize(TypedValue.COMPLEX_UNIT_PX, 28);
        status.setTextColor(0xfffa85cd);
        column.addView(status);
        // When not signed in, the hint is shown and login starts with no listener, so the form is
        // not rebuilt afterwards. The order buttons still work later because they read the phone
        // number when clicked.
        if (!LoginManager.getInstance().loggedIn) {
            status.setText("请先登录");
            LoginManager.getInstance().login(getActivity(), null);
        }
        codeInput.requestFocus();
        return column;
    }

    private void requestCode() {
        ApiConnector.getAuthCode(LoginManager.getInstance().getPhoneNumber(), getActivity(), new ApiConnector.ResponseListener<BaseEntry>() {
            @Override
            public void onSuccess(BaseEntry entry) {
                if (getActivity() != null) {
                    status.setText("验证码已发送到 " + LoginManager.getInstance().getPhoneNumber());
                }
            }

            @Override
            public void onFailed(String reason) {
                if (getActivity() != null) {
                    status.setText(reason);
                }
            }
        });
    }

    /**
     * Both order buttons share this builder. The captured category and ringTone decide what is
     * ordered and which endpoint receives it.
     */
    private Button orderButton(String text, final ProductCategoryEntry.ProductCategory category, final boolean ringTone) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString().trim();
                // A code that is empty after trimming stops here with a toast, and no request is
                // sent.
                if (TextUtils.isEmpty(code)) {
                    Utils.showMessage(getActivity(), "请输入短信验证码！", true);
                    return;
                }
                ApiConnector.SubscribeMusicReq req = new ApiConnector.SubscribeMusicReq();
                req.fromPhone = LoginManager.getInstance().getPhoneNumber();
                // Caller and recipient are the same phone: the user orders for their own number.
                req.toPhone = req.fromPhone;
                req.toneID = category.TONE_ID;
                req.copyrightID = category.COPYRIGHT_ID;
                req.contentID = category.CONTENT_ID;
                req.songID = audio.SONG_ID;
                req.songName = audio.SONG_NAME;
                req.singerName = audio.SINGER_NAME;
                req.valicode = code;
                // The same request shape goes to both endpoints; only orderType ("1" ring-back,
                // "2" download) and the call below differ.
                req.orderType = ringTone ? "1" : "2";
                ApiConnector.ResponseListener<BaseEntry> answer = new ApiConnector.ResponseListener<BaseEntry>() {
                    @Override
                    public void onSuccess(BaseEntry entry) {
                        if (getActivity() != null) {
                            // The server's own message is preferred; a null message falls back to
                            // the stock success text.
                            status.setText(entry.message == null ? "订购成功" : entry.message);
                        }
                    }

                    @Override
                    public void onFailed(String reason) {
                        if (getActivity() != null) {
                            // A null or empty reason is replaced with a generic retry message, so
                            // the status line never goes blank on failure.
                            status.setText(reason == null || reason.isEmpty() ? "订购未成功，请稍后再试！" : reason);
                        }
                    }
                };
                if (ringTone) {
                    ApiConnector.orderRingtone(req, getActivity(), answer);
                } else {
                    ApiConnector.downloadMusic(req, getActivity(), answer);
                }
            }
        });
        return button;
    }
}
