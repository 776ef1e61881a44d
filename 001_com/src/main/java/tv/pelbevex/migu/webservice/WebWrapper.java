/*
 * Runs the app's remote calls off the caller's thread and defines the request, response and
 * callback types those calls use. Each public static method wraps one WebService call, with its
 * arguments unchanged, in a Runnable. It hands that Runnable to one shared pool of five
 * lower-priority threads and returns at once. Results come back through the callback object passed
 * in. Each callback class declares a single abstract method taking an int code, and for most calls
 * a typed response, plus an Object tag for list queries. Most Req classes hold input fields filled
 * by their constructors, and the Rsp and Info classes are public-field models for reply data.
 */
package tv.pelbevex.migu.webservice;

import com.google.gson.annotations.Expose;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.utils.Log;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.WebService.BaseCallback;
import tv.pelbevex.migu.webservice.WebService.BaseRequest;
import tv.pelbevex.migu.webservice.WebService.BaseResponse;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;

public class WebWrapper {

 /**
  * Caps how many requests run at once. With five threads, a sixth call waits until one of the
  * first five finishes. Executors.newFixedThreadPool backs the pool with an unbounded queue, so
  * waiting calls are held in order rather than rejected.
  */
 private  static final int MAX_THREADS = 5;
 
	/**
	 * Logger identity for this class: tag() supplies the log tag and logLevel() returns -1, whose
	 * effect is decided by Log.
	 */
	private static final Log.ILogger L = new Log.ILogger() {

		@Override
		public final String tag() {
			return "WebWrapper";
		}

		@Override
		public final int logLevel() {
			return -1;
		};
	};
	
	/**
	 * Created once when the class loads and shared by every wrapper method, so all requests across
	 * the app compete for the same five threads. Tasks start in submission order but can finish in
	 * any order. A caller that needs one request done before another, such as adding a song and
	 * then reordering the list, must start the second call from the first one's callback.
	 */
	private static ExecutorService mThreadPool = Executors.newFixedThreadPool(MAX_THREADS, new ThreadFactory() {
		
		@Override
		public final Thread   newThread  (final Runnable r ) {
			final Thread thread =  new Thread(r);
			// NORM_PRIORITY - 1 gives 5 - 1 = 4 on Java's 1 to 10 scale, so request threads yield
			// CPU to normal-priority threads such as the UI thread.
			thread.setPriority(Thread.NORM_PRIORITY - 1);
			return thread;
		}
	});
	
