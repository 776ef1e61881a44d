/*
 * Runs the membership purchase screen. showLaunchView chooses between showing the current VIP
 * status, waiting on a pending payment, or loading goods into goodsAdapter through
 * GetMoneyServiceRequest. Picking an item while logged in fetches an AliOrderInfo and passes it to
 * AppPaySDK.createOrder. Picking one while logged out starts the VIP login, and the code-check
 * result reruns showLaunchView. A paid order or a pending check ends in refreshRunnable, which
 * quick-logins and then shows the status. loadingView's visibility doubles as a busy flag, and the
 * listener classes in this package use its package-private fields.
 */
package com.iflytek.aichang.tv.app;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.reportlog.PageName;
import com.iflytek.aichang.reportlog.ReportAgent;
import com.iflytek.aichang.tv.R;
import com.iflytek.aichang.tv.adapter.VipCardAdapter;
import com.iflytek.aichang.tv.app.events.PayFinishEvent;
import com.iflytek.aichang.tv.app.events.PaySuccessEvent;
import com.iflytek.aichang.tv.app.events.PayWaitEvent;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.componet.NewRightsManager;
import com.iflytek.aichang.tv.controller.LoginManager;
import com.iflytek.aichang.tv.controller.pay.StbManager;
import com.iflytek.aichang.tv.controller.pay.strategy.OnTimePayStrategy;
import com.iflytek.aichang.tv.controller.pay.strategy.PayResultCode;
import com.iflytek.aichang.tv.controller.pay.strategy.PayCallback2;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.JsonRequest;
import com.iflytek.aichang.tv.http.entity.response.AliOrderInfo;
import com.iflytek.aichang.tv.http.entity.response.MemberActivityResult;
import com.iflytek.aichang.tv.http.entity.response.MoneyServiceResult;
import com.iflytek.aichang.tv.http.entity.response.OrderInfo;
import com.iflytek.aichang.tv.http.entity.response.PayResult;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.request.AliOrderRequest;
import com.iflytek.aichang.tv.http.request.GetMoneyServiceRequest;
import com.iflytek.aichang.tv.http.request.PayResultRequest;
import com.iflytek.aichang.tv.http.request.TVMemberActivityRequest;
import com.iflytek.aichang.tv.model.AccessUserInfo;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;
import com.iflytek.aichang.tv.model.VipService;
import com.iflytek.aichang.tv.widget.LoadingImage;
import com.iflytek.log.Logger;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.common.HandlerUtils;
import com.iflytek.utils.common.ToastUtils;
import com.yunos.tv.apppaysdk.business.AppPaySDK;
import com.yunos.tv.apppaysdk.business.bean.BusinessError;
import com.yunos.tv.apppaysdk.business.bean.OrderPayStatus;
import com.yunos.tv.apppaysdk.business.listener.CreateOrderCallBack;
import com.yunos.tv.apppaysdk.business.parameters.CreateOrderParams;
import com.yunos.tv.apppaysdk.business.parameters.OrderTypeEnum;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@PageName(value = "page_pay")
@EActivity(R.layout.pay_activity)
public class PayActivity extends BaseActivity
{
	/**
	 * Log tag used by the AppPaySDK order callbacks.
	 */
	static final String TAG = PayActivity.class.getSimpleName();

	@ViewById(R.id.tv_step1) TextView tvStep1;
	@ViewById(R.id.tv_step2) TextView tvStep2;
	@ViewById(R.id.tv_step3) TextView tvStep3;
	@ViewById(R.id.pay_recommend) SimpleDraweeView payRecommend;
	@ViewById(R.id.sdv_remind) SimpleDraweeView sdvRemind;
	/**
	 * Besides showing progress, its VISIBLE state blocks goods and renew clicks and keeps
	 * refreshUserInfo from resetting its hint.
	 */
	@ViewById(R.id.loading) LoadingImage loadingView;
	@ViewById(R.id.pay_layout) RecyclerView payList;
	@ViewById(R.id.pay_none_text) TextView payNoneText;
	@ViewById(R.id.ll_step) LinearLayout stepLayout;

	// 业务参数
	@Extra("a") boolean loggedIn;
	/**
	 * May be null; then the Goods_Clicked and Pay_Success reports omit the product fields.
	 */
	@Extra("b") IVipResource vipResource;

