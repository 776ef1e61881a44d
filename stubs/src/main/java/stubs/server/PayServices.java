/*
 * Stand-in for the app server's billing services: the goods lists answer, orders are created unpaid, and every pay
 * check answers "not paid" until a test's own call (AppServer.markOrderPaid) marks the order paid. No answer grants
 * VIP, sing time, a card or an activity membership.
 */
package stubs.server;

import static stubs.server.Catalogue.map;

import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** Goods, orders and pay checks. */
final class PayServices {

    /** The app's order states: 1 waiting, 3 failed, 4 paid (ThirdPayActivity, OnTimePayStrategy). */
    static final int WAITING = 1;
    static final int PAID = 4;

    private PayServices() {
    }

    static void register(Map<String, AppServer.Service> s) {
        s.put("tvGetMoneyServiceGoodsList", c -> goods(c, c.cat.goods));
        s.put("ksongGetProductsService", c -> goods(c, c.cat.ksongGoods));
        s.put("TvPayVIP", PayServices::vipSummary);
        s.put("tvMoneyServiceRecharge", c -> order(c, "vip"));
        s.put("ksongTimeOrderService", c -> order(c, "ksong"));
        s.put("tvCreateQrCode", c -> order(c, "qr"));
        s.put("aliChannelPay", PayServices::aliOrder);
        s.put("tvCheckPay", c -> map("payType", status(c, c.s("transferNo", "orderId", "order"))));
        // OnTimePayStrategy puts the phone in "orderId" and the order number in "type": the field naming an order counts
        s.put("ksongOrderInfoService", c -> map("orderStatus",
                status(c, knownOrder(c, "orderId", "type", "orderNo", "transferNo"))));
        s.put("tvPayResultReport", PayServices::payReport);
        s.put("ksongTimeRemainService", c -> map("ksongEndTime", 0L));
        s.put("tvMoneyServiceConsume", PayServices::consume);
        s.put("tVMemberActivityCheckService", c -> map("activityName", "", "channel", c.s("channel", ""),
                "deviceCheck", false, "retCode", -1, "sentUrl", "", "overUrl", ""));
        s.put("tVActivityMemberGetService", c -> map("retCode", -1, "message", "当前没有会员活动"));
        s.put("cancelContinueVip", c -> {
            c.user("userId", "uid");
            throw new AppServer.Failure(-1099, "没有可退订的包月会员");
        });
        s.put("tvSubscribe", c -> {
            throw new AppServer.Failure(-1099, "请先下单并完成支付");
        });
        s.put("cardExchange", c -> {
            c.user("userId", "uid");
            throw new AppServer.Failure(-1099, "兑换码无效");
        });
        s.put("tvGetChannelPayWay", c -> map("para", "", "state", 0));
        s.put("digitalAlbumPreOrder", PayServices::albumOrder);
        s.put("digitalAlbumOrderSearch", c -> {
            State.Order o = c.state.orders.get(c.s("orderNo", ""));
            if (o == null) {
                throw Call.notFound("订单");
            }
            return map("retCode", "000000", "orderStatus", o.paid ? "SUCCESS" : "WAIT");
        });
        s.put("orderDigitalAlbumList", PayServices::myAlbums);
    }

    /** MoneyServiceResult: the goods of the kind asked (moneyServiceType 0 or absent: all). */
    static Object goods(Call c, List<Catalogue.Goods> all) {
        int type = c.i("moneyServiceType", 0);
        List<Object> list = all.stream().filter(g -> type == 0 || g.moneyServiceType == type)
                .map(g -> map("moneyServiceType", g.moneyServiceType, "name", g.name, "price", Math.round(g.price * 100), // fen
                        "description", g.description, "pic", c.cat.pic("goods-" + g.uuid, 300, 400), "uuid", g.uuid,
                        "payType", g.payType, "time", g.days > 0 ? g.days * 86400L : g.hours * 3600L, // seconds
                        "appKey", "", "appSecret", ""))
                .collect(Collectors.toList());
        return map("list", list);
    }

    static Object vipSummary(Call c) {
        return map("vipTopImage", c.cat.pic("vip-top", 1280, 200), "vipFootImage", c.cat.pic("vip-foot", 1280, 120),
                "vipBackgroundImg", c.cat.pic("vip-bg", 1280, 720));
    }

    private static Catalogue.Goods goodsOf(Call c, String uuid) {
        Catalogue.Goods g = Catalogue.first(c.cat.goods, x -> x.uuid.equals(uuid));
        if (g == null) {
            g = Catalogue.first(c.cat.ksongGoods, x -> x.uuid.equals(uuid));
        }
        if (g == null) {
            throw Call.notFound("商品 " + uuid);
        }
        return g;
    }

    private static State.Order newOrder(Call c, String kind, String goods, int price) {
        State.Order o = new State.Order();
        o.orderNo = c.state.newId("ord" + System.currentTimeMillis() / 1000);
        o.kind = kind;
        o.goods = goods;
        o.price = price;
        Catalogue.User u = c.userOrNull("uid", "ucid", "userId");
        o.user = u == null ? null : u.ucid;
        o.phone = c.s("phone", "mobilePhone", "mobilephone");
        o.created = System.currentTimeMillis();
        c.state.orders.put(o.orderNo, o);
        return o;
    }