	/**
	 * Returns immediately; WebService.getAuthCode then runs on a pool thread. If WebService calls
	 * cb directly, cb runs on that same pool thread and must post any UI work to the main thread
	 * itself. The same holds for every wrapper below.
	 */
	public static void  getAuthCode (final GetAuthCodeReq req, final GetAuthCodeCb  cb ) {
		// Parameters are final because the anonymous Runnable captures them. An exception thrown
		// inside run ends only this task and is not reported to the caller here, since execute
		// returns no Future to observe it.
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getAuthCode(req, cb);
			}
		});
	}
	
	/**
	 * Overload picked at compile time by argument types: a LoginNewReq with a LoginNewCb goes to
	 * the matching WebService overload, separate from the LoginReq form further down.
	 */
	public static void  login (final LoginNewReq req, final LoginNewCb cb) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.login(req, cb);
			}
		});
	}
	
	/**
	 * The request already carries the channel read when GetUserMVOrderReq was built, so build it
	 * only after MyApplication knows its channel.
	 */
	public static void  getUserMVOrder (final GetUserMVOrderReq req, final GetUserMVOrderCb cb) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getUserMVOrder(req, cb);
			}
		});
	}


	/**
	 * Both the phone number and the content identifiers travel in the request; channelId and lv
	 * were fixed by the GetMVPlayUrlReq constructor.
	 */
	public static void  getMVPlayUrl (final GetMVPlayUrlReq req, final GetMVPlayUrlCb cb) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getMVPlayUrl(req, cb);
			}
		});
	}
	
	/**
	 * Sends the phone number and validate code together with the payment fields that
	 * SubscribeMVReq's constructor sets to the same values on every request.
	 */
	public static void  subscribeMV (final SubscribeMVReq req, final SubscribeMVCb cb) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.subscribeMV(req, cb);
			}
		});
	}
	
	/**
	 * The request type here comes from ApiConnector instead of this class, and the SubscribeMusic
	 * callback receives a plain BaseResponse rather than a dedicated response type.
	 */
	public static void  subscribeMusic (final ApiConnector.SubscribeMusicReq reqEntry, final SubscribeMusic cb) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.subscribeMusic(reqEntry, cb);
			}
		});
	}
	
	/**
	 * Asks for a code for the given phone number; the reply type GetValidateCodeRsp adds no
	 * fields, so the int code is what the callback has to go on.
	 */
	public static void  getValidateCode (final GetValidateCodeReq req, final GetValidateCodeCb cb) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getValidateCode(req, cb);
			}
		});
	}
	
	/**
	 * Looks a user up by phone number; the reply carries phoneNumber, identifyID and userID, all
	 * as strings.
	 */
	public static void  getUserInfoWithPhoneNum (final GetUserInfoWithPhoneNumReq req, final GetUserInfoWithPhoneNumCb cb) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getUserInfoWithPhoneNum(req, cb);
			}
		});
	}
	
	/**
	 * Delegates to WebService.getPushedMessaged; the wrapper's public name and the delegate's name
	 * differ, so search for both when tracing this call.
	 */
	public static void  getPushedMessages (final GetPushedMessageReq req, final GetPushedMessageCb cb) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getPushedMessaged(req, cb);
			}
		});
	}
	
	/**
	 * The request carries apiVersion and userToken exactly as the caller built them; the reply
	 * holds only phoneNum.
	 */
	public static void  getMobileBoxUserInfo (final GetMobileBoxUserInfoReq req, final GetMobileBoxUserInfoCb cb) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getMobileBoxUserInfo(req, cb);
			}
		});
	}
	
	/**
	 * The request type has no fields of its own, so everything about the query beyond BaseRequest
	 * is decided inside WebService.
	 */
	public static void  getAllMarketingThemeList (final GetAllMarketingThemeListReq req, final GetAllMarketingThemeListCb cb) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getAllMarketingThemeList(req, cb);
			}
		});
	}
	
	/**
	 * Maps an identityId to a userID; the reply's userID is a String.
	 */
	public static void  getUserId  (final GetUserIdReq req, final GetUserIdCb cb) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getUserId(req, cb);
			}
		});
	}
	
	/**
	 * Accepts no callback, so the caller cannot learn how the upload went. The mac, version and
	 * channel in the request were captured when LogUploadReq was built, not when this task runs.
	 */
	public static void  uploadLogInfo (final LogUploadReq req) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.uploadLog(req);
			}
		});
	}
	
	/**
	 * Overload that also hands an explicit url to WebService; the form without a url passes only
	 * req and cb.
	 */
	public static void  getAllAudioThemeList (final String url, final GetAllAudioThemeListReq req, final GetAllAudioThemeListCb cb) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getAllAudioThemeList(url, req, cb);
			}
		});
	}
	
	/**
	 * Fetches the list of system galleries; each entry is a SystemGalleryItemInfo, the same type
	 * getSystemGalleryItem returns singly.
	 */
	public static void  getSystemGallery (final GetSystemGalleryReq req, final GetSystemGalleyCb cb) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getSystemGallery(req, cb);
			}
		});
	}
	
	/**
	 * Fetches one system gallery by the galleryId set in the request.
	 */
	public static void  getSystemGalleryItem (final GetSystemGalleryItemReq req, final GetSystemGalleyItemCb cb) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getSystemGalleryItem(req, cb);
			}
		});
	}
	
	/**
	 * The reply's newestVersion carries forceUpdate, which stays "0" on any VersionInfo whose
	 * field is never assigned.
	 */
	public static void getVersions(final GetVersionsReq req, final GetVersionsCb cb){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getVersions(req, cb);
			}
		});
	}
	
	/**
	 * The reply gives panel and box sizes and positions as strings, so layout code must parse them
	 * before use.
	 */
	public static void getPanelLayout(final GetPanelLayoutReq req, final GetPanelLayoutCb cb){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getPanelLayout(req, cb);
			}
		});
	}
	
	/**
	 * Two-argument form: no url is supplied, so WebService receives only the request and callback.
	 */
	public static void getAllAudioThemeList(final GetAllAudioThemeListReq req, final GetAllAudioThemeListCb cb) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getAllAudioThemeList(req, cb);
			}
		});
	}
	
	/**
	 * tag is handed to WebService unchanged. The list-style callbacks declare an Object tag
	 * parameter as well, so a caller running several of these at once can tell their replies
	 * apart.
	 */
	public static void getCertainAudioThemeList(final String url, final GetCertainAudioThemeListCb cb, final Object tag){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getCertainAudioThemeList(url, cb, tag);
			}
		});
	}
	
	/**
	 * Request-based form of the call above; GetCertainAudioThemeListReq carries themeId and
	 * optional initials instead of a ready url.
	 */
	public static void getCertainAudioThemeList(final GetCertainAudioThemeListReq req, final GetCertainAudioThemeListCb cb, final Object tag){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getCertainAudioThemeList(req, cb, tag);
			}
		});
	}
	
	/**
	 * url-based form; the request-based overload below builds the query from a listId instead.
	 */
	public static void  getAudioAlbumList (final String url, final GetAudioAlbumListCb cb, final Object tag){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getAudioAlbumList(url, cb, tag);
			}
		});
	}
	
	/**
	 * Request-based form; tag passes through to WebService as in the url form.
	 */
	public static void getAudioAlbumList(final GetAudioAlbumListReq req, final GetAudioAlbumListCb cb, final Object tag){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getAudioAlbumList(req, cb, tag);
			}
		});
	}
	
	/**
	 * Paged search: initials, pageNumber and rowNumber come from the request, and the reply
	 * includes a PageInfo for the next page.
	 */
	public static void getAudioSearchResult(final GetAudioSearchResultReq req, final GetAudioSearchResultCb cb, final Object tag){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getAudioSearchResult(req, cb, tag);
			}
		});
	}
	
	/**
	 * Fetches MV themes for the themeId in the request; the reply groups MVThemeItemInfo entries
	 * under each theme.
	 */
	public static void getMVThemeList(final GetMVThemeListReq req, final GetMVThemeListCb cb){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getMVThemeList(req, cb);
			}
		});
	}
	
	/**
	 * Takes a GetMVAlbumListCTCb, whose reply holds MVAlbumItemInfoCT entries, not the
	 * MVAlbumItemInfo entries of getMVAlbumList.
	 */
	public static void  getMVAlbumListCT(final String url, final GetMVAlbumListCTCb cb, final Object tag){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getMVAlbumListCT(url, cb, tag);
			}
		});
	}
	
	/**
	 * Uses the same GetMVAlbumListReq as getMVAlbumList; only the callback type, and so the reply
	 * shape, differs.
	 */
	public static void  getMVAlbumListCT(final GetMVAlbumListReq req, final GetMVAlbumListCTCb cb, final Object tag){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getMVAlbumListCT(req, cb, tag);
			}
		});
	}
	
	/**
	 * url-based form; replies arrive as GetMVAlbumListRsp with MVAlbumItemInfo entries.
	 */
	public static void  getMVAlbumList (final String url, final GetMVAlbumListCb cb, final Object tag){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getMVAlbumList(url, cb, tag);
			}
		});
	}
	
	/**
	 * Request-based form; a GetMVAlbumListReq built with only a listId leaves the paging fields
	 * null.
	 */
	public static void getMVAlbumList(final GetMVAlbumListReq req, final GetMVAlbumListCb cb, final Object tag){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getMVAlbumList(req, cb, tag);
			}
		});
	}
	
	/**
	 * Search results come back as MVAlbumItemInfoCT entries, the same item type as the CT album
	 * list, plus a PageInfo.
	 */
	public static void getMVSearchResult(final GetMVSearchResultReq req, final GetMVSearchResultCb cb, final Object tag){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getMVSearchResult(req, cb, tag);
			}
		});
	}
	
	/**
	 * url-based form of the music URL lookup; the request-based overload below sends a musicCode
	 * instead.
	 */
	public static void  getMusicUrl (final String url, final GetMusicUrlCb cb){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getMusicUrl(url, cb);
			}
		});
	}
	
	/**
	 * The reply holds up to three play URLs (playurl, playurl2, playurl3) along with song name,
	 * singer, lyrics and file size.
	 */
	public static void getMusicUrl(final GetMusicUrlReq req, final GetMusicUrlCb cb){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getMusicUrl(req, cb);
			}
		});
	}
	
	/**
	 * The reply type adds no fields; the callback's int code is what reports the outcome.
	 */
	public static void getVerificationCode(final GetVerificationCodeReq req, final GetVerificationCodeCb cb){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getVerificationCode(req, cb);
			}
		});
	}
	
	/**
	 * Overload for LoginReq with LoginCb; its reply's userID is an int, unlike the String userID
	 * in most other replies.
	 */
	public static void  login (final LoginReq req, final LoginCb cb){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.login(req, cb);
			}
		});
	}
	
	/**
	 * Fetches userID, identityID and accountName for the userID in the request.
	 */
	public static void  getUserInfo (final GetUserInfoReq req, final GetUserInfoCb  cb ) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getUserInfo(req, cb);
			}
		});
	}
	
	/**
	 * Lists the user's galleries; each UserGalleryItemInfo may already include its photos.
	 */
	public static void  getUserGalleryList (final GetUserGalleryListReq req, final GetUserGalleryListCb  cb ) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getUserGalleryList(req, cb);
			}
		});
	}
	
	/**
	 * Fetches the photos of one user gallery, chosen by userID and galleryId.
	 */
	public static void  getUserGalleryItem (final GetUserGalleryItemReq req, final GetUserGalleryItemCb  cb ) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getUserGalleryItem(req, cb);
			}
		});
	}
	
	/**
	 * Lists the user's DIY items as UserDiyItemInfo entries.
	 */
	public static void  getUserDiyList (final GetUserDiyListReq req, final GetUserDiyListCb  cb ) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getUserDiyList(req, cb);
			}
		});
	}
	
	/**
	 * The callback receives the created item as a UserDiyItemInfo, the same type that fills
	 * GetUserDiyListRsp.diyes.
	 */
	public static void  makeDiyItem (final MakeDiyItemReq req, final MakeDiyItemCb  cb ) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.makeDiyItem(req, cb);
			}
		});
	}
	
	/**
	 * Deletes one DIY item by userID and diyId; the reply adds no fields.
	 */
	public static void  deleteDiyItem (final DeleteDiyItemReq req, final DeleteDiyItemCb  cb ) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.deleteDiyItem(req, cb);
			}
		});
	}
	
	/**
	 * Lists the user's song lists; each entry has the full GetAllSongsInSongListRsp shape.
	 */
	public static void getSongList(final GetSongListReq req, final GetSongListCb cb){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getSongList(req, cb);
			}
		});
	}
	
	/**
	 * Fetches one song list with its songs and background list.
	 */
	public static void getAllSongsInSongList(final GetAllSongsInSongListReq req, final GetAllSongsInSongListCb cb){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getAllSongsInSongList(req, cb);
			}
			});
	}

	/**
	 * Runs concurrently with other pool tasks, so a later addSongToSongList or updateSongSequence
	 * may reach WebService first; chain through the callback when order matters.
	 */
	public static void deleteSongInSongList(final DeleteSongInSongListReq req, final DeleteSongInSongListCb cb, final Object tag){
		mThreadPool.execute(new Runnable() { 
			 @Override
			public final void run() {
				WebService.deleteSongInSongList(req, cb, tag);
			}
		});
	}
	
	/**
	 * The tag lets a caller adding several songs at once match each reply to its song.
	 */
	public static void addSongToSongList(final AddSongToSongListReq req, final AddSongToSongListCb cb, final Object tag){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.addSongToSongList(req, cb, tag);
			}
		});
	}
	
	/**
	 * Sends the whole sequence as one song_seq string; a sequence built before a concurrent add or
	 * delete finishes may be out of date.
	 */
	public static void updateSongSequence(final UpdateSongSequenceReq req, final UpdateSongSequenceCb cb){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.updateSongSequence(req, cb);
			}
		});
	}
	
	/**
	 * First step of the ringtone calls below, which take a verifyCode in their requests.
	 */
	public static void getRingtoneVerificationCode(final GetRingtoneVerificationCodeReq req, final GetRingtoneVerificationCodeCb cb){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getRingtoneVerificationCode(req, cb);
			}
		});
	}
	
	/**
	 * Request takes the verification code, music code, phone number and receiver number.
	 */
	public static void subscribeRingtone(final SubscribeRingtoneReq req, final SubscribeRingtoneCb cb){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.subscribeRingtone(req, cb);
			}
		});
	}
	
	/**
	 * Same inputs as subscribeRingtone plus a type string.
	 */
	public static void presentRingtone(final PresentRingtoneReq req, final PresentRingtoneCb cb){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.presentRingtone(req, cb);
			}
		});
	}
	
	/**
	 * Takes only a phone number; the reply's result is a raw string.
	 */
	public static void authenticateRingtone(final AuthenticateRingtoneReq req, final AuthenticateRingtoneCb cb){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.authenticateRingtone(req, cb);
			}
		});
	}
	
	/**
	 * Both the completion callback and the progress listener go to the same WebService call. If
	 * WebService calls them directly, they run on this pool thread rather than the UI thread.
	 * While the download runs it holds one of the five pool threads.
	 */
	public static void downLoadNewestVersion(final String urlStr, final File file, final DownlodCb cb, final DownLoadListener downLoadListener){
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.downLoadNewestVersion(urlStr, file, cb,downLoadListener);
			}
		});
	}
	
	/**
	 * Same pattern as every wrapper above, with the minimal GetXXX request, response and callback
	 * types below.
	 */
	public static void getXXX(final GetXXXReq req, final GetXXXCb cb) {
		mThreadPool.execute(new Runnable() {
			@Override
			public final void run() {
				WebService.getXXX(req, cb);
			}
		});
	}


    /**
     * Minimal callback: one method taking the int code and a GetXXXRsp.
     */
    public static abstract class GetXXXCb extends BaseCallback {
        public abstract void onGetXXX(int code, GetXXXRsp rsp );
    }
    public static class GetXXXReq extends BaseRequest {}
    /**
     * Adds nothing beyond BaseResponse except toString, which returns whatever Utils.logObject
     * builds from this object, as in the other models here.
     */
    public static class GetXXXRsp extends BaseResponse {
        @Override
        public String toString() {
            return Utils.logObject(this);
        }
    }
    
    
    /**
     * Receives progress reports during downLoadNewestVersion; the meaning and range of the int are
     * decided where WebService calls updateProgress.
     */
    public static abstract class DownLoadListener{
    	public abstract void updateProgress(int progress);
    }
  
    /**
     * Gets only a code and no response object, so anything beyond that code must be read from the
     * File passed to downLoadNewestVersion.
     */
    public static abstract class DownlodCb extends BaseCallback {

    	public abstract void onDownload(int code);
    	
    }
    
    
    public static abstract class AuthenticateRingtoneCb extends BaseCallback{
		public abstract void onAuthenticateRingtone(int code, AuthenticateRingtoneRsp rsp);
	}

	/**
	 * Carries only the phone number to authenticate.
	 */
	public static class AuthenticateRingtoneReq extends BaseRequest {
		public String phoneNumber;
		public AuthenticateRingtoneReq(String phoneNumber){
			this.phoneNumber = phoneNumber;
		}
	}

	public static class AuthenticateRingtoneRsp extends BaseResponse{
		public String result;
		@Override
		public String toString() {
			 return Utils.logObject(this);
		}
	}
    
	public static abstract class PresentRingtoneCb extends BaseCallback{
		public abstract void onPresentRingtone(int code, PresentRingtoneRsp rsp);
	}

	/**
	 * Constructor order is verifyCode, musicCode, phoneNumber, receiverNumber, type. Every
	 * parameter is a String, so swapped arguments compile without any error.
	 */
	public static class PresentRingtoneReq extends BaseRequest {
		public String verifyCode;
		public String musicCode;
		public String phoneNumber;
		public String receiverNumber;
		public String type;
		public PresentRingtoneReq(String verifyCode, String musicCode, String phoneNumber, String receiverNumber,String type){
			this.verifyCode = verifyCode;
			this.musicCode = musicCode;
			this.phoneNumber = phoneNumber;
			this.receiverNumber = receiverNumber;
			this.type = type;
		}
	}

	public static class PresentRingtoneRsp extends BaseResponse{
		public String result;

		@Override
		public String toString() {
			 return Utils.logObject(this);
		}
	}
	
	public static abstract class SubscribeRingtoneCb extends BaseCallback{
		public abstract void onSubscribeRingtone(int code, SubscribeRingtoneRsp rsp);
	}

	/**
	 * Constructor parameters run verifyCode, musicCode, phoneNumber, receiverNumber, the reverse
	 * of the field order. Because all are Strings, a swap compiles silently.
	 */
	public static class SubscribeRingtoneReq extends BaseRequest {
		public String receiverNumber;
		public String phoneNumber;
		public String musicCode;
		public String verifyCode;
		public SubscribeRingtoneReq(String verifyCode, String musicCode, String phoneNumber, String receiverNumber){
			this.receiverNumber = receiverNumber;
			this.phoneNumber = phoneNumber;
			this.musicCode = musicCode;
			this.verifyCode = verifyCode;
		}
	}

	public static class SubscribeRingtoneRsp extends BaseResponse{
		public String result;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		 }
	}
	
	
	public static abstract class GetRingtoneVerificationCodeCb extends BaseCallback{
		public abstract void onGetRingtoneVerificationCode(int code, GetRingtoneVerificationCodeRsp rsp);
	}

	public static class GetRingtoneVerificationCodeReq extends BaseRequest {
		public String phoneNumber;
		public GetRingtoneVerificationCodeReq(String phoneNumber){
			this.phoneNumber = phoneNumber;
		}
	}

	public static class GetRingtoneVerificationCodeRsp extends BaseResponse{
		public String result;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		 }
	}
	
	
	public static abstract class UpdateSongSequenceCb extends BaseCallback {
		public abstract void onUpdateSongSequence(int code, UpdateSongSequenceRsp rsp);
	}

	public static class UpdateSongSequenceReq extends BaseRequest {
		public String userID;
		public String songListId;
		@Expose
		public String song_seq;
		public UpdateSongSequenceReq(String userID, String songListId, String song_seq){
			this.userID = userID;
			this.songListId = songListId;
			this.song_seq = song_seq;	
		}
	}

	/**
	 * No fields beyond BaseResponse; the callback's int code carries the outcome.
	 */
	public static class UpdateSongSequenceRsp extends BaseResponse{

	}
	
	public static abstract class AddSongToSongListCb extends BaseCallback {
		public abstract void onAddSongToSongList(int code,AddSongToSongListRsp rsp, Object tag);
	}

	public static class AddSongToSongListReq extends BaseRequest {
		public String userID;
		public String songListId;
		@Expose
		public String song_id;
		public String time;
		public AddSongToSongListReq(String userID, String songListId, String song_id, String time){
			this.userID = userID;
			this.songListId = songListId;
			this.song_id = song_id;
			this.time = time;
		}
	}

	public static class AddSongToSongListRsp extends BaseResponse{

	}

	public static abstract class DeleteSongInSongListCb extends BaseCallback {
		public abstract void onDeleteSongInSongList(int code, DeleteSongInSongListRsp rsp, Object tag);
	}

	public static class DeleteSongInSongListReq extends BaseRequest {
		public String userID;
		public String songListId;
		public String songId;
		public DeleteSongInSongListReq(String userID, String songListId, String songId){
			this.userID = userID;
			this.songListId = songListId;
			this.songId = songId;
		}
	}

	public static class DeleteSongInSongListRsp extends BaseResponse{

	}
	
	public static abstract class GetAllSongsInSongListCb extends BaseCallback {
		public abstract void onGetAllSongsInSongList(int code, GetAllSongsInSongListRsp rsp);
	}

	public static class GetAllSongsInSongListReq extends BaseRequest {
		public String userID;
		public String songListId;
		public GetAllSongsInSongListReq(String userID, String songListId){
			this.userID = userID;
			this.songListId = songListId;
		}
	}

	/**
	 * songCount, maxCount and songSeq are strings, so they need parsing before any arithmetic or
	 * comparison.
	 */
	public static class GetAllSongsInSongListRsp extends BaseResponse{
		public String id;
		public String title;		
		public String songCount;
		public String macId;
		public String listType;
		public String userId;
		public String songSeq;
		public String maxCount;
		public ArrayList<SongItemInfo> songs;
		public ArrayList<AlbumAudioBackgroudItemInfo> backgroudList;
		
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		}
	}

	/**
	 * Adds no members: each entry of GetSongListRsp.songLists has the same fields and toString as
	 * a full GetAllSongsInSongListRsp, including songs and backgroudList.
	 */
	public static class SongListInfo extends GetAllSongsInSongListRsp{
		
	}
	
	 /**
	  * One song inside a song list, with up to three play URLs. It is Cloneable so a copy can be
	  * edited without touching the list's own entry.
	  */
	 public static class SongItemInfo implements Cloneable{
		public String singers;
		public String playCode;
		public String requestUrl;
		public String songListId;
		public String musicId;
		public String name;
		public String id;
		public String time;
		public String playUrl;
		public String playUrl2;
		public String playUrl3;
		@Override
		public String toString() {
			 return Utils.logObject(this);
		 }
		/**
		 * Builds a new instance and copies each of the eleven String fields instead of calling
		 * super.clone(), so there is no CloneNotSupportedException path. Because Strings are
		 * immutable, the copy shares nothing mutable with the source. A field added to the class
		 * must also be copied here, or clones will lose it.
		 */
		@Override
		public SongItemInfo clone() {
			SongItemInfo cloned = new SongItemInfo();
			cloned.singers = singers;
			cloned.playCode = playCode;
			cloned.requestUrl = requestUrl;
			cloned.songListId = songListId;
			cloned.musicId = musicId;
			cloned.name = name;
			cloned.id = id;
			cloned.time = time;
			cloned.playUrl = playUrl;
			cloned.playUrl2 = playUrl2;
			cloned.playUrl3 = playUrl3;
			return cloned;
		}		
	}
	
	public static abstract class GetSongListCb extends BaseCallback {
		public abstract void onGetSongList(int code, GetSongListRsp rsp);
	}

	public static class GetSongListReq extends BaseRequest {
		public String userID;
		public GetSongListReq(String userID){
			this.userID = userID;
		}
	}

	/**
	 * songLists holds SongListInfo entries, each with the full song-list shape.
	 */
	public static class GetSongListRsp extends BaseResponse{
		public String userId;
		public ArrayList<SongListInfo> songLists;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		}
	}
	
	public static abstract class DeleteDiyItemCb extends BaseCallback {
		public abstract void onDeleteDiyItem(int code, DeleteDiyItemRsp rsp);
	}

	/**
	 * Identifies the item to delete by userID and diyId.
	 */
	public static class DeleteDiyItemReq extends BaseRequest {
		public String userID;
		public String diyId;
		public DeleteDiyItemReq(String userID, String diyId){
			this.userID = userID;
			this.diyId = diyId;
		}
	}

	public static class DeleteDiyItemRsp extends BaseResponse{
	}
	
	public static abstract class MakeDiyItemCb extends BaseCallback {
		/**
		 * Delivers a UserDiyItemInfo, so a newly made item can be added to a list from
		 * getUserDiyList without conversion.
		 */
		public abstract void onMakeDiyItem(int code, UserDiyItemInfo rsp);
	}

	public static class MakeDiyItemReq extends BaseRequest {
		public String userID;
		@Expose
		public String song_id;
		@Expose
		public String gallery_id;
		/**
		 * Holds the enum itself; the text form "system" or "user" comes from getGalleryMode().
		 */
		public GalleryMode gallery_mode;
		public MakeDiyItemReq(String userID,String song_id, String gallery_id, GalleryMode galleryMode){
			this.userID = userID;
			this.song_id = song_id;
			this.gallery_id = gallery_id;
			this.gallery_mode = galleryMode;
		}
	}

	public static class MakeDiyItemRsp extends BaseResponse{
		public String id;
		public String songId;
		public String galleryId;
		public String galleryTitle;
		public String thumbStorageURL;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
			}
	}
	
	/**
	 * Each constant carries the string getGalleryMode returns: SYSTEM_GALLERY gives "system" and
	 * USER_GALLERY gives "user". Use that accessor rather than name(), which would give
	 * "SYSTEM_GALLERY".
	 */
	public static enum GalleryMode{
		SYSTEM_GALLERY("system"),USER_GALLERY("user");
		private String mode;
		public final String getGalleryMode() {
			return mode;
		}
		private GalleryMode(String mode){
			this.mode = mode;
		}
	}
	
	public static abstract class GetUserDiyListCb extends BaseCallback {
		public abstract void onGetUserDiyList(int code, GetUserDiyListRsp rsp);
	}

	public static class GetUserDiyListReq extends BaseRequest {
		public String userID;
		public GetUserDiyListReq(String userID){
			this.userID = userID;
		}
	}

	public static class GetUserDiyListRsp extends BaseResponse{
		public ArrayList<UserDiyItemInfo> diyes;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		 }
	}
	
	/**
	 * Extends BaseResponse so one type can serve both as the reply of makeDiyItem and as an entry
	 * of GetUserDiyListRsp.diyes.
	 */
	public static class UserDiyItemInfo extends BaseResponse{
		public String id;
		public AudioAlbumEntry.Audio song;
		public String songId;
		public String galleryId;
		public String galleryTitle;
		public String thumbStorageURL;
		public ArrayList<PhotoItemInfo> photos;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		 }
	}
	
	public static abstract class GetUserGalleryItemCb extends BaseCallback {
		public abstract void onGetUserGalleryItem(int code, GetUserGalleryItemRsp rsp);
	}

	public static class GetUserGalleryItemReq extends BaseRequest {
		public String userID;
		public String galleryId;
		public GetUserGalleryItemReq(String userID, String galleryId){
			this.userID = userID;
			this.galleryId = galleryId;
		}
	}

	public static class GetUserGalleryItemRsp extends BaseResponse{
		 public ArrayList<PhotoItemInfo> photos;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		 }
	}
	
	/**
	 * Shared photo model: user galleries, gallery items, DIY items and system galleries all hold
	 * lists of this type.
	 */
	public static class PhotoItemInfo{
		public String id;
		public String title;
		public String storageURL;
		public String thumbStorageURL;
		public String intro;
		public String bgUrl;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		 }
	}
	
	
	public static abstract class GetUserGalleryListCb  extends BaseCallback {
		public abstract void onGetUserGalleryList(int code, GetUserGalleryListRsp rsp);
	}
	
	public static class GetUserGalleryListReq extends BaseRequest {
		public String userID;
		public GetUserGalleryListReq(String userID){
			this.userID = userID;
		}
	}
	
	public static class GetUserGalleryListRsp extends BaseResponse {
		public ArrayList<UserGalleryItemInfo> galleries;
		 @Override
		public String toString() {
		 return Utils.logObject(this);
		 }
	}
	
	/**
	 * photoCount is a string, separate from the photos list, so the two can disagree if photos is
	 * not filled in.
	 */
	public static class UserGalleryItemInfo{
		public String id;
		public String galleryThumb;
		public String photoCount;
		public String title;
		public String intro;
		public ArrayList<PhotoItemInfo> photos;
		@Override
		public String toString() {
			 return Utils.logObject(this);
			 }
	}
	
	public static abstract class GetUserInfoCb extends BaseCallback {
		public abstract void onGetUserInfo(int code, GetUserInfoRsp rsp);
	}

	public static class GetUserInfoReq extends BaseRequest {
		public String userID;
		public GetUserInfoReq(String userID){
			this.userID = userID;
		}
	}
	
	/**
	 * userID here is a String, while LoginRsp.userID is an int.
	 */
	public static class GetUserInfoRsp extends BaseResponse {
		public String userID;
		public String identityID;
		public String accountName;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		}
	}
	
	public static abstract class LoginCb extends BaseCallback {
		public abstract void onLogin(int code, LoginRsp rsp);
	}

	/**
	 * userID is an int, so convert it with String.valueOf before passing it to the Req
	 * constructors here, which all take a String userID.
	 */
	public static class LoginRsp extends BaseResponse {
		public int userID;
		public String identifyID;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
			}
	}

	public static class LoginReq extends BaseRequest {
		public String phoneNumber;
		@Expose
		public String vali_code;
		public LoginReq(String phoneNumber,String vali_code){
			this.phoneNumber = phoneNumber;
			this.vali_code = vali_code;
		}
	}
	
	public static abstract class GetVerificationCodeCb extends BaseCallback {
		public abstract void onGetVerificationCode(int code, GetVerificationCodeRsp rsp);
	}

	public static class GetVerificationCodeReq extends BaseRequest {
		public String phoneNumber;
		public GetVerificationCodeReq(String phoneNumber){
			this.phoneNumber = phoneNumber;
		}
	}

	public static class GetVerificationCodeRsp extends BaseResponse{
	}
	
	public static abstract class GetMusicUrlCb extends BaseCallback {
		public abstract void onGetMusicUrl(int code, GetMusicUrlRsp rsp);
	}

	public static class GetMusicUrlReq extends BaseRequest {
		public String musicCode;
		public GetMusicUrlReq(String musicCode){
			this.musicCode = musicCode;
		}
	}
	
	/**
	 * Serializable so it can travel inside AlbumAudioItemInfo.music, which is itself Serializable.
	 * The fixed serialVersionUID of 1L keeps older serialized forms readable after compatible
	 * field changes. Fields inherited from BaseResponse are written only if BaseResponse is
	 * Serializable too.
	 */
	public static class GetMusicUrlRsp extends BaseResponse implements Serializable {
		private static final long serialVersionUID = 1L;
		public String songname;
		public String singername;
		public String lrc;
		public String playurl;
		public String playurl2;
		public String playurl3;
		public String filesize;
		@Override
		public String toString() {
			 return Utils.logObject(this);
		}
	}
	
	
	public static abstract class GetMVSearchResultCb extends BaseCallback {
		public abstract void onGetMVSearchResult(int code, GetMVSearchResultRsp rsp, Object tag);
	}
	

	/**
	 * Argument order is initials, pageNumber, rowNumber; in GetMVAlbumListReq the listId comes
	 * first, ahead of these three.
	 */
	public static class GetMVSearchResultReq extends BaseRequest {
		public String initials;
		public String pageNumber;
		public String rowNumber;
		public GetMVSearchResultReq(String initials, String pageNumber, String rowNumber){
			this.initials = initials;
			this.pageNumber = pageNumber;
			this.rowNumber = rowNumber;
		}
	}

	public static class GetMVSearchResultRsp extends BaseResponse{
		public PageInfo pageInfo;
		/**
		 * Uses the CT item type, not MVAlbumItemInfo, so code shared with getMVAlbumListCT can
		 * render both.
		 */
		public ArrayList<MVAlbumItemInfoCT> videos;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
			}
	}
	
	public static abstract class GetMVAlbumListCb extends BaseCallback {
		public abstract void onGetMVAlbumList(int code, GetMVAlbumListRsp rsp, Object tag);
	}

	public static class MVAlbumItemInfo{
		public String id;
		public String coverUrl;
		public String name;
		public String singer;
		public String playurl;
		public String action;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
			}
	}
	
	public static abstract class GetMVAlbumListCTCb extends BaseCallback {
		public abstract void onGetMVAlbumListCT(int code, GetMVAlbumListCTRsp rsp, Object tag);
	}
	
	/**
	 * No toString override, so logging an instance shows Object's default form rather than
	 * Utils.logObject output; the same holds for GetMVAlbumListCTRsp.
	 */
	public static class MVAlbumItemInfoCT{
		public String contentId;
		public String contentName;
		public String copyrightId;
		public String coverUrl;
		public String actorName;		
		public String price;
		public String mvid;
		public String mvUrl;	
	}

	public static class GetMVAlbumListCTRsp extends BaseResponse{
		public PageInfo pageInfo;
		public ArrayList<MVAlbumItemInfoCT> videos;
	}
	
	/**
	 * All four values are strings, so paging arithmetic needs Integer.parseInt and a guard for
	 * null or non-numeric text.
	 */
	public static class PageInfo{
		public String currentPage;
		public String rowPerPage;	
		public String totalPage;
		public String totalRow;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
			 }
	}

	public static class GetMVAlbumListRsp extends BaseResponse{
		public PageInfo pageInfo;
		public ArrayList<MVAlbumItemInfo> videos;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
			}
	}

	public static class GetMVAlbumListReq extends BaseRequest {
		public String initials;
		public String pageNumber;
		public String rowNumber;
		public String listId;
		/**
		 * Shortcut for an unpaged query: initials, pageNumber and rowNumber stay null.
		 */
		public GetMVAlbumListReq(String listId){
			this(listId,null,null,null);
		}
		/**
		 * listId comes first here, followed by the search-style initials, pageNumber and
		 * rowNumber.
		 */
		public GetMVAlbumListReq(String listId, String initials, String pageNumber, String rowNumber){
			this.initials = initials;
			this.pageNumber = pageNumber;
			this.rowNumber = rowNumber;
			this.listId = listId;
		}
	}
	
	public static abstract class GetMVThemeListCb extends BaseCallback {
		public abstract void onGetMVThemeList(int code,GetMVThemeListRsp rsp);
	}

	public static class MVThemeInfo{
		public ArrayList<MVThemeItemInfo> items;
		public String themeId;
		public String themeName;
		@Override
		public String toString() {
			 return Utils.logObject(this);
		 }
	}
	
	public static class MVThemeItemInfo{
		public String action;
		public String actionUrl;
		public String id;
		public String img;
		public String title;
		@Override
		public String toString() {
			 return Utils.logObject(this);
		 }
	}


	public static class GetMVThemeListRsp extends BaseResponse{
		public ArrayList<MVThemeInfo> themes;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
			}
	}

	public static class GetMVThemeListReq extends BaseRequest {
		public String themeId;
		public GetMVThemeListReq(String themeId){
			this.themeId = themeId;
		}
	}
	
	
	public static abstract class GetAudioSearchResultCb extends BaseCallback {
		public abstract void onGetAudioSearchResult(int code, GetAudioSearchResultRsp rsp, Object tag);
	}

	
	/**
	 * Same argument order as GetMVSearchResultReq: initials, pageNumber, rowNumber.
	 */
	public static class GetAudioSearchResultReq extends BaseRequest {
		public String initials;
		public String pageNumber;
		public String rowNumber;
		public GetAudioSearchResultReq(String initials, String pageNumber, String rowNumber){
			this.initials = initials;
			this.pageNumber = pageNumber;
			this.rowNumber = rowNumber;
		}
	} 
	
	public static class GetAudioSearchResultRsp extends BaseResponse{
		public PageInfo pageInfo;
		/**
		 * Audio items can also carry their own backgroudList, alongside the response-level list.
		 */
		public ArrayList<AlbumAudioItemInfo> audios;
		public ArrayList<AlbumAudioBackgroudItemInfo> backgroudList;

		@Override
		public String toString() {
			return Utils.logObject(this);
		}
	}
	
	public static abstract class GetAudioAlbumListCb extends BaseCallback {
		public abstract void onGetAudioAlbumList(int code, GetAudioAlbumListRsp rsp, Object tag);
	}

	public static class GetAudioAlbumListReq extends BaseRequest {
		public String listId;
		public GetAudioAlbumListReq(String listId){
			this.listId = listId;
		}
	} 
	
	public static class GetAudioAlbumListRsp extends BaseResponse{
		public ArrayList<AlbumAudioItemInfo> audios;
		public ArrayList<AlbumAudioBackgroudItemInfo> backgroudList;

		@Override
		public String toString() {
			return Utils.logObject(this);
		}
	}
	
	
	public static class MBGroundListItemInfo{
		
	}
	
	/**
	 * Each field is a String, a GetMusicUrlRsp, or an ArrayList of a Serializable type, so Java
	 * serialization of an instance can include every field declared here. backgrouds is a single
	 * string, kept separate from the backgroudList list.
	 */
	public static class AlbumAudioItemInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String id;
		public String name;
		public String singer;
		public String toPlayUrl;
		public String playCode;
		public String requestUrl;
		public String backgrouds;
		public String playUrl;
		public String playUrl2;
		public String playUrl3;
		public GetMusicUrlRsp music;
		public ArrayList<AlbumAudioBackgroudItemInfo> backgroudList;
		@Override
		public String toString() {
			return Utils.logObject(this);
		}
	}
	
	/**
	 * Serializable so it can sit inside AlbumAudioItemInfo.backgroudList when that object is
	 * serialized.
	 */
	public static class AlbumAudioBackgroudItemInfo implements Serializable{
		private static final long serialVersionUID = 1L;
		public String id;
		public String bgName;
		public String bgUrl;
		@Override
		public String toString() {
			return Utils.logObject(this);
		}
	}
	
	public static abstract class GetCertainAudioThemeListCb extends BaseCallback {
		public abstract void onGetCertainAudioThemeList(int code, GetCertainAudioThemeListRsp rsp, Object tag);
	}

	public static class AudioThemeItemInfo{
		public String id;
		public String title;
		public String actionUrl;
		public String action;
		public String imgUrl;
		public String hotSetUrl;
		@Override
		public String toString() {
			 return Utils.logObject(this);
		 }
	}

	public static class GetCertainAudioThemeListRsp extends BaseResponse{
		public ArrayList<AudioThemeItemInfo> themes;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		}
	}

	public static class GetCertainAudioThemeListReq extends BaseRequest {
		public String themeId;
		public String initials;
		public GetCertainAudioThemeListReq(String themeId){
			// One-argument form leaves initials null, so only the themeId narrows the query.
			this(themeId,null);
		}
		public GetCertainAudioThemeListReq(String themeId, String initials){
			this.themeId = themeId;
			this.initials = initials;
		}
	}
	
	public static abstract class GetAllAudioThemeListCb extends BaseCallback {
		public abstract void onGetAllAudioThemeList(int code,GetAllAudioThemeListRsp rsp);
	}

	public static class AllAudioThemeInfo{
		public ArrayList<AudioThemeItemInfo> items;
		public String themeId;
		public String themeName;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		 }
	}
	

	public static class GetAllAudioThemeListRsp extends BaseResponse{
		public ArrayList<AllAudioThemeInfo> themes;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		}
	}

	/**
	 * No fields of its own; the request-less overload and the url overload of getAllAudioThemeList
	 * both use it.
	 */
	public static class GetAllAudioThemeListReq extends BaseRequest {

	}
	
	
	public static abstract class GetPanelLayoutCb extends BaseCallback {
		public abstract void onGetPanelLayout(int code, GetPanelLayoutRsp rsp);
	}

	/**
	 * width, height, left and top are strings that must be parsed before layout. defaultFocus is a
	 * primitive boolean, so it reads false unless something sets it.
	 */
	public static class BoxInfo{
		public String id;
		public String imgUrl;
		public String actionUrl;
		public String action;
		public String boxId;
		public String width;
		public String height;
		public String left;
		public String top;
		public boolean defaultFocus;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		}
	}

	public static class GetPanelLayoutRsp extends BaseResponse{
		public String title;
		public String logo;
		public String width;
		public String height;
		public ArrayList<BoxInfo> boxs;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		}
	}

	public static class GetPanelLayoutReq extends BaseRequest {
		public String channelId;
		public GetPanelLayoutReq(String channelId){
			this.channelId = channelId;
		}
	}
	
	public static abstract class GetVersionsCb extends BaseCallback {
		public abstract void onGetVersions(int code, GetVersionsRsp rsp);
	}

	public static class VersionInfo{

		public String id;
		public String versionId;
		public String versionName;
		public String releaseAt;
		public String downloadUrl;
		public String content;
		/**
		 * Starts as "0" on every new instance, so a VersionInfo whose forceUpdate is never
		 * assigned still yields a non-null string.
		 */
		public String forceUpdate = "0";

		@Override
		public String toString() {
			return Utils.logObject(this);
		}
	}

