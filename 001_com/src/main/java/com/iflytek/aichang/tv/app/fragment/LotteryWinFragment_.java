/*
 * Carries out what LotteryWinFragment's annotations declare. Arguments packed by FragmentBuilder_
 * are copied into the base fields in onCreate, and onCreateView inflates the layout and keeps its
 * root. onViewCreated then triggers onViewChanged, which looks up every view and attaches click
 * handlers that call onButtonClicked. It also sets the title and opens on the input or retry step.
 * findViewById reads from the kept root, so lookups only work between onCreateView and
 * onDestroyView.
 */
package com.iflytek.aichang.tv.app.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.util.DeviceUtils;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class LotteryWinFragment_
        extends LotteryWinFragment
        implements HasViews, OnViewChangedListener {

    /**
     * Set in onCreateView and cleared in onDestroyView; findViewById depends on it.
     */
    private View rootView;
    /**
     * Holds this fragment's OnViewChangedListener registration and notifies it once the view
     * exists.
     */
    private final OnViewChangedNotifier holder = new OnViewChangedNotifier();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Makes holder the current notifier so the registration on the next line lands in this
        // fragment's holder. The previous notifier is restored after super.onCreate, so other
        // components keep their own.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(holder);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Each field is set only if its key was put; otherwise it keeps its default (false, 0
            // or null).
            if (arguments.containsKey("showInput")) {
                showInput = arguments.getBoolean("showInput");
            }
            if (arguments.containsKey("remainCount")) {
                remainCount = arguments.getInt("remainCount");
            }
            if (arguments.containsKey("activityId")) {
                activityId = arguments.getString("activityId");
            }
            if (arguments.containsKey("name")) {
                name = arguments.getString("name");
            }
            if (arguments.containsKey("uuid")) {
                uuid = arguments.getString("uuid");
            }
            if (arguments.containsKey("winTip")) {
                winTip = arguments.getString("winTip");
            }
        }
        // Arguments are read before super.onCreate, so the base class already sees them set.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public final View findViewById(int id) {
        // Returns null before onCreateView or after onDestroyView, so view lookups then yield
        // null.
        return ((rootView == null) ? null : rootView.findViewById(id));
    }

    @Override
    public final View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState) {
        // Falls back to inflating input_phone_fragment when the superclass supplies no view.
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.input_phone_fragment, container, false);
        }
        return rootView;
    }

    @Override
    public final void onDestroyView() {
        // Dropping the root releases the old view hierarchy and makes later lookups return null.
        rootView = null;
        super.onDestroyView();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged once the view exists, so every view field is bound before the
        // panels are used.
        holder.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public final void onViewChanged(HasViews hasViews) {
        prizeGetTip = ((TextView) hasViews.findViewById(R.id.prize_get_tip));
        retryState = hasViews.findViewById(R.id.retry_state);
        contentLayout = hasViews.findViewById(R.id.kk);
        remainTip = ((TextView) hasViews.findViewById(R.id.remain_tip));
        phoneTextView = ((TextView) hasViews.findViewById(R.id.phone_tv));
        inputState = hasViews.findViewById(R.id.input_state);
        giveUpState = hasViews.findViewById(R.id.give_up_state);
        giveUpSureBtn = ((Button) hasViews.findViewById(R.id.give_up_sure_btn));
        giveUpCancelBtn = ((Button) hasViews.findViewById(R.id.give_up_cancel_btn));
        ensureState = hasViews.findViewById(R.id.ensure_state);
        phoneText = ((TextView) hasViews.findViewById(R.id.phone));
        mainTip = ((TextView) hasViews.findViewById(R.id.main_tip));
        goOnBtn = ((Button) hasViews.findViewById(R.id.go_on_btn));
        sureBtn = ((Button) hasViews.findViewById(R.id.sure_btn));
        reInputBtn = ((Button) hasViews.findViewById(R.id.re_input_btn));
        // Handlers are attached only to buttons found in the layout, and all of them forward to
        // onButtonClicked, which switches on the view id.
        if (giveUpCancelBtn != null) {
            giveUpCancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onButtonClicked(view);
                }

            });
        }
        if (giveUpSureBtn != null) {
            giveUpSureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onButtonClicked(view);
                }

            });
        }
        if (goOnBtn != null) {
            goOnBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onButtonClicked(view);
                }

            });
        }
        if (reInputBtn != null) {
            reInputBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onButtonClicked(view);
                }

            });
        }
        if (sureBtn != null) {
            sureBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onButtonClicked(view);
                }

            });
        }
        // mainTip, prizeGetTip and the panels are used without null checks, so the layout must
        // contain them. The title is the lottery_win_title format string with the prize name
        // substituted.
        mainTip.setText(String.format(DeviceUtils.getStringRes(R.string.lottery_win_title), name));
        mainTip.setGravity(Gravity.CENTER);
        // Picks the initial step. With showInput true it shows the winTip text and the input step;
        // with false it shows the retry step built from remainCount.
        if (showInput) {
            prizeGetTip.setText(winTip);
            showInputState();
        } else {
            showRetryState();
        }
    }

    /**
     * Packs values into the args bundle under the same keys onCreate reads. build() returns
     * LotteryWinFragment_ so that this wiring runs; a plain LotteryWinFragment would leave its
     * fields and views unset.
     */
    public static class FragmentBuilder_
            extends FragmentBuilder<FragmentBuilder_, LotteryWinFragment> {


        @Override
        public final LotteryWinFragment build() {
            LotteryWinFragment_ fragment_ = new LotteryWinFragment_();
            // args becomes the fragment's arguments bundle, which onCreate reads back.
            fragment_.setArguments(args);
            return fragment_;
        }

        public final FragmentBuilder_ setShowInput(boolean showInput) {
            args.putBoolean("showInput", showInput);
            return this;
        }

        public final FragmentBuilder_ setRemainCount(int remainCount) {
            args.putInt("remainCount", remainCount);
            return this;
        }

        public final FragmentBuilder_ setActivityId(String activityId) {
            args.putString("activityId", activityId);
            return this;
        }

        public final FragmentBuilder_ setName(String name) {
            args.putString("name", name);
            return this;
        }

        public final FragmentBuilder_ setUuid(String uuid) {
            args.putString("uuid", uuid);
            return this;
        }

        public final FragmentBuilder_ setWinTip(String winTip) {
            args.putString("winTip", winTip);
            return this;
        }

        /**
         * The names the lottery pages give the same arguments.
         */
        public final FragmentBuilder_ fillPhone(boolean showInput) {
            return setShowInput(showInput);
        }

        /**
         * remainingTimes and lotteryTimes both write remainCount, so the last call wins:
         * lotteryTimes(3).remainingTimes(1) gives remainCount 1.
         */
        public final FragmentBuilder_ remainingTimes(int remainCount) {
            return setRemainCount(remainCount);
        }

        public final FragmentBuilder_ lotteryTimes(int remainCount) {
            return setRemainCount(remainCount);
        }

        public final FragmentBuilder_ activityId(String activityId) {
            return setActivityId(activityId);
        }

        /**
         * prizeName fills name, used in the title; sendPrizeInfo fills winTip, the text shown on
         * the input step.
         */
        public final FragmentBuilder_ prizeName(String name) {
            return setName(name);
        }

        /**
         * fillPhoneUuid fills uuid, which is sent with the phone number on confirmation.
         */
        public final FragmentBuilder_ fillPhoneUuid(String uuid) {
            return setUuid(uuid);
        }

        public final FragmentBuilder_ sendPrizeInfo(String winTip) {
            return setWinTip(winTip);
        }
    }

}