	@ViewById(R.id.tv_remind) TextView tvRemind;
	@ViewById(R.id.tv_card_exchange) TextView tvCardExchange;

	@ViewById(R.id.sdv_bg) SimpleDraweeView sdvBg;
	@ViewById(R.id.bt_enter) View btEnter;

	@ViewById(R.id.bt_renew) TextView btRenew;
	@ViewById(R.id.bt_unsub) Button btUnsub;
	/**
	 * Built lazily by MemberActivityClickListener and reused on later calls.
	 */
	Dialog memberActivityDialog;


	@ViewById(R.id.li_goods) LoadingImage goodsLoading;

	/**
	 * Sent with every GetMoneyServiceRequest from loadGoods.
	 */
	int goodsType;
	/**
	 * Must be non-empty for loadGoods once a local user exists; the login listener refreshes it
	 * from the current user.
	 */
	String phoneNo;

	VipCardAdapter goodsAdapter;
	/**
	 * The latest payment task; PayTaskResponseListener starts a new one only when this is null or
	 * not RUNNING.
	 */
	PayAsyncTask payTask;
	private int payType;
	/**
	 * Set when an item is clicked while logged in. Its uuid goes into the member activity request,
	 * and onActivityResult loads member activities only when this is non-null.
	 */
	private MoneyServiceGoods selectedGoods;
	/**
	 * Final list used as the adapter's backing list and refilled in place under its own lock.
	 */
	private final List<MoneyServiceGoods> goodsList = new ArrayList<>();

	// OnTimePay
	private OnTimePayStrategy payStrategy;

	private JsonRequest memberActivityRequest;
	JsonRequest memberGetRequest;
	/**
	 * Its order value goes into the member gift request; an empty string is sent when this is
	 * null.
	 */
	OrderInfo orderInfo;
	/**
	 * Becomes true once AppPaySDK.init succeeds, so init is tried again on later orders only while
	 * it keeps failing. onDestroy destroys the SDK only when this is true.
	 */
	boolean sdkInitialized;