public static class GetVersionsRsp extends BaseResponse {
		
		public String channel;
		public VersionInfo newestVersion;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		}
	}

	public static class GetVersionsReq extends BaseRequest {
		public String channelId;
		public GetVersionsReq(String channelId){
			this.channelId = channelId;
		}
	}
	
	public static abstract  class GetSystemGalleyItemCb extends BaseCallback{
		public abstract void onGetSystemGalleryItem(int code, GetSystemGalleryItemRsp rsp);
	}
	
	/**
	 * No toString override here or in GetSystemGalleryItemRsp and GetSystemGalleryRsp.
	 */
	public static class SystemGalleryItemInfo{
		public String id;
		public String title;
		public String thumbStorageURL;
		public ArrayList<PhotoItemInfo> photos;
	}
	
	public static class GetSystemGalleryItemRsp extends BaseResponse{
		public SystemGalleryItemInfo systemGallery;
	}
	
	public static class GetSystemGalleryItemReq extends BaseRequest{
		public String galleryId;

		public GetSystemGalleryItemReq(String galleryId) {
			this.galleryId = galleryId;
		}
	}
	
	public static abstract class GetSystemGalleyCb extends BaseCallback{
		public abstract void onGetSystemGallery(int code,GetSystemGalleryRsp rsp);
	} 
	
	public static  class GetSystemGalleryRsp extends BaseResponse{
		/**
		 * A list here, while GetSystemGalleryItemRsp.systemGallery with the same name is a single
		 * item.
		 */
		public ArrayList<SystemGalleryItemInfo> systemGallery;
	}
	
	
	public static class GetSystemGalleryReq extends BaseRequest{
	}

	/**
	 * Callback type for log uploads, although uploadLogInfo takes no callback parameter.
	 */
	public static abstract class LogUploadCb extends BaseCallback{
		public abstract void onLogUpload(int code, LogUploadRsp rsp);
	}

	public static class LogUploadRsp extends BaseResponse {

	}

	public static class LogUploadReq extends BaseRequest {
        public String productID;
		public String mac;
		public String productType;
		public String logType;
        public String qudaoID;
        public String productName;
		public String version;
		/**
		 * Reads channel and mac from MyApplication.getInstance() and the version from Utils when
		 * constructed, so the application instance must already exist. The values are snapshotted
		 * here, and later changes are not seen.
		 */
		public LogUploadReq(String logType, String productType, String productID, String productName){
			this.logType = logType;
			this.productType = productType;
            this.productID = productID;
            this.productName = productName;
            qudaoID = MyApplication.getInstance().getChannel();
			mac = MyApplication.getInstance().mac;
			// String.valueOf turns whatever Utils.getVersionCode returns into text; a numeric code
			// of 12 becomes "12".
			version = String.valueOf(Utils.getVersionCode());
		}
        /**
         * Same as the four-argument form except the caller supplies qudaoID instead of reading
         * MyApplication's channel. channelId comes first, before logType, and all arguments are
         * Strings, so a shifted argument list still compiles.
         */
        public LogUploadReq(String channelId,String logType, String productType, String productID, String productName){
			this.qudaoID = channelId;
			this.logType = logType;
			this.productType = productType;
            this.productID = productID;
            this.productName = productName;
			mac = MyApplication.getInstance().mac;
			version = String.valueOf(Utils.getVersionCode());
		}


	}
	
	public static abstract class GetUserIdCb extends BaseCallback {
		public abstract void onGetUserId(int code,GetUserIdRsp rsp);
	}
	
	public static class GetUserIdRsp extends BaseResponse {
		public String userID;
	}
	
	public static class GetUserIdReq extends BaseRequest {
		public String identityId;
		public GetUserIdReq(String identityId) {
			this.identityId = identityId;
		}
	}
	
	public static abstract class GetAllMarketingThemeListCb extends BaseCallback {
		public abstract void onGetAllMarketingThemeList(int code,GetAllMarketingThemeListRsp rsp);
	}
	
	public static class GetAllMarketingThemeListReq extends BaseRequest {

	}
	
	public static class GetAllMarketingThemeListRsp extends BaseResponse{
		public ArrayList<AllMarketingThemeInfo> themes;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		}
	}
	
	public static class AllMarketingThemeInfo{
		public ArrayList<MarketingThemeItemInfo> items;
		public String themeId;
		public String themeName;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		 }
	}
	
	public static class MarketingThemeItemInfo{
		public String action;
		 public String actionUrl;
		 public String id;
		 public String imgUrl;
		 public String marketDate;
		 public String title;
		 public String web;
		 @Override
		public String toString() {
			 return Utils.logObject(this);
		 }
	}
	
	public static abstract class GetMobileBoxUserInfoCb extends BaseCallback {
		public abstract void onGetMobileBoxUserInfo(int code,GetMobileBoxUserInfoRsp rsp);
	}
	
	/**
	 * apiVersion and userToken are passed through as given, with no defaults filled in.
	 */
	public static class GetMobileBoxUserInfoReq extends BaseRequest {
		public String apiVersion;
		public String userToken;
		public GetMobileBoxUserInfoReq(String apiVersion,String userToken) {
			this.apiVersion = apiVersion;
			this.userToken = userToken;
		}
	}
	
	public static class GetMobileBoxUserInfoRsp extends BaseResponse {
		public String phoneNum;
	}
	
	public static abstract class GetPushedMessageCb extends BaseCallback {
		public abstract void onGetPushedMessages(int code,GetPushedMessageRsp rsp);
	}

	public static class GetPushedMessageReq extends BaseRequest {
		
	}

	/**
	 * lastTime and pubTime are kept as strings; their format is whatever the reply supplies.
	 */
	public static class PushedMessageItemInfo{
		public String content;
		public String id;
		public String lastTime;
		public String pubTime;
	}
		 
	public static class GetPushedMessageRsp extends BaseResponse{
		public ArrayList<PushedMessageItemInfo> messages;
	}
	
	public static abstract class GetUserInfoWithPhoneNumCb extends BaseCallback {
		public abstract void onGetUserInfoWithPhoneNum(int code, GetUserInfoWithPhoneNumRsp rsp);
	}

	public static class GetUserInfoWithPhoneNumRsp extends BaseResponse{
		public String phoneNumber;
		public String identifyID;
		public String userID;
	}

	public static class GetUserInfoWithPhoneNumReq extends BaseRequest {
		public String phoneNum;
		public GetUserInfoWithPhoneNumReq(String phoneNum) {
			this.phoneNum = phoneNum;
		}
	}
	
	
	public static abstract class GetValidateCodeCb extends BaseCallback {
		public abstract void onGetValidateCode(int code, GetValidateCodeRsp rsp);
	}

	public static class GetValidateCodeRsp extends BaseResponse{

	}

	public static class GetValidateCodeReq extends BaseRequest {
		public String phoneNum;
		public GetValidateCodeReq(String phoneNum) {
			this.phoneNum = phoneNum;
		}
	}
	
	/**
	 * Unlike the other callbacks, the response parameter is the base type BaseResponse.
	 */
	public static abstract class SubscribeMusic extends BaseCallback{
		public abstract void onSubscribe(int code, BaseResponse rsp);
	}
	
	 public static abstract class SubscribeMVCb extends BaseCallback {
			public abstract void onSubscribe(int code, SubscribeMVRsp rsp);
		}
	 
	 public static class SubscribeMVRsp extends BaseResponse{
			
		}
	 
	 public static class SubscribeMVReq extends BaseRequest{
		 
		 public String phoneNum;
		 public String validateCode;
		 public String payType;
		 public String amount;
		 public String oprCode;
		 public String channelId;
		 /**
		  * Only the phone number and validate code vary per call. payType "00", amount "1" and
		  * oprCode "01" are the same for every request, and channelId is read from MyApplication
		  * when the request is built.
		  */
		 public SubscribeMVReq(String phoneNum, String validateCode) {
			 this.phoneNum = phoneNum;
			 this.validateCode = validateCode;
			 this.payType = "00";
			 this.amount = "1";
			 this.oprCode = "01";
			 this.channelId = MyApplication.getInstance().getChannel();
		 }
	 }
	 
	 public static abstract class GetMVPlayUrlCb extends BaseCallback {
			public abstract void onGetMVPlayUrl(int code, GetMVPlayUrlRsp rsp);
		}
	 
	 public static class GetMVPlayUrlRsp extends BaseResponse{
		/**
		 * Every new instance starts with this fixed prefix, and downURL is kept separately; how
		 * the two are combined is left to the code that reads them.
		 */
		public String preUrl = "http://cdn.example/public/ringmaker01/n5/karakalbatch/MV/";
		public String downURL;
	 }
	 
	 public static class GetMVPlayUrlReq extends BaseRequest{
			
		 public String phoneNum;
		 public String mvId;
		 public String contentId;
		 public String copyRightId;
		 public String lv;
		 public String channelId;
		 /**
		  * lv is set here rather than passed in, and channelId is read from MyApplication at
		  * construction, so it needs the application instance to exist.
		  */
		 public GetMVPlayUrlReq(String phoneNum, String mvId, String contentId, String copyRightId) {
			 this.phoneNum = phoneNum;
			 this.mvId = mvId;
			 this.contentId = contentId;
			 this.copyRightId = copyRightId;
			 this.lv = "";
			 this.channelId = MyApplication.getInstance().getChannel(); 
		 }
		}
	 
	 public static abstract class GetUserMVOrderCb extends BaseCallback {
			public abstract void onGetUserMVOrder(int code, GetUserMVOrderRsp rsp);
		}
	 
	 public static class Order {
		public String serviceid;
	 }
	 
	 public static class GetUserMVOrderRsp extends BaseResponse{
		public ArrayList<Order> orderedServices;
	 }
	 
	 public static class GetUserMVOrderReq extends BaseRequest{
		 public String phoneNum;
		 public String channelId;
		 public GetUserMVOrderReq(String phoneNum) {
			 this.phoneNum = phoneNum;
			 // Channel is snapshotted at construction, as in the other MV requests.
			 this.channelId = MyApplication.getInstance().getChannel();
		 }
	 }
	 
	 public static abstract class LoginNewCb extends BaseCallback {
			public abstract void onLogin(int code, LoginNewRsp rsp);
		}
	 
	 public static class LoginNewRsp extends BaseResponse{
		 
		 /**
		  * The user's identifiers arrive nested in userInfo, not as top-level fields as in
		  * LoginRsp.
		  */
		 public UserInfo userInfo;
	 }
	 
	 public static class UserInfo {
		 public String mobile;
		 public String userID;
		 public String identityID;
	 }
	 
	 public static class LoginNewReq extends BaseRequest{
		 public String accountName;
		 public String password;
		 public String phoneNumber;
		 public String verifyCode;
		 public int mLoginType;//0：通过短信的方式    1：通过账号加密码的方式
		 /**
		  * For loginType 0 the two arguments fill phoneNumber and verifyCode; for 1 they fill
		  * accountName and password. Any other value leaves all four null while mLoginType still
		  * records it, so new LoginNewReq("a", "b", 2) carries no credentials.
		  */
		 public LoginNewReq(String phoneOrAccount, String codeOrPassword, int loginType) {
			 mLoginType = loginType;
			 if (mLoginType == 0) {
				 phoneNumber =phoneOrAccount;
				 verifyCode = codeOrPassword;
			 } else if (mLoginType == 1) {
				 accountName = phoneOrAccount;
				 password = codeOrPassword;
			 }
		 }
	 }
	 
	 public static abstract class GetAuthCodeCb extends BaseCallback {
			public abstract void onGetAuthCode(int code, GetAuthCodeRsp rsp);
		}
	 
	 public static class GetAuthCodeRsp extends BaseResponse{
			
	 }
	 
	 public static class GetAuthCodeReq extends BaseRequest{
		 
		 public String phoneNum;
		 
		 /**
		  * Carries only the phone number; the reply type adds no fields.
		  */
		 public GetAuthCodeReq(String phoneNum) {
			 this.phoneNum = phoneNum;
		 }
		}
}
