/*
 * Builds and queues the app's HTTP calls to its server. Each public static method builds a URL
 * from the caller's arguments, usually on MIGU_DOMAIN but sometimes taken whole from the caller.
 * It wraps two small Volley callbacks around the caller's ResponseListener and gives a GsonRequest
 * for a typed entity class to the VolleyUtil queue. MIGU_DOMAIN is read once, when the class
 * loads, so every base derived from it stays fixed for the life of the process. Requests that pass
 * Request.Method.POST supply their fields through getParams, except getDirectSeedingUrl, which
 * writes its own JSON body, and getSongList, which sends none. Beyond that, methods differ in the
 * boolean passed to addToRequestQueue (named shouldCache in getAudioAlbum), in whether a timestamp
 * is added to the query, and in priority.
 */
package tv.pelbevex.migu.webservice;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.util.log.LogUtil;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import tv.pelbevex.migu.MyApplication;
import tv.pelbevex.migu.common.UserController;
import tv.pelbevex.migu.loginmanager.LoginManager;
import tv.pelbevex.migu.newappui.entity.LiveAttendEntry;
import tv.pelbevex.migu.newappui.entity.LiveDataEntry;
import tv.pelbevex.migu.newappui.entity.MainPanelLayoutEntry;
import tv.pelbevex.migu.newappui.entity.MesssageEntity;
import tv.pelbevex.migu.newappui.entity.MusicAlbumEntity;
import tv.pelbevex.migu.newappui.entity.MvListEntry;
import tv.pelbevex.migu.newappui.entity.MyCollectionEntry;
import tv.pelbevex.migu.newappui.entity.SearchKeyword;
import tv.pelbevex.migu.newappui.entity.SingerInformationEntry;
import tv.pelbevex.migu.newappui.entity.SplashPicture;
import tv.pelbevex.migu.utils.Utils;
import tv.pelbevex.migu.webservice.entry.AboutEntry;
import tv.pelbevex.migu.webservice.entry.AllAudioThemeEntry;
import tv.pelbevex.migu.webservice.entry.AllMVThemeEntry;
import tv.pelbevex.migu.webservice.entry.AllTagListEntry;
import tv.pelbevex.migu.webservice.entry.AudioAlbumEntry;
import tv.pelbevex.migu.webservice.entry.AudioSearchEntry;
import tv.pelbevex.migu.webservice.entry.BaseEntry;
import tv.pelbevex.migu.webservice.entry.CertainAudioThemeEntry;
import tv.pelbevex.migu.webservice.entry.CheckMusicServiceEntry;
import tv.pelbevex.migu.webservice.entry.CheckUserMVOrderEntry;
import tv.pelbevex.migu.webservice.entry.CollectedHomeStationListEntry;
import tv.pelbevex.migu.webservice.entry.CollectedPlaylistsEntry;
import tv.pelbevex.migu.webservice.entry.CollectedSingerEntry;
import tv.pelbevex.migu.webservice.entry.CreatePlaylistEntry;
import tv.pelbevex.migu.webservice.entry.DefaultUidEntry;
import tv.pelbevex.migu.webservice.entry.DelCollectionEntry;
import tv.pelbevex.migu.webservice.entry.DirectSpeedingUrlEntry;
import tv.pelbevex.migu.webservice.entry.FavouritePlaylistEntry;
import tv.pelbevex.migu.webservice.entry.GalleryEntry;
import tv.pelbevex.migu.webservice.entry.HomeStationListEntry;
import tv.pelbevex.migu.webservice.entry.HomeStationTypeEntry;
import tv.pelbevex.migu.webservice.entry.KeycodeEntry;
import tv.pelbevex.migu.webservice.entry.LatestVersionEntry;
import tv.pelbevex.migu.webservice.entry.LoginEntry;
import tv.pelbevex.migu.webservice.entry.MVAlbumEntry;
import tv.pelbevex.migu.webservice.entry.MVPriceEntry;
import tv.pelbevex.migu.webservice.entry.MVSearchResultEntry;
import tv.pelbevex.migu.webservice.entry.MakeDiyEntry;
import tv.pelbevex.migu.webservice.entry.MarketingThemesEntry;
import tv.pelbevex.migu.webservice.entry.MvGetReaUrl;
import tv.pelbevex.migu.webservice.entry.NewOrderEntry;
import tv.pelbevex.migu.webservice.entry.NumbersEntry;
import tv.pelbevex.migu.webservice.entry.OrderAlreadyOpened;
import tv.pelbevex.migu.webservice.entry.OrderEntry;
import tv.pelbevex.migu.webservice.entry.PanelLayoutEntry;
import tv.pelbevex.migu.webservice.entry.PlayListEntry;
import tv.pelbevex.migu.webservice.entry.PlaylistSongEntry;
import tv.pelbevex.migu.webservice.entry.ProductCategoryEntry;
import tv.pelbevex.migu.webservice.entry.ProductEntry;
import tv.pelbevex.migu.webservice.entry.ProductPlayUrlEntry;
import tv.pelbevex.migu.webservice.entry.PushedMessageEntry;
import tv.pelbevex.migu.webservice.entry.RandomSessionKeyEntry;
import tv.pelbevex.migu.webservice.entry.RandomkeyEntry;
import tv.pelbevex.migu.webservice.entry.RealMVUrlEntry;
import tv.pelbevex.migu.webservice.entry.RecommendSingerID;
import tv.pelbevex.migu.webservice.entry.RightEntry;
import tv.pelbevex.migu.webservice.entry.SearchByAlbumNameResultEntry;
import tv.pelbevex.migu.webservice.entry.SearchBySingerNameResultEntry;
import tv.pelbevex.migu.webservice.entry.SearchBySongNameResultEntry;
import tv.pelbevex.migu.webservice.entry.SearchTipsEntry;
import tv.pelbevex.migu.webservice.entry.SingerAlbumsEntry;
import tv.pelbevex.migu.webservice.entry.SingerListEntry;
import tv.pelbevex.migu.webservice.entry.SystemGalleryEntry;
import tv.pelbevex.migu.webservice.entry.SystemGalleryPhotosEntry;
import tv.pelbevex.migu.webservice.entry.TariffDetails;
import tv.pelbevex.migu.webservice.entry.TimeEntry;
import tv.pelbevex.migu.webservice.entry.UserCenter;
import tv.pelbevex.migu.webservice.entry.UserGalleryEntry;
import tv.pelbevex.migu.webservice.entry.UserGalleryPhotosEntry;
import tv.pelbevex.migu.webservice.entry.UserHead;
import tv.pelbevex.migu.webservice.entry.UserOrder;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import tv.pelbevex.migu.webservice.volley.toolbox.GsonRequest;

public class ApiConnector {
    /**
     * Log tag used by the Log.d calls in the gallery photo methods and the Log.i calls in
     * getRight; it is the simple class name, so it follows the class if renamed.
     */
    private static final String TAG = ApiConnector.class.getSimpleName();

    /**
     * The music server: the "base_url" setting (preferences "uerr_info") when it is set, else
     * family.migu.cn. Every path below hangs off it.
     */
    public static final String MIGU_DOMAIN = serverUrl();
    /**
     * Java runs static initializers in the order written, so each base from here down must stay
     * below MIGU_DOMAIN, which serverUrl() has already filled in. This one equals MIGU_API_UC, and
     * only getUserCenter and getUserPicture use this name.
     */
    private static final String TESTUC = MIGU_DOMAIN + "uc/";
    /**
     * Base for the 'api/v3/' paths. It holds the same string as MIGU_API_V3, and the methods below
     * use the two names interchangeably.
     */
    private static final String TEST = MIGU_DOMAIN + "api/v3/";
    /**
     * The one public api/v3 base, the same String object as TEST, so code outside this class can
     * build URLs on the same server.
     */
    public static final String MIGU_API_V3 = TEST;
    /**
     * A plain alias of the domain; only MIGU_USER_UPDATE is built on it.
     */
    private static final String TESTIP = MIGU_DOMAIN;
    /**
     * Prefix for userUpdate, which appends the phone number and the password as two more path
     * segments.
     */
    private static final String MIGU_USER_UPDATE = TESTIP + "servicePassportUpgradeReq/";
    /**
     * Base for the older 'api/v2/' paths: audio search, the v2 galleries and their photos, makeDiy
     * with a MakeDiyRequest, the tag list, the session key and the music-service check.
     */
    private static final String MIGU_API_V2 = MIGU_DOMAIN + "api/v2/";
    /**
     * Base for the three by-name searches (songs, singers, albums). Each of them URL-encodes its
     * keyword before adding it to the query.
     */
    private static final String MIGU_API_SEARCH = MIGU_DOMAIN + "search/v3/";

    /**
     * Default headers passed to most requests: they ask for a JSON reply and allow a gzip or
     * deflate response. An instance initializer in an anonymous HashMap subclass builds the map
     * once. Every request that receives it shares it, so changing it at run time would change the
     * headers of all later requests.
     */
    private static final Map<String, String> jsonHeader = new HashMap<String, String>() {
        // HashMap is Serializable, so the anonymous subclass fixes its own serialVersionUID
        // instead of letting one be computed from the class shape.
        private static final long serialVersionUID = 1L;

        {
            put("Accept", "application/json");
            put("Accept-Encoding","gzip,deflate");
        }
    };

    /**
     * Header map used only by getDirectSeedingUrl, whose body is JSON text labelled as UTF-8 plain
     * text. It has no Accept or Accept-Encoding entries.
     */
    private static final Map<String, String> jsonHeaderD = new HashMap<String, String>() {
        private static final long serialVersionUID = 1L;

        {
            put("Content-Type", "text/plain;charset=UTF-8");
        }
    };

    /**
     * Same 'uc/' base as TESTUC. The login, account, verification-code and playlist calls build on
     * this name.
     */
    private static final String MIGU_API_UC = MIGU_DOMAIN + "uc/";

