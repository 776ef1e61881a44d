/*
 * Routes external jump requests to the app's screens, players, payment dialogs and event-bus
 * messages. Requests come in three shapes: a string map keyed by action_music (jumpWithParams and
 * jumpWithParamsFlag), an action name plus intent string extras (jumpWithIntentAction and
 * jumpWithIntentCallback), or a miguac URI whose host names the target and whose query carries the
 * arguments (jumpWithUri). Each entry point is a switch or if-chain over largely the same target
 * names. In the map and intent-extras routes, items flagged as paid are first checked through
 * LoginManager. isActionIntent tells whether an intent carries such a request, appendIntentParam
 * adds an argument to one, and the host screen learns of outcomes and the back-to-main choice
 * through JumpCallback.
 */
package com.iflytek.aichang.tv.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.iflytek.aichang.reportlog.EventReporter;
import com.iflytek.aichang.tv.app.AudioListActivity_;
import com.iflytek.aichang.tv.app.BaseActivity;
import com.iflytek.aichang.tv.app.CMSRadioStationActivity_;
import com.iflytek.aichang.tv.app.ChooseSongActivity_;
import com.iflytek.aichang.tv.app.ConcertListActivity_;
import com.iflytek.aichang.tv.app.ConcertPlayActivity;
import com.iflytek.aichang.tv.app.MainApplication;
import com.iflytek.aichang.tv.app.Mp3PlayActivity_;
import com.iflytek.aichang.tv.app.MusicRankListActivity_;
import com.iflytek.aichang.tv.app.MusicSingerActivity_;
import com.iflytek.aichang.tv.app.MusicSingerDetailActivity_;
import com.iflytek.aichang.tv.app.NewMusicRecommendActivity_;
import com.iflytek.aichang.tv.app.NormalLoadingActivity_;
import com.iflytek.aichang.tv.app.PhonePayConfirmActivity_;
import com.iflytek.aichang.tv.app.RadioStationActivity_;
import com.iflytek.aichang.tv.app.RankingActivity_;
import com.iflytek.aichang.tv.app.SearchActivity_;
import com.iflytek.aichang.tv.app.SingerChooseActivity;
import com.iflytek.aichang.tv.app.SingerDetailActivity_;
import com.iflytek.aichang.tv.app.SongListActivity_;
import com.iflytek.aichang.tv.app.SongListDetailActivity_;
import com.iflytek.aichang.tv.app.TopicMVActivity_;
import com.iflytek.aichang.tv.app.TrailerActivity_;
import com.iflytek.aichang.tv.app.VipTreasureActivity_;
import com.iflytek.aichang.tv.app.WaitingAndHistoryActivity_;
import com.iflytek.aichang.tv.app.WebActivity_;
import com.iflytek.aichang.tv.app.events.PlayKtvResourceEvent;
import com.iflytek.aichang.tv.app.events.ShowTabEvent;
import com.iflytek.aichang.tv.app.fragment.PayFragmentDialog;
import com.iflytek.aichang.tv.common.SettingsManager;
import com.iflytek.aichang.tv.controller.AppJumpHelper;
import com.iflytek.aichang.tv.controller.pay.JumpPayManager;
import com.iflytek.aichang.tv.controller.pay.StbManager;
import com.iflytek.aichang.tv.http.DefaultResponseDelivery1;
import com.iflytek.aichang.tv.http.request.MusicIdsRequest;
import com.iflytek.aichang.tv.model.IVipResource;
import com.iflytek.aichang.tv.model.MV;
import com.iflytek.aichang.tv.model.MVSubject;
import com.iflytek.aichang.tv.model.MoneyServiceGoods;
import com.iflytek.aichang.tv.model.MusicBean;
import com.iflytek.aichang.tv.model.MusicSubject;
import com.iflytek.aichang.tv.model.SingerEntity;
import com.iflytek.aichang.tv.mv.MVPlayController;
import com.iflytek.aichang.tv.music.MusicPlayer;
import com.iflytek.aichang.tv.music.ListLoadResponseListener;
import com.iflytek.aichang.tv.starter.action.ThirdPartySdkAction;
import com.iflytek.aichang.tv.starter.idle.DependIdle;
import com.iflytek.aichang.tv.trigger.GetKTVResAction;
import com.iflytek.aichang.tv.trigger.InitLoginAction;
import com.iflytek.utils.common.DateUtil;
import com.iflytek.utils.common.ToastUtils;
import com.iflytek.utils.string.StringUtils2;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the routing methods without any state: the class has no instance fields and every member
 * except getInstance is static, so the singleton instance carries no data.
 */
public class OutJumper {

	/**
	 * Private, so the only instance is the one InstanceHolder builds.
	 */
	private OutJumper() {

	}

	/**
	 * Initialization-on-demand holder: the JVM initializes this nested class, and so builds
	 * INSTANCE, on the first getInstance call, and class initialization is thread-safe without
	 * explicit locking.
	 */
	private static final class InstanceHolder {
		private static final OutJumper INSTANCE = new OutJumper();
	}

	public static OutJumper getInstance() {
		return InstanceHolder.INSTANCE;
	}

	/**
	 * 判断该启动的intent是否在定义的import范围内启动action
	 */
	public static boolean isActionIntent(Intent intent) {
		// A null intent counts as carrying no action instead of throwing.
		if (intent == null) {
			return false;
		}
		// Only the presence of any one of the three extras is tested here; their values are not
		// read.
		if (intent.hasExtra("action_new")) {
			return true;
		} else if (intent.hasExtra("action_ac")) {
			return true;
		} else if (intent.hasExtra("action_music")) {
			return true;
		} else {
			// Without those extras, a data string that contains miguac anywhere qualifies, so this
			// is a substring test; jumpWithUri later does the stricter scheme comparison.
			String uri = intent.getDataString();
			return !TextUtils.isEmpty(uri) && uri.contains("miguac");
		}
	}

	/**
	 * @param pathParam 1为真，
	 * @return true 真(1)、false 假(1) 以外的情况
	 */
	public static boolean isTrueFlag(String pathParam) {
		// TextUtils.equals accepts null, so a missing parameter gives false; only the exact string
		// 1 is true, so values such as true or 01 give false.
		return TextUtils.equals("1", pathParam);
	}

	/**
	 * 跳转参数
	 */
	public static void jumpWithParams(Map<String, String> params, Context appContext) {
		// Passes outJump as false to every target below that takes the flag.
		jumpWithParamsFlag(params, appContext, false);
	}

