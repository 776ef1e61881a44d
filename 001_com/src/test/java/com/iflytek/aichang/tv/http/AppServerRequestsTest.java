package com.iflytek.aichang.tv.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.volley.VolleyError;
import com.iflytek.aichang.tv.AppTest;
import com.iflytek.aichang.tv.http.entity.response.CheckPayResult;
import com.iflytek.aichang.tv.http.entity.response.ColumnProgramResult;
import com.iflytek.aichang.tv.http.entity.response.GetUserInfoResult;
import com.iflytek.aichang.tv.http.entity.response.NullResult;
import com.iflytek.aichang.tv.http.entity.response.OrderInfo;
import com.iflytek.aichang.tv.http.entity.response.ResponseEntity;
import com.iflytek.aichang.tv.http.entity.response.SongSearchResult;
import com.iflytek.aichang.tv.http.request.CheckPayRequest;
import com.iflytek.aichang.tv.http.request.GetColumnProgramListRequest;
import com.iflytek.aichang.tv.http.request.GetOrderRequest;
import com.iflytek.aichang.tv.http.request.GetSongListRequest;
import com.iflytek.aichang.tv.http.request.GetUserInfoRequest;
import com.iflytek.aichang.tv.http.request.LoginCheckCodeRequest;
import com.iflytek.aichang.tv.http.request.LoginGetCodeRequest;
import com.iflytek.aichang.tv.model.SongResourceEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Function;

import stubs.server.AppServer;

/**
 * One request of each kind (list, search, user after SMS sign-in, unpaid order) through the started app's own
 * RequestController, JsonRequest and OAuthHelper to the app-server stand-in.
 */
public class AppServerRequestsTest extends AppTest {
    private final List<String> outside = new CopyOnWriteArrayList<>();
    private ProxySelector proxies;

    @Before
    public void startApp() {
        proxies = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() { // notes every HTTP request that would leave this machine
            @Override
            public List<Proxy> select(URI uri) {
                if (!"127.0.0.1".equals(uri.getHost())) {
                    outside.add(uri.toString());
                }
                return Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        app(); // the app starts with base_url pointed at the stand-in and sets up its RequestController
    }

    @After
    public void noRequestLeftThisMachine() {
        ProxySelector.setDefault(proxies);
        assertEquals(Collections.emptyList(), outside);
    }

    /** Posts the request and runs the main looper until its delivery answers (success or failure). */
    private static <T> ResponseEntity<T> send(Function<DefaultResponseDelivery1<T>, JsonRequest<T>> make) throws Exception {
        AtomicReference<ResponseEntity<T>> answer = new AtomicReference<>();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        DefaultResponseDelivery1<T> delivery = new DefaultResponseDelivery1<>(new DefaultResponseDelivery1.ResponseListener<ResponseEntity<T>>() {
            @Override
            public void onResponseError(VolleyError e) {
                error.set(e);
            }

            @Override
            public void onResponseFailed(ResponseEntity<T> response, boolean toasted) {
                answer.set(response);
            }

            @Override
            public void onResponseSuccess(ResponseEntity<T> response) {
                answer.set(response);
            }
        }, false);
        make.apply(delivery).postRequest();
        for (long end = System.currentTimeMillis() + 15000; answer.get() == null && error.get() == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(null, error.get());
        assertNotNull("no answer", answer.get());
        return answer.get();
    }

    @Test
    public void songListsAndSearchAreComputedFromTheCatalogue() throws Exception {
        ResponseEntity<ColumnProgramResult> lists = send(d -> new GetColumnProgramListRequest("0", 1, 20, d));
        assertTrue(lists.isSuccess());
        assertTrue(lists.Result.Total > 0);
        assertFalse(lists.Result.songResourceEntities.isEmpty());

        ResponseEntity<SongSearchResult> found = send(d -> new GetSongListRequest("2", "林晓月", 1, 20, d));
        assertTrue(found.isSuccess());
        assertTrue(found.Result.Total > 0);
        for (SongResourceEntity song : found.Result.songResourceEntities) {
            assertEquals("林晓月", song.singername);
        }
        ResponseEntity<SongSearchResult> none = send(d -> new GetSongListRequest("2", "没有这首歌", 1, 20, d));
        assertEquals(0, none.Result.Total);
    }

    @Test
    public void userInfoNeedsTheSmsSignIn() throws Exception {
        String phone = AppServer.testPhone();
        ResponseEntity<GetUserInfoResult> before = send(d -> new GetUserInfoRequest("u10001", "", d));
        assertFalse(before.isSuccess());

        assertTrue(send((Function<DefaultResponseDelivery1<NullResult>, JsonRequest<NullResult>>) d -> new LoginGetCodeRequest(phone, d)).isSuccess());
        ResponseEntity<GetUserInfoResult> wrong = send(d -> new LoginCheckCodeRequest(phone, "x" + AppServer.lastSmsCode(), d));
        assertFalse(wrong.isSuccess());
        assertTrue(send((Function<DefaultResponseDelivery1<NullResult>, JsonRequest<NullResult>>) d -> new LoginGetCodeRequest(phone, d)).isSuccess());
        ResponseEntity<GetUserInfoResult> in = send(d -> new LoginCheckCodeRequest(phone, AppServer.lastSmsCode(), d));
        assertTrue(in.isSuccess());
        String ucid = in.Result.userInfo.getUcid();

        ResponseEntity<GetUserInfoResult> after = send(d -> new GetUserInfoRequest(ucid, "", d));
        assertTrue(after.isSuccess());
        assertEquals(phone, after.Result.userInfo.getPhoneno());
    }

    @Test
    public void ordersAreCreatedUnpaid() throws Exception {
        ResponseEntity<OrderInfo> order = send(d -> new GetOrderRequest("", "g01", 1, d));
        assertTrue(order.isSuccess());
        String orderNo = order.Result.partner_order_no;
        ResponseEntity<CheckPayResult> check = send(d -> new CheckPayRequest(orderNo, d));
        assertTrue(check.isSuccess());
        assertEquals(1, check.Result.payType); // waiting: 4 would be paid
    }
}
