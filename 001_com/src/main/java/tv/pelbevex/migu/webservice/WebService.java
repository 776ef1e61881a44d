/*
 * Maps each server operation onto one URL, one HTTP method and one answer class. The URL is built
 * from the user-centre base, the v2 base, the v3 base or the domain itself, plus path parts and
 * query parameters taken from the request object. Every call goes through call, which runs a
 * NetworkRequest whose parseHttpContent fills a per-call container with Gson; the typed answer is
 * kept only when the status is 0. The String-URL overloads send a ready URL to the same callback.
 * Calls share no mutable state apart from the static Gson.
 */
package tv.pelbevex.migu.webservice;

import android.net.Uri;

import com.google.gson.Gson;

import java.io.File;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.webservice.entry.BaseEntry;

/**
 * The music server's first interface, called synchronously by WebWrapper's workers. Each call
 * sends one request through NetworkRequest, reads the answer into the call's response type and
 * hands the callback the NetworkRequest status (0 for success) with the answer, or null with the
 * failure status. Callbacks run on the calling worker.
 */
public class WebService {

    /** Base of the request types. */
    public static abstract class BaseRequest {
    }

    /** Base of the answers: oper_code "1" success, "0" refused with its message. */
    public static class BaseResponse extends BaseEntry {
    }

    /** Base of the callbacks; each declares the method its call reports to. */
    public static abstract class BaseCallback {
    }

    /** Where a NetworkRequest leaves the answer it parsed. */
    public static class WebServiceResponseContainer {
        /**
         * This field is set inside parseHttpContent and stays null if the request never reaches
         * parsing.
         */
        public BaseResponse response;
    }

    /**
     * One Gson serves every call and worker thread; Gson instances keep no per-call state and can
     * be shared across threads.
     */
    private static final Gson GSON = new Gson();
    /**
     * UC and API_V2 end with a slash, so each path below is appended without one.
     */
    private static final String UC = ApiConnector.MIGU_DOMAIN + "uc/";
    private static final String API_V2 = ApiConnector.MIGU_DOMAIN + "api/v2/";
    /**
     * MIGU_API_V3 is used as it is; every v3 path below is appended to it directly.
     */
    private static final String API_V3 = ApiConnector.MIGU_API_V3;

    /**
     * Pairs the NetworkRequest status with the answer, typed as the call's response class, so each
     * method hands both to its callback without a cast.
     */
    private static final class Result<T extends BaseResponse> {
        int code;
        T response;
    }

    /**
     * Runs one blocking request. The anonymous NetworkRequest parses the body into type and stores
     * it in its own container, httpRequest returns the status, and only after that return is the
     * container read.
     */
    private static <T extends BaseResponse> Result<T> call(String method, String url, final Class<T> type) {
        final WebServiceResponseContainer container = new WebServiceResponseContainer();
        NetworkRequest request = new NetworkRequest(url, container) {
            @Override
            public void parseHttpContent(String content, WebServiceResponseContainer c) {
                // Gson fills the fields of type whose names match the JSON and leaves the others
                // at their defaults. The stored object is an instance of type, which is why the
                // cast below holds.
                c.response = GSON.fromJson(content, type);
            }
        };
        Result<T> result = new Result<T>();
        // The request blocks this worker, and its status is what the callback receives, 0 meaning
        // success.
        result.code = request.httpRequest(method);
        // Any non-zero status drops the answer, even one already parsed, so callbacks see null
        // together with the failure status. On 0 the answer can still be null if parsing never set
        // it.
        result.response = result.code == 0 ? type.cast(container.response) : null;
        return result;
    }

    /**
     * get and post differ only in the method string passed to NetworkRequest. The POST callers
     * still put their parameters in the query string through query.
     */
    private static <T extends BaseResponse> Result<T> get(String url, Class<T> type) {
        return call(NetworkRequest.GET, url, type);
    }

    private static <T extends BaseResponse> Result<T> post(String url, Class<T> type) {
        return call(NetworkRequest.POST, url, type);
    }