	/**
	 * 跳转参数
	 */
	public static void jumpWithParamsFlag(Map<String, String> params, Context appContext, boolean outJump) {
		// The map must hold a non-null action_music value, because a switch on a null String
		// throws NullPointerException; a value that matches no case does nothing. Most cases
		// forward outJump to the screen or player they start.
		switch (params.get("action_music")) {
			case "jumpToDirectPay": {
				// The login and pay dialogs need a current activity; when there is none, the
				// request is dropped without any message.
				if (BaseActivity.currentActivity != null) {
					// There are three outcomes: if no local user can be restored, a VIP login is
					// requested; if refreshVipService() returns true, the vip_poster click is
					// reported and the pay strategy takes over; otherwise a goods dialog is built
					// from the map.
					if (!LoginManager.getInstance().restoreLocalUser(null)) {
						LoginManager.getInstance().requestVipLogin(BaseActivity.currentActivity, false, null);
					} else {
						if (LoginManager.getInstance().refreshVipService()) {
							EventReporter.getInstance().reportMainClick("vip_poster");
							JumpPayManager.getInstance().payWithStrategy(BaseActivity.currentActivity, new IVipResource.MainToVip(), "main");
						} else {
							// A non-empty set-top-box id selects the keys ending in TV, such as
							// goodsNameTV and goodsPriceTV. Otherwise the plain keys are read.
							// Both branches build the goods in the same way.
							boolean isTV = !TextUtils.isEmpty(StbManager.getInstance().getStbId());
							MoneyServiceGoods moneyServiceGoods1;
							if (isTV) {
								String goodsPriceTV = params.get("goodsPriceTV");
								String payTypeTV = params.get("payTypeTV");
								String goodsTimeTV = params.get("goodsTimeTV");
								// An empty price becomes 0 and an empty time becomes 0. A
								// non-numeric price, payType or time throws NumberFormatException
								// out of this method, because this case has no try block.
								moneyServiceGoods1 = new MoneyServiceGoods(
										params.get("goodsNameTV"),
										TextUtils.isEmpty(goodsPriceTV) ? 0 : Float.parseFloat(goodsPriceTV),
										params.get("goodsUuidTV")
								);
								// payType falls back to -1 when it is empty or the literal text
								// null; for example, payTypeTV 3 gives 3 and null gives -1.
								moneyServiceGoods1.payType = !TextUtils.isEmpty(payTypeTV) && !TextUtils.equals("null", payTypeTV) ? Integer.valueOf(payTypeTV) : -1;
								moneyServiceGoods1.time = TextUtils.isEmpty(goodsTimeTV) ? 0 : Long.parseLong(goodsTimeTV);
							} else {
								String goodsPriceTV = params.get("goodsPrice");
								String payTypeTV = params.get("payType");
								String goodsTimeTV = params.get("goodsTime");
								moneyServiceGoods1 = new MoneyServiceGoods(
										params.get("goodsName"),
										TextUtils.isEmpty(goodsPriceTV) ? 0 : Float.parseFloat(goodsPriceTV),
										params.get("goodsUuid")
								);
								moneyServiceGoods1.payType = !TextUtils.isEmpty(payTypeTV) && !TextUtils.equals("null", payTypeTV) ? Integer.valueOf(payTypeTV) : -1;
								moneyServiceGoods1.time = TextUtils.isEmpty(goodsTimeTV) ? 0 : Long.parseLong(goodsTimeTV);
							}
							// The dialog is shown through the current activity's support fragment
							// manager with the goods just built.
							PayFragmentDialog.show(BaseActivity.currentActivity.getSupportFragmentManager(), moneyServiceGoods1);
						}
					}
				}
				break;
			}
			case "jumpToOnStepPay": {
				// Acts only when refreshVipService() returns false; otherwise the case ends
				// without any jump.
				if (!LoginManager.getInstance().refreshVipService()) {
					if (!LoginManager.getInstance().restoreLocalUser(null)) {
						// With no restorable local user, the generic main-to-VIP resource check
						// runs instead of the confirm screen.
						LoginManager.getInstance().checkVipResource(appContext, new IVipResource.MainToVip());
					} else {
						// The confirm screen opens only for a user who has a phone number; other
						// users see no response.
						if (!TextUtils.isEmpty(LoginManager.getInstance().getCurrentUser().phoneno)) {
							try {
								String goodsName = params.get("goodsName");
								// Prices are parsed as whole integers here, unlike the float parse
								// in jumpToDirectPay. A missing or non-numeric goodsPrice throws,
								// the exception is caught below, and nothing opens.
								int goodsSalePrice = Integer.parseInt(params.get("goodsPrice"));
								String goodsUuid = params.get("goodsUuid");
								String goodsNameTV = params.get("goodsNameTV");
								String goodsPriceTV = params.get("goodsPriceTV");
								// The TV price is optional and stays 0 when it is empty.
								int goodsSalePriceTV = 0;
								if (!TextUtils.isEmpty(goodsPriceTV)) {
									goodsSalePriceTV = Integer.parseInt(goodsPriceTV);
								}
								String goodsUuidTV = params.get("goodsUuidTV");
								// The primary goods needs both a name and a uuid. The TV goods is
								// built only when goodsUuidTV is present; otherwise secondGoods
								// receives null.
								if (!TextUtils.isEmpty(goodsName) && !TextUtils.isEmpty(goodsUuid)) {
									MoneyServiceGoods goods = new MoneyServiceGoods(goodsName, goodsSalePrice, goodsUuid);
									MoneyServiceGoods tVgoods = TextUtils.isEmpty(goodsUuidTV) ? null : new MoneyServiceGoods(goodsNameTV, goodsSalePriceTV, goodsUuidTV);
									PhonePayConfirmActivity_.intent(appContext).goods(goods).secondGoods(tVgoods).startForResult(-1);
								}
							} catch (Exception e) {
								// Any parse failure is printed and swallowed, and the user stays
								// on the current screen.
								e.printStackTrace();
							}
						}
					}
				}
				break;
			}
			case "jumpToRecommendApp": {
				// configParam is a semicolon-separated list of key=value pairs that becomes the
				// extras map handed to AppJumpHelper.
				String configParam = params.get("configParam");
				if (!TextUtils.isEmpty(configParam)) {
					// split drops trailing empty strings, so a value made only of semicolons gives
					// an empty array and ends the case here.
					String[] configParams = configParam.split(";");
					if (configParams.length == 0) {
						break;
					}
					Map<String, String> extras = new HashMap<>();
					for (String param : configParams) {
						if (TextUtils.isEmpty(param)) {
							continue;
						}
						// Limit 2 splits on the first equals sign only: a=1;b=x=y gives {a:1,
						// b:x=y}. Pieces without any = are skipped, and a repeated key keeps its
						// last value.
						String subParam[] = param.split("=", 2);
						if (subParam.length == 2) {
							extras.put(subParam[0], subParam[1]);
						}
					}
					AppJumpHelper.SingletonHolder.INSTANCE.jumpToApp(appContext, extras);
				}
				break;
			}
			case "jumpToMVList": {
				// The subject id is required; without it the case only writes a log line.
				String subjectId = params.get("id");
				if (TextUtils.isEmpty(subjectId)) {
					Log.d("ac_jump", " jumpToMVList error    id  empty");
					break;
				}

				// The same AudioListActivity_ serves MV and MP3 lists. Here it gets type MV with
				// cmsCategoryType 2, whereas jumpToMusicList sends type MP3 with sourceType 2 and
				// a background image.
				AudioListActivity_.intentBuilder(appContext)
						.id(subjectId).type("MV")
						.outJump(outJump)
						.title(params.get("title"))
						.imgUrl(params.get("imgUrl"))
						.cmsCategoryType("2")
						.startForResult(-1);
				break;
			}
			case "jumpToMusicList": {
				String payType = params.get("payType");
				// payType 1 marks paid content. If refreshVipService() returns false, the VIP
				// check receives the subject and the case stops; otherwise it continues as for
				// free content. This gate runs before the id check, so a paid request with an
				// empty id still reaches checkVipResource.
				if (TextUtils.equals(payType, "1")) {//付费
					if (!LoginManager.getInstance().refreshVipService()) {
						LoginManager.getInstance().checkVipResource(appContext, new MusicSubject(params.get("id"), params.get("title")));
						break;
					}
				}
				String subjectId = params.get("id");
				if (TextUtils.isEmpty(subjectId)) {
					Log.d("ac_jump", "jumpToMusicList  error    id  empty");
					break;
				}

				AudioListActivity_.intentBuilder(appContext)
						.id(subjectId).outJump(outJump).type("MP3")
						.title(params.get("title"))
						.bgImg(params.get("bgUrl"))
						.imgUrl(params.get("imgUrl"))
						.sourceType("2")
						.startForResult(-1);
				break;
			}
			case "playSingleMV": {// 单个mv播放
				// For single items the paid marker is free equal to 2, not payType. The VIP check
				// and the player receive the same id, title, singerName and free values.
				if (TextUtils.equals(params.get("free"), "2")) {//付费
					if (!LoginManager.getInstance().refreshVipService()) {
						LoginManager.getInstance().checkVipResource(appContext, new MV(params.get("id"),
								params.get("title"), params.get("singerName"), params.get("free")));
						break;
					}
				}
				if (TextUtils.isEmpty(params.get("id"))) {
					Log.d("ac_jump", "playSingleMV  error    id  empty");
					break;
				}
				MV mv = new MV(params.get("id"), params.get("title"), params.get("singerName"), params.get("free"));
				// Playback goes to MVPlayController with outJump forwarded unchanged.
				MVPlayController.getInstance().playSingle(mv, outJump);
				break;
			}
			case "playSingleMp3": { // 单个mp3播放
				if (TextUtils.equals(params.get("free"), "2")) {//付费
					if (!LoginManager.getInstance().refreshVipService()) {
						// For a single MP3, the VIP check receives only the song id.
						LoginManager.getInstance().checkVipResource(appContext, new MusicBean(params.get("id")));
						break;
					}
				}
				String id = params.get("id");
				if (TextUtils.isEmpty(id)) {
					Log.d("ac_jump", "playSingleMp3  error    id  empty");
					break;
				}
				MusicPlayer.getInstance().playSongById(id, outJump);
				break;
			}
			case "playConcertBack": {// 参数配置， 播放点播
				String uuid = params.get("uuid");
				// The uuid is required. Any exception from starting the concert player is printed
				// and swallowed.
				if (TextUtils.isEmpty(uuid)) {
					Log.d("ac_jump", "playConcertBack  error    id  empty");
					break;
				}
				try {
                    ConcertPlayActivity.startWithUuidAndOutJump(appContext, uuid, outJump);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case "jumpToRadio"://跳转到电台
				// jumpToRadio and jumpToTopic start without checking any argument; a missing type
				// reaches TopicMVActivity_ as null.
				RadioStationActivity_.intentBuilder(appContext).startForResult(-1);
				break;
			case "jumpToTopic": //跳转MV专题页
				TopicMVActivity_.intent(appContext).type(params.get("type")).startForResult(-1);
				break;
			case "playMvList": //播放单个 mv 专题
			{
				// Same paid gate as jumpToMusicList, but with an MVSubject carrying the id and
				// title.
				String payType = params.get("payType");
				if (TextUtils.equals(payType, "1")) {//付费
					if (!LoginManager.getInstance().refreshVipService()) {
						LoginManager.getInstance().checkVipResource(appContext, new MVSubject(params.get("id"), params.get("title")));
						break;
					}
				}
				String id = params.get("id");
				if (TextUtils.isEmpty(id)) {
					Log.d("ac_jump", "playMvList  error    id  empty");
					break;
				}
				// Plays the whole MV subject by id, passing imgUrl and title along with it.
				MVPlayController.getInstance().playByIdWithJump(id, params.get("imgUrl"),
						params.get("title"), outJump);
			}
			break;
			case "playMp3List": //播放单个 MP3 专题
			{
				String payType = params.get("payType");
				if (TextUtils.equals(payType, "1")) {//付费
					if (!LoginManager.getInstance().refreshVipService()) {
						// Unlike the MV subject, the MP3 subject is checked with a null title.
						LoginManager.getInstance().checkVipResource(appContext, new MusicSubject(params.get("id"), null));
						break;
					}
				}
				String id = params.get("id");
				if (TextUtils.isEmpty(id)) {
					Log.d("ac_jump", "playMp3List  error    id  empty");
					break;
				}
				// Passes false as the third argument; the intent-extras version passes true.
				MusicPlayer.getInstance().playMusicList(id,outJump,false);
			}
			break;
			case "jumpToTrailer":
				try {
					// Times use the pattern yyyy-MM-dd HH:mm:ss. Any exception from parsing,
					// including a malformed time, is caught below, so nothing starts.
					long startTime = DateUtil.parseTime(params.get("startTime"), "yyyy-MM-dd HH:mm:ss");
					String endTime = params.get("endTime");
					long end;
					if (TextUtils.isEmpty(endTime)) {
						// Without endTime, the window is startTime plus getConcertTime() treated
						// as hours: concertTime 3 gives 3*60*60*1000 = 10,800,000 ms, so a
						// 20:00:00 start ends at 23:00:00.
						int concertTime = SettingsManager.getInstance().getConcertTime();
						end = startTime + (concertTime * 60 * 60 * 1000);
					} else {
						end = DateUtil.parseTime(endTime, "yyyy-MM-dd HH:mm:ss");
					}

					long now = System.currentTimeMillis();
					String uuid = params.get("uuid");
					// Before the start the trailer opens, after the end a "concert ended" toast
					// appears, and anything in between plays the concert. Now equal to the start
					// or to the end also plays, since both comparisons are strict.
					if (startTime > now) {
						TrailerActivity_.intentBuilder(appContext).uuid(uuid).startForResult(-1);
					} else if (now > end) {
						ToastUtils.logAndShow("直播已结束，敬请期待回放上线");
					} else {
                        ConcertPlayActivity.startWithUuidAndOutJump(appContext, uuid, outJump);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case "jumpToConcertBack"://跳转直播回放
				ConcertListActivity_.newIntentBuilder(appContext).startForResult(-1);
				break;
			/* 网页打开*/
			case "jumpToWeb":
				// Passes the url straight to WebActivity_, including null or empty values.
				openWebPage(appContext, params.get("url"));
				break;

			case "vipTreasure":
				// These four CMS-driven screens take only the id, unchecked.
				VipTreasureActivity_.intentBuilder(appContext).id(params.get("id")).startForResult(-1);
				break;
			case "cmsRecommend":
				NewMusicRecommendActivity_.intentBuilder(appContext).id(params.get("id")).startForResult(-1);
				break;
			case "cmsRankList":
				MusicRankListActivity_.intentBuilder(appContext).id(params.get("id")).startForResult(-1);
				break;
			case "cmsRadio":
				CMSRadioStationActivity_.createIntentBuilder(appContext).id(params.get("id")).startForResult(-1);
				break;

            /*  ktv 相关跳转 */
			case "column": {
				// A non-blank type opens the ranking screen and then needs both id and name. A
				// blank or missing type treats id as a song-list number and needs only that.
				String columnType = params.get("type");
				String columnno = params.get("id");
				String columnname = params.get("name");
				//栏目type非空
				if (StringUtils2.isNotBlank(columnType)) {
					if (StringUtils2.isNotBlank(columnno) && StringUtils2.isNotBlank(columnname)) {
						Intent intent = new Intent(appContext, RankingActivity_.class);
						intent.putExtra("INTENT_COLUMNNO", columnno);
						intent.putExtra("TITLE_NAME", columnname);
						appContext.startActivity(intent);
						// The launch source is reported only when a screen was actually started.
						EventReporter.getInstance().reportLaunchedBy("Hot");
					}
				}
				//没有type为歌单
				else {
					if (StringUtils2.isNotBlank(columnno)) {
						Intent songlist = new Intent(appContext, SongListDetailActivity_.class);
						songlist.putExtra("outJump", outJump);
						songlist.putExtra("columnno", columnno);
						appContext.startActivity(songlist);
						EventReporter.getInstance().reportLaunchedBy("Song_List");
					}
				}
			}
			break;
			case "resource": {
				String resourceno = params.get("id");
				if (StringUtils2.isNotBlank(resourceno)) {
					Log.e("resourceno", resourceno);
					// Nothing plays here directly: a PlayKtvResourceEvent carrying the number and
					// outJump is posted on the default EventBus for its subscribers.
					EventBus.getDefault().post(new PlayKtvResourceEvent(resourceno, outJump));
					EventReporter.getInstance().reportLaunchedBy("Song_Recommend");
				}
			}
			break;
			case "singer": {
				String singerno = params.get("id");
				String singername = params.get("name");
				String singerimg = params.get("avatar");
				// The singer id and name are required; the avatar may be null.
				if (!StringUtils2.isBlank(singerno) && !StringUtils2.isBlank(singername)) {
					SingerEntity singerEntity = new SingerEntity();
					singerEntity.singerno = singerno;
					singerEntity.singername = singername;
					singerEntity.avatar = singerimg;
					SingerDetailActivity_.intentBuilder(appContext).singerEntity(singerEntity).startForResult(-1);
					EventReporter.getInstance().reportLaunchedBy("Singer");
				}
			}
			break;
			case "search": {
				// A song keyword takes precedence over a singer keyword. With neither, the intent
				// has no component and nothing starts, yet Global_Search is still reported.
				Intent intent = new Intent();
				String song = params.get("song");
				String singer = params.get("singer");
				if (!TextUtils.isEmpty(song)) {
					intent.putExtra("keyWords", song);
					intent.setClass(appContext, ChooseSongActivity_.class);
				} else if (!TextUtils.isEmpty(singer)) {
					intent.putExtra("intent_search_singer", singer);
					intent.setClass(appContext, SingerChooseActivity.class);
				}
				if (intent.getComponent() != null)
					appContext.startActivity(intent);
				EventReporter.getInstance().reportLaunchedBy("Global_Search");
				break;
			}
			case "jumpToMusicSearch":
			{
				SearchActivity_.intentBuilder(appContext).startForResult(-1);
			}
			break;
			case "jumpToKTVChoose":
			{
				ChooseSongActivity_.intentBuilder(appContext).startForResult(-1);
			}
			break;
			case "jumpToKTVSingerChoose":
			{
				String search_word = params.get("id");
				// The id value is used as the singer search word and may be null.
				SingerChooseActivity.launch(appContext, search_word);
			}
			break;
			case "jumpToWaitAndHistory":
			{
				WaitingAndHistoryActivity_.intentBuilder(appContext).startForResult(-1);
			}
			break;
			case "jumpToMusicSingerChoose":
			{
				// index defaults to 0. A missing or non-numeric value throws inside the try and
				// leaves 0, and a negative value is clamped; for example, -3 gives 0 and 5 gives
				// 5.
				int index = 0;
				try {
					index =  Integer.valueOf(params.get("index"));
					if(index<0){
						index = 0;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				MusicSingerActivity_.intentBuilder(appContext).initialPosition(index).startForResult(-1);
			}
			break;
			case "jumpToMusicSingerDetail":
			{
				String id=params.get("id");
				if(!TextUtils.isEmpty(id)){
					MusicSingerDetailActivity_.intentBuilder(appContext).img(params.get("img")).name(params.get("name")).id(id).startForResult(-1);
				}
			}
			break;
			case "jumpToGame":
				// The game id passes straight to TvGameHelper without checks.
				TvGameHelper.jumpToTvGame2(params.get("id"));
				break;
			case "jumpToTab":
				String tabName = params.get("name");
				// The tab switch is broadcast as a ShowTabEvent, and only for a non-empty name.
				if (!TextUtils.isEmpty(params.get("name"))) {
					EventBus.getDefault().post(new ShowTabEvent(tabName));
				}
				break;
		}

    }

    /**
     * Mirrors jumpWithParamsFlag but reads every argument from intent string extras and sets
     * outJump to true in each launch. It has no cases for the two payment actions. A null action
     * throws NullPointerException at the switch.
     */
    public static void jumpWithIntentAction(String action,Intent intent ,Context appContext) {
        switch (action) {
            case "jumpToRecommendApp": {
                String configParam = intent.getStringExtra("configParam");
                if(!TextUtils.isEmpty(configParam)){
                    String[] configParams = configParam.split(";");
                    if(configParams.length == 0){
                        break;
                    }
                    Map<String,String> extras = new HashMap<>();
                    for(String param : configParams){
                        if(TextUtils.isEmpty(param)){
                            continue;
                        }
                        String subParam[] = param.split("=",2);
                        if(subParam.length==2){
                            extras.put(subParam[0],subParam[1]);
                        }
                    }
                    AppJumpHelper.SingletonHolder.INSTANCE.jumpToApp(appContext,extras);
                }
                break;
            }
            case "jumpToMVList": {
                String subjectId = intent.getStringExtra("id");
                if (TextUtils.isEmpty(subjectId)) {
                    Log.d("ac_jump", " jumpToMVList error    id  empty");
                    break;
                }

                // outJump is fixed to true here, as in every launch of this method.
                AudioListActivity_.intentBuilder(appContext)
                        .id(subjectId).type("MV")
                        .title(intent.getStringExtra("title")).outJump(true)
                        .imgUrl(intent.getStringExtra("imgUrl"))
                        .cmsCategoryType("2")
                        .startForResult(-1);
                break;
            }
            case "jumpToMusicList": {
                String payType = intent.getStringExtra("payType");
                if (TextUtils.equals(payType, "1")) {//付费
                    if (!LoginManager.getInstance().refreshVipService()) {
                        LoginManager.getInstance().checkVipResource(appContext, new MusicSubject(intent.getStringExtra("id"), intent.getStringExtra("title")));
                        break;
                    }
                }
                String subjectId = intent.getStringExtra("id");
                if (TextUtils.isEmpty(subjectId)) {
                    Log.d("ac_jump", "jumpToMusicList  error    id  empty");
                    break;
                }
                // The background image comes from the bgPic extra here, while the map and URI
                // routes read bgUrl.
                AudioListActivity_.intentBuilder(appContext)
                        .id(subjectId).type("MP3")
                        .title(intent.getStringExtra("title"))
                        .bgImg(intent.getStringExtra("bgPic"))
                        .imgUrl(intent.getStringExtra("imgUrl"))
                        .sourceType("2")
                        .outJump(true)
                        .startForResult(-1);
                break;
            }
            case "playSingleMV": {
                String free = intent.getStringExtra("free");
                String id = intent.getStringExtra("id");
                if (TextUtils.equals(free, "2")) {
                    if (!LoginManager.getInstance().refreshVipService()) {
                        LoginManager.getInstance().checkVipResource(appContext, new MV(id, intent.getStringExtra("title"), intent.getStringExtra("singerName"), free));
                        break;
                    }
                }
                if (TextUtils.isEmpty(intent.getStringExtra("id"))) {
                    Log.d("ac_jump", "playSingleMV  error    id  empty");
                    break;
                }
                // The played MV takes its title from the name extra, while the VIP check above
                // uses the title extra; the URI route also reads name.
                MV mv = new MV(intent.getStringExtra("id"), intent.getStringExtra("name"), intent.getStringExtra("singerName"), intent.getStringExtra("free"));
                MVPlayController.getInstance().playSingle(mv, true);
                break;
            }
            case "playSingleMp3": {
                if (TextUtils.equals(intent.getStringExtra("free"), "2")) {//付费
                    if (!LoginManager.getInstance().refreshVipService()) {
                        LoginManager.getInstance().checkVipResource(appContext, new MusicBean(intent.getStringExtra("id")));
                        break;
                    }
                }
                String id = intent.getStringExtra("id");
                if (TextUtils.isEmpty(id)) {
                    Log.d("ac_jump", "playSingleMp3  error    id  empty");
                    break;
                }
                MusicPlayer.getInstance().playSongById(id, true);
                break;
            }
            case "jumpToConcertBack"://跳转直播回放
                ConcertListActivity_.newIntentBuilder(appContext).startForResult(-1);
                break;
            case "jumpToRadio"://跳转到电台
                RadioStationActivity_.intentBuilder(appContext).startForResult(-1);
                break;
            case "jumpToTopic": //跳转MV专题页
                TopicMVActivity_.intent(appContext).type(intent.getStringExtra("type")).startForResult(-1);
                break;
            case "playConcertBack": {
                String uuid = intent.getStringExtra("uuid");
                if (TextUtils.isEmpty(uuid)) {
                    Log.d("ac_jump", "playConcertBack  error    id  empty");
                    break;
                }
                // This call has no try block, unlike the map version, so an exception from the
                // concert player propagates to the caller.
                ConcertPlayActivity.startWithUuidAndOutJump(appContext, uuid, true);
            }
            break;
            case "playMvList": //播放单个 mv 专题
            {
                String payType = intent.getStringExtra("payType");
                if (TextUtils.equals(payType, "1")) {//付费
                    if (!LoginManager.getInstance().refreshVipService()) {
                        LoginManager.getInstance().checkVipResource(appContext, new MVSubject(intent.getStringExtra("id"), intent.getStringExtra("title")));
                        break;
                    }
                }
                String id = intent.getStringExtra("id");
                if (TextUtils.isEmpty(id)) {
                    Log.d("ac_jump", "playMvList  error    id  empty");
                    break;
                }
                MVPlayController.getInstance().playByIdWithJump(id, intent.getStringExtra("imgUrl"), intent.getStringExtra("title"), true);
            }
            break;
            case "playMp3List": //播放单个 MP3 专题
            {
                if (TextUtils.equals(intent.getStringExtra("payType"), "1")) {//付费
                    if (!LoginManager.getInstance().refreshVipService()) {
                        LoginManager.getInstance().checkVipResource(appContext, new MusicSubject(intent.getStringExtra("id"), null));
                        break;
                    }
                }
                String id = intent.getStringExtra("id");
                if (TextUtils.isEmpty(id)) {
                    Log.d("ac_jump", "playMp3List  error    id  empty");
                    break;
                }
                // Passes true as the third argument, where the map and URI routes pass false.
                MusicPlayer.getInstance().playMusicList(id,true,true);
            }
            break;
            case "jumpToTrailer":
                try {
                    long startTime = DateUtil.parseTime(intent.getStringExtra("startTime"), "yyyy-MM-dd HH:mm:ss");
                    String endTime = intent.getStringExtra("endTime");
                    long end;
                    if (TextUtils.isEmpty(endTime)) {
                        int concertTime = SettingsManager.getInstance().getConcertTime();
                        // Same window rule as the map version: getConcertTime() hours, converted
                        // to milliseconds, added to startTime.
                        end = startTime + (concertTime * 60 * 60 * 1000);
                    } else {
                        end = DateUtil.parseTime(endTime, "yyyy-MM-dd HH:mm:ss");
                    }

                    long now = System.currentTimeMillis();
                    String uuid = intent.getStringExtra("uuid");
                    if (startTime > now) {
                        TrailerActivity_.intentBuilder(appContext).uuid(uuid).startForResult(-1);
                    } else if (now > end) {
                        ToastUtils.logAndShow("直播已结束，敬请期待回放上线");
                    } else {
                        ConcertPlayActivity.startWithUuidAndOutJump(appContext, uuid, true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
			/* 网页打开*/
            case "jumpToWeb":
                openWebPage(appContext, intent.getStringExtra("url"));
                break;

            case "vipTreasure":
                VipTreasureActivity_.intentBuilder(appContext).id(intent.getStringExtra("id")).startForResult(-1);
                break;
            case "cmsRecommend":
                NewMusicRecommendActivity_.intentBuilder(appContext).id(intent.getStringExtra("id")).startForResult(-1);
                break;
            case "cmsRankList":
                MusicRankListActivity_.intentBuilder(appContext).id(intent.getStringExtra("id")).startForResult(-1);
                break;
            case "cmsRadio":
                CMSRadioStationActivity_.createIntentBuilder(appContext).id(intent.getStringExtra("id")).startForResult(-1);
                break;

            /*  ktv 相关跳转 */
            case "column": {
                String columnType = intent.getStringExtra("type");
                String columnno = intent.getStringExtra("id");
                String columnname = intent.getStringExtra("name");
                //栏目type非空
                if (StringUtils2.isNotBlank(columnType)) {
                    if (StringUtils2.isNotBlank(columnno) && StringUtils2.isNotBlank(columnname)) {
                        Intent jump = new Intent(appContext, RankingActivity_.class);
                        jump.putExtra("INTENT_COLUMNNO", columnno);
                        jump.putExtra("TITLE_NAME", columnname);
                        appContext.startActivity(jump);
                        EventReporter.getInstance().reportLaunchedBy("Hot");
                    }
                }
                //没有type为歌单
                else {
                    if (StringUtils2.isNotBlank(columnno)) {
                        Intent songlist = new Intent(appContext, SongListDetailActivity_.class);
                        songlist.putExtra("outJump", true);
                        songlist.putExtra("columnno", columnno);
                        appContext.startActivity(songlist);
                        EventReporter.getInstance().reportLaunchedBy("Song_List");
                    }
                }
            }
            break;
            case "resource":
                String resourceno = intent.getStringExtra("id");
                if (StringUtils2.isNotBlank(resourceno)) {
                    Log.e("resourceno", resourceno);
                    EventBus.getDefault().post(new PlayKtvResourceEvent(resourceno, true));
                    EventReporter.getInstance().reportLaunchedBy("Song_Recommend");
                }
                break;
            case "singer":
                String singerno = intent.getStringExtra("id");
                String singername = intent.getStringExtra("name");
                String singerimg = intent.getStringExtra("avatar");
                if (!StringUtils2.isBlank(singerno) && !StringUtils2.isBlank(singername)) {
                    SingerEntity singerEntity = new SingerEntity();
                    singerEntity.singerno = singerno;
                    singerEntity.singername = singername;
                    singerEntity.avatar = singerimg;
                    // The singer screen is built with outJump() here, while jumpWithIntentCallback
                    // omits it.
                    SingerDetailActivity_.intentBuilder(appContext).singerEntity(singerEntity).outJump().startForResult(-1);
                    EventReporter.getInstance().reportLaunchedBy("Singer");
                }
                break;
            case "search": {
                Intent search = new Intent();
                String song = intent.getStringExtra("song");
                String singer = intent.getStringExtra("singer");
                if (!TextUtils.isEmpty(song)) {
                    search.putExtra("keyWords", song);
                    search.setClass(appContext, ChooseSongActivity_.class);
                } else if (!TextUtils.isEmpty(singer)) {
                    search.putExtra("intent_search_singer", singer);
                    search.setClass(appContext, SingerChooseActivity.class);
                }
                if (search.getComponent() != null)
                    appContext.startActivity(search);
                EventReporter.getInstance().reportLaunchedBy("Global_Search");
                break;
            }
            case "jumpToMusicSearch":
            {
                SearchActivity_.intentBuilder(appContext).startForResult(-1);
            }
            break;
            case "jumpToKTVChoose":
            {
                ChooseSongActivity_.intentBuilder(appContext).startForResult(-1);
            }
            break;
            case "jumpToKTVSingerChoose":
            {
                String search_word = intent.getStringExtra("id");
                SingerChooseActivity.launch(appContext, search_word);
            }
            break;
            case "jumpToWaitAndHistory":
            {
                WaitingAndHistoryActivity_.intentBuilder(appContext).startForResult(-1);
            }
            break;
            case "jumpToMusicSingerChoose":
            {
                // An empty index starts the singer screen without an initial position. A
                // non-numeric one falls back to 0. Unlike the map version, a negative number is
                // passed through unclamped.
                String index = intent.getStringExtra("index");
                if (TextUtils.isEmpty(index)) {
                    MusicSingerActivity_.intentBuilder(appContext).startForResult(-1);
                } else {
                    int position = 0;
                    try {
                        position = Integer.valueOf(index);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    MusicSingerActivity_.intentBuilder(appContext).initialPosition(position).startForResult(-1);
                }
            }
            break;
            case "jumpToMusicSingerDetail":
            {
                String id=intent.getStringExtra("id");
                if(!TextUtils.isEmpty(id)){
                    // Requires the id; img and name may be null, and outJump() is set.
                    MusicSingerDetailActivity_.intentBuilder(appContext).img(intent.getStringExtra("img")).name(intent.getStringExtra("name")).id(id).outJump().startForResult(-1);
                }
            }
            break;
            case "jumpToGame":
                TvGameHelper.jumpToTvGame2(intent.getStringExtra("id"));
                break;
            case "jumpToTab":
                String tabName = intent.getStringExtra("name");
                if (!TextUtils.isEmpty(intent.getStringExtra("name"))) {
                    EventBus.getDefault().post(new ShowTabEvent(tabName));
                }
                break;

        }
    }

    /**
	 * 处理跳转scheme
	 *
	 * @param context  启动的activity
	 * @param callback 跳转回调
	 * @param intent   启动的intent
	 * @return 是否继续处理
	 */
	public static boolean jumpWithUri(Context context, JumpCallback callback, Intent intent) {

		// Returning true tells the caller this method did not handle the intent, which happens
		// only when there is no data string or the scheme is not miguac. Past those two checks
		// every path returns false.
		String dataString = intent.getDataString();
		if (!StringUtils2.isNotEmpty(dataString)) {
			return true;
		}

		((Activity) context).setIntent(null);

		// The activity's intent was cleared on the line above, so context must be an Activity or
		// the cast throws, and a later getIntent on that activity returns null.
		Uri uri = Uri.parse(intent.getDataString());
		Log.e("uri", uri.toString());
		Log.e("uri", "jump data: " + (uri == null ? "is null" : uri.toString()));
		//判断scheme是否为miguac
		if (!StringUtils2.equalsIgnoreCase("miguac", uri.getScheme())) {
			// Only a miguac scheme, in any letter case, is handled; any other scheme goes back to
			// the caller with true.
			return true;
		}
		Log.e("uri", "Uri:" + uri.toString());
		// A missing backtomain defaults to returning to main. Otherwise only 1 enables it, so
		// backtomain=0 or backtomain=yes disables it.
		String backtomain = uri.getQueryParameter("backtomain");
		if (TextUtils.isEmpty(backtomain)) {
			callback.setBackToMain(true);
		} else {
			callback.setBackToMain("1".equals(backtomain));
		}


		// The URI host names the target, with slashes removed; for a miguac URI with host column
		// and query id=7, path is column.
		String path = uri.getHost().replaceAll("/", "");
		Log.e("uri", "host:" + path);

        /*伴奏跳转*/
		if (StringUtils2.equalsIgnoreCase("resource", path)) {
			// Loads the KTV resource through NormalLoadingActivity_, which receives
			// GetKTVResAction's class name and the argument list [id, true]; the id is not checked
			// for blank here.
			String resourceno = uri.getQueryParameter("id");
			ArrayList<Serializable> params = new ArrayList<>();
			params.add(resourceno);
			params.add(true);
			NormalLoadingActivity_.intentBuilder(context).actionName(GetKTVResAction.class.getName()).params(params).startForResult(-1);
		}
		/*栏目歌单*/
		else if (StringUtils2.equalsIgnoreCase("column", path)) {
			String columnType = uri.getQueryParameter("type");
			String columnno = uri.getQueryParameter("id");
			String columnname = uri.getQueryParameter("name");

			if (StringUtils2.isNotBlank(columnType)) {

				if (StringUtils2.isNotBlank(columnno) && StringUtils2.isNotBlank(columnname)) {
					Intent jump = new Intent(context, RankingActivity_.class);
					jump.putExtra("INTENT_COLUMNNO", columnno);
					jump.putExtra("TITLE_NAME", columnname);
					context.startActivity(jump);
					// In the column and singer branches, onJumpComplete follows only a screen that
					// was actually started.
					callback.onJumpComplete();
					EventReporter.getInstance().reportLaunchedBy("Hot");
				}
			} else {
				if (StringUtils2.isNotBlank(columnno)) {
					Intent songlist = new Intent(context, SongListDetailActivity_.class);
					songlist.putExtra("columnno", columnno);
					songlist.putExtra("outJump", true);
					context.startActivity(songlist);
					callback.onJumpComplete();
					EventReporter.getInstance().reportLaunchedBy("Song_List");
				}
			}

		}
		/*搜索*/
		else if (StringUtils2.equalsIgnoreCase("search", path)) {
			//进入搜索

			Intent search = new Intent();
			if (!TextUtils.isEmpty(uri.getQueryParameter("song"))) {
				search.putExtra("keyWords", uri.getQueryParameter("song"));
				search.setClass(context, ChooseSongActivity_.class);
			} else if (!TextUtils.isEmpty(uri.getQueryParameter("singer"))) {
				search.putExtra("intent_search_singer", uri.getQueryParameter("singer"));
				search.setClass(context, SingerChooseActivity.class);
			}
			if (search.getComponent() != null)
				context.startActivity(search);
			// onJumpComplete and the report run even when neither song nor singer was given and
			// nothing started.
			callback.onJumpComplete();
			EventReporter.getInstance().reportLaunchedBy("Global_Search");
		}
		/*跳转活动*/
		else if (StringUtils2.equalsIgnoreCase("activity", path)) {
			String id = uri.getQueryParameter("id");
			if (StringUtils2.isNotBlank(id)) {
				// The activity id goes to the host through onActivityJump; this class starts
				// nothing for it.
				callback.onActivityJump(id);
				EventReporter.getInstance().reportLaunchedBy("Activity_Recommend");
			}
		}
		/*跳转歌星作品*/
		else if (StringUtils2.equalsIgnoreCase("singer", path)) {
			String singerno = uri.getQueryParameter("id");
			String singername = uri.getQueryParameter("name");
			String singerimg = uri.getQueryParameter("avatar");
			if (!StringUtils2.isBlank(singerno) && !StringUtils2.isBlank(singername)) {
				SingerEntity singerEntity = new SingerEntity();
				singerEntity.singerno = singerno;
				singerEntity.singername = singername;
				singerEntity.avatar = singerimg;
				SingerDetailActivity_.intentBuilder(context).singerEntity(singerEntity).outJump().startForResult(-1);
				callback.onJumpComplete();
				EventReporter.getInstance().reportLaunchedBy("Singer");
			}
		}
        /*跳转到MV列表*/
		else if (StringUtils2.equalsIgnoreCase("jumpToMVList", path)) {
			// From here on, the media branches pass query values without blank checks and do not
			// call onJumpComplete.
			AudioListActivity_.intentBuilder(context)
					.outJump(true)
					.id(uri.getQueryParameter("id"))
					.type("MV")
					.title(uri.getQueryParameter("title"))
					.imgUrl(uri.getQueryParameter("imgUrl"))
					.cmsCategoryType("2")
					.startForResult(-1);
		} else if (StringUtils2.equalsIgnoreCase("jumpToMusicList", path)) {
			AudioListActivity_.intentBuilder(context)
					.outJump(true)
					.id(uri.getQueryParameter("id"))
					.type("MP3")
					.title(uri.getQueryParameter("title"))
					.imgUrl(uri.getQueryParameter("imgUrl"))
					.bgImg(uri.getQueryParameter("bgUrl"))
					.sourceType("2")
					.startForResult(-1);
		}
		/*播放单个MV*/
		else if (StringUtils2.equalsIgnoreCase("playSingleMV", path)) {
			// The MV title comes from the name query parameter.
			MV mv = new MV(
					uri.getQueryParameter("id"),
					uri.getQueryParameter("name"),
					uri.getQueryParameter("singerName"),
					uri.getQueryParameter("free"));
			MVPlayController.getInstance().playSingle(mv, true);
		}
		/*播放单个MP3*/
		else if (StringUtils2.equalsIgnoreCase("playSingleMp3", path)) {
			MusicPlayer.getInstance().playSongById(
					uri.getQueryParameter("id"), true);
		}
        /*跳转到点播表*/
		else if (StringUtils2.equalsIgnoreCase("jumpToConcertBack", path)) {
			ConcertListActivity_.newIntentBuilder(context).startForResult(-1);
		}
        /*跳转到电台*/
		else if (StringUtils2.equalsIgnoreCase("jumpToRadio", path)) {
			RadioStationActivity_.intentBuilder(context).startForResult(-1);
		}
		/*跳转到MV专题*/
		else if (StringUtils2.equalsIgnoreCase("jumpToTopic", path)) {
			TopicMVActivity_.intent(context).type(uri.getQueryParameter("type")).startForResult(-1);
		}
		/*播放直播回放*/
		else if (StringUtils2.equalsIgnoreCase("playConcertBack", path)) {
			ConcertPlayActivity.startWithUuidAndOutJump(context, uri.getQueryParameter("uuid"), true);
		}
		/*播放MV专题*/
		else if (StringUtils2.equalsIgnoreCase("playMvList", path)) {
			MVPlayController.getInstance().playByIdWithJump(uri.getQueryParameter("id"),
					uri.getQueryParameter("imgUrl"),
					uri.getQueryParameter("title"), true);

		/*播放MP3专题*/
        } else if (StringUtils2.equalsIgnoreCase("playMp3List", path)) {
			MusicPlayer.getInstance().playMusicList(uri.getQueryParameter("id"), true,false);
		}
		/*ktv跳转*/
		else if (StringUtils2.isEqual("ktv", path)) {
			callback.onKtvJump();
			return false;
		} else if (StringUtils2.equalsIgnoreCase("vipTreasure", path)) {
			VipTreasureActivity_.intentBuilder(context).id(uri.getQueryParameter("id")).startForResult(-1);
			return false;
		} else if (StringUtils2.equalsIgnoreCase("cmsRecommend", path)) {
			NewMusicRecommendActivity_.intentBuilder(context).id(uri.getQueryParameter("id")).startForResult(-1);
			return false;
		} else if (StringUtils2.equalsIgnoreCase("cmsRankList", path)) {
			MusicRankListActivity_.intentBuilder(context).id(uri.getQueryParameter("id")).startForResult(-1);
			return false;
		} else if (StringUtils2.equalsIgnoreCase("cmsRadio", path)) {
			CMSRadioStationActivity_.createIntentBuilder(context).id(uri.getQueryParameter("id")).startForResult(-1);
			return false;
		}
		/*多个MP3 列表播放*/
		else if (StringUtils2.isEqual("playMusic", path)) {
			// id is a comma-separated list for multi-track play; a value without a comma is played
			// as a single song id by the last line of this branch.
			String ids = uri.getQueryParameter("id");
			if (ids == null) {
				return false;
			}
			if (ids.contains(",")) {
				String[] idarray = ids.split(",");
				if (idarray.length > 0) {
					// The player is released before the play screen opens, then either resumed or
					// reloaded.
					MusicPlayer player = MusicPlayer.getInstance();
					player.release();
					// The current activity is the preferred launch context; without one, the
					// application context is used with clearStack() on the builder.
					if (BaseActivity.currentActivity != null) {
						Mp3PlayActivity_.intentBuilder(BaseActivity.currentActivity).outJump(true).startForResult(-1);
					} else {
						Mp3PlayActivity_.intentBuilder(MainApplication.getAppContext()).clearStack().outJump(true).startForResult(-1);
					}
					// If tags already equal these ids and currentIndex is not -1, playback
					// restarts there; for example, tags [a,b,c] with currentIndex 1 calls
					// playAt(1, true). Otherwise the index is reset to -1, the new ids are stored,
					// the loader is released while the service is playing, manuallyPaused is
					// cleared, and the tracks are requested by id, with ListLoadResponseListener
					// receiving the result.
					if (MusicPlayer.arraysEqual(player.tags, idarray) && player.currentIndex != -1) {
						player.playAt(player.currentIndex, true);
					} else {
						player.currentIndex = -1;
						player.tags = idarray;
						if (player.isServicePlaying()) {
							player.loader.release();
						}
						player.manuallyPaused = false;
						new MusicIdsRequest(idarray, new DefaultResponseDelivery1<>(new ListLoadResponseListener(player))).postRequest();
					}
					// Returning here keeps the single-song fallback below from running as well.
					return false;
				}
			}
			MusicPlayer.getInstance().playSongById(ids, true);
		}
		/*网页*/
		else if (StringUtils2.isEqual("jumpToWeb", path)) {
			// The raw data string is used because a # would otherwise end the query as a URI
			// fragment and cut the url short. Swapping # for , before parsing keeps the fragment
			// inside the url parameter, and the swap is undone afterwards: url=P#F becomes
			// url=P,F, is read as P,F and restored to P#F.
			final String originDataString = intent.getDataString();
			if (originDataString.contains("#")) {
				String dataStr = originDataString.replace("#", ",");
				Uri uriDate = Uri.parse(dataStr);
				// backtomain is read again from the rewritten string because, when it follows the
				// #, it sat in the fragment where the first lookup could not see it.
				String backToMain = uriDate.getQueryParameter("backtomain");
				if (TextUtils.isEmpty(backToMain)) {
					callback.setBackToMain(true);
				} else {
					callback.setBackToMain("1".equals(backToMain));
				}
				String webUrl = uriDate.getQueryParameter("url");
				webUrl = webUrl == null ? null : webUrl.replace(",", "#");
				if (!TextUtils.isEmpty(webUrl)) {
					openWebPage(context, webUrl);
				}
			} else {
				String webUrl = uri.getQueryParameter("url");
				if (!TextUtils.isEmpty(webUrl)) {
					openWebPage(context, webUrl);
				}
			}
		} else if (StringUtils2.isEqual("jumpToWaitAndHistory", path)) {
			WaitingAndHistoryActivity_.intentBuilder(context).startForResult(-1);
		}
        /*开通vip*/
        else if (StringUtils2.isEqual("jumpToVip", path)) {
            // The VIP path runs InitLoginAction inside NormalLoadingActivity_.
            NormalLoadingActivity_.intentBuilder(context).actionName(InitLoginAction.class.getName()).startForResult(-1);
        }
		/*选歌*/
		else if (StringUtils2.isEqual("jumpToChooseSong", path)) {
			ChooseSongActivity_.intentBuilder(context).startForResult(-1);
		}
		/*歌星点歌*/
		else if (StringUtils2.isEqual("jumpToSingerChoose", path)) {
			// Opens singer choice with no search word.
			SingerChooseActivity.launch(context, null);
		}
		/*ktv 榜单- 导流到ktv模块*/
		else if (StringUtils2.isEqual("jumpToKTVList", path)) {
			SongListActivity_.intentBuilder(context).startForResult(-1);
		}
		/*歌星作品*/
        else if (StringUtils2.isEqual("jumpToMusicSingerDetail", path)) {
			String id = uri.getQueryParameter("id");
			// A missing id ends with false, the same answer every other handled host gives.
			if (TextUtils.isEmpty(id)) {
				return false;
			}
			MusicSingerDetailActivity_.intentBuilder(context).
					img(uri.getQueryParameter("img")).
					name(uri.getQueryParameter("name")).id(id).outJump().startForResult(-1);
		}
		// Unrecognized hosts also end here with false, so the caller treats every miguac intent as
		// handled.
		return false;
	}

	/**
	 * Action-name route for hosts that want outcomes through JumpCallback. It covers only ktv,
	 * resource, column, search, activity and singer; any other action does nothing beyond setting
	 * backToMain. A null action throws at the switch.
	 */
	public static void jumpWithIntentCallback(String action, Context context, JumpCallback callback, Intent intent) {
		// Here a missing backtomain gives false, the opposite of jumpWithUri's default.
		String backToMain = intent.getStringExtra("backtomain");
		callback.setBackToMain("1".equals(backToMain));

		switch (action) {
			/*ktv跳转*/
			case "ktv": {
				callback.onKtvJump();
				break;
			}
			/*单曲*/
			case "resource": {
				String resourceno = intent.getStringExtra("id");
				if (StringUtils2.isNotBlank(resourceno)) {
					Log.e("resourceno", resourceno);
					// Playing the resource is left to the host through onResourceJump, instead of
					// the EventBus post the other two action routes use.
					callback.onResourceJump(resourceno);
					EventReporter.getInstance().reportLaunchedBy("Song_Recommend");
				}
				break;
			}
			/*栏目*/
			case "column": {
				String columnType = intent.getStringExtra("type");
				String columnno = intent.getStringExtra("id");
				String columnname = intent.getStringExtra("name");

				if (StringUtils2.isNotBlank(columnType)) {
					if (StringUtils2.isNotBlank(columnno) && StringUtils2.isNotBlank(columnname)) {
						Intent jump = new Intent(context, RankingActivity_.class);
						jump.putExtra("INTENT_COLUMNNO", columnno);
						jump.putExtra("TITLE_NAME", columnname);
						context.startActivity(jump);
						callback.onJumpComplete();
						EventReporter.getInstance().reportLaunchedBy("Hot");
					}
				} else {
					if (StringUtils2.isNotBlank(columnno)) {
						// The song list opens without an outJump extra, unlike the other three
						// column routes.
						Intent songlist = new Intent(context, SongListDetailActivity_.class);
						songlist.putExtra("columnno", columnno);
						context.startActivity(songlist);
						callback.onJumpComplete();
						EventReporter.getInstance().reportLaunchedBy("Song_List");
					}
				}
				break;
			}
			/*搜索*/
			case "search": {
				Intent search = new Intent();
				if (!TextUtils.isEmpty(intent.getStringExtra("song"))) {
					search.putExtra("keyWords", intent.getStringExtra("song"));
					search.setClass(context, ChooseSongActivity_.class);
				} else if (!TextUtils.isEmpty(intent.getStringExtra("singer"))) {
					search.putExtra("intent_search_singer", intent.getStringExtra("singer"));
					search.setClass(context, SingerChooseActivity.class);
				}
				if (search.getComponent() != null)
					context.startActivity(search);
				callback.onJumpComplete();
				EventReporter.getInstance().reportLaunchedBy("Global_Search");
				break;
			}
			/*跳转活动*/
			case "activity": {
				String id = intent.getStringExtra("id");
				if (StringUtils2.isNotBlank(id)) {
					callback.onActivityJump(id);
					EventReporter.getInstance().reportLaunchedBy("Activity_Recommend");
				}
				break;
			}
			/*跳转歌星作品*/
			case "singer": {
				String singerno = intent.getStringExtra("id");
				String singername = intent.getStringExtra("name");
				String singerimg = intent.getStringExtra("avatar");

				if (!StringUtils2.isBlank(singerno) && !StringUtils2.isBlank(singername)) {
					SingerEntity singerEntity = new SingerEntity();
					singerEntity.singerno = singerno;
					singerEntity.singername = singername;
					singerEntity.avatar = singerimg;
					// The singer screen is built without outJump() in this route.
					SingerDetailActivity_.intentBuilder(context).singerEntity(singerEntity).startForResult(-1);
					callback.onJumpComplete();
					EventReporter.getInstance().reportLaunchedBy("Singer");
				}
				break;
			}
		}
	}


	/**
	 * 打开网页
	 */
	private static void openWebPage(Context context, String url) {
		// Single launch point for web pages, so the map, intent and URI routes all open a url the
		// same way.
		WebActivity_.intentBuilder(context)
				.url(url)
				.startForResult(-1);
	}

	/**
	 * 追加intent参数
	 */
	public static void appendIntentParam(Intent intent, String key, String value) {
		// Adds one argument to whichever carrier the intent uses: an extra when there is no data
		// string, or a query parameter when the data starts with miguac. Other data strings and a
		// null intent are left unchanged.
		if (intent != null) {
			String dataString = intent.getDataString();
			if (TextUtils.isEmpty(dataString)) {
				// An existing extra with the same key is not overwritten.
				if (!intent.hasExtra(key)) {
					intent.putExtra(key, value);
				}
			} else {
				if (dataString.startsWith("miguac")) {
					Uri data = intent.getData();
					// Key and value are joined as key=value without any encoding.
					String param = key + "=" + value;
					// A ? starts the query when there is none and a & extends it: adding
					// backtomain=1 to a miguac URI with host column and no query gives
					// column?backtomain=1, and to one ending id=7 gives id=7&backtomain=1. A key
					// already present is appended again, and Uri.getQueryParameter returns the
					// first occurrence, so the existing value still wins.
					boolean hasNoParams = data.getQueryParameterNames() == null || data.getQueryParameterNames().isEmpty();

					if (hasNoParams) {
						intent.setData(Uri.parse(dataString + "?" + param));
					} else {
						intent.setData(Uri.parse(dataString + "&" + param));
					}
				}
			}
		}
	}

    /**
     * Opens the VIP purchase for the main-to-VIP resource, first requesting a VIP login when no
     * local user can be restored.
     */
    public static final void openVipPage(Context appContext) {
        LoginManager loginManager = LoginManager.getInstance();
        IVipResource.MainToVip resource = new IVipResource.MainToVip();
        Context context;
        // A null context falls back to the current activity, which may itself be null.
        if (appContext == null) {
            context = BaseActivity.currentActivity;
        } else {
            context = appContext;
        }
        if (!LoginManager.getInstance().restoreLocalUser(null)) {
            loginManager.requestVipLogin(context, true, resource);
        } else {
            LoginManager.openVipPurchase(context, resource);
        }
    }


    /**
     * Delegates to openVipPage; the DependIdle annotation names ThirdPartySdkAction and marks the
     * method as static.
     */
    @DependIdle(isStatic = true, value= ThirdPartySdkAction.class)
    private static void jumpToVip(Context context) {
        openVipPage(context);
    }


	/**
	 * Implemented by the screen that received the jump. jumpWithUri and jumpWithIntentCallback
	 * report through it and set the back-to-main choice on it before routing.
	 */
	public interface JumpCallback {

		/**
		 * 跳转操作完成回调
		 */
		void onJumpComplete();

		/**
		 * ktv跳转回调
		 */
		void onKtvJump();

		/**
		 * 设置是否跳转结束后关闭
		 */
		void setFinishOnJump(boolean finish);

		/**
		 * 设置退出时是否跳转主界面
		 */
		void setBackToMain(boolean backToMain);

		/**
		 * Receives the resource number from jumpWithIntentCallback's resource action.
		 */
		void onResourceJump(String resourceno);

		/**
		 * Receives the activity id from the activity target in jumpWithUri and
		 * jumpWithIntentCallback.
		 */
		void onActivityJump(String id);

	}
}