	/**
	 * Login report source; set to self_vip whenever it is empty at a logged-out click.
	 */
	@Extra("c") String source;
	/**
	 * Set by the goods, VIP summary and status paths. A response that finds it already set is the
	 * one that hides the loading views.
	 */
	boolean dataLoaded;
	/**
	 * Counts quick-login retries after failures in refreshRunnable.
	 */
	int retryCount;
	/**
	 * Created and registered on the first logged-out click, and removed in onDestroy.
	 */
	LoginManager.LoginListener loginListener;
	/**
	 * Reports a Goods_Clicked event, then either creates an order for the item or starts login.
	 */
	VipCardAdapter.OnItemClickListener goodsClickListener = new VipCardAdapter.OnItemClickListener() {
		@Override
		public final void onItemClick(int position) {
			// Clicks are ignored while the overlay is visible, so a pending order cannot be
			// started twice.
			if (loadingView.getVisibility() != View.VISIBLE) {
				final MoneyServiceGoods item = goodsAdapter.goods.get(position);
				EventReporter reporter = EventReporter.getInstance();
				IVipResource resource = vipResource;
				HashMap<String, String> params = new HashMap<>();
				params.put("product_name", item.name);
				params.put("product_id", item.uuid);
				if (resource != null) {
					params.put("product_type", resource.getResourceType());
				}
				ReportAgent.onEvent(reporter.context, "Goods_Clicked", params);

				// 只有登陆情况下才支持支付宝支付
				if (LoginManager.getInstance().restoreLocalUser(null)) {
					selectedGoods = item;
					loadingView.setVisibility(View.VISIBLE);
					loadingView.setHintText("生成订单中，请稍候");
					// Builds, posts and registers the AliOrderRequest in one expression; its
					// response drives the SDK order.
					addRequest(new AliOrderRequest(LoginManager.getInstance().getCurrentUser().phoneno, item.uuid, new DefaultResponseDelivery1<AliOrderInfo>(new DefaultResponseDelivery1.ResponseListener() {

						@Override
						public void onResponseSuccess(Object data) {
							ResponseEntity<AliOrderInfo> resultEntity = (ResponseEntity<AliOrderInfo>) data;
							// A null entity only toasts and hides the overlay.
							if (resultEntity != null) {
								AliOrderInfo orderResult = resultEntity.Result;
								// The NOT_MOBILE_NUMBER check reads the return code from the raw
								// response data, not from Result.
								if (JsonRequest.getRetCode(resultEntity.RawData) == PayResultCode.NOT_MOBILE_NUMBER) {
									ToastUtils.logAndShow("话费支付只支持移动号码，请选择其它支付方式");
								} else {
									if (!sdkInitialized) {
										sdkInitialized = AppPaySDK.init(_getApplication(), orderResult.appKey, orderResult.appSecret);
									}
									AppPaySDK.getInstance().setDebuggable(true);
									CreateOrderParams params = new CreateOrderParams();
									params.setBuyer(orderResult.buyer);
									params.setPrice(orderResult.price);
									params.setProductId(orderResult.productId);
									params.setProductName(orderResult.productName);
									params.setCallbackUrl(orderResult.callbackUrl);
									// orderType indexes OrderTypeEnum.values() by ordinal, so 1
									// picks the second constant and is also the only type that
									// sets realPrice. A value outside the enum's range throws
									// ArrayIndexOutOfBoundsException.
									params.setOrderType(OrderTypeEnum.values()[orderResult.orderType]);
									if (orderResult.orderType == 1) params.setRealPrice(orderResult.realPrice);
									params.setOrderNo(orderResult.orderNo);

									// createOrderSuccess, createOrderFailed and requestFailure
									// each hide the overlay; the later payment outcome arrives
									// through orderPayStatus.
									CreateOrderCallBack callback = new CreateOrderCallBack() {
										@Override
										public void orderPayStatus(OrderPayStatus status) {
											Log.d(TAG, "current order pay status:" + status.orderStatus);
											// Only PAID starts the user refresh; every other
											// status is just logged.
											if (status == OrderPayStatus.PAID) {
												refreshUserInfo();
											}
										}

										@Override
										public void createOrderSuccess(String orderNo) {
											loadingView.setVisibility(View.GONE);
											Log.d(TAG, "create order success! orderNo:" + orderNo);
										}

										@Override
										public void createOrderFailed(BusinessError businessError) {
											Log.d(TAG, "create order failed! errorCode:" + businessError.errorCode + "errorMessage:" + businessError.errorMsg);
											ToastUtils.logAndShow("创建订单失败，请稍后再试");
											loadingView.setVisibility(View.GONE);
										}

										@Override
										public void requestFailure(String message, Exception e) {
											Log.d(TAG, "request failure! errorMsg:" + message);
											ToastUtils.logAndShowResource(R.string.net_error);
											loadingView.setVisibility(View.GONE);
										}
									};
									AppPaySDK.getInstance().createOrder(params, callback);
									}
								} else {
									ToastUtils.logAndShow("订单获取失败，请重试");
									loadingView.setVisibility(View.GONE);
								}
							}

						@Override
						public void onResponseFailed(Object data, boolean isFailed) {
							final ResponseEntity<AliOrderInfo> resultEntity = (ResponseEntity<AliOrderInfo>) data;
							loadingView.setVisibility(View.GONE);
							// When isFailed is true, the overlay is hidden without a toast.
							// Otherwise the server Message is shown, or a generic order failure
							// text when the Message is empty.
							if (!isFailed) {
								if (!TextUtils.isEmpty(resultEntity.Message)) {
									ToastUtils.logAndShow(resultEntity.Message);
								} else {
									ToastUtils.logAndShow("订单获取失败，请重试");
								}
							}
						}

						@Override
						public void onResponseError(VolleyError error) {
							loadingView.setVisibility(View.GONE);
							ToastUtils.logAndShow("订单获取失败，请重试");
						}

					})).postRequest());
				} else {
					// Logged-out path: tags the login report with source, then opens the VIP
					// login.
					if (TextUtils.isEmpty(source)) source = "self_vip";
					LoginManager.getInstance().addReportListener(source);
					if (loginListener == null) {
						loginListener = new LoginManager.LoginListener() {
							@Override
							public void onGetCodeResult(int errcode, String errMsg) {
							}

							@Override
							public void onCheckCodeResult(int errCode, AccessUserInfo userInfo, String errMsg) {
								// After the code check, phoneNo and loggedIn are refreshed and the
								// launch view is recomputed, so it may now show VIP status instead
								// of goods.
								phoneNo = LoginManager.getInstance().getCurrentUser().phoneno;
								loggedIn = LoginManager.getInstance().refreshVipService();
								showLaunchView();
							}
						};
						LoginManager.getInstance().addListener(loginListener);
					}
					LoginManager.getInstance().requestVipLogin(PayActivity.this, false, null);
				}
			}
		}
	};