    /**
     * Runs once, while the class initializes MIGU_DOMAIN. MyApplication.getInstance() must already
     * return the application object when ApiConnector is first touched, or this call fails and the
     * class cannot load. A later change to the 'base_url' preference only takes effect once the
     * process has restarted.
     */
    private static String serverUrl() {
        String url = MyApplication.getInstance().getSharedPreferences("uerr_info", Context.MODE_PRIVATE)
                .getString("base_url", "");
        // TextUtils.isEmpty treats null and "" alike. getString already returns the "" default
        // when the key is missing, so both cases fall through to the built-in base.
        if (TextUtils.isEmpty(url)) {
            return "https://family.migu.cn/";
        }
        // Most paths below are appended with no leading slash, so the base must end in one. For
        // example a stored value 'abc' becomes 'abc/', while 'abc/' is returned unchanged.
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * Callback that every request method reports to. onSuccess receives the entity Gson parsed
     * from the reply. onFailed receives the VolleyError's message, which can be null when the
     * error carries no text, as with a timeout. OpenMVOrder and OpenMiGuOrder also call onFailed
     * with "" for a parsed reply they reject.
     */
    public interface ResponseListener<T> {
        void onSuccess(T mobileEntry);

        void onFailed(String reason);
    }

    /**
     * Requests the direct-seeding 'updatenumbers' path, with the partner, channel and content IDs
     * as three unencoded path segments. For example 'p', 'c' and 'x' give
     * 'directseeding/direct/p/c/x/updatenumbers.json?<millis>'. The trailing timestamp gives each
     * call its own URL, so a reply stored for an earlier call cannot answer it.
     */
    public static void sendNumbers(Context context, String partenid, String channelId, String contentId , final ResponseListener<NumbersEntry> listener) {
        String url = TEST + "directseeding/direct/"+ partenid + "/" + channelId + "/"+ contentId + "/updatenumbers.json?"+ System.currentTimeMillis();
        // Adapts Volley's Response.Listener to the caller's ResponseListener. Every method here
        // repeats this pairing, so the caller only ever sees onSuccess and onFailed.
        Response.Listener<NumbersEntry> listner = new Response.Listener<NumbersEntry>() {
            @Override
            public void onResponse(NumbersEntry mobileEntry) {
                listener.onSuccess(mobileEntry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // getLocalizedMessage falls back to getMessage unless a subclass overrides it, so
                // this normally passes the same text, null included.
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<NumbersEntry> request = new GsonRequest<NumbersEntry>(url, NumbersEntry.class, jsonHeader, listner, errorListener);
        // IMMEDIATE is the highest of Volley's Request.Priority values. Volley orders waiting
        // requests by priority, so this one is taken ahead of NORMAL and LOW ones.
        request.setPriority(Request.Priority.IMMEDIATE);
        // The one-argument overload is used here, so this request gets whatever cache default that
        // overload applies, not the false flag most methods pass.
        VolleyUtil.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Asks the server for its current date, parsed into TimeEntry. The query is only the
     * millisecond timestamp, with no parameter name. That keeps every URL distinct, so a stored
     * reply carrying an old server time is not reused.
     */
    public static void getTime(Context context, final ResponseListener<TimeEntry> listener) {
            String url = TEST + "directseeding/getServerDate.json?" + System.currentTimeMillis();

        Response.Listener<TimeEntry> listner = new Response.Listener<TimeEntry>() {
            @Override
            public void onResponse(TimeEntry mobileEntry) {
                listener.onSuccess(mobileEntry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        GsonRequest<TimeEntry> request = new GsonRequest<TimeEntry>(url, TimeEntry.class, jsonHeader, listner, errorListener);
        // The flag passed as false is the one getAudioAlbum calls shouldCache. A server clock
        // reading would be wrong if it came from an earlier reply.
        VolleyUtil.getInstance(context).addToRequestQueue(request,false);
    }

    /**
     * Adds an MV to a user's favourites by requesting 'users/{uuid}/{MVUId}/favors/mvlists.json'.
     * The action is carried by the path alone, with no parameters. mvCollection builds the same
     * path, takes the IDs in the opposite order and passes no header map.
     */
    public static void collectionMV(Context context, String uuid, String MVUId, final ResponseListener<BaseEntry> listener) {
        String url = TEST + "users/" + uuid + "/" + MVUId + "/favors/mvlists.json";
        // LogUtil.log writes the whole URL, including the user ID, to the log.
        LogUtil.log(url);
        Response.Listener<BaseEntry> listner = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry mobileEntry) {
                listener.onSuccess(mobileEntry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<BaseEntry> request = new GsonRequest<BaseEntry>(url, BaseEntry.class, jsonHeader, listner, errorListener);
        request.setPriority(Request.Priority.IMMEDIATE);
        VolleyUtil.getInstance(context).addToRequestQueue(request,false);
    }

    /**
     * Fetches 'uc/user/getUserGrowth/{id}' into UserCenter at IMMEDIATE priority, queued through
     * the one-argument overload. The id is appended unencoded.
     */
    public static void getUserCenter(Context context, String id, final ResponseListener<UserCenter> listener) {
        String url = TESTUC + "user/getUserGrowth/"+ id;
        LogUtil.log(url);
        Response.Listener<UserCenter> listner = new Response.Listener<UserCenter>() {
            @Override
            public void onResponse(UserCenter mobileEntry) {
                listener.onSuccess(mobileEntry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<UserCenter> request = new GsonRequest<UserCenter>(url, UserCenter.class, jsonHeader, listner, errorListener);
        request.setPriority(Request.Priority.IMMEDIATE);
        VolleyUtil.getInstance(context).addToRequestQueue(request);
    }

    /**
     * The url parameter is not a full URL. It is appended as it is after 'user/getDownloadURL/',
     * so any '/' or '?' in it becomes part of this request's path or query.
     */
    public static void getUserPicture(Context context, String url, final ResponseListener<UserHead> listener) {
        String requestUrl = TESTUC + "user/getDownloadURL/"+ url;
        LogUtil.log(requestUrl);
        Response.Listener<UserHead> listner = new Response.Listener<UserHead>() {
            @Override
            public void onResponse(UserHead mobileEntry) {
                listener.onSuccess(mobileEntry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<UserHead> request = new GsonRequest<UserHead>(requestUrl, UserHead.class, jsonHeader, listner, errorListener);
        request.setPriority(Request.Priority.IMMEDIATE);
        VolleyUtil.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Fetches the audio icon picture description for this build. For example channel 'c1' and
     * version code 5 give 'initPhoto/audio-icon-url.json?channelId=c1&versionId=5'. Neither value
     * is encoded and no timestamp is added, so the one-argument queue overload decides whether an
     * older reply may be reused.
     */
    public static void getPlayLogoPinture(Context context, final ResponseListener<SplashPicture> listener) {
        String chanderId = MyApplication.getInstance().getChannel();
        // Concatenating with "" turns the numeric version code into its decimal text.
        String versonId = Utils.getVersionCode() + "";
        String playurl = TEST + "initPhoto/audio-icon-url.json?channelId=" + chanderId + "&versionId=" + versonId;
        LogUtil.log(playurl);
        Response.Listener<SplashPicture> listnerPlayi = new Response.Listener<SplashPicture>() {
            @Override
            public void onResponse(SplashPicture mobileEntry) {
                listener.onSuccess(mobileEntry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };
        GsonRequest<SplashPicture> requesti = new GsonRequest<SplashPicture>(playurl, SplashPicture.class, jsonHeader, listnerPlayi, errorListener);
       requesti.setPriority(Request.Priority.IMMEDIATE);
        VolleyUtil.getInstance(context).addToRequestQueue(requesti);
    }

    /**
     * POSTs a JSON description of a live item to get its play URL, parsed into
     * DirectSpeedingUrlEntry. The channel goes in the path and a timestamp in the query.
     * directSeeding is read when Volley asks for the body, not when this method runs, so changes
     * made to it before the request is sent are included.
     */
    public static void getDirectSeedingUrl(LiveDataEntry.Live directSeeding,Context context, final ResponseListener<DirectSpeedingUrlEntry> listener) {
        // This path sits directly off the domain, outside api/v3. The trailing timestamp makes
        // each call a new URL.
        String url = MIGU_DOMAIN + "re/AEPReqAdapter/"+ MyApplication.getInstance().getChannel() +"/getPlayUrl4M?"+ System.currentTimeMillis();
        Response.Listener<DirectSpeedingUrlEntry> listnerUrl = new Response.Listener<DirectSpeedingUrlEntry>() {
            @Override
            public void onResponse(DirectSpeedingUrlEntry mobileEntry) {
                listener.onSuccess(mobileEntry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        // jsonHeaderD is passed instead of jsonHeader, so this request labels its body as UTF-8
        // plain text and carries no Accept header of its own.
        GsonRequest<DirectSpeedingUrlEntry> request = new GsonRequest<DirectSpeedingUrlEntry>(Request.Method.POST, url, DirectSpeedingUrlEntry.class, jsonHeaderD, listnerUrl, errorListener) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                Map<String, Object> map = new HashMap<String, Object>();
                // Five keys are always put. With default settings, Gson leaves out any entry whose
                // value is null, so a missing field drops its key from the body. HashMap gives no
                // key order, so the key order in the JSON text can vary.
                map.put("partnerid", directSeeding.partenId);
                map.put("channelid", directSeeding.channelId);
                map.put("contentid", directSeeding.contentId);
                map.put("productid", directSeeding.productId);
                map.put("ratelevel", directSeeding.currentRateLevel);

                // lastMessage must not be null, since only its length is tested. A non-empty value
                // adds two keys: the value itself and the item's id. An empty value sends the five
                // base keys only.
                String lastCode = MyApplication.getInstance().lastMessage;
                if (lastCode.length() > 0) {
                    map.put("ystCdnCode", lastCode);
                    map.put("ystDirectId", directSeeding.id);
                }

                // A fresh Gson with default settings is built on every getBody call. That is
                // enough here because the map holds only the values put above.
                Gson gson = new Gson();

                // String.getBytes() with no argument uses the platform default charset, which is
                // UTF-8 on Android and matches the charset declared in jsonHeaderD.
                return gson.toJson(map).getBytes() ;
            }
        };
         // Queued with the flag false, since the play URL returned depends on the body and the
         // current timestamp.
         VolleyUtil.getInstance(context).addToRequestQueue(request,false);
    }


    /**
     * Fetches 'tariff/{phone}/{qudaoId}/alreadyOpenedPage.json' into OrderAlreadyOpened. Both
     * values are path segments and are not encoded, so they must be plain path-safe text.
     */
    public static void checkUserRingOrder(Context context, String phone,String qudaoId, final ResponseListener<OrderAlreadyOpened> listener) {
        String url = TEST + "tariff/"+ phone + "/" + qudaoId + "/" + "alreadyOpenedPage.json";
        Response.Listener<OrderAlreadyOpened> succListener = new Response.Listener<OrderAlreadyOpened>() {
            @Override
            public void onResponse(OrderAlreadyOpened entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError err) {
                listener.onFailed(err.getMessage());
            }
        };

        GsonRequest<OrderAlreadyOpened> request = new GsonRequest<OrderAlreadyOpened>(url, OrderAlreadyOpened.class, jsonHeader, succListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(request,false);
    }

    /**
     * Orders an MV through a GET whose query carries every field of req: phone number in the path,
     * then payType, amount, oprCode, validateCode as 'valicode' and channelId as 'qudaoID', in
     * that order.
     */
    public static void subscribeMV(WebWrapper.SubscribeMVReq req,Context context, final ResponseListener<BaseEntry> listener) {
     // No value is encoded. A null field becomes the text 'null' through Java string
     // concatenation, so callers must fill every field with URL-safe text.
     String url = TEST + "order-mv/" + req.phoneNum + "?payType="+ req.payType + "&amount=" + req.amount + "&oprCode=" + req.oprCode + "&valicode=" + req.validateCode + "&qudaoID=" + req.channelId;

        Response.Listener<BaseEntry> listnerUrl = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry mobileEntry) {
                listener.onSuccess(mobileEntry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        // The header map is passed with no priority change, and the request is queued with the
        // flag false.
        GsonRequest<BaseEntry> request = new GsonRequest<BaseEntry>(url, BaseEntry.class, jsonHeader, listnerUrl, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(request,false);
    }

    /**
     * Fetches 'initPhoto/qrCode-image-url.json' into AboutEntry. The URL is logged first and the
     * request is raised to IMMEDIATE priority.
     */
    public static void getAbout(Context context, final ResponseListener<AboutEntry> listener) {
        String url = TEST + "initPhoto/qrCode-image-url.json";
        LogUtil.log(url);
        Response.Listener<AboutEntry> listnerAbout = new Response.Listener<AboutEntry>() {
            @Override
            public void onResponse(AboutEntry mobileEntry) {
                listener.onSuccess(mobileEntry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };
        GsonRequest<AboutEntry> requeste = new GsonRequest<AboutEntry>(url, AboutEntry.class, jsonHeader, listnerAbout, errorListener);
        requeste.setPriority(Request.Priority.IMMEDIATE);
        VolleyUtil.getInstance(context).addToRequestQueue(requeste);
    }

    /**
     * Queries 'pe/query-tone/{userId}' into UserOrder. This path hangs off the domain root, not
     * api/v3, and takes no timestamp. The flag false still goes to the queue.
     */
    public static void checkUserOrder(Context context, String userId,final ResponseListener<UserOrder> listener) {
        String url = MIGU_DOMAIN + "pe/query-tone/"+ userId;
        Response.Listener<UserOrder> listnerOrder = new Response.Listener<UserOrder>() {
            @Override
            public void onResponse(UserOrder entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<UserOrder> requestOrder = new GsonRequest<UserOrder>(url, UserOrder.class, jsonHeader, listnerOrder, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(requestOrder,false);
    }

    /**
     * Fetches 'tariff/{productid}/tariffContent.json' into TariffDetails. Here the product ID
     * comes before the Context in the argument list, unlike most methods in this class.
     */
    public static void getTariffDetails(String productid, Context context, final ResponseListener<TariffDetails> listener) {
        String url = TEST + "tariff/"+ productid + "/" + "tariffContent.json";
        Response.Listener<TariffDetails> listnerOrder = new Response.Listener<TariffDetails>() {
            @Override
            public void onResponse(TariffDetails entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        GsonRequest<TariffDetails> requestOrder = new GsonRequest<TariffDetails>(url, TariffDetails.class, jsonHeader, listnerOrder, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(requestOrder,false);
    }

    /**
     * Same tariff path shape as getTariffDetails but ending in 'ringOrder.json', parsed into
     * OrderEntry. The id is inserted unencoded.
     */
    public static void getOrderInfo(Context context, String id, final ResponseListener<OrderEntry> listener) {
        String url = TEST + "tariff/"+ id + "/" + "ringOrder.json";
        Response.Listener<OrderEntry> listnerOrder = new Response.Listener<OrderEntry>() {
            @Override
            public void onResponse(OrderEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        GsonRequest<OrderEntry> requestOrder = new GsonRequest<OrderEntry>(url, OrderEntry.class, jsonHeader, listnerOrder, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(requestOrder,false);
    }


    /**
     * Fetches 'playlist/{driveId}/getVideosPlayUrl.json' into MvGetReaUrl. The context is declared
     * final, but it is only used to reach the VolleyUtil queue.
     */
    public static void getRealMvUrlMax(String driveId, final Context context, final ResponseListener<MvGetReaUrl> listener) {
        String url = TEST + "playlist/" + driveId + "/getVideosPlayUrl.json";
        Response.Listener<MvGetReaUrl> mvListenerOne = new Response.Listener<MvGetReaUrl>() {
            @Override
            public void onResponse(MvGetReaUrl entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<MvGetReaUrl> requestMvUrl = new GsonRequest<MvGetReaUrl>(url, MvGetReaUrl.class, jsonHeader,mvListenerOne, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(requestMvUrl,false);
    }


    /**
     * Checks for a newer app build. The path carries the channel, the version code and the MAC
     * address from Utils.getMacAddress, in that order. For example channel 'c1', version 5 and
     * address 'm' give 'versions/channels/c1/5/m'.
     */
    public static void getLatestVersion(Context context, final ResponseListener<LatestVersionEntry> listener) {
        String url = TEST + "versions/channels/" + MyApplication.getInstance().getChannel() + "/" + Utils.getVersionCode() + "/" + Utils.getMacAddress();

        Response.Listener<LatestVersionEntry> listnerLatest = new Response.Listener<LatestVersionEntry>() {
            @Override
            public void onResponse(LatestVersionEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        GsonRequest<LatestVersionEntry> request = new GsonRequest<LatestVersionEntry>(url, LatestVersionEntry.class, jsonHeader, listnerLatest, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(request,false);
    }


    /**
     * The channel parameter is the complete request URL and is used unchanged; no base is added to
     * it. The request goes out at IMMEDIATE priority with the flag false.
     */
    public static void getDirectSeeding(String channel, Context context, final ResponseListener<LiveDataEntry.DirectLive> listener) {
        String url = channel ;
        Response.Listener<LiveDataEntry.DirectLive> liveDirectGet = new Response.Listener<LiveDataEntry.DirectLive>() {
            @Override
            public void onResponse(LiveDataEntry.DirectLive entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<LiveDataEntry.DirectLive> requestlive = new GsonRequest<LiveDataEntry.DirectLive>(url, LiveDataEntry.DirectLive.class, jsonHeader, liveDirectGet, errorListener);
        requestlive.setPriority(Request.Priority.IMMEDIATE);
        VolleyUtil.getInstance(context).addToRequestQueue(requestlive,false);
    }



    /**
     * Fetches the 'v4' panel layout for this app version and channel into MainPanelLayoutEntry at
     * IMMEDIATE priority. For example version 5 and channel 'c1' give
     * 'v4/versions/5/channels/c1/panel-layout.json'.
     */
    public static void getMainPanelLayout(Context context, final ResponseListener<MainPanelLayoutEntry> listener) {
        String url = TEST + "v4/versions/" + Utils.getVersionCode() + "/channels/" + MyApplication.getInstance().getChannel() + "/panel-layout.json";
        LogUtil.log(url);
        Response.Listener<MainPanelLayoutEntry> listner = new Response.Listener<MainPanelLayoutEntry>() {
            @Override
            public void onResponse(MainPanelLayoutEntry mobileEntry) {
                listener.onSuccess(mobileEntry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<MainPanelLayoutEntry> request = new GsonRequest<MainPanelLayoutEntry>(url, MainPanelLayoutEntry.class, jsonHeader, listner, errorListener);
        request.setPriority(Request.Priority.IMMEDIATE);
        VolleyUtil.getInstance(context).addToRequestQueue(request,false);
    }

    /**
     * Fetches 'panel-layout-top.json' into the same MainPanelLayoutEntry type as
     * getMainPanelLayout. It uses a fixed version segment, not the app's own version code, and a
     * rewritten base.
     */
    public static void getMusicListLayout(Context context, final ResponseListener<MainPanelLayoutEntry> listener) {
        // String.replace swaps every occurrence of 'api/v3'. The default base 'X/api/v3/' becomes
        // 'X/test/api/v3/', and a custom base_url that itself contains 'api/v3' is rewritten at
        // that spot as well.
        String url = TEST.replace("api/v3","test/api/v3") + "v4/versions/" + "22000" + "/channels/" + MyApplication.getInstance().getChannel() + "/panel-layout-top.json";
        LogUtil.log(url);
        Response.Listener<MainPanelLayoutEntry> listner = new Response.Listener<MainPanelLayoutEntry>() {
            @Override
            public void onResponse(MainPanelLayoutEntry mobileEntry) {
                listener.onSuccess(mobileEntry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<MainPanelLayoutEntry> request = new GsonRequest<MainPanelLayoutEntry>(url, MainPanelLayoutEntry.class, jsonHeader, listner, errorListener);
        request.setPriority(Request.Priority.IMMEDIATE);
        VolleyUtil.getInstance(context).addToRequestQueue(request,false);
    }

    /**
     * Fetches the search keyword list 'searchKeyword/getList.json' into SearchKeyword, logs the
     * URL and raises the request to IMMEDIATE priority.
     */
    public static void getSerachAllPerson(Context context, final ResponseListener<SearchKeyword> listener) {
        String url = TEST + "/searchKeyword/getList.json";
        LogUtil.log(url);
        Response.Listener<SearchKeyword> listner = new Response.Listener<SearchKeyword>() {
            @Override
            public void onResponse(SearchKeyword mobileEntry) {
                listener.onSuccess(mobileEntry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };
        GsonRequest<SearchKeyword> requestSk = new GsonRequest<SearchKeyword>(url, SearchKeyword.class, jsonHeader, listner, errorListener);
        requestSk.setPriority(Request.Priority.IMMEDIATE);
        VolleyUtil.getInstance(context).addToRequestQueue(requestSk,false);
    }

    /**
     * Fetches 'initPhoto/image-url.json' into SplashPicture, the same entity getPlayLogoPinture
     * uses. This call sends no channel or version.
     */
    public static void getSplashPinture(Context context, final ResponseListener<SplashPicture> listener) {
        String url = TEST + "initPhoto/image-url.json";
        LogUtil.log(url);
        Response.Listener<SplashPicture> listner = new Response.Listener<SplashPicture>() {
            @Override
            public void onResponse(SplashPicture mobileEntry) {
                listener.onSuccess(mobileEntry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<SplashPicture> request = new GsonRequest<SplashPicture>(url, SplashPicture.class, jsonHeader, listner, errorListener);
        request.setPriority(Request.Priority.IMMEDIATE);
        VolleyUtil.getInstance(context).addToRequestQueue(request,false);
    }

    /**
     * Fetches the v4 message list for this device. The MAC address and then the channel are path
     * segments, for example address 'm' and channel 'c1' give 'v4/m/c1/message.json'.
     */
    public static void getMessage(Context context, final ResponseListener<MesssageEntity> listener) {
     String url = TEST + "/"+"v4/"+Utils.getMacAddress()+"/"+ MyApplication.getInstance().getChannel()+"/message.json";
        LogUtil.log(url);
        Response.Listener<MesssageEntity> listner = new Response.Listener<MesssageEntity>() {
            @Override
            public void onResponse(MesssageEntity mobileEntry) {
                listener.onSuccess(mobileEntry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<MesssageEntity> request = new GsonRequest<MesssageEntity>(url, MesssageEntity.class, jsonHeader, listner, errorListener);

        request.setPriority(Request.Priority.IMMEDIATE);
        VolleyUtil.getInstance(context).addToRequestQueue(request,false);
    }

    /**
     * Fetches 'panel-toolTip.json' into SearchTipsEntry at IMMEDIATE priority. No user or device
     * value is sent.
     */
    public static void getMessageForSearch(Context context, final ResponseListener<SearchTipsEntry> listener) {
        String url = TEST + "panel-toolTip.json";
        LogUtil.log(url);
        Response.Listener<SearchTipsEntry> listner = new Response.Listener<SearchTipsEntry>() {
            @Override
            public void onResponse(SearchTipsEntry mobileEntry) {
                listener.onSuccess(mobileEntry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<SearchTipsEntry> request = new GsonRequest<SearchTipsEntry>(url, SearchTipsEntry.class, jsonHeader, listner, errorListener);
        request.setPriority(Request.Priority.IMMEDIATE);
        VolleyUtil.getInstance(context).addToRequestQueue(request,false);
    }
    /**
     * Here url is a column ID, not a URL: it becomes the segment in
     * 'columns/{url}/sub-columns.json'. firstLetter is the unencoded filter value. For example 'x'
     * and 'A' give 'columns/x/sub-columns.json?firstLetter=A'. The two-argument overload below
     * takes a full URL instead.
     */
    public static void getMusicList(String url, String firstLetter, Context context, final ResponseListener<MusicAlbumEntity> listener) {
        String mainUrl = TEST + "/" + "columns/" + url + "/sub-columns.json?firstLetter=" + firstLetter;
        Response.Listener<MusicAlbumEntity> musicListener = new Response.Listener<MusicAlbumEntity>() {
            @Override
            public void onResponse(MusicAlbumEntity entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        GsonRequest<MusicAlbumEntity> musicRequest = new GsonRequest<MusicAlbumEntity>(mainUrl, MusicAlbumEntity.class, jsonHeader, musicListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(musicRequest,false);
    }

       /**
        * Fetches 'singers/{singerId}/detail.json' into SingerInformationEntry with the flag false.
        * getSingerInformationForUrl parses the same type from a URL the caller builds.
        */
       public static void getSingerInformation(final Context context, String singerId, final ResponseListener<SingerInformationEntry> listener) {
      String url=TEST+"singers/"+singerId+"/detail.json";
        Response.Listener<SingerInformationEntry> singerInformationListener = new Response.Listener<SingerInformationEntry>() {
            @Override
            public void onResponse(SingerInformationEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        GsonRequest<SingerInformationEntry> singerInformationRequest = new GsonRequest<SingerInformationEntry>(url, SingerInformationEntry.class, jsonHeader, singerInformationListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(singerInformationRequest,false);
    }

    /**
     * Same parsing and callbacks as getSingerInformation, but the caller supplies the complete
     * URL.
     */
    public static void getSingerInformationForUrl(final Context context, String url, final ResponseListener<SingerInformationEntry> listener) {
        String singerUrl = url;
        Response.Listener<SingerInformationEntry> singerInformationListener = new Response.Listener<SingerInformationEntry>() {
            @Override
            public void onResponse(SingerInformationEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        GsonRequest<SingerInformationEntry> singerInformationRequest = new GsonRequest<SingerInformationEntry>(singerUrl, SingerInformationEntry.class, jsonHeader, singerInformationListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(singerInformationRequest,false);
    }

    public static void getMyCollection(Context context, String uuid, final ResponseListener<MyCollectionEntry> listener) {//获取给定用户的收藏

        // The timestamp query gives every call its own URL, so the favourites list is always
        // fetched again, never taken from an earlier reply.
        String url = TEST + "users/" + uuid + "/favors/myfavors.json?" + System.currentTimeMillis();
        Response.Listener<MyCollectionEntry> collectionListener = new Response.Listener<MyCollectionEntry>() {
            @Override
            public void onResponse(MyCollectionEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        GsonRequest<MyCollectionEntry> collectionRequest = new GsonRequest<MyCollectionEntry>(url, MyCollectionEntry.class, jsonHeader, collectionListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(collectionRequest,false);
    }

    /**
     * The url is used as given. This overload uses the one-argument queue call, while the
     * column-ID overload above passes false.
     */
    public static void getMusicList(String url, Context context, final ResponseListener<MusicAlbumEntity> listener) {
        Response.Listener<MusicAlbumEntity> musicListener = new Response.Listener<MusicAlbumEntity>() {
            @Override
            public void onResponse(MusicAlbumEntity entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        GsonRequest<MusicAlbumEntity> musicRequest = new GsonRequest<MusicAlbumEntity>(url, MusicAlbumEntity.class, jsonHeader, musicListener, errorListener);
            VolleyUtil.getInstance(context).addToRequestQueue(musicRequest);
    }

    /**
     * Older, non-'v4' layout path with no '.json' suffix, parsed into PanelLayoutEntry rather than
     * MainPanelLayoutEntry. It is raised to IMMEDIATE priority and the URL is logged.
     */
    public static void getPanelLayout(Context context, final ResponseListener<PanelLayoutEntry> listener) {
        String url = TEST + "versions/" + Utils.getVersionCode() + "/channels/" + MyApplication.getInstance().getChannel() + "/panel-layout";
        LogUtil.log(url);
        Response.Listener<PanelLayoutEntry> panelLayoutListener = new Response.Listener<PanelLayoutEntry>() {
            @Override
            public void onResponse(PanelLayoutEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<PanelLayoutEntry> panelLayoutOnlyRequest = new GsonRequest<PanelLayoutEntry>(url, PanelLayoutEntry.class, jsonHeader, panelLayoutListener, errorListener);
        panelLayoutOnlyRequest.setPriority(Request.Priority.IMMEDIATE);
        VolleyUtil.getInstance(context).addToRequestQueue(panelLayoutOnlyRequest,false);
    }

    public static void getPushedMessage(Context context, final ResponseListener<PushedMessageEntry> listener) {//获取推送消息接口
        // The channel is the only path value here, placed directly under api/v3 before 'message'.
        // Unlike getMessage, no device segment is included.
        String url = MIGU_API_V3 + MyApplication.getInstance().getChannel() + "/message";
        Response.Listener<PushedMessageEntry> messageListener = new Response.Listener<PushedMessageEntry>() {
            @Override
            public void onResponse(PushedMessageEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        GsonRequest<PushedMessageEntry> messageRequest = new GsonRequest<PushedMessageEntry>(url, PushedMessageEntry.class, jsonHeader, messageListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(messageRequest,false);
    }

    public static void getAuthCode(String phoneNumber, Context context, final ResponseListener<BaseEntry> listener) {
        // The timestamp keeps a repeated request for the same phone number from being answered by
        // an earlier reply, so each call reaches the server.
        String url = MIGU_API_UC + "user/getCode/" + phoneNumber + "?" + System.currentTimeMillis();//获取验证码

        Response.Listener<BaseEntry> authCodeListener = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<BaseEntry> authCodeRequest = new GsonRequest<BaseEntry>(url, BaseEntry.class, jsonHeader, authCodeListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(authCodeRequest,false);
    }

    /**
     * Requests 'open-tone/{phone}.json' with the verification code as 'valicode' and the app
     * channel as 'qudaoID'. All three values are inserted unencoded.
     */
    public static void openTone(String phoneNumber, String validateCode, Context context, final ResponseListener<BaseEntry> listener) {
        String url = MIGU_API_V3 + "open-tone/" + phoneNumber + ".json" + "?valicode=" + validateCode + "&qudaoID=" + MyApplication.getInstance().getChannel();
        Response.Listener<BaseEntry> openToneListener = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<BaseEntry> openToneRequest = new GsonRequest<BaseEntry>(url, BaseEntry.class, jsonHeader, openToneListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(openToneRequest,false);
    }

    /**
     * POSTs accountName and password to 'uc/user/login'. The credentials go in the parameters
     * Volley takes from getParams, not in the URL. email and password are final so the anonymous
     * request can read them later, when Volley builds the body.
     */
    public static void loginWithEmail(final String email, final String password, Context context, final ResponseListener<LoginEntry> listener) {
        String url = MIGU_API_UC + "user/login";
        Response.Listener<LoginEntry> loginListener = new Response.Listener<LoginEntry>() {
            @Override
            public void onResponse(LoginEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<LoginEntry> loginRequest = new GsonRequest<LoginEntry>(Request.Method.POST, url, LoginEntry.class, jsonHeader, loginListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("accountName", email);
                params.put("password", password);

                return params;
            }
        };
        VolleyUtil.getInstance(context).addToRequestQueue(loginRequest,false);
    }

    public static void loginWithPhoneNum(final String phoneNumber, final String authCode, Context context, final ResponseListener<LoginEntry> listener) {
        // The phone number appears twice: once as the last path segment and once as the phoneNum
        // parameter, next to the verification code as verifyCode.
        String url = MIGU_API_UC + "user/checkCodeLogin/" + phoneNumber;
        Response.Listener<LoginEntry> loginListener = new Response.Listener<LoginEntry>() {
            @Override
            public void onResponse(LoginEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<LoginEntry> loginRequest = new GsonRequest<LoginEntry>(Request.Method.POST, url, LoginEntry.class, jsonHeader, loginListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phoneNum", phoneNumber);
                params.put("verifyCode", authCode);

                return params;
            }
        };
        VolleyUtil.getInstance(context).addToRequestQueue(loginRequest,false);
    }

    /**
     * POSTs to MIGU_USER_UPDATE with the phone number and password both as path segments and as
     * the parameters phoneNum and userPassWord. The path values are not encoded, so characters
     * such as '/' or '?' in either value change the URL.
     */
    public static void userUpdate(final String phoneNumber, final String idPassword, Context context, final ResponseListener<LoginEntry> listener) {
        String url = MIGU_USER_UPDATE + phoneNumber + "/" + idPassword;
        Response.Listener<LoginEntry> updateListener = new Response.Listener<LoginEntry>() {
            @Override
            public void onResponse(LoginEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<LoginEntry> updateReq = new GsonRequest<LoginEntry>(Request.Method.POST, url, LoginEntry.class, jsonHeader, updateListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phoneNum", phoneNumber);
                params.put("userPassWord", idPassword);
                return params;
            }
        };
        VolleyUtil.getInstance(context).addToRequestQueue(updateReq,false);
    }

    /**
     * Fetches the song column root into AllAudioThemeEntry. The listener may be null here: both
     * callbacks check it, so a null listener means the reply is received and dropped.
     */
    public static void getAllAudioThemes(Context context, final ResponseListener<AllAudioThemeEntry> listener) {
        String url = MIGU_API_V3 + "columns/get-song-root";
        Response.Listener<AllAudioThemeEntry> allAudioThemeListener = new Response.Listener<AllAudioThemeEntry>() {
            @Override
            public void onResponse(AllAudioThemeEntry entry) {
                if (listener != null) {
                    listener.onSuccess(entry);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onFailed(volleyError.getLocalizedMessage());
                }
            }
        };

        GsonRequest<AllAudioThemeEntry> allAudioThemeRequest = new GsonRequest<AllAudioThemeEntry>(url, AllAudioThemeEntry.class, jsonHeader, allAudioThemeListener, errorListener);
        // HIGH is one step below IMMEDIATE, so this request is served ahead of NORMAL and LOW ones
        // but after IMMEDIATE ones.
        allAudioThemeRequest.setPriority(Request.Priority.HIGH);
        VolleyUtil.getInstance(context).addToRequestQueue(allAudioThemeRequest);
    }

    /**
     * Same 'users/{user}/{mv}/favors/mvlists.json' path as collectionMV, but here the MV ID comes
     * first in the argument list and second in the path.
     */
    public static void mvCollection(String MVId,String users,Context context, final ResponseListener<BaseEntry> listener) {
        String url =MIGU_API_V3 +"users/"+ users+"/"+MVId+"/favors/mvlists.json";
        Response.Listener<BaseEntry> allAudioThemeListener = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        // The four-argument GsonRequest constructor is given no header map, so jsonHeader's Accept
        // and Accept-Encoding entries are not passed to this request.
        GsonRequest<BaseEntry> allAudioThemeRequest = new GsonRequest<BaseEntry>(url,BaseEntry.class, allAudioThemeListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(allAudioThemeRequest);
    }


    /**
     * Fetches a URL the caller built into CertainAudioThemeEntry. No header map is passed, and the
     * request uses the one-argument queue overload.
     */
    public static void getCertainAudioThemes(String url, Context context, final ResponseListener<CertainAudioThemeEntry> listener) {
        Response.Listener<CertainAudioThemeEntry> certainAudioThemeListener = new Response.Listener<CertainAudioThemeEntry>() {
            @Override
            public void onResponse(CertainAudioThemeEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<CertainAudioThemeEntry> certainAudioThemeRequest = new GsonRequest<CertainAudioThemeEntry>(url, CertainAudioThemeEntry.class, certainAudioThemeListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(certainAudioThemeRequest);
    }

    public static void getAudioAlbum(String url, Context context, final ResponseListener<AudioAlbumEntry> listener) {
        // Convenience overload that passes true for shouldCache, so callers that do not choose get
        // the caching variant.
        getAudioAlbum(url, true, context, listener);
    }

    /**
     * shouldCache goes straight to addToRequestQueue as its second argument; most other methods
     * pass false there. Both callbacks check for a null listener, so the reply can be ignored
     * safely by passing null.
     */
    public static void getAudioAlbum(String url, boolean shouldCache, Context context, final ResponseListener<AudioAlbumEntry> listener) {
        Response.Listener<AudioAlbumEntry> audioAlbumListener = new Response.Listener<AudioAlbumEntry>() {
            @Override
            public void onResponse(AudioAlbumEntry entry) {
                if (listener != null) {
                    listener.onSuccess(entry);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onFailed(volleyError.getLocalizedMessage());
                }
            }
        };

        GsonRequest<AudioAlbumEntry> audioAlbumRequest = new GsonRequest<AudioAlbumEntry>(url, AudioAlbumEntry.class, jsonHeader, audioAlbumListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(audioAlbumRequest, shouldCache);
    }

    public static void searchAudio(String keyword, String page, String row, Context context, final ResponseListener<AudioSearchEntry> listener) {
        // Searches the v2 audio index by 'initials', with page and row passed as strings. keyword
        // is not encoded here, unlike in the search/v3 methods, so it must already be URL-safe.
        // For example 'ab', '1' and '20' give 'audios/search_new?initials=ab&page=1&row=20'.
        String url = MIGU_API_V2 + "audios/search_new?initials=" + keyword + "&page=" + page + "&row=" + row;
        Response.Listener<AudioSearchEntry> searchAudioListener = new Response.Listener<AudioSearchEntry>() {
            @Override
            public void onResponse(AudioSearchEntry entry) {
                if (listener != null) {
                    listener.onSuccess(entry);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onFailed(volleyError.getLocalizedMessage());
                }
            }
        };

        GsonRequest<AudioSearchEntry> audioSearchRequest = new GsonRequest<AudioSearchEntry>(url, AudioSearchEntry.class, jsonHeader, searchAudioListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(audioSearchRequest);
    }

    public static void getCollectedSysPlaylists(String uuid, Context context, final ResponseListener<CollectedPlaylistsEntry> listener) {
        // The timestamp makes each fetch of the favourite playlists a new URL, so a list changed
        // by deleteCollectedSysPlaylist is read again from the server.
        String url = MIGU_API_V3 + "users/" + uuid + "/favors/playlists" + "?" + System.currentTimeMillis();
        Response.Listener<CollectedPlaylistsEntry> collectedPlaylistsListener = new Response.Listener<CollectedPlaylistsEntry>() {
            @Override
            public void onResponse(CollectedPlaylistsEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        GsonRequest<CollectedPlaylistsEntry> collectedPlaylistsRequest = new GsonRequest<CollectedPlaylistsEntry>(url, CollectedPlaylistsEntry.class, jsonHeader, collectedPlaylistsListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(collectedPlaylistsRequest, false);
    }

    public static void deleteCollectedSysPlaylist(String identityID, String playlistID, Context context, final ResponseListener<BaseEntry> listener) {
        // Logs both IDs before the request is built, so the values used can be matched in the log
        // against the server's answer.
        LogUtil.logFormat("identityID:%s, playlistID:%s", identityID, playlistID);
        // The action is carried by the '/delete' path suffix, not by a method or body. The
        // timestamp stops a stored reply from standing in for a new delete.
        String url = MIGU_API_V3 + "users/" + identityID + "/favors/playlists/" + playlistID + "/delete" + "?" + System.currentTimeMillis();
        Response.Listener<BaseEntry> deleteCollectedPlaylistSuccListener = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        GsonRequest<BaseEntry> deleteCollectedPlaylistRequest = new GsonRequest<BaseEntry>(url, BaseEntry.class, jsonHeader, deleteCollectedPlaylistSuccListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(deleteCollectedPlaylistRequest, false);
    }

    /**
     * Fetches the v2 system gallery list with no header map. Both callbacks check for a null
     * listener.
     */
    public static void getSystemGallery(Context context, final ResponseListener<SystemGalleryEntry> listener) {
        String url = MIGU_API_V2 + "users/system/galleries";
        Response.Listener<SystemGalleryEntry> systemGalleryListener = new Response.Listener<SystemGalleryEntry>() {
            @Override
            public void onResponse(SystemGalleryEntry entry) {
                if (listener != null) {
                    listener.onSuccess(entry);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onFailed(volleyError.getLocalizedMessage());
                }
            }
        };

        GsonRequest<SystemGalleryEntry> systemGalleryRequest = new GsonRequest<SystemGalleryEntry>(url, SystemGalleryEntry.class, systemGalleryListener, errorListener);
        // LOW is the lowest Volley priority, so this request waits behind any NORMAL, HIGH or
        // IMMEDIATE request queued at the same time.
        systemGalleryRequest.setPriority(Request.Priority.LOW);
        // 24 * 60 = 1440 is passed as the cache time-out. getTagList uses the same value and
        // priority, and getSysGallery uses the value alone.
        systemGalleryRequest.setCacheTimeOut(24 * 60);
        VolleyUtil.getInstance(context).addToRequestQueue(systemGalleryRequest);
    }

    /**
     * POSTs song_id, gallery_id and gallery_mode from makeDiyReq to the v2 'users/{userId}/diyes'
     * path. The other makeDiy overload targets api/v3 and sends no gallery_mode.
     */
    public static void makeDiy(final MakeDiyRequest makeDiyReq, Context context, final ResponseListener<MakeDiyEntry> listener) {
        String url = MIGU_API_V2 + "users/" + makeDiyReq.userId + "/diyes";
        Response.Listener<MakeDiyEntry> makeDiyListener = new Response.Listener<MakeDiyEntry>() {
            @Override
            public void onResponse(MakeDiyEntry entry) {
                if (listener != null) {
                    listener.onSuccess(entry);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onFailed(volleyError.getLocalizedMessage());
                }
            }
        };

        // makeDiyReq is final and read only when Volley calls getParams, so changing its fields
        // before the request is sent changes what is posted.
        GsonRequest<MakeDiyEntry> makeDiyRequest = new GsonRequest<MakeDiyEntry>(Request.Method.POST, url, MakeDiyEntry.class, jsonHeader, makeDiyListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("song_id", makeDiyReq.songId);
                params.put("gallery_id", makeDiyReq.galleryId);
                params.put("gallery_mode", makeDiyReq.galleryMode);
                return params;
            }
        };
        VolleyUtil.getInstance(context).addToRequestQueue(makeDiyRequest,false);
    }

    /**
     * POSTs the new playlist's fields to 'uc/playList/create/{userID}'. reqEntry is read when
     * Volley asks for parameters, so it must stay unchanged until the request has gone out.
     */
    public static void createPlayList(CreatePlaylistReq reqEntry, Context context, final ResponseListener<CreatePlaylistEntry> listener) {
        String url = MIGU_API_UC + "playList/create/" + reqEntry.userID;

        Response.Listener<CreatePlaylistEntry> createPlaylistSuccessListener = new Response.Listener<CreatePlaylistEntry>() {
            @Override
            public void onResponse(CreatePlaylistEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<CreatePlaylistEntry> createPlayListRequest = new GsonRequest<CreatePlaylistEntry>(Request.Method.POST, url, CreatePlaylistEntry.class, jsonHeader, createPlaylistSuccessListener, errorListener) {
             @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // userID is sent both in the path and as a parameter. playlistID is not sent,
                // since the server has not assigned one yet.
                params.put("userID", reqEntry.userID);
                params.put("name", reqEntry.playlistName);
                params.put("coverPhoto", reqEntry.coverPhoto);
                params.put("playPhoto", reqEntry.playPhoto);
                params.put("createType", reqEntry.createType);
                params.put("relateTag", reqEntry.relateTag);
                return params;
            }
        };
        VolleyUtil.getInstance(context).addToRequestQueue(createPlayListRequest,false);
    }

    /**
     * Fetches 'uc/playList/get/{playlistID}' into PlayListEntry. The timestamp makes each call a
     * new URL, so edits made through updatePlayList show up on the next read.
     */
    public static void getPlayList(String playlistID, Context context, final ResponseListener<PlayListEntry> listener) {
        String url = MIGU_API_UC + "playList/get/" + playlistID + "?" + System.currentTimeMillis();
        Response.Listener<PlayListEntry> getPlaylistSuccListener = new Response.Listener<PlayListEntry>() {
            @Override
            public void onResponse(PlayListEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<PlayListEntry> getPlayListRequest = new GsonRequest<PlayListEntry>(url, PlayListEntry.class, jsonHeader, getPlaylistSuccListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(getPlayListRequest, false);
    }

    /**
     * POSTs playListID and userID to 'uc/playList/delete/{playlistID}'. The log line records both
     * IDs before the request is built.
     */
    public static void deletePlayList(String playlistID, String userID, Context context, final ResponseListener<BaseEntry> listener) {
        LogUtil.logFormat("playlistID:%s, userID:%s", playlistID, userID);
        String url = MIGU_API_UC + "playList/delete/" + playlistID;
        Response.Listener<BaseEntry> deletePlaylistSuccessListener = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<BaseEntry> deletePlaylistRequest = new GsonRequest<BaseEntry>(Request.Method.POST, url, BaseEntry.class, jsonHeader, deletePlaylistSuccessListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("playListID",playlistID);
                params.put("userID",userID);
                return params;
            }
        };
        VolleyUtil.getInstance(context).addToRequestQueue(deletePlaylistRequest,false);
    }

    /**
     * Identical to deletePlayList except for the 'deleteMore' path segment. The same two
     * parameters are sent.
     */
    public static void deletePlayListMore(String playlistID, String userID, Context context, final ResponseListener<BaseEntry> listener) {
        LogUtil.logFormat("playlistID:%s, userID:%s", playlistID, userID);
        String url = MIGU_API_UC + "playList/deleteMore/" + playlistID;
        Response.Listener<BaseEntry> deletePlaylistSuccessListener = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<BaseEntry> deletePlaylistRequest = new GsonRequest<BaseEntry>(Request.Method.POST, url, BaseEntry.class, jsonHeader, deletePlaylistSuccessListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("playListID",playlistID);
                params.put("userID",userID);
                return params;
            }
        };
        VolleyUtil.getInstance(context).addToRequestQueue(deletePlaylistRequest,false);
    }

    /**
     * Fetches a playlist's songs into AudioAlbumEntry through a POST that has no getParams
     * override. The playlist ID is in the path and the timestamp in the query.
     */
    public static void getSongList(String playlistID, Context context, final ResponseListener<AudioAlbumEntry> listener) {
        String url = MIGU_API_UC + "playList/" + playlistID + "/songList?" + System.currentTimeMillis();
        Response.Listener<AudioAlbumEntry> getSongListSuccListener = new Response.Listener<AudioAlbumEntry>() {
            @Override
            public void onResponse(AudioAlbumEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };
        // Request.Method.POST is chosen here even though no fields are posted. The caching flag
        // false goes with it.
        GsonRequest<AudioAlbumEntry> getSongListReq = new GsonRequest<AudioAlbumEntry>(Request.Method.POST, url, AudioAlbumEntry.class, jsonHeader, getSongListSuccListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(getSongListReq, false);
    }

    /**
     * POSTs only songID to '.../addMoreSong'. addSongToPlaylist sends the same ID along with the
     * song and singer names.
     */
    public static void addMoreSongToPlaylist(String playlistID, String songID, Context context, final ResponseListener<BaseEntry> listener) {
        String url = MIGU_API_UC + "playList/" + playlistID + "/addMoreSong";
        Response.Listener<BaseEntry> addSongSuccListener = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };
        GsonRequest<BaseEntry> addSongReq = new GsonRequest<BaseEntry>(Request.Method.POST, url, BaseEntry.class, jsonHeader, addSongSuccListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("songID", songID);
                return params;
            }
        };
        VolleyUtil.getInstance(context).addToRequestQueue(addSongReq, false);
    }

    /**
     * POSTs songID, songName and singerName to 'uc/playList/{playlistID}/addSong'. The playlist ID
     * is in the path only.
     */
    public static void addSongToPlaylist(String playlistID, String songID, String songName, String singerName, Context context, final ResponseListener<BaseEntry> listener) {
        String url = MIGU_API_UC + "playList/" + playlistID + "/addSong";
        Response.Listener<BaseEntry> addSongSuccListener = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<BaseEntry> addSongToPlaylistRequest = new GsonRequest<BaseEntry>(Request.Method.POST, url, BaseEntry.class, jsonHeader, addSongSuccListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("songID",songID);
                params.put("songName",songName);
                params.put("singerName",singerName);
                return params;
            }
        };
        VolleyUtil.getInstance(context).addToRequestQueue(addSongToPlaylistRequest, false);
    }

    /**
     * POSTs songID to 'uc/playList/{playlistID}/deleteSong'. The action is in the path and the
     * song in the parameters.
     */
    public static void deleteSong(String playlistID, String songID, Context context, final ResponseListener<BaseEntry> listener) {
        String url = MIGU_API_UC + "playList/" + playlistID + "/deleteSong";
        Response.Listener<BaseEntry> deleteSongSuccListener = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<BaseEntry> deleteSongRequest = new GsonRequest<BaseEntry>(Request.Method.POST, url, BaseEntry.class, jsonHeader, deleteSongSuccListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("songID",songID);
                return params;
            }
        };
        VolleyUtil.getInstance(context).addToRequestQueue(deleteSongRequest, false);
    }

    /**
     * Reuses CreatePlaylistReq. playlistID goes in the path and as playListID, while userID is not
     * sent at all.
     */
    public static void updatePlayList(CreatePlaylistReq reqEntry, Context context, final ResponseListener<CreatePlaylistEntry> listener) {
        String url = MIGU_API_UC + "playList/update/" + reqEntry.playlistID;
        Response.Listener<CreatePlaylistEntry> updatePlaylistSuccListener = new Response.Listener<CreatePlaylistEntry>() {
            @Override
            public void onResponse(CreatePlaylistEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<CreatePlaylistEntry> updatePlaylistRequest = new GsonRequest<CreatePlaylistEntry>(Request.Method.POST, url, CreatePlaylistEntry.class, jsonHeader, updatePlaylistSuccListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("playListID", reqEntry.playlistID);
                // The name is sent under the key 'SONG_NAME' here, whereas createPlayList sends it
                // as 'name'. The server sees these two requests with different parameter names.
                params.put("SONG_NAME", reqEntry.playlistName);
                params.put("coverPhoto", reqEntry.coverPhoto);
                params.put("playPhoto", reqEntry.playPhoto);
                params.put("createType", reqEntry.createType);
                params.put("relateTag", reqEntry.relateTag);
                return params;
            }
        };
        VolleyUtil.getInstance(context).addToRequestQueue(updatePlaylistRequest, false);
    }

    /**
     * Fetches the v2 tag list with no header map. Both callbacks check for a null listener, so
     * null is accepted.
     */
    public static void getTagList(Context context, final ResponseListener<AllTagListEntry> listener) {
        String url = MIGU_API_V2 + "tag/list";
        Response.Listener<AllTagListEntry> allTagListListener = new Response.Listener<AllTagListEntry>() {
            @Override
            public void onResponse(AllTagListEntry entry) {
                if (listener != null) {
                    listener.onSuccess(entry);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onFailed(volleyError.getLocalizedMessage());
                }
            }
        };

        GsonRequest<AllTagListEntry> allTagListRequest = new GsonRequest<AllTagListEntry>(url, AllTagListEntry.class, allTagListListener, errorListener);
        allTagListRequest.setPriority(Request.Priority.LOW);
        // Same 1440 time-out and LOW priority as getSystemGallery, so the tag list is set up the
        // same way as that gallery list.
        allTagListRequest.setCacheTimeOut(24 * 60);
        VolleyUtil.getInstance(context).addToRequestQueue(allTagListRequest);
    }

    /**
     * 通过uid获取信息
     */
    public static void getUserInfo(String userId, Context context, final ResponseListener<LoginEntry> listener) {
//        uc/user/getUserInfo/{uid}
        String url = MIGU_API_UC + "user/getUserInfo/" + userId;
        // Looks up a user by uid at 'uc/user/getUserInfo/{uid}' and parses the reply into
        // LoginEntry, the same type the login calls return.
        Response.Listener<LoginEntry> loginListener = new Response.Listener<LoginEntry>() {
            @Override
            public void onResponse(LoginEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        // Uses the one-argument queue overload, unlike the login calls, which pass false.
        GsonRequest<LoginEntry> loginRequest = new GsonRequest<LoginEntry>(url, LoginEntry.class, jsonHeader, loginListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(loginRequest);
    }

    /**
     * 用户绑定手机号
     */
    public static void bindPhoneNumber(String userId, final String phoneNumber, String authCode, Context context, final ResponseListener<BaseEntry> listener) {
//        /user/bindPhone/{uid}
        String url = MIGU_API_UC + "user/bindPhone/" + userId;
        Response.Listener<BaseEntry> bindPhoneSuccListener = new Response.Listener<BaseEntry>() {

            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        // The phone number and code go as phoneNumber and verifyCode parameters, and the uid goes
        // only in the path.
        GsonRequest<BaseEntry> bindPhoneRequest = new GsonRequest<BaseEntry>(Request.Method.POST, url, BaseEntry.class, jsonHeader, bindPhoneSuccListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("phoneNumber", phoneNumber);
                params.put("verifyCode", authCode);
                return params;
            }
        };
        // Raised to IMMEDIATE and queued with the flag false, so a binding request is neither
        // delayed behind normal traffic nor answered from a stored reply.
        bindPhoneRequest.setPriority(Request.Priority.IMMEDIATE);
        VolleyUtil.getInstance(context).addToRequestQueue(bindPhoneRequest,false);

    }

    /**
     * Fetches the v2 'users/{userId}/galleries' list into UserGalleryEntry, with no header map and
     * the one-argument overload.
     */
    public static void getUserGalleries(String userId, Context context, final ResponseListener<UserGalleryEntry> listener) {
        String url = MIGU_API_V2 + "users/" + userId + "/galleries";
        Response.Listener<UserGalleryEntry> userGalleryListener = new Response.Listener<UserGalleryEntry>() {
            @Override
            public void onResponse(UserGalleryEntry entry) {
                listener.onSuccess(entry);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<UserGalleryEntry> userGalleryRequest = new GsonRequest<UserGalleryEntry>(url, UserGalleryEntry.class, userGalleryListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(userGalleryRequest);
    }

    public static void getSystemGalleryPhotos(String galleryId, Context context, final ResponseListener<SystemGalleryPhotosEntry> listener) {
        String url = MIGU_API_V2 + "users/system/galleries/" + galleryId;
        // Log.d writes the gallery URL under TAG before the request is queued.
        Log.d(TAG, "requset url: " + url);
        Response.Listener<SystemGalleryPhotosEntry> systemGalleryPhotosListener = new Response.Listener<SystemGalleryPhotosEntry>() {
            @Override
            public void onResponse(SystemGalleryPhotosEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<SystemGalleryPhotosEntry> systemGalleryPhotosRequest = new GsonRequest<SystemGalleryPhotosEntry>(url, SystemGalleryPhotosEntry.class, systemGalleryPhotosListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(systemGalleryPhotosRequest);
    }

    /**
     * Fetches one gallery's photos at 'users/{userId}/galleries/{galleryId}'. Both IDs are
     * unencoded path segments.
     */
    public static void getUserGalleryPhotos(String userId, String galleryId, Context context, final ResponseListener<UserGalleryPhotosEntry> listener) {
        String url = MIGU_API_V2 + "users/" + userId + "/galleries/" + galleryId;
        Log.d(TAG, "requset url: " + url);
        Response.Listener<UserGalleryPhotosEntry> userGalleryPhotosListener = new Response.Listener<UserGalleryPhotosEntry>() {
            @Override
            public void onResponse(UserGalleryPhotosEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<UserGalleryPhotosEntry> userGalleryPhotosRequest = new GsonRequest<UserGalleryPhotosEntry>(url, UserGalleryPhotosEntry.class, userGalleryPhotosListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(userGalleryPhotosRequest);
    }

    /**
     * Requests a session key from 'audios/ulogin/{userId}', with the channel as qudaoID and the
     * 'pwd' parameter sent with no value.
     */
    public static void getRandomSessionKey(String userId, Context context, final ResponseListener<RandomSessionKeyEntry> listener) {
        String url = MIGU_API_V2 + "audios/ulogin/" + userId + "?qudaoID=" + MyApplication.getInstance().getChannel() + "&pwd=";
        Response.Listener<RandomSessionKeyEntry> randomSessionKeyListener = new Response.Listener<RandomSessionKeyEntry>() {
            @Override
            public void onResponse(RandomSessionKeyEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<RandomSessionKeyEntry> randomSessionKeyRequest = new GsonRequest<RandomSessionKeyEntry>(url, RandomSessionKeyEntry.class, randomSessionKeyListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(randomSessionKeyRequest);
    }

    /**
     * Fetches a random key for a phone number from 'pe/login-pe/{phone}', with the channel in the
     * query. orderRingtone and presentRingtone send SubscribeMusicReq.randomkey as 'randomKey'.
     */
    public static void getRandomKey(final String phonenumber, Context context, final ResponseListener<RandomkeyEntry> listener) {
        String url = MIGU_DOMAIN + "pe/login-pe/" + phonenumber + "?qudaoID=" + MyApplication.getInstance().getChannel();
        Response.Listener<RandomkeyEntry> listner = new Response.Listener<RandomkeyEntry>() {
            @Override
            public void onResponse(RandomkeyEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<RandomkeyEntry> request = new GsonRequest<RandomkeyEntry>(url, RandomkeyEntry.class, jsonHeader, listner, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(request);
    }



    /**
     * Plain field holder for the four order and gift calls below. orderRingtone, presentRingtone,
     * downloadMusic and presentMusic each read a different subset of these fields and ignore the
     * rest.
     */
    public static class SubscribeMusicReq {
        public String fromPhone;//开通人手机号码
        public String toPhone;//接收人手机号码
        public String randomkey;//随机秘钥
        public String toneID;//彩铃歌曲ID
        public String copyrightID;//付费音乐版权ID
        public String contentID;//付费音乐内容ID
        public String songID;//音乐内容ID
        public String valicode;//短信验证码
        /**
         * Path segment in downloadMusic and presentMusic; neither call checks or encodes it.
         */
        public String orderType;
        /**
         * songName and singerName are read only by downloadMusic, which swaps a null for "" before
         * encoding them.
         */
        public String songName;
        public String singerName;
    }
    public static void orderRingtone(SubscribeMusicReq req,
                                     Context context, final ResponseListener<BaseEntry> listener) {
        String url = MIGU_API_V3 +"order-tone/" + req.fromPhone
                + "?randomKey=" + req.randomkey
                + "&contentID=" + req.toneID
                + "&copyrightID=" + req.copyrightID
                + "&qudaoID=" + MyApplication.getInstance().getChannel()
                + "&valicode=" + req.valicode + "&" + System.currentTimeMillis();
        Response.Listener<BaseEntry> listnerRingtone = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<BaseEntry> requestRingtone = new GsonRequest<BaseEntry>(url, BaseEntry.class, jsonHeader, listnerRingtone, errorListener);
        // 60000 ms initial time-out, zero retries and a back-off multiplier of 1.0: the request
        // makes one attempt that may wait up to one minute before onFailed runs.
        requestRingtone.setRetryPolicy(new DefaultRetryPolicy(60000,0,1.0f){
            @Override
            public int getCurrentRetryCount() {
                return 1;// no retry
            }
        });
        VolleyUtil.getInstance(context).addToRequestQueue(requestRingtone,false);
    }

    /**
     * Gives a ringtone from fromPhone to toPhone. toPhone is a path segment, so an empty value
     * yields '.../present-tone/{from}/?...'. 'month' is sent with no value.
     */
    public static void presentRingtone(SubscribeMusicReq req,
                                       Context context, final ResponseListener<BaseEntry> listener) {
        String url = MIGU_API_V3+"present-tone/" + req.fromPhone
                + "/" + req.toPhone //赠送使用 toPhone,不赠送可为空
                + "?randomKey=" + req.randomkey
                + "&toneID=" + req.toneID
                + "&qudaoID=" + MyApplication.getInstance().getChannel()
                + "&valicode=" + req.valicode
                + "&month=";
        Response.Listener<BaseEntry> listnerPresentR = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<BaseEntry> requestPresentR = new GsonRequest<BaseEntry>(url, BaseEntry.class, jsonHeader, listnerPresentR, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(requestPresentR,false);
    }

    public static void downloadMusic(SubscribeMusicReq req,
                                     Context context, final ResponseListener<BaseEntry> listener) {
        // URLEncoder.encode throws NullPointerException for null. Missing names are set to ""
        // first, and this writes back into the caller's req object.
        if (req.songName == null) {
            req.songName = "";
        }
        if (req.singerName == null) {
            req.singerName = "";
        }
        // The one-argument URLEncoder.encode uses the platform default charset (UTF-8 on Android)
        // and turns a space into '+', so 'a b' becomes 'a+b'. Only the two names are encoded;
        // orderType, phone, songID and code are inserted as given.
        String url = MIGU_API_V3+"downmusic/" + req.orderType + "/"+req.fromPhone+"/"+req.songID + "?songName=" + URLEncoder.encode(req.songName)
                + "&singerName=" +  URLEncoder.encode(req.singerName)
                + "&qudaoID=" + MyApplication.getInstance().getChannel()
                + "&valicode=" + req.valicode;
        Response.Listener<BaseEntry> listnerDownload = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        GsonRequest<BaseEntry> requestDownload = new GsonRequest<BaseEntry>(url, BaseEntry.class, jsonHeader, listnerDownload, errorListener);
        // Unlike the other order calls, this one uses the one-argument queue overload instead of
        // passing false.
        VolleyUtil.getInstance(context).addToRequestQueue(requestDownload);
    }

    public static void presentMusic(SubscribeMusicReq req,
                                     Context context, final ResponseListener<BaseEntry> listener) {
        String url = MIGU_API_V3  + "present-music/" +req.fromPhone+"/"+req.toPhone+"/presentMusic/"+ req.orderType + "?contentID=" + req.contentID
                + "&copyrightID=" +  req.copyrightID
                + "&price=200&fileName=filename&qudaoID=" +MyApplication.getInstance().getChannel()
                + "&valicode=" +  req.valicode;
        Response.Listener<BaseEntry> listnerDownload = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<BaseEntry> requestDownload = new GsonRequest<BaseEntry>(url, BaseEntry.class, jsonHeader, listnerDownload, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(requestDownload,false);
    }

    /**
     * POSTs song_id to 'users/{uuid}/favors/songs'. getFavoriteSongList reads the same path with a
     * timestamp, and deleteSongFromFavorite appends '{songID}/delete'.
     */
    public static void addSongToFavorite(String uuid, String songID, Context context, final ResponseListener<BaseEntry> listener) {
        String url = MIGU_API_V3 + "users/" +  uuid + "/favors/songs";
        Response.Listener<BaseEntry> addSongToFavoriteSuccListener = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        GsonRequest<BaseEntry> addSongToFavoriteRequest = new GsonRequest<BaseEntry>(Request.Method.POST, url, BaseEntry.class, jsonHeader, addSongToFavoriteSuccListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("song_id", songID);
                return params;
            }
        };
        VolleyUtil.getInstance(context).addToRequestQueue(addSongToFavoriteRequest, false);
    }

    /**
     * The timestamp after the path makes every read a new URL, so a song just added or removed
     * shows in the next list.
     */
    public static void getFavoriteSongList(String uuid, Context context, final ResponseListener<AudioAlbumEntry> listener) {
        String url = MIGU_API_V3 +  "users/" +  uuid + "/favors/songs?" + System.currentTimeMillis();
        Response.Listener<AudioAlbumEntry> favoriteSongListSuccListener = new Response.Listener<AudioAlbumEntry>() {
            @Override
            public void onResponse(AudioAlbumEntry entry) {
                listener.onSuccess(entry);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        GsonRequest<AudioAlbumEntry> favoriteSongListRequest= new GsonRequest<AudioAlbumEntry>(url, AudioAlbumEntry.class, jsonHeader, favoriteSongListSuccListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(favoriteSongListRequest, false);
    }

    /**
     * Builds the request inline with anonymous listeners. There is no body: the '/delete' suffix
     * carries the action.
     */
    public static void deleteSongFromFavorite(String uuid, String songID, Context context, final ResponseListener<BaseEntry> listener) {
        String url = MIGU_API_V3 +  "users/" +  uuid + "/favors/songs/" + songID + "/delete";
        GsonRequest<BaseEntry> deleteSongFromFavoriteRequest = new GsonRequest<BaseEntry>(url, BaseEntry.class, jsonHeader,
                new Response.Listener<BaseEntry>() {
                    @Override
                    public void onResponse(BaseEntry entry) {
                        listener.onSuccess(entry);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        });
        VolleyUtil.getInstance(context).addToRequestQueue(deleteSongFromFavoriteRequest, false);
    }

    /**
     * Fetches 'uc/playList/getFavourite/{uuid}' into FavouritePlaylistEntry. The timestamp keeps
     * each read fresh, and the flag false goes to the queue.
     */
    public static void getFavouritePlaylist(final String uuid, Context context, final ResponseListener<FavouritePlaylistEntry> listener) {
        String url = MIGU_API_UC + "playList/getFavourite/" + uuid + "?" + System.currentTimeMillis();
        Response.Listener<FavouritePlaylistEntry> favouritePlaylistSuccListener = new Response.Listener<FavouritePlaylistEntry>() {
            @Override
            public void onResponse(FavouritePlaylistEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<FavouritePlaylistEntry> getFavouritePlaylistRequest = new GsonRequest<FavouritePlaylistEntry>(url, FavouritePlaylistEntry.class, jsonHeader, favouritePlaylistSuccListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(getFavouritePlaylistRequest, false);
    }

    /**
     * 检测用户是否具备我享音乐盒下载和用户在线听歌权限
     */
    public static void checkMusicSevice(String usid, Context context, final ResponseListener<CheckMusicServiceEntry> listener) {
        // The user ID is the last segment of the v2 'audios/mp3/music-type/' path, parsed into
        // CheckMusicServiceEntry.
        String url = MIGU_API_V2 + "audios/mp3/music-type/" + usid;
        Response.Listener<CheckMusicServiceEntry> succListener = new Response.Listener<CheckMusicServiceEntry>() {
            @Override
            public void onResponse(CheckMusicServiceEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };
        // No header map, and the one-argument queue overload.
        GsonRequest<CheckMusicServiceEntry> requestMusicService = new GsonRequest<CheckMusicServiceEntry>(url, CheckMusicServiceEntry.class, succListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(requestMusicService);
    }

    /**
     * 通过淘宝接口获取移动用户的信息，包括用户手机号
     */
    public static void getUserInfoByTaobao(final String taobaoID, final String taobaoNickName, Context context, final ResponseListener<LoginEntry> listener) {
        // POSTs the ID and nickname passed in, under the two keys set in getParams, and parses the
        // reply into LoginEntry. The URL carries no values of its own.
        String url = MIGU_API_UC + "user/getUserInfoByTaobao";
        Response.Listener<LoginEntry> loginSuccListener = new Response.Listener<LoginEntry>() {
            @Override
            public void onResponse(LoginEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        // Both values are final, so the anonymous request can read them when Volley collects
        // parameters. This call uses the one-argument queue overload.
        GsonRequest<LoginEntry> loginReq = new GsonRequest<LoginEntry>(Request.Method.POST, url, LoginEntry.class, jsonHeader, loginSuccListener, errorListener) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("taobaoID", taobaoID);
                params.put("taobaoNick", taobaoNickName);

                return params;
            }
        };
        VolleyUtil.getInstance(context).addToRequestQueue(loginReq);
    }

    /**
     * Searches songs by name. The keyword is URL-encoded with the platform default charset, so
     * spaces and non-ASCII text pass through the query intact, while page and row are sent as
     * given. For example keyword 'a b', page '1' and row '10' give
     * 'songs-by-name?keyword=a+b&page=1&row=10'.
     */
    public static void searchBySongName(String keyword, String page, String row, Context context, final ResponseListener<SearchBySongNameResultEntry> listener) {
        String url = MIGU_API_SEARCH + "songs-by-name?keyword=" + URLEncoder.encode(keyword) + "&page=" + page + "&row=" + row;
        Response.Listener<SearchBySongNameResultEntry> succL = new Response.Listener<SearchBySongNameResultEntry>() {
            @Override
            public void onResponse(SearchBySongNameResultEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errL = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // VolleyLog.e logs both forms of the error message before the plain message is
                // handed to the listener.
                VolleyLog.e("searchBySongName error:%s, %s", volleyError.getMessage(), volleyError.getLocalizedMessage());
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<SearchBySongNameResultEntry> searchReq = new GsonRequest<SearchBySongNameResultEntry>(url, SearchBySongNameResultEntry.class, jsonHeader, succL, errL);
        VolleyUtil.getInstance(context).addToRequestQueue(searchReq);
    }

    /**
     * Same shape as searchBySongName on the 'singers-by-name' path, with an encoded keyword and
     * unencoded page and row.
     */
    public static void searchBySingerName(String keyword, String page, String row, Context context, final ResponseListener<SearchBySingerNameResultEntry> listener) {
        String url = MIGU_API_SEARCH + "singers-by-name?keyword=" + URLEncoder.encode(keyword) + "&page=" + page + "&row=" + row;
        Response.Listener<SearchBySingerNameResultEntry> succL = new Response.Listener<SearchBySingerNameResultEntry>() {
            @Override
            public void onResponse(SearchBySingerNameResultEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errL = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<SearchBySingerNameResultEntry> searchReq = new GsonRequest<SearchBySingerNameResultEntry>(url, SearchBySingerNameResultEntry.class, jsonHeader, succL, errL);
        VolleyUtil.getInstance(context).addToRequestQueue(searchReq);
    }

    /**
     * Same shape as searchBySongName on the 'albums-by-name' path, parsed into
     * SearchByAlbumNameResultEntry.
     */
    public static void searchByAlbumName(String keyword, String page, String row, Context context, final ResponseListener<SearchByAlbumNameResultEntry> listener) {
        String url = MIGU_API_SEARCH + "albums-by-name?keyword=" + URLEncoder.encode(keyword) + "&page=" + page + "&row=" + row;
        Response.Listener<SearchByAlbumNameResultEntry> succL = new Response.Listener<SearchByAlbumNameResultEntry>() {
            @Override
            public void onResponse(SearchByAlbumNameResultEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errL = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<SearchByAlbumNameResultEntry> searchReq = new GsonRequest<SearchByAlbumNameResultEntry>(url, SearchByAlbumNameResultEntry.class, jsonHeader, succL, errL);
        VolleyUtil.getInstance(context).addToRequestQueue(searchReq);
    }

    /**
     * Searches MVs under 'data/v3/mvs/search' off the domain root. Unlike the search/v3 calls, the
     * keyword goes into the query unencoded, so it must already be URL-safe.
     */
    public static void searchMV(String keyword, String page, String row, Context context, final ResponseListener<MVSearchResultEntry> listener) {
//        http://family.migu.cn/data/v3/mvs/search?keyword={keyword}&page={page}&row={row}
        final String url = MIGU_DOMAIN + "data/v3/mvs/search?keyword=" + keyword + "&page=" + page + "&row=" + row;
        final Response.Listener<MVSearchResultEntry> searchMVSuccListener = new Response.Listener<MVSearchResultEntry>() {
            @Override
            public void onResponse(MVSearchResultEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<MVSearchResultEntry> searchMVReq = new GsonRequest<MVSearchResultEntry>(url, MVSearchResultEntry.class, jsonHeader, searchMVSuccListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(searchMVReq);
    }

    /**
     * Fetches a song's product play URLs from 'data/v3/songs/{songId}/products-play-url'. The 't'
     * timestamp parameter gives each call its own URL, and the flag false is passed as well.
     */
    public static void getProductPlayUrl(String songId, Context context, final ResponseListener<ProductPlayUrlEntry> listener) {
//        http://family.migu.cn/data/v3/songs/{songId}/products-play-url

        final String url = MIGU_DOMAIN + "data/v3/songs/" + songId + "/products-play-url?t=" + System.currentTimeMillis();
        final Response.Listener<ProductPlayUrlEntry> productPlayUrlSuccListener = new Response.Listener<ProductPlayUrlEntry>() {
            @Override
            public void onResponse(ProductPlayUrlEntry entry) {
                listener.onSuccess(entry);
            }
        };
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        final GsonRequest<ProductPlayUrlEntry> productPlayUrlRequest = new GsonRequest<ProductPlayUrlEntry>(url, ProductPlayUrlEntry.class, jsonHeader, productPlayUrlSuccListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(productPlayUrlRequest, false);
    }

    /**
     * Fetches 'data/v3/albums/{albumId}/songs' into AudioAlbumEntry, the same type getAudioAlbum
     * and the playlist calls use, through the one-argument overload.
     */
    public static void getAudioAlbumV3(String albumId, Context context, final ResponseListener<AudioAlbumEntry> listener) {
//        http://family.migu.cn/data/v3/albums/{albumId}/songs
        final String url = MIGU_DOMAIN + "data/v3/albums/" + albumId + "/songs";
        final Response.Listener<AudioAlbumEntry> audioAlbumSuccListener = new Response.Listener<AudioAlbumEntry>() {
            @Override
            public void onResponse(AudioAlbumEntry entry) {
                listener.onSuccess(entry);
            }
        };
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        final GsonRequest<AudioAlbumEntry> audioAlbumRequest = new GsonRequest<AudioAlbumEntry>(url, AudioAlbumEntry.class, jsonHeader, audioAlbumSuccListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(audioAlbumRequest);
    }

    /**
     * Fetches the MV column root 'columns/get-mv-root' into AllMVThemeEntry. Both callbacks check
     * for a null listener.
     */
    public static void getAllMVThemes(Context context, final ResponseListener<AllMVThemeEntry> listener) {
        final String url =TEST + "columns/get-mv-root";
        Response.Listener<AllMVThemeEntry> getAllMVThemeSuccListener = new Response.Listener<AllMVThemeEntry>() {
            @Override
            public void onResponse(AllMVThemeEntry entry) {
                if (listener != null) {
                    listener.onSuccess(entry);
                }
            }
        };
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onFailed(volleyError.getMessage());
                }
            }
        };
        GsonRequest<AllMVThemeEntry> getAllMVThemeRequest = new GsonRequest<AllMVThemeEntry>(url, AllMVThemeEntry.class, jsonHeader, getAllMVThemeSuccListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(getAllMVThemeRequest);
    }


    /**
     * 带token的mv接口
     * @param url
     * @param context
     * @param listener
     */
    public static void getAllMVThemes(String url,  Context context, final ResponseListener<AllMVThemeEntry> listener) {
        Response.Listener<AllMVThemeEntry> getAllMVThemeSuccListener = new Response.Listener<AllMVThemeEntry>() {
            @Override
            public void onResponse(AllMVThemeEntry entry) {
                if (listener != null) {
                    listener.onSuccess(entry);
                }
            }
        };
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onFailed(volleyError.getMessage());
                }
            }
        };
        // The token from UserController is appended straight onto url with no separator. The
        // caller's url must therefore end where the token value belongs: 'X?token=' plus 'abc'
        // gives 'X?token=abc'.
        GsonRequest<AllMVThemeEntry> getAllMVThemeRequest = new GsonRequest<AllMVThemeEntry>(url+ UserController.getInstance().getToken(), AllMVThemeEntry.class, jsonHeader, getAllMVThemeSuccListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(getAllMVThemeRequest);
    }

    /**
     * Fetches a caller-built URL into MvListEntry. Both callbacks check for a null listener.
     */
    public static void getMVSecondThemes(String url,  Context context, final ResponseListener<MvListEntry> listener) {
        final Response.Listener<MvListEntry> getMVSecondThemeSuccListener = new Response.Listener<MvListEntry>() {
            @Override
            public void onResponse(MvListEntry entry) {
                if (listener != null) {
                    listener.onSuccess(entry);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onFailed(volleyError.getMessage());
                }
            }
        };
        final GsonRequest<MvListEntry> getMVSecondThemeRequest = new GsonRequest<MvListEntry>(url, MvListEntry.class, jsonHeader, getMVSecondThemeSuccListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(getMVSecondThemeRequest);
    }

    /**
     * Fetches a caller-built URL into MVAlbumEntry with jsonHeader, through the one-argument queue
     * overload.
     */
    public static void getMVAlbum(String url,  Context context, final ResponseListener<MVAlbumEntry> listener) {
        final Response.Listener<MVAlbumEntry> getMVAlbumSuccListener = new Response.Listener<MVAlbumEntry>() {
            @Override
            public void onResponse(MVAlbumEntry entry) {
                if (listener != null) {
                    listener.onSuccess(entry);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<MVAlbumEntry> getMVAlbumRequest = new GsonRequest<MVAlbumEntry>(url, MVAlbumEntry.class, jsonHeader, getMVAlbumSuccListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(getMVAlbumRequest);
    }

    /**
     * Builds 'playlist/{albumId}/video' and parses it into the same MVAlbumEntry as getMVAlbum.
     * Both callbacks check for a null listener.
     */
    public static void getMVAlbumByID(String albumId, Context context, final ResponseListener<MVAlbumEntry> listener) {
        final String url = TEST + "playlist/" + albumId + "/video";
        final Response.Listener<MVAlbumEntry> getMVAlbumSuccListener = new Response.Listener<MVAlbumEntry>() {
            @Override
            public void onResponse(MVAlbumEntry entry) {
                if (listener != null) {
                    listener.onSuccess(entry);
                }
            }
        };
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (listener != null) {
                    listener.onFailed(volleyError.getMessage());
                }
            }
        };
        GsonRequest<MVAlbumEntry> getMVAlbumRequest = new GsonRequest<MVAlbumEntry>(url, MVAlbumEntry.class, jsonHeader, getMVAlbumSuccListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(getMVAlbumRequest);
    }

    public static class GetRealMVUrlReq {
        public String uid;
        public String originalUrl;
        public String fileSize;
        public String fileName;
        public String copyrightID;
        public String contentID;
        public String resourceID;
    }

    public static void getRealMVUrl(GetRealMVUrlReq req, Context context, final ResponseListener<RealMVUrlEntry> listener) {
        /*
        http://family.migu.cn/pe/download/{uid}/{userVersion}?originalUrl={originalUrl}
        &fileSize={fileSize}&fileName={fileName}&copyrightID={copyrightID}&contentID={contentID}
        &qudaoID={qudaoID}&resourceID={resourceID}
        */
        final String url = MIGU_DOMAIN + "pe/download/" + req.uid + "/" + "8"
                + "?originalUrl=" + URLEncoder.encode(req.originalUrl)
                + "&fileSize=" + "1"
                + "&fileName="
                + "&copyrightID=" + req.copyrightID
                + "&contentID=" + req.contentID
                + "&qudaoID=" + MyApplication.getInstance().getChannel()
                + "&resourceID="
                ;

        final Response.Listener<RealMVUrlEntry> mvUrlListener = new Response.Listener<RealMVUrlEntry>() {
            @Override
            public void onResponse(RealMVUrlEntry entry) {
                listener.onSuccess(entry);
            }
        };
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        // Queued with the flag false, since the returned address is fetched for one playback
        // request.
        final GsonRequest<RealMVUrlEntry> getRealMVUrlReq = new GsonRequest<RealMVUrlEntry>(url, RealMVUrlEntry.class, jsonHeader, mvUrlListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(getRealMVUrlReq,false);
    }

    /**
     * mv的源地址，带价格的拼接
     * @param req   播放mv的请求参数
     * @param context
     * @param listener
     */
    public static void getRealMVUrl_pay(GetRealMVUrlReq req,String handPrice, Context context, final ResponseListener<RealMVUrlEntry> listener) {
        /*
        https://family.migu.cn/pe/getMVPlayURL/{uid}/{userVersion}?originalUrl={originalUrl}
        &fileSize={fileSize}&fileName={fileName}&copyrightID={copyrightID}&contentID={contentID}
        &qudaoID={qudaoID}&resourceID={resourceID}&price={price}&token={token}
        */

        final String url = MIGU_DOMAIN + "pe/getMVPlayURL/" + req.uid + "/" + "8" +
                "?originalUrl=" + URLEncoder.encode(req.originalUrl)
                + "&fileSize=" + "1"
                + "&fileName="
                + "&copyrightID=" + req.copyrightID
                + "&contentID=" + req.contentID
                + "&qudaoID=" + MyApplication.getInstance().getChannel()
                + "&resourceID="
                +"&price="+handPrice
                + "&token="+ UserController.getInstance().getToken();

        final Response.Listener<RealMVUrlEntry> mvUrlListener = new Response.Listener<RealMVUrlEntry>() {
            @Override
            public void onResponse(RealMVUrlEntry entry) {
                listener.onSuccess(entry);
            }
        };
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        // Set up the same way as getRealMVUrl. Only the 'pe/getMVPlayURL' path and the extra price
        // and token values differ, and handPrice is inserted exactly as passed.
        final GsonRequest<RealMVUrlEntry> getRealMVUrlReq = new GsonRequest<RealMVUrlEntry>(url, RealMVUrlEntry.class, jsonHeader, mvUrlListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(getRealMVUrlReq,false);
    }


    /**
     * Overload for a ready-made URL. It parses into the same RealMVUrlEntry and passes the same
     * false flag.
     */
    public static void getRealMVUrl(String url, Context context, final ResponseListener<RealMVUrlEntry> listener) {
        final Response.Listener<RealMVUrlEntry> mvUrlListener = new Response.Listener<RealMVUrlEntry>() {
            @Override
            public void onResponse(RealMVUrlEntry entry) {
                listener.onSuccess(entry);
            }
        };
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        final GsonRequest<RealMVUrlEntry> getRealMVUrlReq = new GsonRequest<RealMVUrlEntry>(url, RealMVUrlEntry.class, jsonHeader, mvUrlListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(getRealMVUrlReq,false);
    }

    /**
     * Fetches a caller-built URL into SingerAlbumsEntry with jsonHeader, through the one-argument
     * queue overload.
     */
    public static void getSingerAlbums(String url, Context context, final ResponseListener<SingerAlbumsEntry> listener) {
        Response.Listener<SingerAlbumsEntry> succListener = new Response.Listener<SingerAlbumsEntry>() {
            @Override
            public void onResponse(SingerAlbumsEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<SingerAlbumsEntry> requestSingerAlbums = new GsonRequest<SingerAlbumsEntry>(url, SingerAlbumsEntry.class, jsonHeader, succListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(requestSingerAlbums);
    }

    /**
     * Fetches a caller-built URL into AudioAlbumEntry. Apart from the listener names, it is the
     * same request as getAudioList.
     */
    public static void getAllSingerAudios(String url, Context context, final ResponseListener<AudioAlbumEntry> listener) {
        Response.Listener<AudioAlbumEntry> succListener = new Response.Listener<AudioAlbumEntry>() {
            @Override
            public void onResponse(AudioAlbumEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<AudioAlbumEntry> requestAudios = new GsonRequest<AudioAlbumEntry>(url, AudioAlbumEntry.class, jsonHeader, succListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(requestAudios);
    }

    /**
     * Fetches a caller-built URL into AudioAlbumEntry through the one-argument queue overload.
     */
    public static void getAudioList(String url, Context context, final ResponseListener<AudioAlbumEntry> listener) {
        Response.Listener<AudioAlbumEntry> succListener = new Response.Listener<AudioAlbumEntry>() {
            @Override
            public void onResponse(AudioAlbumEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<AudioAlbumEntry> requestAudios = new GsonRequest<AudioAlbumEntry>(url, AudioAlbumEntry.class, jsonHeader, succListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(requestAudios);
    }

    /**
     * Pages the sub-columns of a column, filtered by initials. For example column 'c', initials
     * 'A', page '1' and size '20' give 'columns/c/sub-columns?initials=A&page=1&size=20', and all
     * values are inserted unencoded.
     */
    public static void getSingerList(String columnId, String initials, String page, String size, Context context, final ResponseListener<SingerListEntry> listener) {
        String url = TEST + "columns/" + columnId + "/sub-columns?initials=" + initials + "&page=" + page + "&size=" + size;
        Response.Listener<SingerListEntry> succListener = new Response.Listener<SingerListEntry>() {
            @Override
            public void onResponse(SingerListEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<SingerListEntry> request = new GsonRequest<SingerListEntry>(url, SingerListEntry.class, jsonHeader, succListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Fetches 'data/v3/songs/{songId}/order-products' into ProductCategoryEntry, off the domain
     * root.
     */
    public static void getProductCategories(String songId, Context context, final ResponseListener<ProductCategoryEntry> listener) {
        String url = MIGU_DOMAIN + "data/v3/songs/" + songId +"/order-products";
        Response.Listener<ProductCategoryEntry> succListener = new Response.Listener<ProductCategoryEntry>() {
            @Override
            public void onResponse(ProductCategoryEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<ProductCategoryEntry> request = new GsonRequest<ProductCategoryEntry>(url, ProductCategoryEntry.class, jsonHeader, succListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Chooses a default user ID locally when it can, and otherwise asks the server by MAC address.
     * Depending on the branch, onSuccess runs either synchronously or later from Volley, so
     * callers must not assume either order.
     */
    public static void getDefaultUid(Context context, final ResponseListener<DefaultUidEntry> listener) {
        String uid = LoginManager.getInstance().getUid();
        // An ID shorter than 11 characters is replaced by the logged-in phone number: a
        // 5-character uid is replaced, while an 11-character one is kept. If the phone number is
        // empty, the network lookup below runs instead.
        if (!TextUtils.isEmpty(uid) && uid.length() < 11) {
            uid = LoginManager.getInstance().getPhoneNumber();
        }

        // Answered without a request: onSuccess runs on the calling thread before this method
        // returns, with a new DefaultUidEntry whose defaultUid is the chosen ID.
        if (!TextUtils.isEmpty(uid)) {
            final DefaultUidEntry entry = new DefaultUidEntry();
            entry.defaultUid = uid;
            if (listener != null) {
                listener.onSuccess(entry);
            }
        } else {
            // With no local ID, the device is looked up by the MAC address in the query. The flag
            // false is passed, so each lookup reaches the server.
            String url = MIGU_API_UC + "user/getUserInfoByMac.json?mac=" + Utils.getMacAddress();
            Response.Listener<DefaultUidEntry> succListener = new Response.Listener<DefaultUidEntry>() {
                @Override
                public void onResponse(DefaultUidEntry entry) {
                    // defaultUid is filled from the nested user's identityID. When user is null,
                    // the entry is passed on with whatever defaultUid Gson parsed, which may be
                    // null.
                    if (entry.user != null) {
                        entry.defaultUid = entry.user.identityID;
                    }
                    if (listener != null) {
                        listener.onSuccess(entry);
                    }
                }
            };
            Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    if (listener != null) {
                        listener.onFailed(volleyError.getMessage());
                    }
                }
            };
            GsonRequest<DefaultUidEntry> request = new GsonRequest<DefaultUidEntry>(url, DefaultUidEntry.class, jsonHeader, succListener, errorListener);
            VolleyUtil.getInstance(context).addToRequestQueue(request,false);
        }
    }

    /**
     * Fetches a user's DIY list from api/v3 with a timestamp, so an item just made or deleted
     * appears on the next read.
     */
    public static void getDiyes(String userId, Context context, final ResponseListener<AudioAlbumEntry> listener) {
        String url = MIGU_API_V3 + "users/" +  userId + "/diyes?" + System.currentTimeMillis();
        Response.Listener<AudioAlbumEntry> succL = new Response.Listener<AudioAlbumEntry>() {
            @Override
            public void onResponse(AudioAlbumEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errL = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<AudioAlbumEntry> request = new GsonRequest<AudioAlbumEntry>(url, AudioAlbumEntry.class, jsonHeader, succL, errL);
        VolleyUtil.getInstance(context).addToRequestQueue(request, false);
    }

    /**
     * The api/v3 version of makeDiy(MakeDiyRequest). It POSTs only song_id and gallery_id, with no
     * gallery_mode.
     */
    public static void makeDiy(String userId, String songID,String galleryID, Context context, final ResponseListener<MakeDiyEntry> listener) {
        String url = MIGU_API_V3 + "users/"+userId+"/diyes";
        Response.Listener<MakeDiyEntry> succL = new Response.Listener<MakeDiyEntry>() {
            @Override
            public void onResponse(MakeDiyEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errL = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<MakeDiyEntry> request = new GsonRequest<MakeDiyEntry>(Request.Method.POST, url, MakeDiyEntry.class, jsonHeader, succL, errL) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("song_id", songID);
                params.put("gallery_id", galleryID);
                return params;
            }
        };
        VolleyUtil.getInstance(context).addToRequestQueue(request, false);
    }

    /**
     * Deletes one DIY item by requesting 'users/{userId}/diyes/{diyId}/delete'. The path alone
     * carries the action.
     */
    public static void deleteDiy(String userId, String diyId, Context context, final ResponseListener<BaseEntry> listener) {
//        api/v3/users/{userId}/diyes/{diyID}/delete
        String url = MIGU_API_V3 + "users/"+userId+"/diyes/"+ diyId+ "/delete";
        Response.Listener<BaseEntry> succL = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errL = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<BaseEntry> deleteDiyRequest = new GsonRequest<BaseEntry>(url, BaseEntry.class, jsonHeader, succL, errL);
        VolleyUtil.getInstance(context).addToRequestQueue(deleteDiyRequest, false);
    }

    /**
     * api/v3 'galleries/system' list parsed into GalleryEntry at normal priority.
     */
    public static void getSysGallery(Context context, final ResponseListener<GalleryEntry> listener) {
        String url = MIGU_API_V3+"galleries/system";
        Response.Listener<GalleryEntry> succ = new Response.Listener<GalleryEntry>() {
            @Override
            public void onResponse(GalleryEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<GalleryEntry> request = new GsonRequest<GalleryEntry>(url, GalleryEntry.class, jsonHeader, succ, errorListener);
        // Same 1440 cache time-out as getSystemGallery, without that method's LOW priority.
        request.setCacheTimeOut(24 * 60);
        VolleyUtil.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Fetches 'users/{userId}/galleries' from api/v3 into GalleryEntry with the flag false.
     * getUserGalleries hits the v2 path of the same name.
     */
    public static void getUserGallery(String userId, Context context, final ResponseListener<GalleryEntry> listener) {
        String url = MIGU_API_V3+"users/"+userId+"/galleries";
        Response.Listener<GalleryEntry> succListener = new Response.Listener<GalleryEntry>() {
            @Override
            public void onResponse(GalleryEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<GalleryEntry> request = new GsonRequest<GalleryEntry>(url, GalleryEntry.class, jsonHeader, succListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(request, false);
    }

    /**
     * Fetches 'playlist/{playlistId}/userlists' with the user passed as the 'uuid' query value,
     * parsed into PlaylistSongEntry.
     */
    public static void getPlaylistSong(String uuid, String playlistId, Context context, final ResponseListener<PlaylistSongEntry> listener) {
        String requestUrl = MIGU_API_V3 + "playlist/"+playlistId+"/userlists?uuid="+uuid;
        Response.Listener<PlaylistSongEntry> succListener = new Response.Listener<PlaylistSongEntry>() {
            @Override
            public void onResponse(PlaylistSongEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<PlaylistSongEntry> request = new GsonRequest<PlaylistSongEntry>(requestUrl, PlaylistSongEntry.class, jsonHeader, succListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(request, false);
    }

    /**
     * 查询mv是否开通
     */

    public static void checkUserMVOrder(String userId, Context context, final ResponseListener<CheckUserMVOrderEntry> listener) {
        // Checks the user's orders at 'pe/check-user-order/{userId}' and adds one derived flag
        // before the listener sees the entry.
        String url = MIGU_DOMAIN + "pe/check-user-order/" + userId;
        Response.Listener<CheckUserMVOrderEntry> succListener = new Response.Listener<CheckUserMVOrderEntry>() {
            @Override
            public void onResponse(CheckUserMVOrderEntry entry) {
                // services may be absent. In that case hasMVOrder keeps the value Gson parsed.
                if (entry.services != null) {
                    for(int i=0;i <entry.services.length; i++) {
                        // A match on this single fixed service ID sets hasMVOrder. The loop does
                        // not stop early, which does not change the result because it only ever
                        // sets true.
                        if ("600906007000006006".equals(entry.services[i])) {
                            entry.hasMVOrder = true;
                        }
                    }
                }

                // The application-wide updateFlag copies hasMVOrder after the scan, and the error
                // path sets it false, so after any reply it matches the latest check.
                if(entry.hasMVOrder){
                    MyApplication.getInstance().updateFlag = true;
                }else{
                    MyApplication.getInstance().updateFlag = false;
                }

                // The listener receives the entry with hasMVOrder already settled.
                listener.onSuccess(entry);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A failed check clears updateFlag before the listener is told, so the flag never
                // keeps a stale true.
                MyApplication.getInstance().updateFlag = false;
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<CheckUserMVOrderEntry> requestMsgList = new GsonRequest<CheckUserMVOrderEntry>(url, CheckUserMVOrderEntry.class,jsonHeader, succListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(requestMsgList,false);
    }

    /**
     * Requests 'pe/order-mv-combo/{userId}' with a fixed oprCode. Only a reply whose oper_code is
     * exactly "1" counts as success.
     */
    public static void OpenMVOrder(String userId, Context context, final ResponseListener<BaseEntry> listener) {
        String url = MIGU_DOMAIN + "pe/order-mv-combo/" + userId+"?oprCode=01";
        Response.Listener<BaseEntry> succListener = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                if (entry !=null && "1".equals(entry.oper_code)) {
                    listener.onSuccess(entry);
                }else{
                    // A null entry or any other oper_code is reported as a failure with the reason
                    // "". The transport error path passes the error message or null instead.
                    listener.onFailed("");
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<BaseEntry> requestMsgList = new GsonRequest<BaseEntry>(url, BaseEntry.class,jsonHeader, succListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(requestMsgList,false);
    }

    /**
     * Same acceptance rule as OpenMVOrder, applied to 'pe/open-club/{userId}' with no query.
     */
    public static void OpenMiGuOrder(String userId, Context context, final ResponseListener<BaseEntry> listener) {
        String url = MIGU_DOMAIN + "pe/open-club/" + userId;
        Response.Listener<BaseEntry> succListener = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                // The null check comes first, so an empty reply body that parses to null is
                // reported as a failure, not as an exception.
                if (entry !=null && "1".equals(entry.oper_code)) {
                    listener.onSuccess(entry);
                }else{
                    listener.onFailed("");
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<BaseEntry> requestMsgList = new GsonRequest<BaseEntry>(url, BaseEntry.class,jsonHeader, succListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(requestMsgList,false);
    }

    public static void checkMVPrice(String userId, String copyrightID, String contentID, Context context, final ResponseListener<MVPriceEntry> listener) {
        String url = MIGU_DOMAIN + "pe/check-price/" + userId + "?copyrightID=" + copyrightID
                + "&contentID=" + contentID + "&qudaoID=" + MyApplication.getInstance().getChannel();
        Response.Listener<MVPriceEntry> succListener = new Response.Listener<MVPriceEntry>() {
            @Override
            public void onResponse(MVPriceEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<MVPriceEntry> requestMsgList = new GsonRequest<MVPriceEntry>(url, MVPriceEntry.class, jsonHeader, succListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(requestMsgList, false);
    }

    /**
     * Fetches 'columns/get-market' into MarketingThemesEntry through the one-argument queue
     * overload.
     */
    public static void getMarketingThemes(Context context, final ResponseListener<MarketingThemesEntry> listener) {
        String url = MIGU_API_V3 + "columns/get-market";

        Response.Listener<MarketingThemesEntry> succL = new Response.Listener<MarketingThemesEntry>() {
            @Override
            public void onResponse(MarketingThemesEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errL = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<MarketingThemesEntry> request = new GsonRequest<MarketingThemesEntry>(url, MarketingThemesEntry.class, jsonHeader, succL, errL);
        VolleyUtil.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Fetches the live channel list for this app channel into LiveDataEntry. The timestamp gives
     * each call a new URL, so the list is read again every time.
     */
    public static void getLiveData(Context context, final ResponseListener<LiveDataEntry> listener) {
        final String url = MIGU_API_V3 + "directseeding/direct/migulivechannel/"+ MyApplication.getInstance().getChannel() + "/list.json?" +System.currentTimeMillis();

        final Response.Listener<LiveDataEntry> succListener = new Response.Listener<LiveDataEntry>() {
            @Override
            public void onResponse(LiveDataEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<LiveDataEntry> request = new GsonRequest<LiveDataEntry>(url, LiveDataEntry.class, jsonHeader, succListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Fetches the finished-attendance count. The path holds the MAC address, the channel and a
     * login segment, "1" when logged in and "2" when not.
     */
    public static void getAttendList(final Context context, final ResponseListener<LiveAttendEntry> listener) {
        String url = MIGU_API_V3 + "directseeding/direct/"+Utils.getMacAddress() + "/"+ MyApplication.getInstance().getChannel()
                + "/"+(LoginManager.getInstance().loggedIn?"1":"2")
                + "/finishAttendCount.json?";

        // A logged-in user also adds 'userId=<id>&' before the timestamp. A logged-out call has
        // only the timestamp in the query.
        if (LoginManager.getInstance().loggedIn) url +="userId=" +LoginManager.getInstance().getUserId()+"&";

        // The unary plus makes the right side the long timestamp, which += appends as decimal
        // digits. The query ends either '?<millis>' or '?userId=<id>&<millis>'.
        url +=  + System.currentTimeMillis();

        Response.Listener<LiveAttendEntry> succListener = new Response.Listener<LiveAttendEntry>() {
            @Override
            public void onResponse(LiveAttendEntry entry) {
                listener.onSuccess(entry);
            }
        };
        final Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<LiveAttendEntry> request = new GsonRequest<LiveAttendEntry>(url, LiveAttendEntry.class, jsonHeader, succListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Reports attendance for one item. It uses the same login segment and optional userId as
     * getAttendList, with the attend ID and a fixed '2' before the MAC address.
     */
    public static void attendLive(final Context context, String attendId,final ResponseListener<BaseEntry> listener) {
        String url = MIGU_API_V3 + "/directseeding/direct/"+ attendId + "/2/"+  Utils.getMacAddress()+"/"+ MyApplication.getInstance().getChannel()
                + "/"+(LoginManager.getInstance().loggedIn?"1":"2")
                + "/playAttendCount.json?";

        if (LoginManager.getInstance().loggedIn) url +="userId=" +LoginManager.getInstance().getUserId()+"&";

        // As in getAttendList, the unary plus appends the timestamp digits after the '?' or the
        // 'userId=...&'.
        url +=  + System.currentTimeMillis();
        Response.Listener<BaseEntry> succ = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };
        final Response.ErrorListener errorL = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<BaseEntry> request = new GsonRequest<BaseEntry>(url, BaseEntry.class, jsonHeader, succ, errorL);
        VolleyUtil.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Fetches all radio categories from 'v4/radio/getAllRadioCategory.json' at IMMEDIATE priority.
     */
    public static void getHomeStationType(Context context, final ResponseListener<HomeStationTypeEntry> listener) {
        final String url = MIGU_API_V3 + "v4/radio/getAllRadioCategory.json";
        Response.Listener<HomeStationTypeEntry> succListener = new Response.Listener<HomeStationTypeEntry>() {
            @Override
            public void onResponse(HomeStationTypeEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorrListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };

        GsonRequest<HomeStationTypeEntry> request = new GsonRequest<HomeStationTypeEntry>(url, HomeStationTypeEntry.class,jsonHeader, succListener
                , errorrListener);
        request.setPriority(Request.Priority.IMMEDIATE);
        VolleyUtil.getInstance(context).addToRequestQueue(request);
    }

    /**
     * stationType must not be null, since its CATEGORY_ID becomes the path segment of
     * 'v4/radio/{id}/getRadios.json'.
     */
    public static void getHomeStationList(final Context context, HomeStationTypeEntry.HomeStationType stationType,final ResponseListener<HomeStationListEntry> listener) {
        final String url = MIGU_API_V3 + "v4/radio/"+ stationType.CATEGORY_ID+ "/getRadios.json";
        Response.Listener<HomeStationListEntry> succL = new Response.Listener<HomeStationListEntry>() {
            @Override
            public void onResponse(HomeStationListEntry entry) {
            listener.onSuccess(entry);
            }
        };

        Response.ErrorListener errorr = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getLocalizedMessage());
            }
        };
        GsonRequest<HomeStationListEntry> request = new GsonRequest<HomeStationListEntry>(url, HomeStationListEntry.class, jsonHeader, succL, errorr);
        request.setPriority(Request.Priority.IMMEDIATE);
        VolleyUtil.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Fetches the default search keyword from 'searchKeyword/getDefault.json' into KeycodeEntry.
     */
    public static void getDefaultKeycode(final Context context, final ResponseListener<KeycodeEntry> listener) {
        final String url = MIGU_API_V3 + "searchKeyword/getDefault.json";
        Response.Listener<KeycodeEntry> success = new Response.Listener<KeycodeEntry>() {
            @Override
            public void onResponse(KeycodeEntry entry) {
                listener.onSuccess(entry);
            }
        };

        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        GsonRequest<KeycodeEntry> request = new GsonRequest<KeycodeEntry>(url, KeycodeEntry.class, jsonHeader, success, error);
        VolleyUtil.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Fetches 'singers/recommendList.json' into RecommendSingerID through the one-argument queue
     * overload.
     */
    public static void getRecommendSingerID(final Context context, final ResponseListener<RecommendSingerID> listener) {
        final String url = MIGU_API_V3 + "singers/recommendList.json";

        Response.Listener<RecommendSingerID> success = new Response.Listener<RecommendSingerID>() {
            @Override
            public void onResponse(RecommendSingerID recommendSingerID) {
                listener.onSuccess(recommendSingerID);
            }
        };
        Response.ErrorListener failed = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError msgVolley) {
                listener.onFailed(msgVolley.getMessage());
            }
        };

        GsonRequest<RecommendSingerID> request = new GsonRequest<RecommendSingerID>(url, RecommendSingerID.class, jsonHeader, success, failed);
        VolleyUtil.getInstance(context).addToRequestQueue(request);
    }

    /**
     * initials is sent unencoded as 'keyword', and the reply is parsed into the same LiveDataEntry
     * type as getLiveData.
     */
    public static void getVocalConcertByInitial(Context context, final String initials, final ResponseListener<LiveDataEntry> listener) {
        final String url = MIGU_API_V3 + "directseeding/vocalConcertList.json?keyword="+ initials;
        final Response.Listener<LiveDataEntry> succListener = new Response.Listener<LiveDataEntry>() {
            @Override
            public void onResponse(LiveDataEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<LiveDataEntry> request = new GsonRequest<LiveDataEntry>(url, LiveDataEntry.class, jsonHeader, succListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(request);
    }

    /**
     * Fetches the songs of one radio station from 'v4/radio/{radioId}/getSongs.json' into
     * AudioAlbumEntry.
     */
    public static void getMusicFromRadio(final Context context,String radioId, final ResponseListener<AudioAlbumEntry> listener) {
//        http://family.migu.cn/api/v3/v4/radio/{ID}/getSongs.json

        final String url = MIGU_API_V3 + "v4/radio/"+ radioId +"/getSongs.json";
        final Response.Listener<AudioAlbumEntry> succ = new Response.Listener<AudioAlbumEntry>() {
            @Override
            public void onResponse(AudioAlbumEntry entry) {
                listener.onSuccess(entry);
            }
        };

        Response.ErrorListener errL = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };
        GsonRequest<AudioAlbumEntry> request = new GsonRequest<AudioAlbumEntry>(url, AudioAlbumEntry.class, jsonHeader, succ, errL);
        VolleyUtil.getInstance(context).addToRequestQueue(request);
    }

    /**
     * POSTs to '{uid}/{type}/{id}/addFavorite.json' directly under api/v3. id is sent as
     * 'playlist_id' whatever the type is. deleteCollection and the two getCollected methods share
     * the uid/type path shape.
     */
    public static void collectObject(Context context, final String uid, final String type, final String id, final ResponseListener<BaseEntry> listener) {
//        api/v3/{uid}/{collectType}/{distinctID}/addFavorite.json

        String url = MIGU_API_V3 + "" + uid + "/" + type + "/" + id + "/addFavorite.json";
        Response.Listener<BaseEntry> success = new Response.Listener<BaseEntry>() {
            @Override
            public void onResponse(BaseEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener failed = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError msgVolley) {
                listener.onFailed(msgVolley.getMessage());
            }
        };

        GsonRequest<BaseEntry> request = new GsonRequest<BaseEntry>(Request.Method.POST,url, BaseEntry.class, jsonHeader, success, failed) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // id is final and captured by the anonymous request, so the posted value is the
                // one passed in.
                params.put("playlist_id", id);
                return params;
            }
        };
        VolleyUtil.getInstance(context).addToRequestQueue(request, false);
    }

    /**
     * Removes a favourite by requesting '{uid}/{type}/{id}/delFavorite.json'. The timestamp stops
     * a stored reply from standing in for a new delete.
     */
    public static void deleteCollection(final Context context, final String identityID, final String type, final String distinctID, final ResponseListener<DelCollectionEntry> listener) {
//        http://family.migu.cn/api/v3/{uid}/{collectType}/{distinctID}/delFavorite.json
        LogUtil.logFormat("identityID:%s, playlistID:%s", identityID, distinctID);
        // The log line before this one labels distinctID as 'playlistID', although the value is
        // used for any type.
        String url = MIGU_API_V3 + identityID + "/" + type + "/"+ distinctID+ "/delFavorite.json?" + System.currentTimeMillis();
        Response.Listener<DelCollectionEntry> deleteCollectedPlaylistSuccListener = new Response.Listener<DelCollectionEntry>() {
            @Override
            public void onResponse(DelCollectionEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                listener.onFailed(volleyError.getMessage());
            }
        };

        GsonRequest<DelCollectionEntry> deleteCollectedPlaylistRequest = new GsonRequest<DelCollectionEntry>(url, DelCollectionEntry.class, jsonHeader, deleteCollectedPlaylistSuccListener, errorListener);
        VolleyUtil.getInstance(context).addToRequestQueue(deleteCollectedPlaylistRequest, false);
    }

    /**
     * Same 'getFavorite.json' URL as getCollectedSingers; only the entity type differs. The
     * caller's type value must match the entity the listener expects.
     */
    public static void getCollectedHomeStations(Context context, final String identityId, final String type, final ResponseListener<CollectedHomeStationListEntry> listener ) {
//        http://family.migu.cn/api/v3/{uid}/{collectType}/getFavorite.json

        String url = MIGU_API_V3 + identityId + "/" + type + "/getFavorite.json?" + System.currentTimeMillis();
        Response.Listener<CollectedHomeStationListEntry> succListener = new Response.Listener<CollectedHomeStationListEntry>() {
            @Override
            public void onResponse(CollectedHomeStationListEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener failed= new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError msgVolley) {
                listener.onFailed(msgVolley.getMessage());
            }
        };

        GsonRequest<CollectedHomeStationListEntry> request = new GsonRequest<CollectedHomeStationListEntry>(url, CollectedHomeStationListEntry.class, jsonHeader, succListener, failed);
        VolleyUtil.getInstance(context).addToRequestQueue(request, false);
    }

    /**
     * Reads favourites of the given type into CollectedSingerEntry. The timestamp keeps each read
     * fresh.
     */
    public static void getCollectedSingers(Context context, final String identityId, final String type, final  ResponseListener<CollectedSingerEntry> listener) {
        String url = MIGU_API_V3 + identityId + "/" + type + "/getFavorite.json?" + System.currentTimeMillis();
        Response.Listener<CollectedSingerEntry> succListener = new Response.Listener<CollectedSingerEntry>() {
            @Override
            public void onResponse(CollectedSingerEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener failed= new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError msgVolley) {
                listener.onFailed(msgVolley.getMessage());
            }
        };

        GsonRequest<CollectedSingerEntry> request = new GsonRequest<CollectedSingerEntry>(url, CollectedSingerEntry.class, jsonHeader, succListener, failed);
        VolleyUtil.getInstance(context).addToRequestQueue(request, false);
    }

    /**
     * Fetches every product from 'tariff/getAllProducts.json' into ProductEntry with the flag
     * false.
     */
    public static void getAllProduct(Context context, final  ResponseListener<ProductEntry> listener) {
        String url = MIGU_API_V3 + "tariff/getAllProducts.json";
        Response.Listener<ProductEntry> succListener = new Response.Listener<ProductEntry>() {
            @Override
            public void onResponse(ProductEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener failed= new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError msgVolley) {
                listener.onFailed(msgVolley.getMessage());
            }
        };

        GsonRequest<ProductEntry> request = new GsonRequest<ProductEntry>(url, ProductEntry.class, jsonHeader, succListener, failed);
        VolleyUtil.getInstance(context).addToRequestQueue(request, false);
    }


    /**
     * Saves an order through the query. The int i becomes plateformType, so i = 1 gives
     * '&plateformType=1', and user and product IDs are inserted unencoded.
     */
    public static void getOrder(Context context, String userId, String productId, int i, final  ResponseListener<NewOrderEntry> listener) {
//        uuid={uuid}&productId={productId}&plateformType={plateformType}

        String url = MIGU_API_V3 + "tariff/saveOrder.json?uuid=" + userId +"&productId="+productId+"&plateformType="+i;
        Response.Listener<NewOrderEntry> succListener = new Response.Listener<NewOrderEntry>() {
            @Override
            public void onResponse(NewOrderEntry entry) {
                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener failed= new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError msgVolley) {
                listener.onFailed(msgVolley.getMessage());
            }
        };

        GsonRequest<NewOrderEntry> request = new GsonRequest<NewOrderEntry>(url, NewOrderEntry.class, jsonHeader, succListener, failed);
        VolleyUtil.getInstance(context).addToRequestQueue(request,false);
    }
    /**
     * Fetches the rights for a user number and uid, with the channel, and finally the token added
     * as the last query value.
     */
    public static void getRight(Context context, String usernumber, String uid, final  ResponseListener<RightEntry> listener) {
//        uuid={uuid}&uid={uid}&channelId={channelId}
        String url = MIGU_API_V3 +
                "tariff/getProductByUid.json?uuid=" + usernumber+"&uid="+ uid+
                "&channelId="+ MyApplication.getInstance().getChannel();
        // the token is appended after logging so that it never reaches the log
        Log.i(TAG,"getRight:URL"+url);
        url += "&token=" + UserController.getInstance().getToken();
        Response.Listener<RightEntry> succL = new Response.Listener<RightEntry>() {
            @Override
            public void onResponse(RightEntry entry) {
                Log.i(TAG,"getRight:success");

                listener.onSuccess(entry);
            }
        };
        Response.ErrorListener errL = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError msgVolley) {
                // Concatenation calls the error's toString, so the log line shows its class name
                // and message.
                Log.i(TAG,"getRight:error"+msgVolley);

                listener.onFailed(msgVolley.getMessage());
            }
        };

        GsonRequest<RightEntry> request = new GsonRequest<RightEntry>(url, RightEntry.class, jsonHeader, succL, errL);
        VolleyUtil.getInstance(context).addToRequestQueue(request,false);
    }

    /**
     * Field holder shared by createPlayList and updatePlayList. create reads every field except
     * playlistID, and update reads every field except userID.
     */
    public static class CreatePlaylistReq {
        public String coverPhoto;
        public String createType;
        public String playPhoto;
        public String playlistID;
        public String playlistName;
        public String relateTag;
        public String userID;
    }

    /**
     * Holder for makeDiy(MakeDiyRequest). The only constructor overwrites all four defaults,
     * including galleryMode "system", so a null argument stores null.
     */
    public static class MakeDiyRequest {
        public String userId = "";
        public String songId = "";
        public String galleryId = "";
        public String galleryMode = "system";

        public MakeDiyRequest(String userId, String songId, String galleryId, String galleryMode) {
            this.userId = userId;
            this.songId = songId;
            this.galleryId = galleryId;
            this.galleryMode = galleryMode;
        }
    }
}