    /**
     * A new unpaid order for the goods (goodsUuid / goodsId): OrderInfo for phone-bill pay, with the QR fields of
     * GetQrcodeResult for scan pay (the same service answers both).
     */
    static Object order(Call c, String kind) {
        Catalogue.Goods g = goodsOf(c, c.s("goodsUuid", "goodsid", "goodsId"));
        int cents = (int) Math.round(g.price * 100) * Math.max(1, c.i("count", 1));
        State.Order o = newOrder(c, kind, g.uuid, cents);
        return map("contentId", g.uuid, "DID", "", "isMonthly", g.payType == 1, "cpId", "cp-tv", "productId", g.uuid,
                "price", cents, "spId", "sp-tv", "sign", Wire.md5(o.orderNo + cents), "partner_order_no", o.orderNo,
                "desc", g.name, "hold2", "", "order", o.orderNo,
                "transactionId", o.orderNo, "qrCodeId", o.orderNo, "qrCodeName", g.name,
                // the QR picture itself, Base64 (ThirdPayActivity and the pay dialogs decode it): a pay link nothing pays
                "qrCodeImage", Base64.getEncoder().encodeToString(Media.qr(c.cat.url("/pay/qr?order=" + o.orderNo), 300)));
    }

    /** AliOrderInfo: an unpaid order of the price asked. */
    static Object aliOrder(Call c) {
        // PayActivity sends the user's phone as "price" and the goods' uuid as "ordertype": a goods uuid sets the price
        Catalogue.Goods goods = Catalogue.first(c.cat.goods, x -> x.uuid.equals(c.s("ordertype")));
        int cents;
        try {
            cents = (int) Math.round((goods != null ? goods.price : Double.parseDouble(c.s("price", "0"))) * 100);
        } catch (NumberFormatException e) {
            throw new AppServer.Failure(-1099, "价格不正确");
        }
        if (cents <= 0) {
            throw new AppServer.Failure(-1099, "价格不正确");
        }
        State.Order o = newOrder(c, "ali", "", cents);
        int type = c.i("ordertype", c.i("type", 0));
        String price = String.valueOf(cents / 100.0);
        return map("orderNo", o.orderNo, "productId", goods != null ? goods.uuid : "vip", "productName",
                goods != null ? goods.name : "会员", "price", price, "realPrice", price, "status", "0",
                "orderType", type == 1 ? 1 : 0, "appSecret", "", "els_time", "", "appKey", "", "callbackUrl", c.cat.url("/pay/callback"), "buyer", "");
    }

    /** The first of the fields that names an order the stand-in made, else the first that is set. */
    static String knownOrder(Call c, String... keys) {
        for (String key : keys) {
            String v = c.s(key);
            if (v != null && c.state.orders.containsKey(v)) {
                return v;
            }
        }
        return c.s(keys);
    }

    /** The order's pay state: waiting, or paid once a test marked it; unknown orders are not found. */
    static int status(Call c, String orderNo) {
        State.Order o = orderNo == null ? null : c.state.orders.get(orderNo);
        if (o == null) {
            throw Call.notFound("订单 " + orderNo);
        }
        return o.paid ? PAID : WAITING;
    }

    /** PayResult: the order's state as the server knows it, whatever the client reports; no VIP service. */
    static Object payReport(Call c) {
        String orderNo = c.s("partner_order_no", "order", "orderId");
        return map("orderStatus", status(c, orderNo), "moneyServiceList", List.of());
    }

    static Object consume(Call c) {
        String songId = c.s("songId");
        if (songId != null && c.cat.song(songId) == null) {
            throw Call.notFound("歌曲 " + songId);
        }
        return map();
    }

    /** DigitalAlbumOrder: an unpaid order for a digital album. */
    static Object albumOrder(Call c) {
        String id = c.s("resourceId");
        Catalogue.Album a = c.cat.album(id);
        if (a == null || a.digital == null) {
            throw Call.notFound("数字专辑 " + id);
        }
        int cents = (int) Math.round(Double.parseDouble(String.valueOf(a.digital.get("price"))) * 100);
        State.Order o = newOrder(c, "album", String.valueOf(a.id), cents);
        return map("qrCodeImage", c.cat.pic("pay-qr-" + o.orderNo, 300, 300), "order", o.orderNo,
                "orderNo", o.orderNo, "spId", "sp-tv", "cpId", "cp-tv", "productId", "album-" + a.id, "DID", "",
                "hold2", "", "desc", a.name, "FeeRequestSeq", o.orderNo, "price", cents, "contentId", "album-" + a.id,
                "isMonthly", false, "SDKSeq", o.orderNo, "retCode", "000000", "orderStatus", "WAIT");
    }

    /** ListResult of the digital albums with a paid order of this phone. */
    static Object myAlbums(Call c) {
        String phone = c.s(new String[] {"mobilePhone", "mobilephone"});
        List<Object> list = c.state.orders.values().stream()
                .filter(o -> o.paid && "album".equals(o.kind) && phone != null && phone.equals(o.phone))
                .map(o -> c.cat.musicAlbum(c.cat.album(o.goods))).collect(Collectors.toList());
        return map("list", list);
    }
}
