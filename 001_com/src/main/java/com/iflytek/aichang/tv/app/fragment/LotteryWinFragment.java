/*
 * Shows the lottery win screen, where the winner types a phone number, confirms it, and then plays
 * again or gives up. Four panels inside one layout stand for these steps, and each show method
 * records the step in state and switches panel visibility. All button clicks go through
 * onButtonClicked, which drives the host activity through ILottery. On confirmation it posts the
 * phone number with the activity id and uuid. The argument fields and views are filled in by
 * LotteryWinFragment_, so the fragment is created through that class.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.app.ILottery;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.request.ChannelActivityResultRequest;
import com.iflytek.aichang.util.DeviceUtils;
import com.iflytek.utils.common.ToastUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.input_phone_fragment)
public class LotteryWinFragment extends BaseFragment {
    @FragmentArg
    String name;

    @FragmentArg
    String winTip;

    @FragmentArg
    String activityId;

    @FragmentArg
    String uuid;

    @ViewById(R.id.remain_tip)
    TextView remainTip;

    @ViewById(R.id.main_tip)
    TextView mainTip;

    @ViewById(R.id.prize_get_tip)
    TextView prizeGetTip;

    @ViewById(R.id.kk)
    View contentLayout;

    /**
     * Lottery chances left. It picks the retry text and decides whether go-on resets or stops the
     * lottery.
     */
    @FragmentArg
    int remainCount;

    @ViewById(R.id.phone_tv)
    TextView phoneTextView;

    /**
     * True opens on the phone input step; false goes straight to the retry step.
     */
    @FragmentArg
    boolean showInput;

    @ViewById(R.id.phone)
    TextView phoneText;

    @ViewById(R.id.input_state)
    View inputState;

    @ViewById(R.id.ensure_state)
    View ensureState;

    @ViewById(R.id.retry_state)
    View retryState;

    @ViewById(R.id.give_up_state)
    View giveUpState;

    @ViewById(R.id.give_up_cancel_btn)
    Button giveUpCancelBtn;

    @ViewById(R.id.give_up_sure_btn)
    Button giveUpSureBtn;

    @ViewById(R.id.go_on_btn)
    Button goOnBtn;

    @ViewById(R.id.re_input_btn)
    Button reInputBtn;

    @ViewById(R.id.sure_btn)
    Button sureBtn;

    public final void setPhone(String text) {
        phoneTextView.setText(text);
    }

    public final String getPhone() {
        return phoneTextView.getText().toString();
    }

    public final void appendPhone(String text) {
        phoneTextView.append(text);
    }

    /**
     * Step number set by the show methods: 1 input, 2 confirm, 3 retry, 4 give-up.
     */
    public int state;
    /**
     * 当前状态1.输入电话状态
     */

    public final void showInputState() {
        // Only this method hides every other panel, so it is the one to call when returning from
        // any step.
        state = 1;
        giveUpState.setVisibility(View.GONE);
        ensureState.setVisibility(View.GONE);
        retryState.setVisibility(View.GONE);
        inputState.setVisibility(View.VISIBLE);

    }

    /**
     * 当前状态2.确认电话状态
     */

    public final void showEnsureState() {
        // Hides only the input panel, so it assumes the input step is showing. It copies the typed
        // number into the confirm text.
        state = 2;
        ensureState.setVisibility(View.VISIBLE);
        inputState.setVisibility(View.GONE);
        phoneText.setText(phoneTextView.getText());
        sureBtn.requestFocus();
    }

    public final void showGiveUpState() {
        // Like showEnsureState, it hides only the input panel, so it is entered from the input
        // step.
        state = 4;
        inputState.setVisibility(View.GONE);
        giveUpState.setVisibility(View.VISIBLE);
        giveUpCancelBtn.requestFocus();
    }

    /**
     * 当前状态3. 提交完成需要再次抽奖状态
     */

    public final void showRetryState() {
        state = 3;
        // Hides only the confirm panel. onViewChanged also calls it at start when showInput is
        // false.
        ensureState.setVisibility(View.GONE);
        retryState.setVisibility(View.VISIBLE);
        goOnBtn.requestFocus();
        // With 0 chances left the button becomes a confirm. Otherwise, for example with
        // remainCount 2, the tip shows 2 in colour inside the sentence and the button offers
        // another try.
        if (remainCount == 0) {
            remainTip.setText(R.string.lottery_no_chance);
            goOnBtn.setText(R.string.lottery_make_sure);
        } else {
            remainTip.setText(Html.fromHtml("<html>" +
                    "<head>" +
                    "<body>" +
                    "<a>您还有</a>" +
                    "<a><font color=\"#aabb00\">" + remainCount + "</a>" +
                    "<a>次抽奖机会，请再接再厉！</a>" +
                    "</body>" +
                    "</html>"));
            goOnBtn.setText(R.string.lottery_try_again);
        }
    }

    public final void moveUp() {
        // Shifts the content by a dimension resource; resetPosition undoes it by returning the
        // translation to 0.
        contentLayout.setTranslationY(DeviceUtils.getDimensionPx(R.dimen.fhd_n_99));
    }

    public final void resetPosition() {
        contentLayout.setTranslationY(0);
    }

    public final void focusPhone() {
        phoneTextView.requestFocus();
    }

    @Click({R.id.go_on_btn, R.id.re_input_btn, R.id.sure_btn, R.id.give_up_cancel_btn, R.id.give_up_sure_btn})
    final void onButtonClicked(View view) {
        switch (view.getId()) {
            case R.id.go_on_btn:
                // The fragment is removed before the activity is told to reset or stop.
                getFragmentManager().beginTransaction().remove(LotteryWinFragment.this).commit();
                // Any count above 0 resets the lottery; 0 or below stops it.
                if (remainCount > 0) {
                    ((ILottery) getActivity()).reset();
                } else {
                    ((ILottery) getActivity()).stop();
                }
                break;
            case R.id.re_input_btn:
                // Clears the number so the input step starts empty, then lets the lottery resume.
                phoneTextView.setText("");
                showInputState();
                ((ILottery) getActivity()).resume();
                break;
            case R.id.sure_btn:
                ((ILottery) getActivity()).pause();
                new ChannelActivityResultRequest(activityId, phoneTextView.getText().toString(), uuid, new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener() {
                    @Override
                    public void onResponseFailed(Object response, boolean is404) {
                        // The response can arrive after the fragment is detached, when
                        // getActivity() is null, so the callback does nothing.
                        if (getActivity() == null) {
                            return;
                        }
                        ((ILottery) getActivity()).showLaunchView();
                        // A 404 failure gets no toast. Other failures show the generic failure
                        // message, and the screen stays on the confirm step.
                        if (!is404) {
                            ToastUtils.showResource(R.string.response_failed);
                        }
                    }

                    @Override
                    public void onResponseSuccess(Object response) {
                        if (getActivity() == null) {
                            return;
                        }
                        ((ILottery) getActivity()).showLaunchView();
                        // Only a successful submission moves to the retry step.
                        showRetryState();
                    }

                    @Override
                    public void onResponseError(VolleyError volleyError) {
                        // A network error shows no message and leaves the step unchanged.
                        if (getActivity() == null) {
                            return;
                        }
                        ((ILottery) getActivity()).showLaunchView();
                    }
                })).postRequest();
                break;
            case R.id.give_up_cancel_btn:
                // Returns from the give-up panel to input, and the lottery resumes.
                showInputState();
                ((ILottery) getActivity()).resume();
                break;
            case R.id.give_up_sure_btn:
                // Giving up ends the whole activity.
                getActivity().finish();
                break;
        }
    }
}