	/**
	 * Fires only until it works: once the list has children, the list takes focus and this
	 * listener removes itself. Each successful goods load adds it again.
	 */
	View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom,
		                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
			if(payList.getChildCount() > 0) {
				payList.requestFocus();
				payList.removeOnLayoutChangeListener(this);
			}
		}
	};

	/**
	 * Three outcomes: a logged-in user with a VIP service sees its status; a pay check time still
	 * in the future waits for the pending payment; otherwise the goods list loads.
	 */
	void showLaunchView() {
		VipService vipService = LoginManager.getInstance().getFirstVipService();
		if(loggedIn && vipService != null) {
			showVipStatus(vipService, false);
			payList.setVisibility(View.INVISIBLE);
		} else {
			// A stored check time later than System.currentTimeMillis, both in milliseconds, means
			// a payment request is still pending.
			long nextPay = SettingsManager.getInstance().getPayCheckTime();
			if (nextPay > System.currentTimeMillis()) {
				// Posts PayWaitEvent(2), so onEventMainThread takes its branch for waitSeconds
				// other than 1.
				EventBus.getDefault().post(new PayWaitEvent(2));

				// Strategy 0 runs refreshRunnable once, immediately, with waitingForPay set. Any
				// other value uses OnTimePayStrategy, whose status callback clears both stored
				// settings and loads the goods.
				int checkStrategy = SettingsManager.getInstance().prefs.getInt("check_pay_strategy", 0);
				if (checkStrategy == 0) {
					waitingForPay = true;
					HandlerUtils.postDelayed(0L, refreshRunnable);
				} else {
					if (payStrategy == null) {
						payStrategy = new OnTimePayStrategy(PayActivity.this, LoginManager.getInstance().getCurrentUser());
						payStrategy.callback = new PayCallback2() {
							@Override
							public void onStatusMessage(int i, String s) {
							}

							@Override
							public void onStatusObject(int i, Object o) {
								SettingsManager.getInstance().setPayCheckTime(0L);
								SettingsManager.getInstance().setCheckPayStrategy(0);
								loadingView.setVisibility(View.VISIBLE);
								loadGoods(false);
							}
						};
					}

					payStrategy.startKSongTimeCheck();
				}
			} else {
				// A stale nonzero check time is reset to 0 before the goods load.
				if(nextPay > 0) SettingsManager.getInstance().setPayCheckTime(0L);
				loadingView.setVisibility(View.VISIBLE);
				payNoneText.setVisibility(View.GONE);
				btUnsub.setVisibility(View.GONE);
				loadGoods(false);
			}
		}
	}

	/**
	 * Handles the goods list response. Failure and error both toast, set dataLoaded and finish the
	 * activity.
	 */
	private DefaultResponseDelivery1 goodsResponseListener = new DefaultResponseDelivery1<MoneyServiceResult>(new DefaultResponseDelivery1.ResponseListener() {

		@Override
		public void onResponseSuccess(Object data) {

			final ResponseEntity<MoneyServiceResult> resultEntity = (ResponseEntity<MoneyServiceResult>) data;

			// Hides the overlays only when dataLoaded was already set, as
			// VipSummaryResponseListener also does, so the first of the responses sharing the flag
			// leaves them up.
			if(dataLoaded) {
				loadingView.setVisibility(View.GONE);
				goodsLoading.setVisibility(View.GONE);
			}

			dataLoaded = true;
			if(resultEntity.Result.list == null || resultEntity.Result.list.size() == 0){
				payNoneText.setVisibility(View.GONE);
			}
			payList.setVisibility(View.VISIBLE);
			List<MoneyServiceGoods> moneyServiceGoods = resultEntity.Result.list;
			synchronized (goodsList) {
				// A null or empty list leaves the previous goods and the adapter untouched.
				if (moneyServiceGoods != null && moneyServiceGoods.size() != 0) {
					goodsList.clear();
					goodsList.addAll(moneyServiceGoods);
					// Re-adds the focus listener so that focus lands on the list after this layout
					// pass.
					payList.addOnLayoutChangeListener(layoutChangeListener);
					goodsAdapter.goods = goodsList;
					goodsAdapter.notifyDataSetChanged();
				}
			}
		}

		@Override
		public void onResponseFailed(Object data, boolean isServerError) {

			final ResponseEntity<MoneyServiceResult> resultEntity = (ResponseEntity<MoneyServiceResult>) data;
			loadingView.setVisibility(View.GONE);
			goodsLoading.setVisibility(View.GONE);
			ToastUtils.logAndShow("获取商品失败，请重试");
			Log.e("dev", resultEntity.Status + "----" + resultEntity.Message);
			dataLoaded = true;
			finish();
		}

		@Override
		public void onResponseError(VolleyError error) {

			loadingView.setVisibility(View.GONE);
			goodsLoading.setVisibility(View.GONE);
			ToastUtils.logAndShow("获取商品失败，请重试");
			Log.e("dev", error!=null && error.getMessage()!=null ? error.getMessage() : "null");
			dataLoaded = true;
			finish();
		}
	});

	/**
	 * Shows the VIP status text in place of the goods list. checkActivity makes the member
	 * activity load both show loading and finish the activity on errors.
	 */
	private void showVipStatus(VipService vipService, boolean checkActivity) {
		dataLoaded = true;
		payNoneText.setVisibility(View.VISIBLE);
		stepLayout.setVisibility(View.INVISIBLE);
		payList.setVisibility(View.INVISIBLE);
		// Precedence: an unsubscribe from TV hides both buttons. Otherwise renew shows if allowed,
		// and a pending unsubscribe replaces the active-membership text and skips member
		// activities.
		if(vipService.hasUnsubTV()) {
			payNoneText.setText("会员退订成功，会员权限更新中");
			btRenew.setVisibility(View.GONE);
			btUnsub.setVisibility(View.GONE);
		} else {
			if (vipService.canRenew()) {
				btRenew.setVisibility(View.VISIBLE);
				// Unless the overlay is already up, the renew button loads renewal goods and swaps
				// the status view for goodsLoading.
				btRenew.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (loadingView.getVisibility() != View.VISIBLE) {
							loadGoods(true);
							goodsLoading.setHintText("");
							goodsLoading.setVisibility(View.VISIBLE);
							payNoneText.setVisibility(View.GONE);
							btRenew.setVisibility(View.GONE);
						}
					}
				});
			} else {
				btRenew.setVisibility(View.GONE);
			}

			btUnsub.setVisibility(View.GONE);
			if(vipService.hasUnsubscribe()) {
				payNoneText.setText("您已申请退订会员，会员权益本月底失效");
				tvCardExchange.setVisibility((View.GONE));
			} else {
				StringBuilder builder = new StringBuilder();
				builder.append("您已开通");
				builder.append(vipService.getName());
				// Pay type "1" gets the monthly suffix; other non-monthly services show the expiry
				// date. getTimeOver is in seconds, so 86400 becomes 86,400,000 ms.
				if (TextUtils.equals(vipService.getPayType(), "1")) {
					builder.append("(话费连续包月)");
				} else if (!vipService.isMonthly()) {
					builder.append("(");
					builder.append(DateUtil.formatDate(new Date(vipService.getTimeOver() * 1000L)));
					builder.append("到期)");
				}
				payNoneText.setText(builder);
				// Called from showLaunchView, this load is silent and never finishes the activity;
				// after a payment refresh it shows loading and finishes on errors.
				loadMemberActivity(checkActivity, checkActivity);
			}
		}
	}

	/**
	 * Poll count shared by chained RefreshCompletable instances and reset to 0 when a poll
	 * sequence ends.
	 */
	int unsubPollCount = 0;


	/**
	 * Removes the login listener, releases the strategy, cancels a queued refreshRunnable,
	 * unregisters from EventBus, and destroys the pay SDK only if it was initialized.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (loginListener != null) LoginManager.getInstance().removeListener(loginListener);
		if (payStrategy != null) payStrategy.release();
		HandlerUtils.removeCallbacks(refreshRunnable);

		EventBus.getDefault().unregister(this);
		if(sdkInitialized) AppPaySDK.getInstance().destroy();
	}

	/**
	 * Posts and registers the goods request; renewBill is added when renew is true.
	 */
	private void loadGoods(boolean renew)
	{
		final String phoneNumber;
		// A restored local user must have a phoneNo, or the activity toasts and finishes. Without
		// a local user, the fixed number below is sent.
		if(LoginManager.getInstance().restoreLocalUser(null)) {
			if(TextUtils.isEmpty(phoneNo)) {
				ToastUtils.showMessage("用户手机为空，不能购买商品");
				finish();
				return;
			}
			phoneNumber = phoneNo;
		} else {
			// 用户还没有登陆时，使用默认号码 17777777777
			phoneNumber = "17777777777";
		}
		Log.e("dev-MoneyService", "stbid--"+ StbManager.getInstance().getStbId());
		if (renew) {
			addRequest(new GetMoneyServiceRequest(phoneNumber, goodsType, "renewBill", goodsResponseListener).postRequest());
		} else {
			addRequest(new GetMoneyServiceRequest(phoneNumber, goodsType, goodsResponseListener).postRequest());
		}
	}


	/**
	 * Replaces the goods list with a pending-payment message. waitSeconds 1 picks the text with
	 * phoneNo colored through Html.fromHtml; any other value picks the generic text.
	 */
	public void onEventMainThread(PayWaitEvent event)
	{
		dataLoaded = true;
		payNoneText.setVisibility(View.VISIBLE);
		payList.setVisibility(View.GONE);
		String result = event.waitSeconds == 1 ? "尊敬的【<font color='#ff6633'>"+phoneNo+"</font>】用户：您的订购支付请求已发起，请通过手机短信回复确认，谢谢！" :
				"亲爱的小主，您在十分钟内已多次提交订购需求，请勿重复提交，并尽快通过手机短信确认，谢谢！";
		payNoneText.setText(Html.fromHtml(result));
		stepLayout.setVisibility(View.INVISIBLE);
	}

	/**
	 * Sets RESULT_OK and closes the screen.
	 */
	public void onEventMainThread(PayFinishEvent event) {
		Log.e("dev-pay", "-PayFinishEvent--success");
		_setResult(RESULT_OK);
		finish();
	}

	/**
	 * With finishOnError, the activity closes on failure, on error, on retCode 0, and on retCode 4
	 * after a toast. retCode 4 also stores state 4 for a later retCode 2 result to act on. Any
	 * other nonzero code goes to showMemberActivity and resets the state to -1. A null Result only
	 * hides loading.
	 */
	private void loadMemberActivity(final boolean showLoading, final boolean finishOnError) {
		if(showLoading){
			loadingView.setHintText(R.string.data_loading_hint);
			loadingView.setVisibility(View.VISIBLE);
		}
		// An empty id is sent when no goods item was selected.
		String moneyServiceId = selectedGoods == null ? "" : selectedGoods.uuid;
		AccessUserInfo userInfo = LoginManager.getInstance().getCurrentUser();
		memberActivityRequest = new TVMemberActivityRequest(userInfo.userhashid,userInfo.phoneno,moneyServiceId,new DefaultResponseDelivery1<MemberActivityResult>(new DefaultResponseDelivery1.ResponseListener() {
			@Override
			public void onResponseSuccess(Object data) {
				ResponseEntity<MemberActivityResult> entity = (ResponseEntity<MemberActivityResult>) data;
				if(showLoading)loadingView.setVisibility(View.GONE);
				if(entity.Result != null){
					if(entity.Result.retCode == 4){
						SettingsManager.getInstance().setMemberActivityState(4);
						if(finishOnError){
							ToastUtils.logAndShow("活动结果统计中，请稍后重新进入该页面查看");
							PayActivity.this.finish();
						}
					}else if(entity.Result.retCode != 0){
						MemberActivityClickListener.showMemberActivity(PayActivity.this, showLoading, entity.Result);
						SettingsManager.getInstance().setMemberActivityState(-1);
					}else if(finishOnError){
						PayActivity.this.finish();
					}

				}
			}

			@Override
			public void onResponseFailed(Object data, boolean isServerError) {
				if(finishOnError){
					PayActivity.this.finish();
				}else if(showLoading){
					loadingView.setVisibility(View.GONE);
					ToastUtils.logAndShow("咪咕有点忙，请稍后再试");
				}
			}

			@Override
			public void onResponseError(VolleyError error) {
				if(finishOnError){
					PayActivity.this.finish();
				}else if(showLoading){
					loadingView.setVisibility(View.GONE);
					ToastUtils.logAndShow("网络错误，请稍后再试");
				}
			}
		}));
		memberActivityRequest.postRequest();
		addRequest(memberActivityRequest);

	}

	/**
	 * Request 2: RESULT_OK sets the result and, when a goods item is selected, loads member
	 * activities; 0 deselects step 3; 1002 refreshes user info. Request 100 returning 101 from
	 * CardExchangeActivity reloads the VIP state and the launch view.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 2){
			if (resultCode == RESULT_OK) {
				Log.e("dev-pay", "-onActivityResult--success");
				_setResult(RESULT_OK);
				if (selectedGoods != null) {
					loadMemberActivity(true, true);
				}
			}else if(resultCode == 0){
				tvStep3.setSelected(false);
			} else if(resultCode == 1002){
				Log.e("dev-pay", "-onActivityResult--fail");
				refreshUserInfo();
			}
		} else {
			if(requestCode == 100 && resultCode == 101) {
				loggedIn = LoginManager.getInstance().refreshVipService();
				showLaunchView();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Schedules refreshRunnable 3000 ms later. The hint is set only when the overlay was not
	 * already visible.
	 */
	private void refreshUserInfo() {
		if(loadingView.getVisibility() != View.VISIBLE) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.setHintText("正在更新用户信息，请稍后");
		}
		HandlerUtils.postDelayed(3000L, refreshRunnable);
	}

	/**
	 * True only while the strategy-0 pending check runs. Its first quick-login success clears it,
	 * and while it is set a failure schedules no retry.
	 */
	boolean waitingForPay;
	Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			LoginManager.getInstance().quickLogin(new LoginManager.QuickLoginCallback() {
				@Override
				public final void onSuccess() {
					// A pending-check success shows the first VIP service's status and clears the
					// stored check time, without posting PaySuccessEvent.
					if (waitingForPay) {
						waitingForPay = false;
						VipService firstService = LoginManager.getInstance().getFirstVipService();
						if (firstService != null) showVipStatus(firstService, true);
						SettingsManager.getInstance().setPayCheckTime(0L);
					} else {
						// Payment path: announces success, drops any queued rerun, refreshes
						// rights, and shows the status with member activities.
						loadingView.setVisibility(View.GONE);
						EventBus.getDefault().post(new PaySuccessEvent());
						ToastUtils.logAndShow("更新用户信息成功");

						HandlerUtils.removeCallbacks(refreshRunnable);

						NewRightsManager.getInstance().requestRights();
						VipService vipService = LoginManager.getInstance().vipService;
						if (vipService != null) showVipStatus(vipService, true);
					}
				}
				@Override
				public final void onFailure() {
					if (!waitingForPay) {
						// Each failure with retryCount 0 through 4 reschedules the refresh 3000 ms
						// later and increments the count, so the sixth failure finishes the
						// activity and still posts PaySuccessEvent.
						if(retryCount >= 5) {
							PayActivity.this.finish();
							EventBus.getDefault().post(new PaySuccessEvent());
							ToastUtils.logAndShow("更新用户信息失败,请重启应用重试");
						} else {
							refreshUserInfo();
							retryCount++;
						}
					}
				}
			});
		}
	};

	/**
	 * Reports Pay_Success with payType and, when vipResource is set, its type and id.
	 */
	public void onEventMainThread(PaySuccessEvent event) {
		EventReporter reporter = EventReporter.getInstance();
		IVipResource resource = vipResource;
		HashMap<String, String> params = new HashMap<>();
		params.put("goods_pay_type", String.valueOf(payType));
		if (resource != null) {
			params.put("product_name", resource.getResourceType());
			params.put("product_id", resource.getResourceID());
			params.put("product_type", resource.getResourceType());
		}
		ReportAgent.onEvent(reporter.context, "Pay_Success", params);
	}

	/**
	 * When the goods list is showing and the VIP can be renewed, Back returns to the status view
	 * with focus on the renew button instead of closing.
	 */
	@Override
	public void onBackPressed() {
		if(payList.getVisibility() == View.VISIBLE && LoginManager.getInstance().canRenewVip()) {
			payList.setVisibility(View.INVISIBLE);
			payNoneText.setVisibility(View.VISIBLE);
			btRenew.setVisibility(View.VISIBLE);
			btRenew.requestFocus();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * doInBackground runs payWithAlipay off the main thread and stores resultCode; onPostExecute
	 * then sends the order check from the main thread. An AsyncTask executes only once, so each
	 * order gets a new instance.
	 */
	class PayAsyncTask extends AsyncTask<Object, Void, String>
	{
		final OrderInfo orderInfo;

		public PayAsyncTask(OrderInfo orderInfo)
		{
			super();
			this.orderInfo = orderInfo;
		}


		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(Object[] params)
		{
			return payWithAlipay();
		}

		/**
		 * 0 when the payment result is non-null and its a is true, 1 otherwise; written in
		 * doInBackground and read in onPostExecute.
		 */
		int resultCode;
		@Override
		protected void onPostExecute(String result)
		{
			loadingView.setHintText("支付完成，订单验证中...");
			final String orderNo = orderInfo.partner_order_no;
			final int payType = this.resultCode;
			// The check request sends the user hash id, the order number, the constant 3 and
			// resultCode as pay type.
			addRequest(new PayResultRequest(LoginManager.getInstance().getCurrentUser().getUserhashid(), orderNo, 3, payType, new DefaultResponseDelivery1<PayResult>(new DefaultResponseDelivery1.ResponseListener() {
				@Override
				public void onResponseSuccess(Object data) {
					ResponseEntity<PayResult> entity = (ResponseEntity<PayResult>) data;
					loadingView.setVisibility(View.GONE);
					// On success, the user's vipServices are replaced and the activity finishes,
					// first opening PhoneNumberConfirmActivity_ when isMobileDataActivity is on. A
					// non-success result only hides the overlay.
					if(entity.Result != null && entity.Result.isSuccess()){
						LoginManager.getInstance().getCurrentUser().vipServices = entity.Result.vipServices;
						if(SettingsManager.getInstance().isMobileDataActivity()){
							Intent intent = new Intent();
							intent.setClass(PayActivity.this, PhoneNumberConfirmActivity_.class);
							intent.putExtra("orderId",orderNo);
							intent.putExtra("payType",3);
							startActivity(intent);
						}
						PayActivity.this.finish();
					}
				}

				@Override
				public void onResponseFailed(Object data, boolean isServerError) {
					loadingView.setVisibility(View.GONE);
					ToastUtils.showOnFailure(isServerError);
				}

				@Override
				public void onResponseError(VolleyError error) {
					loadingView.setVisibility(View.GONE);
				}
			})).postRequest());
			// The payment message is shown at once, before the check's answer arrives.
			ToastUtils.logAndShow(result);
		}

		private String payWithAlipay()
		{
			final String pay = "alipay";

			com.a.a.b.a_2 client = new com.a.a.b.a_2();
			com.a.a.b.b_2 result = null;
			// Any exception is logged and leaves result null, which gives the launch-failure
			// message and resultCode 1.
			try {
				Bundle extras = new Bundle();
				extras.putString("provider", pay);
				result = client.a(getBaseContext(), orderInfo.order, orderInfo.sign, extras);
			} catch (Exception ex) {
				Logger.getLogger(this).error(ex.getMessage() + "----" + ex.getLocalizedMessage());
			}
			String message;
			// Both the message and resultCode depend only on whether result is non-null and
			// whether its a is true.
			if (result != null) {
				if (result.a) {
					message = "付款成功";
				} else {
					message = "付款失败";
				}
			} else {
				message = "支付调起失败 :";
			}

			if(result !=null && result.a) {
				resultCode = 0;
			} else {
				resultCode = 1;
			}
			return message;
		}

	}
}