    /** url with the pairs as query parameters: query(u, "a", "1", "b", null) gives u?a=1&b= */
    private static String query(String url, String... pairs) {
        // Uri.Builder percent-encodes names and values, so a password or song name containing
        // spaces or & stays one parameter.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Pairs are read two at a time, and an odd last element has no value and is dropped:
        // query(u, "a", "1", "b") gives u?a=1.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            // A null value becomes an empty parameter rather than the text null.
            builder.appendQueryParameter(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return builder.build().toString();
    }

    /**
     * The channel is read from the application at each call rather than cached here.
     */
    private static String channel() {
        return MyApplication.getInstance().getChannel();
    }

    // ---- sign-in and users ----

    static void getAuthCode(WebWrapper.GetAuthCodeReq req, WebWrapper.GetAuthCodeCb cb) {
        // getAuthCode, getValidateCode, getVerificationCode and getRingtoneVerificationCode all
        // request the same user/getCode path with the phone number. They differ only in answer
        // class and callback.
        Result<WebWrapper.GetAuthCodeRsp> r = get(UC + "user/getCode/" + req.phoneNum, WebWrapper.GetAuthCodeRsp.class);
        cb.onGetAuthCode(r.code, r.response);
    }

    static void getValidateCode(WebWrapper.GetValidateCodeReq req, WebWrapper.GetValidateCodeCb cb) {
        Result<WebWrapper.GetValidateCodeRsp> r = get(UC + "user/getCode/" + req.phoneNum, WebWrapper.GetValidateCodeRsp.class);
        cb.onGetValidateCode(r.code, r.response);
    }

    static void getVerificationCode(WebWrapper.GetVerificationCodeReq req, WebWrapper.GetVerificationCodeCb cb) {
        Result<WebWrapper.GetVerificationCodeRsp> r = get(UC + "user/getCode/" + req.phoneNumber, WebWrapper.GetVerificationCodeRsp.class);
        cb.onGetVerificationCode(r.code, r.response);
    }

    /** SMS code (type 0) or account and password (type 1). */
    static void login(WebWrapper.LoginNewReq req, WebWrapper.LoginNewCb cb) {
        // Login type 0 sends the phone number in the path with the SMS code. Any other value sends
        // the account name and password, all as query parameters of a POST.
        String url = req.mLoginType == 0
                ? query(UC + "user/checkCodeLogin/" + req.phoneNumber, "valicode", req.verifyCode)
                : query(UC + "user/login", "accountName", req.accountName, "password", req.password);
        Result<WebWrapper.LoginNewRsp> r = post(url, WebWrapper.LoginNewRsp.class);
        cb.onLogin(r.code, r.response);
    }

    static void login(WebWrapper.LoginReq req, WebWrapper.LoginCb cb) {
        // The older login always takes the SMS code route, with vali_code as the code.
        Result<WebWrapper.LoginRsp> r = post(query(UC + "user/checkCodeLogin/" + req.phoneNumber, "valicode", req.vali_code),
                WebWrapper.LoginRsp.class);
        cb.onLogin(r.code, r.response);
    }

    static void getUserInfo(WebWrapper.GetUserInfoReq req, WebWrapper.GetUserInfoCb cb) {
        Result<WebWrapper.GetUserInfoRsp> r = get(UC + "user/getUserInfo/" + req.userID, WebWrapper.GetUserInfoRsp.class);
        cb.onGetUserInfo(r.code, r.response);
    }

    static void getUserId(WebWrapper.GetUserIdReq req, WebWrapper.GetUserIdCb cb) {
        // Resolves an identity id to the server's user id through the path alone.
        Result<WebWrapper.GetUserIdRsp> r = get(UC + "user/getUserId/" + req.identityId, WebWrapper.GetUserIdRsp.class);
        cb.onGetUserId(r.code, r.response);
    }

    static void getUserInfoWithPhoneNum(WebWrapper.GetUserInfoWithPhoneNumReq req, WebWrapper.GetUserInfoWithPhoneNumCb cb) {
        // The phone number sits in the path, so the lookup needs no query parameters.
        Result<WebWrapper.GetUserInfoWithPhoneNumRsp> r = get(UC + "user/getUserInfoByPhone/" + req.phoneNum,
                WebWrapper.GetUserInfoWithPhoneNumRsp.class);
        cb.onGetUserInfoWithPhoneNum(r.code, r.response);
    }

    /** The set-top box's carrier account, from its sign-on ticket. */
    static void getMobileBoxUserInfo(WebWrapper.GetMobileBoxUserInfoReq req, WebWrapper.GetMobileBoxUserInfoCb cb) {
        // apiVersion and userToken go in the query of a GET, and userToken is percent-encoded
        // there by query.
        Result<WebWrapper.GetMobileBoxUserInfoRsp> r = get(query(UC + "user/getUserInfoByToken",
                "apiVersion", req.apiVersion, "userToken", req.userToken), WebWrapper.GetMobileBoxUserInfoRsp.class);
        cb.onGetMobileBoxUserInfo(r.code, r.response);
    }

    // ---- catalogue ----

    static void getPanelLayout(WebWrapper.GetPanelLayoutReq req, WebWrapper.GetPanelLayoutCb cb) {
        // The channel id in the path chooses which home layout the server returns.
        Result<WebWrapper.GetPanelLayoutRsp> r = get(API_V3 + "channels/" + req.channelId + "/panel-layout",
                WebWrapper.GetPanelLayoutRsp.class);
        cb.onGetPanelLayout(r.code, r.response);
    }

    static void getVersions(WebWrapper.GetVersionsReq req, WebWrapper.GetVersionsCb cb) {
        Result<WebWrapper.GetVersionsRsp> r = get(API_V3 + "versions/channels/" + req.channelId, WebWrapper.GetVersionsRsp.class);
        cb.onGetVersions(r.code, r.response);
    }

    static void getAllAudioThemeList(WebWrapper.GetAllAudioThemeListReq req, WebWrapper.GetAllAudioThemeListCb cb) {
        // Delegates to the URL overload with the fixed root-column path; the request object adds
        // nothing to the URL.
        getAllAudioThemeList(API_V3 + "columns/get-song-root", req, cb);
    }

    static void getAllAudioThemeList(String url, WebWrapper.GetAllAudioThemeListReq req, WebWrapper.GetAllAudioThemeListCb cb) {
        Result<WebWrapper.GetAllAudioThemeListRsp> r = get(url, WebWrapper.GetAllAudioThemeListRsp.class);
        cb.onGetAllAudioThemeList(r.code, r.response);
    }

    static void getAllMarketingThemeList(WebWrapper.GetAllMarketingThemeListReq req, WebWrapper.GetAllMarketingThemeListCb cb) {
        Result<WebWrapper.GetAllMarketingThemeListRsp> r = get(API_V3 + "columns/get-market",
                WebWrapper.GetAllMarketingThemeListRsp.class);
        cb.onGetAllMarketingThemeList(r.code, r.response);
    }

    static void getCertainAudioThemeList(WebWrapper.GetCertainAudioThemeListReq req, WebWrapper.GetCertainAudioThemeListCb cb, Object tag) {
        // The theme id goes in the path and initials in the query; a null initials becomes an
        // empty parameter.
        getCertainAudioThemeList(query(API_V3 + "columns/" + req.themeId + "/sub-columns", "initials", req.initials), cb, tag);
    }

    static void getCertainAudioThemeList(String url, WebWrapper.GetCertainAudioThemeListCb cb, Object tag) {
        Result<WebWrapper.GetCertainAudioThemeListRsp> r = get(url, WebWrapper.GetCertainAudioThemeListRsp.class);
        cb.onGetCertainAudioThemeList(r.code, r.response, tag);
    }

    static void getAudioAlbumList(WebWrapper.GetAudioAlbumListReq req, WebWrapper.GetAudioAlbumListCb cb, Object tag) {
        // Audio list of a playlist by its id, with no paging parameters.
        getAudioAlbumList(API_V3 + "playlist/" + req.listId + "/audio", cb, tag);
    }

    static void getAudioAlbumList(String url, WebWrapper.GetAudioAlbumListCb cb, Object tag) {
        Result<WebWrapper.GetAudioAlbumListRsp> r = get(url, WebWrapper.GetAudioAlbumListRsp.class);
        cb.onGetAudioAlbumList(r.code, r.response, tag);
    }

    static void getAudioSearchResult(WebWrapper.GetAudioSearchResultReq req, WebWrapper.GetAudioSearchResultCb cb, Object tag) {
        // Audio search uses the v2 base and sends page and row as given.
        Result<WebWrapper.GetAudioSearchResultRsp> r = get(query(API_V2 + "audios/search_new", "initials", req.initials,
                "page", req.pageNumber, "row", req.rowNumber), WebWrapper.GetAudioSearchResultRsp.class);
        cb.onGetAudioSearchResult(r.code, r.response, tag);
    }

    static void getMVThemeList(WebWrapper.GetMVThemeListReq req, WebWrapper.GetMVThemeListCb cb) {
        // The v3 MV root columns, narrowed by themeId in the query.
        Result<WebWrapper.GetMVThemeListRsp> r = get(query(API_V3 + "columns/get-mv-root", "themeId", req.themeId),
                WebWrapper.GetMVThemeListRsp.class);
        cb.onGetMVThemeList(r.code, r.response);
    }

    private static String mvListUrl(WebWrapper.GetMVAlbumListReq req) {
        // Shared by the CT and plain MV list calls, which send this same URL and differ only in
        // answer class and callback. Paging goes as page and size.
        return query(API_V3 + "playlist/" + req.listId + "/video", "initials", req.initials, "page", req.pageNumber,
                "size", req.rowNumber);
    }

    static void getMVAlbumListCT(WebWrapper.GetMVAlbumListReq req, WebWrapper.GetMVAlbumListCTCb cb, Object tag) {
        getMVAlbumListCT(mvListUrl(req), cb, tag);
    }

    static void getMVAlbumListCT(String url, WebWrapper.GetMVAlbumListCTCb cb, Object tag) {
        Result<WebWrapper.GetMVAlbumListCTRsp> r = get(url, WebWrapper.GetMVAlbumListCTRsp.class);
        cb.onGetMVAlbumListCT(r.code, r.response, tag);
    }

    static void getMVAlbumList(WebWrapper.GetMVAlbumListReq req, WebWrapper.GetMVAlbumListCb cb, Object tag) {
        getMVAlbumList(mvListUrl(req), cb, tag);
    }

    static void getMVAlbumList(String url, WebWrapper.GetMVAlbumListCb cb, Object tag) {
        Result<WebWrapper.GetMVAlbumListRsp> r = get(url, WebWrapper.GetMVAlbumListRsp.class);
        cb.onGetMVAlbumList(r.code, r.response, tag);
    }

    static void getMVSearchResult(WebWrapper.GetMVSearchResultReq req, WebWrapper.GetMVSearchResultCb cb, Object tag) {
        // MV search sends the request's initials as keyword, with page and row, under data/v3 on
        // the domain.
        Result<WebWrapper.GetMVSearchResultRsp> r = get(query(ApiConnector.MIGU_DOMAIN + "data/v3/mvs/search",
                "keyword", req.initials, "page", req.pageNumber, "row", req.rowNumber), WebWrapper.GetMVSearchResultRsp.class);
        cb.onGetMVSearchResult(r.code, r.response, tag);
    }

    static void getMusicUrl(WebWrapper.GetMusicUrlReq req, WebWrapper.GetMusicUrlCb cb) {
        // Play address of a song by its music code, under data/v3 on the domain.
        getMusicUrl(ApiConnector.MIGU_DOMAIN + "data/v3/songs/" + req.musicCode + "/play-url", cb);
    }

    static void getMusicUrl(String url, WebWrapper.GetMusicUrlCb cb) {
        Result<WebWrapper.GetMusicUrlRsp> r = get(url, WebWrapper.GetMusicUrlRsp.class);
        cb.onGetMusicUrl(r.code, r.response);
    }

    static void getPushedMessaged(WebWrapper.GetPushedMessageReq req, WebWrapper.GetPushedMessageCb cb) {
        // The channel comes from the application, not from the request, and sits in the path.
        Result<WebWrapper.GetPushedMessageRsp> r = get(API_V3 + channel() + "/message", WebWrapper.GetPushedMessageRsp.class);
        cb.onGetPushedMessages(r.code, r.response);
    }

    // ---- galleries and DIY ----

    static void getSystemGallery(WebWrapper.GetSystemGalleryReq req, WebWrapper.GetSystemGalleyCb cb) {
        // System galleries need no user; the request object adds nothing to the URL.
        Result<WebWrapper.GetSystemGalleryRsp> r = get(API_V2 + "users/system/galleries", WebWrapper.GetSystemGalleryRsp.class);
        cb.onGetSystemGallery(r.code, r.response);
    }

    static void getSystemGalleryItem(WebWrapper.GetSystemGalleryItemReq req, WebWrapper.GetSystemGalleyItemCb cb) {
        Result<WebWrapper.GetSystemGalleryItemRsp> r = get(API_V2 + "users/system/galleries/" + req.galleryId,
                WebWrapper.GetSystemGalleryItemRsp.class);
        cb.onGetSystemGalleryItem(r.code, r.response);
    }

    static void getUserGalleryList(WebWrapper.GetUserGalleryListReq req, WebWrapper.GetUserGalleryListCb cb) {
        // User galleries are addressed by user id, and a single one by gallery id under it.
        Result<WebWrapper.GetUserGalleryListRsp> r = get(API_V2 + "users/" + req.userID + "/galleries",
                WebWrapper.GetUserGalleryListRsp.class);
        cb.onGetUserGalleryList(r.code, r.response);
    }

    static void getUserGalleryItem(WebWrapper.GetUserGalleryItemReq req, WebWrapper.GetUserGalleryItemCb cb) {
        Result<WebWrapper.GetUserGalleryItemRsp> r = get(API_V2 + "users/" + req.userID + "/galleries/" + req.galleryId,
                WebWrapper.GetUserGalleryItemRsp.class);
        cb.onGetUserGalleryItem(r.code, r.response);
    }

    static void getUserDiyList(WebWrapper.GetUserDiyListReq req, WebWrapper.GetUserDiyListCb cb) {
        Result<WebWrapper.GetUserDiyListRsp> r = get(API_V3 + "users/" + req.userID + "/diyes", WebWrapper.GetUserDiyListRsp.class);
        cb.onGetUserDiyList(r.code, r.response);
    }

    static void makeDiyItem(WebWrapper.MakeDiyItemReq req, WebWrapper.MakeDiyItemCb cb) {
        // Creates the DIY item by POST with song, gallery and the mode's value from
        // getGalleryMode. The answer is read straight into UserDiyItemInfo.
        Result<WebWrapper.UserDiyItemInfo> r = post(query(API_V3 + "users/" + req.userID + "/diyes", "song_id", req.song_id,
                "gallery_id", req.gallery_id, "gallery_mode", req.gallery_mode.getGalleryMode()), WebWrapper.UserDiyItemInfo.class);
        cb.onMakeDiyItem(r.code, r.response);
    }

    static void deleteDiyItem(WebWrapper.DeleteDiyItemReq req, WebWrapper.DeleteDiyItemCb cb) {
        // Deletion is a GET on the item's delete path, with user and DIY ids both in the path.
        Result<WebWrapper.DeleteDiyItemRsp> r = get(API_V3 + "users/" + req.userID + "/diyes/" + req.diyId + "/delete",
                WebWrapper.DeleteDiyItemRsp.class);
        cb.onDeleteDiyItem(r.code, r.response);
    }

    // ---- song lists ----

    static void getSongList(WebWrapper.GetSongListReq req, WebWrapper.GetSongListCb cb) {
        Result<WebWrapper.GetSongListRsp> r = get(UC + "playList/get/" + req.userID, WebWrapper.GetSongListRsp.class);
        cb.onGetSongList(r.code, r.response);
    }

    static void getAllSongsInSongList(WebWrapper.GetAllSongsInSongListReq req, WebWrapper.GetAllSongsInSongListCb cb) {
        // The list id is in the path while userID goes in the query.
        Result<WebWrapper.GetAllSongsInSongListRsp> r = get(query(UC + "playList/" + req.songListId + "/songList",
                "userID", req.userID), WebWrapper.GetAllSongsInSongListRsp.class);
        cb.onGetAllSongsInSongList(r.code, r.response);
    }

    static void addSongToSongList(WebWrapper.AddSongToSongListReq req, WebWrapper.AddSongToSongListCb cb, Object tag) {
        // Adds a song with the given time value; the tag is passed back to the callback as given.
        Result<WebWrapper.AddSongToSongListRsp> r = post(query(UC + "playList/" + req.songListId + "/addSong",
                "userID", req.userID, "song_id", req.song_id, "time", req.time), WebWrapper.AddSongToSongListRsp.class);
        cb.onAddSongToSongList(r.code, r.response, tag);
    }

    static void deleteSongInSongList(WebWrapper.DeleteSongInSongListReq req, WebWrapper.DeleteSongInSongListCb cb, Object tag) {
        // Same shape as adding a song, with the song's id sent as song_id.
        Result<WebWrapper.DeleteSongInSongListRsp> r = post(query(UC + "playList/" + req.songListId + "/deleteSong",
                "userID", req.userID, "song_id", req.songId), WebWrapper.DeleteSongInSongListRsp.class);
        cb.onDeleteSongInSongList(r.code, r.response, tag);
    }

    static void updateSongSequence(WebWrapper.UpdateSongSequenceReq req, WebWrapper.UpdateSongSequenceCb cb) {
        // song_seq carries the list's new order in one parameter.
        Result<WebWrapper.UpdateSongSequenceRsp> r = post(query(UC + "playList/update/" + req.songListId,
                "userID", req.userID, "song_seq", req.song_seq), WebWrapper.UpdateSongSequenceRsp.class);
        cb.onUpdateSongSequence(r.code, r.response);
    }

    // ---- orders ----

    static void getUserMVOrder(WebWrapper.GetUserMVOrderReq req, WebWrapper.GetUserMVOrderCb cb) {
        // This order query takes its channel from the request's channelId, unlike the music and
        // ringtone orders, which read channel().
        Result<WebWrapper.GetUserMVOrderRsp> r = get(query(ApiConnector.MIGU_DOMAIN + "pe/query-order/" + req.phoneNum,
                "qudaoID", req.channelId), WebWrapper.GetUserMVOrderRsp.class);
        cb.onGetUserMVOrder(r.code, r.response);
    }

    static void getMVPlayUrl(WebWrapper.GetMVPlayUrlReq req, WebWrapper.GetMVPlayUrlCb cb) {
        Result<WebWrapper.GetMVPlayUrlRsp> r = get(query(ApiConnector.MIGU_DOMAIN + "pe/getMVPlayURL/" + req.phoneNum,
                "mvId", req.mvId, "contentID", req.contentId, "copyrightID", req.copyRightId, "lv", req.lv,
                "qudaoID", req.channelId), WebWrapper.GetMVPlayUrlRsp.class);
        cb.onGetMVPlayUrl(r.code, r.response);
    }

    static void subscribeMV(WebWrapper.SubscribeMVReq req, WebWrapper.SubscribeMVCb cb) {
        // payType, amount, oprCode and the validation code go in the query with the channel from
        // the request.
        Result<WebWrapper.SubscribeMVRsp> r = get(query(API_V3 + "order-mv/" + req.phoneNum, "payType", req.payType,
                "amount", req.amount, "oprCode", req.oprCode, "valicode", req.validateCode, "qudaoID", req.channelId),
                WebWrapper.SubscribeMVRsp.class);
        cb.onSubscribe(r.code, r.response);
    }

    static void subscribeMusic(ApiConnector.SubscribeMusicReq req, WebWrapper.SubscribeMusic cb) {
        // The path holds orderType, sender phone and song id in that order. The answer is read as
        // a bare BaseResponse, so only the base fields reach the callback.
        Result<BaseResponse> r = get(query(API_V3 + "downmusic/" + req.orderType + "/" + req.fromPhone + "/" + req.songID,
                "songName", req.songName, "singerName", req.singerName, "contentID", req.contentID,
                "copyrightID", req.copyrightID, "valicode", req.valicode, "qudaoID", channel()), BaseResponse.class);
        cb.onSubscribe(r.code, r.response);
    }

    static void getRingtoneVerificationCode(WebWrapper.GetRingtoneVerificationCodeReq req, WebWrapper.GetRingtoneVerificationCodeCb cb) {
        Result<WebWrapper.GetRingtoneVerificationCodeRsp> r = get(UC + "user/getCode/" + req.phoneNumber,
                WebWrapper.GetRingtoneVerificationCodeRsp.class);
        cb.onGetRingtoneVerificationCode(r.code, r.response);
    }

    static void subscribeRingtone(WebWrapper.SubscribeRingtoneReq req, WebWrapper.SubscribeRingtoneCb cb) {
        // Subscribing and presenting a ringtone differ in path and in the extra type parameter.
        // Both send receiver, content id and code with channel().
        Result<WebWrapper.SubscribeRingtoneRsp> r = get(query(API_V3 + "order-tone/" + req.phoneNumber,
                "receiver", req.receiverNumber, "contentID", req.musicCode, "valicode", req.verifyCode, "qudaoID", channel()),
                WebWrapper.SubscribeRingtoneRsp.class);
        cb.onSubscribeRingtone(r.code, r.response);
    }

    static void presentRingtone(WebWrapper.PresentRingtoneReq req, WebWrapper.PresentRingtoneCb cb) {
        Result<WebWrapper.PresentRingtoneRsp> r = get(query(API_V3 + "present-tone/" + req.phoneNumber,
                "receiver", req.receiverNumber, "contentID", req.musicCode, "valicode", req.verifyCode, "type", req.type,
                "qudaoID", channel()), WebWrapper.PresentRingtoneRsp.class);
        cb.onPresentRingtone(r.code, r.response);
    }

    static void authenticateRingtone(WebWrapper.AuthenticateRingtoneReq req, WebWrapper.AuthenticateRingtoneCb cb) {
        // Queries the ringtone state of the phone number, with no parameters.
        Result<WebWrapper.AuthenticateRingtoneRsp> r = get(ApiConnector.MIGU_DOMAIN + "pe/query-tone/" + req.phoneNumber,
                WebWrapper.AuthenticateRingtoneRsp.class);
        cb.onAuthenticateRingtone(r.code, r.response);
    }

    // ---- logs and updates ----

    /** The usage log; nobody waits for its answer. */
    static void uploadLog(WebWrapper.LogUploadReq req) {
        get(query(API_V2 + "logs/upload", "logType", req.logType, "productType", req.productType, "productID", req.productID,
                "productName", req.productName, "qudaoID", req.qudaoID, "mac", req.mac, "version", req.version),
                WebWrapper.LogUploadRsp.class);
    }

    static void downLoadNewestVersion(String url, File file, WebWrapper.DownlodCb cb, WebWrapper.DownLoadListener listener) {
        // listener is passed on to NetworkRequest.download unchanged, and the download's result
        // goes straight to the callback.
        cb.onDownload(NetworkRequest.download(url, file, listener));
    }

    /** The template call of this interface. */
    static void getXXX(WebWrapper.GetXXXReq req, WebWrapper.GetXXXCb cb) {
        // The pattern every call here follows: one GET on a v3 path, one answer class, and one
        // callback with status and answer.
        Result<WebWrapper.GetXXXRsp> r = get(API_V3 + "xxx", WebWrapper.GetXXXRsp.class);
        cb.onGetXXX(r.code, r.response);
    }
}
