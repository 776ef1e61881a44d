/*
 * Stand-in for the rest of the app server's services: karaoke contests, the lottery, the VIP treasure page, ring
 * tones and video ring tones, the shop, app and H5 recommendations, the phone link, the network check and the
 * reports (kept in memory). Ring tones and treasure codes stay unpaid and members-only: no answer grants them.
 */
package stubs.server;

import static stubs.server.Catalogue.map;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

/** Contests, lottery, ring tones, shop, H5, network check and reports. */
final class OtherServices {

    private OtherServices() {
    }

    static void register(Map<String, AppServer.Service> s) {
        // contests
        s.put("tvGetActivityList", OtherServices::activities);
        s.put("tvGetActivityInfoById", c -> map("activity", actInfo(c, activity(c))));
        s.put("tvActivityRegister", OtherServices::register);
        s.put("tvGetActivityUserInfo", OtherServices::actUser);
        s.put("tvGetActivityCovers", c -> activityCovers(c, false));
        s.put("tvGetActivityUserCovers", c -> activityCovers(c, true));
        s.put("tvDelActivityCover", OtherServices::deleteActivityCover);
        // lottery
        s.put("tvGetCurrentActivityInfo", c -> map("activityInfo", lotteryInfo(c)));
        s.put("tvGetActivityInfoByMac", c -> map("lottery", lotteryMap(c)));
        s.put("tvChannelActivity", c -> map("lottery", lotteryMap(c)));
        s.put("tvChannelActivityProc", OtherServices::draw);
        s.put("tvChannelActivityResult", c -> map());
        s.put("tvGetActivityAwardList", c -> winners(c, false));
        s.put("tvGetActivityAwardByMac", c -> winners(c, true));
        s.put("tvAddLotteryTime", c -> map("lotteryTimes", 0, "type", 0));
        s.put("tvGetActivityPrize", c -> map("info", c.cat.lottery.prizes.stream().filter(p -> p.type)
                .map(p -> p.name).collect(Collectors.joining("、", c.cat.lottery.name + "奖品：", ""))));
        // VIP treasure: the page answers, the codes are for members only
        s.put("getActivityInfo", OtherServices::treasure);
        s.put("getCashingCode", c -> {
            c.user("ucid");
            throw new AppServer.Failure(-888, "您还不是会员");
        });
        s.put("getWinningList", c -> map("winningList", List.of()));
        s.put("getUserBattle", c -> {
            c.user("ucid");
            return map("winningList", List.of());
        });
        // ring tones
        s.put("toneInfoService", c -> map("retCode", "000000", "data", ring(c, ringSong(c, c.s(new String[] {"songId", "toneId"})), c.s("phoneNo"))));
        s.put("videoToneInfoService", c -> map("retCode", "000000", "data", ring(c, ringSong(c, c.s("toneId")), c.s("phoneNo"))));
        s.put("userToneInfoService", OtherServices::myRings);
        s.put("userToneManageService", OtherServices::manageRing);
        s.put("videoToneSettingService", OtherServices::manageRing);
        s.put("toneOrderService", OtherServices::ringOrder);
        s.put("videoToneOrderService", OtherServices::ringOrder);
        s.put("videoBaseToneService", OtherServices::ringOrder);
        s.put("toneSubscribeService", c -> map("retCode", "100001", "data", List.of()));
        s.put("diyVideoBaseVip", c -> map("userVoiceStatus", "0", "basePkgPrice", "6"));
        s.put("diyVideoSongList", OtherServices::ringMaterials);
        s.put("diyVideoSynthesis", OtherServices::compose);
        s.put("diyVideoUserDelete", OtherServices::diyRings);
        s.put("videoToneList", c -> diyItems(c, phone(c)));
        s.put("musicToneSubService", OtherServices::toneSubjects);
        s.put("musicToneSubDetailService", OtherServices::tones);
        s.put("musicToneFileService", OtherServices::toneUrls);
        // shop, apps, H5, phone link
        s.put("tvGetRecommendShops", OtherServices::shops);
        s.put("tvRecommendProducts", OtherServices::products);
        s.put("tvRecommendProductsById", OtherServices::product);
        s.put("tvRecommendApps", OtherServices::apps);
        s.put("tvH5ColumnList", OtherServices::h5Columns);
        s.put("tvGetH5SubjByColId", OtherServices::h5Subjects);
        s.put("getLatestActivityIds", c -> c.cat.h5Columns.stream().flatMap(x -> x.subjects.stream()).map(x -> x.id)
                .collect(Collectors.toList()));
        s.put("stay", c -> map("lotteryBegin", false, "maxLottery", false));
        s.put("leave", c -> map("lotteryBegin", false, "maxLottery", false));
        s.put("tvCreateConnect", c -> {
            String tv = c.state.newId("tv");
            return map("url", c.cat.url("/h5/connect?tv=" + tv), "uuidtv", tv, "uuidh5", c.state.newId("h5"),
                    "nettyHost", "127.0.0.1", "nettyPort", String.valueOf(c.server.relay.port()));
        });
        s.put("tvDisConnect", c -> map());
        s.put("tvHappinessInfo", OtherServices::happiness);
        s.put("outerJumpPageSetting", OtherServices::outJumpSplash);
        s.put("tvVersionUpdate", c -> {
            String[] update = c.state.update;
            return map("config", map("baseurl", c.server.base, "updatetype", update == null ? "0" : update[2],
                    "updateversion", update == null ? "" : update[0], "updateinfo", update == null ? "" : update[1],
                    "downloadurl", update == null ? "" : c.cat.apk(update[0]), "loginTip", ""));
        });
        s.put("tvGuideConfig", c -> {
            throw new AppServer.Failure(404, "没有引导配置");
        });
        // the kinds of resource the app fetches, one of each from this host, for the network check to time
        s.put("clientNetCheckConfig", c -> map("list", List.of(
                map("name", "图片资源", "value", c.cat.pic("net-check", 320, 180)),
                map("name", "K歌资源", "value", c.cat.accompany(c.cat.songs.get(0))),
                map("name", "歌词资源", "value", c.cat.lyric(c.cat.songs.get(0))),
                map("name", "MV资源", "value", c.cat.mv(c.cat.songs.get(0), "hd")))));
        s.put("mikeCodeService", c -> map("mikeCodeUrl", c.cat.pic("mike-code", 300, 300)));
        s.put("systemTime", c -> map("time", System.currentTimeMillis()));
        // reports: kept in the call log
        for (String report : List.of("tvReportPlay", "musicReportSingerSearch", "musicUploadErrorInfo",
                "tvCDNDiagnosticReport", "apkLogFileReport", "tvVipPayResultReport")) {
            s.put(report, c -> "tvReportPlay".equals(report) ? "ok" : map());
        }
        s.put("tvReportSongDownload", c -> {
            String id = c.s("songid");
            if (id != null && c.cat.song(id) == null) {
                throw Call.notFound("歌曲 " + id);
            }
            return map("toast", ""); // a NullResult: the app reads its toast
        });
        s.put("playbackRecordService", c -> {
            c.state.playRecords.add(map("resourceId", c.s("resourceId"), "userId", c.s("userId"), "time", System.currentTimeMillis()));
            return map("code", 0, "message", "");
        });
    }

    // ---- contests ----

    static Catalogue.Activity activity(Call c) {
        String id = c.s("uuid", "id", "actUuid", "programno", "uid"); // uid: the contest that tvActivityRegister enters
        Catalogue.Activity a = c.cat.activity(id);
        if (a == null) {
            throw new AppServer.Failure(404, "活动不存在，或者活动已下线");
        }
        return a;
    }

    static String day(int offsetDays) {
        return UserServices.time(System.currentTimeMillis() + offsetDays * 86400000L);
    }

    /** model.ActInfo with the number of entrants. */
    static Map<String, Object> actInfo(Call c, Catalogue.Activity a) {
        return map("uuid", a.uuid, "name", a.name, "poster", c.cat.pic("act-" + a.uuid, 480, 270),
                "detailPoster", c.cat.pic("act-detail-" + a.uuid, 1280, 720), "status", a.status,
                "begin", day(a.beginDays), "end", day(a.endDays),
                "joincount", String.valueOf(c.state.registrations.getOrDefault(a.uuid, new LinkedHashSet<>()).size()),
                "rule", a.rule, "prize", a.prize, "songlistid", a.songlistid, "desc", a.desc, "maxupload", a.maxupload);
    }

    /** GetActivityListResult: every contest ("0") or those the caller entered ("1"). */
    static Object activities(Call c) {
        boolean mine = "1".equals(c.s("programno"));
        String me = mine ? c.user().ucid : null;
        List<Object> all = c.cat.activities.stream()
                .filter(a -> !mine || c.state.registrations.getOrDefault(a.uuid, new LinkedHashSet<>()).contains(me))
                .map(a -> actInfo(c, a)).collect(Collectors.toList());
        List<Object> page = Catalogue.page(all, c.start(), c.count(20));
        Catalogue.User u = c.userOrNull();
        boolean joined = u != null && c.state.registrations.values().stream().anyMatch(x -> x.contains(u.ucid));
        boolean open = c.cat.activities.stream().anyMatch(a -> a.endDays >= 0 && a.beginDays <= 0);
        return map("total", all.size(), "start", c.start(), "count", page.size(), "list", page,
                "canjoin", open ? "1" : "0", "isjoin", joined ? "1" : "0");
    }

    static Map<String, Object> actUser(Call c, Catalogue.User u, Catalogue.Activity a) {
        List<State.Cover> entries = c.state.covers.stream().filter(x -> a.uuid.equals(x.activity)).collect(Collectors.toList());
        entries.sort((x, y) -> y.score - x.score);
        int rank = 0;
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).user.equals(u.ucid)) {
                rank = i + 1;
                break;
            }
        }
        return map("phone", u.phone, "nickname", u.nickname, "vipIdt", "", "gender", u.gender,
                "poster", c.cat.pic("user-" + u.ucid, 200, 200), "rank", String.valueOf(rank));
    }

    /** Enters the signed-in user in an open contest (ActUserInfo). */
    static Object register(Call c) {
        Catalogue.User me = c.user();
        Catalogue.Activity a = activity(c);
        if (a.endDays < 0) {
            throw new AppServer.Failure(-200, "活动已经结束");
        }
        c.state.registrations.computeIfAbsent(a.uuid, k -> new LinkedHashSet<>()).add(me.ucid);
        return actUser(c, me, a);
    }

    static Object actUser(Call c) {
        Catalogue.User me = c.user();
        Catalogue.Activity a = activity(c);
        if (!c.state.registrations.getOrDefault(a.uuid, new LinkedHashSet<>()).contains(me.ucid)) {
            throw new AppServer.Failure(-897, "还没有报名"); // -897: the app's "not entered yet"
        }
        return actUser(c, me, a);
    }

    /** CoverGetAllResult of a contest: best first ("0") or newest first; or the caller's own entries. */
    static Object activityCovers(Call c, boolean mine) {
        String uuid = c.s(new String[] {"uuid", "programno"});
        if (c.cat.activity(uuid) == null) {
            throw new AppServer.Failure(404, "活动不存在，或者活动已下线");
        }
        String me = mine ? c.user().ucid : null;
        List<State.Cover> all = c.state.covers.stream().filter(x -> uuid.equals(x.activity))
                .filter(x -> me == null || x.user.equals(me)).collect(Collectors.toList());
        UserServices.sort(all, "0".equals(c.s("programno")) && !mine ? "score" : "");
        return UserServices.coverPage(c, all);
    }

    static Object deleteActivityCover(Call c) {
        Catalogue.User me = c.user();
        String id = c.s("usertitle", "userTitle", "coverid", "id");
        State.Cover cv = c.state.cover(id);
        if (cv == null || cv.activity == null || !cv.user.equals(me.ucid)) {
            throw Call.notFound("参赛作品 " + id);
        }
        cv.activity = null;
        return map("toast", "已退出比赛");
    }

    // ---- lottery ----

    static List<Object> prizes(Call c) {
        return c.cat.lottery.prizes.stream().map(p -> map("num", p.num, "name", p.name, "prompt", p.prompt, "type", p.type))
                .collect(Collectors.toList());
    }

    /** model.ActivityInfoEntity of the lottery. */
    static Object lotteryInfo(Call c) {
        Catalogue.Lottery l = c.cat.lottery;
        long now = System.currentTimeMillis();
        Map<String, Object> info = map("uuid", l.uuid, "name", l.name, "cycle", l.cycle,
                "beginTime", now + l.beginDays * 86400000L, "endTime", now + l.endDays * 86400000L, "prizeMapList", prizes(c),
                "sendPrizeInfo", "奖品将在活动结束后寄出", "awardColor", "#FFD700");
        for (String image : List.of("bgImage", "prizeImage", "tipImage", "strategyBtnActive", "strategyBtnNormal",
                "strategyInfoImage", "showWinnerBtnActive", "showWinnerBtnNormal", "openNormal", "openFocus",
                "packetNormal", "packetFocus", "focusOutVipImage", "focusOnVipImage")) {
            info.put(image, c.cat.pic("lottery-" + image, 400, 300));
        }
        return info;
    }

    /** Who draws: the signed-in user, else the device (mac). */
    static String drawer(Call c) {
        Catalogue.User u = c.userOrNull();
        return u != null ? u.ucid : "mac:" + c.s("mac", "unknown");
    }

    /** One free draw a day for each drawer. */
    static int drawsLeft(Call c) {
        String key = drawer(c) + "@" + System.currentTimeMillis() / 86400000L;
        return Math.max(0, 1 - c.state.lotteryDraws.getOrDefault(key, 0));
    }

    /**
     * model.LotteryMapEntity, with its pop-up (the tip's picture and button, shown alertTimes times); the config,
     * the sign-ins and the lottery services hand it out. Begin and end fall on whole days, so that the app knows
     * the same lottery again.
     */
    static Map<String, Object> lotteryMap(Call c) {
        long now = System.currentTimeMillis();
        long today = now / 86400000L * 86400000L;
        Catalogue.Lottery l = c.cat.lottery;
        return map("lotteryTimes", drawsLeft(c), "showAlert", true, "alertTimes", l.alertTimes,
                "alertImageUrl", c.cat.pic("lottery-alert", 800, 450), "alertBtnUrl", c.cat.pic("lottery-alert-btn", 240, 80),
                "lotteryTimesBegin", today + l.beginDays * 86400000L, "lotteryTimesEnd", today + l.endDays * 86400000L,
                "unixTime", now, "channelActivity", true, "fillPhone", false, "fillPhoneNum", 0);
    }

    /** A draw: a random prize while draws are left (ChannelActivityProcResult). */
    static Object draw(Call c) {
        if (drawsLeft(c) <= 0) {
            throw new AppServer.Failure(-1099, "今天的抽奖次数已用完");
        }
        String key = drawer(c) + "@" + System.currentTimeMillis() / 86400000L;
        c.state.lotteryDraws.merge(key, 1, Integer::sum);
        List<Catalogue.Prize> prizes = c.cat.lottery.prizes;
        Catalogue.Prize prize = prizes.get(new Random().nextInt(prizes.size()));
        String uuid = c.state.newId("win");
        if (prize.type) {
            Catalogue.User u = c.userOrNull();
            c.state.winners.add(map("channel", c.s("channel", ""), "mac", c.s("mac", ""), "activityId", c.cat.lottery.uuid,
                    "phone", u == null ? "" : u.phone.substring(0, 3) + "****" + u.phone.substring(7),
                    "prizeName", prize.name, "num", prize.num, "dateTime", System.currentTimeMillis()));
        }
        return map("lottery", lotteryMap(c), "num", prize.num, "uuid", uuid);
    }

    /** GetWinningLogResult from the draws made (all, or those of this device). */
    static Object winners(Call c, boolean mine) {
        String mac = c.s("mac", "");
        List<Object> list = c.state.winners.stream().filter(w -> !mine || mac.equals(w.get("mac")))
                .collect(Collectors.toList());
        return map("list", Catalogue.page(list, Math.max(1, c.i("start", 1)), c.count(50)));
    }

    /** GetActivityInfoRequest.Result of the VIP treasure page; isGetCode stays "0" (codes are members-only). */
    static Object treasure(Call c) {
        Catalogue.Lottery l = c.cat.lottery;
        Map<String, Object> r = map("actObj", "vip", "beginTime", day(l.beginDays), "endTime", day(l.endDays),
                "cashCode", "", "channel", c.s("channel", ""), "isGetCode", "0", "name", "会员寻宝", "uuid", l.uuid,
                "cashBtnTxtColor", "#FFFFFF");
        for (String image : List.of("bgImg", "cashBtnActive", "cashBtnUnchecked", "recordActive", "recordUnchecked",
                "winListActive", "winListUnchecked")) {
            r.put(image, c.cat.pic("treasure-" + image, 400, 300));
        }
        return r;
    }

    // ---- ring tones ----

    static String phone(Call c) {
        return c.s("phoneNo", "phone", "mobilephone");
    }

    static Catalogue.Song ringSong(Call c, String toneId) {
        String id = toneId == null ? null : toneId.startsWith("r") ? toneId.substring(1) : toneId;
        Catalogue.Song s = c.cat.song(id);
        if (s == null) {
            throw Call.notFound("铃声 " + toneId);
        }
        return s;
    }

    /** RingDetail of a song's ring tone, isUsed when the phone set it. */
    static Map<String, Object> ring(Call c, Catalogue.Song s, String phone) {
        boolean used = phone != null && c.state.ringSettings.getOrDefault(phone, new LinkedHashSet<>()).contains("r" + s.id);
        return map("isUsed", used, "monthPkgPrice", 600, "basePkgPrice", 600, "toneID", "r" + s.id, "toneName", s.name,
                "cmsSingerName", c.cat.singerOf(s).name, "auditFilePath", c.cat.accompany(s), "playFilePath", c.cat.accompany(s),
                "toneValidDay", "2099-12-31", "basePrice", 200, "tonePrice", 200, "posterUrl", c.cat.pic("ring-" + s.id, 300, 300),
                "orderTimes", s.plays / 10, "toneId", "r" + s.id, "userVoiceStatus", "0");
    }

    /** RingListResult of the phone's rings (those bought: none until an order is paid). */
    static Object myRings(Call c) {
        String phone = phone(c);
        List<Object> rings = c.state.ringSettings.getOrDefault(phone, new LinkedHashSet<>()).stream()
                .map(id -> ring(c, ringSong(c, id), phone)).collect(Collectors.toList());
        return map("retCode", "000000", "recordSum", String.valueOf(rings.size()), "startRecordNum", "1",
                "endRecordNum", String.valueOf(rings.size()), "data", rings);
    }

    /** Sets or removes a ring the phone owns (a paid ring order); others are refused. */
    static Object manageRing(Call c) {
        String phone = phone(c);
        Catalogue.Song s = ringSong(c, c.s("toneId"));
        boolean owned = c.state.orders.values().stream().anyMatch(o -> o.paid && ("r" + s.id).equals(o.goods)
                && phone != null && phone.equals(o.phone));
        if (!owned) {
            return map("retCode", "100002", "data", List.of());
        }
        int op = c.i("type", c.i("operation", 1));
        if (op == 2) {
            c.state.ringSettings.getOrDefault(phone, new LinkedHashSet<>()).remove("r" + s.id);
        } else {
            c.state.ringSettings.computeIfAbsent(phone, k -> new LinkedHashSet<>()).add("r" + s.id);
        }
        return map("retCode", "000000", "data", List.of(ring(c, s, phone)));
    }

    /** A ring (or base package) order: a new unpaid one, or the state of the order number given. */
    static Object ringOrder(Call c) {
        String orderNo = c.s("orderNo");
        State.Order o;
        if (orderNo != null) {
            o = c.state.orders.get(orderNo);
            if (o == null) {
                throw Call.notFound("订单 " + orderNo);
            }
        } else {
            String tone = c.s("toneId");
            o = new State.Order();
            o.orderNo = c.state.newId("ring");
            o.kind = "ring";
            o.goods = tone == null ? "base" : "r" + ringSong(c, tone).id;
            o.phone = phone(c);
            o.price = tone == null ? 600 : 200;
            o.created = System.currentTimeMillis();
            c.state.orders.put(o.orderNo, o);
        }
        return map("hold2", "", "isMonthly", "base".equals(o.goods), "FeeRequestSeq", o.orderNo, "order", o.orderNo,
                "DID", "", "SDKSeq", o.orderNo, "contentId", o.goods, "cpId", "cp-tv", "spId", "sp-tv", "price", o.price,
                "orderNo", o.orderNo, "orderStatus", o.paid ? "SUCCESS" : "WAIT", "retCode", "000000", "desc", "铃声订购",
                "productId", o.goods);
    }

    /** The DIY video ring materials: one group a catalogue MV subject, one clip a video song. */
    static Object ringMaterials(Call c) {
        List<Object> groups = new ArrayList<>();
        for (Catalogue.Listing t : c.cat.mvSubjects) {
            List<Object> clips = c.cat.songsOf(t.rule, t.tag, null).stream().filter(Catalogue::isVideo)
                    .map(x -> map("actor", c.cat.singerOf(x).name, "definition", "1", "fileUrl", c.cat.mv(x, "sd"),
                            "materialId", x.id, "materialName", x.name, "materialPoster", c.cat.pic("mv-" + x.id, 480, 270)))
                    .collect(Collectors.toList());
            groups.add(map("songListId", t.id, "songListName", t.name, "songListPoster", c.cat.pic("subject-" + t.id, 480, 270),
                    "diyVideoRBTMaterialList", clips));
        }
        return Catalogue.pageNo(groups, c.i("pageNo", 1), c.i("pageSize", 20));
    }

    /** Keeps a composed DIY video ring of a material clip for the signed-in user. */
    static Object compose(Call c) {
        Catalogue.User me = c.user("uid");
        Catalogue.Song s = c.cat.song(c.s("materialId"));
        if (s == null || !Catalogue.isVideo(s)) {
            throw Call.notFound("素材 " + c.s("materialId"));
        }
        State.Cover diy = new State.Cover();
        diy.coverid = c.state.newId("diy");
        diy.song = s.id;
        diy.user = me.ucid;
        diy.title = "diy";
        diy.created = System.currentTimeMillis();
        c.state.covers.add(diy);
        return map("toast", "视频彩铃合成中");
    }

    static List<Object> diyItems(Call c, String phone) {
        Catalogue.User u = c.userOrNull("uid");
        if (u == null && phone != null) {
            u = c.cat.userByPhone(phone);
        }
        if (u == null) {
            throw new AppServer.Failure(-300, "请先登录");
        }
        String ucid = u.ucid;
        return c.state.covers.stream().filter(x -> "diy".equals(x.title) && x.user.equals(ucid))
                .map(x -> map("id", x.coverid, "fileUrl", c.cat.mv(c.cat.song(x.song), "sd"), "name", c.cat.song(x.song).name,
                        "status", "1", "toneId", "", "diyVideoFlag", true)).collect(Collectors.toList());
    }

    /** The user's DIY rings; action "delete" removes the id first. */
    static Object diyRings(Call c) {
        Catalogue.User me = c.user("uid");
        if ("delete".equalsIgnoreCase(c.s("action", "")) || "1".equals(c.s("action"))) {
            State.Cover cv = c.state.cover(c.s("id", ""));
            if (cv == null || !"diy".equals(cv.title) || !cv.user.equals(me.ucid)) {
                throw Call.notFound("视频彩铃 " + c.s("id"));
            }
            c.state.covers.remove(cv);
        }
        return Catalogue.pageNo(diyItems(c, me.phone), c.i("pageNo", 1), c.i("pageSize", 20));
    }

    static Object toneSubjects(Call c) {
        List<Object> all = c.cat.mvSubjects.stream().map(t -> map("id", t.id, "subjectNumber",
                String.valueOf(c.cat.songsOf(t.rule, t.tag, null).stream().filter(Catalogue::isVideo).count()),
                "subjectName", t.name, "subjectPic", c.cat.pic("tone-subject-" + t.id, 480, 270), "desc", t.desc,
                "createAt", "2024-01-01", "payType", t.payType)).collect(Collectors.toList());
        return map("page", MusicServices.pageResult(c, all));
    }

    static Object tones(Call c) {
        String id = c.s("musicSubId", "");
        Catalogue.Listing t = Catalogue.first(c.cat.mvSubjects, x -> x.id.equals(id));
        if (t == null) {
            throw Call.notFound("专题 " + id);
        }
        List<Object> all = c.cat.songsOf(t.rule, t.tag, null).stream().filter(Catalogue::isVideo)
                .map(x -> map("toneName", x.name, "pic", c.cat.pic("mv-" + x.id, 480, 270), "qrcode", c.cat.pic("qr-" + x.id, 200, 200),
                        "subjectNumber", t.id, "toneId", "r" + x.id, "toneSingerName", c.cat.singerOf(x).name, "definition", "1",
                        "free", "2".equals(x.charge) ? 2 : 1, "contentID", x.id)).collect(Collectors.toList()); // 1 free, 2 VIP
        return map("page", MusicServices.pageResult(c, all));
    }

    static Object toneUrls(Call c) {
        Catalogue.Song s = ringSong(c, c.s("toneId"));
        return map("musicToneFileVoList", List.of(map("url", c.cat.mv(s, "sd"), "free", "2".equals(s.charge) ? 1 : 0, // 1: for VIP only
                "definition", 1, "toneFileId", "r" + s.id)));
    }

    // ---- shop, apps, H5 ----

    static Object shops(Call c) {
        List<Object> all = c.cat.shops.stream().map(x -> map("name", x.name, "shopId", x.shopId)).collect(Collectors.toList());
        List<Object> page = Catalogue.page(all, c.start(), c.count(20));
        return map("count", String.valueOf(page.size()), "list", page, "start", String.valueOf(c.start()),
                "total", String.valueOf(all.size()));
    }

    static Map<String, Object> product(Call c, Catalogue.Product p) {
        List<String> pics = new ArrayList<>();
        for (int i = 1; i <= p.pics; i++) {
            pics.add(c.cat.pic("product-" + p.id + "-" + i, 800, 600));
        }
        return map("name", p.name, "pic", pics, "desc", p.desc, "poster", c.cat.pic("product-" + p.id, 400, 400));
    }

    static Object products(Call c) {
        String shopId = c.s("shopId");
        Catalogue.Shop shop = Catalogue.first(c.cat.shops, x -> x.shopId.equals(shopId));
        if (shopId != null && shop == null) {
            throw Call.notFound("店铺 " + shopId);
        }
        List<Object> all = c.cat.shops.stream().filter(x -> shop == null || x == shop).flatMap(x -> x.products.stream())
                .map(p -> product(c, p)).collect(Collectors.toList());
        List<Object> page = Catalogue.page(all, c.start(), c.count(20));
        return map("count", page.size(), "list", page, "start", c.start(), "total", all.size());
    }

    static Object product(Call c) {
        String id = c.s("goodsId", "uuid", "id");
        Catalogue.Product p = c.cat.shops.stream().flatMap(x -> x.products.stream()).filter(x -> x.id.equals(id))
                .findFirst().orElse(null);
        if (p == null) {
            throw Call.notFound("商品 " + id);
        }
        return product(c, p);
    }

    static Object apps(Call c) {
        List<Object> all = c.cat.apps.stream().map(a -> map("name", a.name, "packName", a.packageName,
                "url", c.cat.url("/media/apk/" + a.packageName + ".apk"), "poster", c.cat.pic("app-" + a.packageName, 300, 300),
                "type", a.type)).collect(Collectors.toList());
        List<Object> page = Catalogue.page(all, c.start(), c.count(20));
        return map("list", page, "count", page.size(), "start", c.start(), "total", all.size());
    }

    static Object h5Columns(Call c) {
        List<Object> all = c.cat.h5Columns.stream().map(x -> map("id", x.id, "name", x.name, "subjectNum", x.subjects.size()))
                .collect(Collectors.toList());
        return map("url", c.cat.url("/h5/"), "page", MusicServices.pageResult(c, all));
    }

    static Object h5Subjects(Call c) {
        int id = c.i("columnId", -1);
        Catalogue.H5Column col = Catalogue.first(c.cat.h5Columns, x -> x.id == id);
        if (col == null) {
            throw Call.notFound("H5 栏目 " + id);
        }
        List<Object> all = col.subjects.stream().map(x -> map("id", x.id, "name", x.name, "desc", x.desc,
                "pic", c.cat.pic("h5-" + x.id, 480, 270))).collect(Collectors.toList());
        return map("url", c.cat.url("/h5/subject/"), "page", MusicServices.pageResult(c, all));
    }

    /** HappinessConfig: today's flower reward tied to the catalogue's live concert. */
    static Object happiness(Call c) {
        Catalogue.Concert live = Catalogue.first(c.cat.concerts, x -> "live".equals(x.type));
        Catalogue.User u = c.userOrNull("uid");
        int flowers = u == null ? 0 : c.state.coversOf(u.ucid).stream().mapToInt(x -> x.flowers).sum();
        return map("concertUuid", live == null ? "" : live.uuid, "concertImgUrl", c.cat.pic("concert-banner", 640, 360),
                "duration", 30, "backgroundUrl", c.cat.pic("happiness-bg", 1280, 720), "flowerCount", flowers,
                "explainUrl", c.cat.pic("happiness-explain", 800, 600), "state", u == null ? "0" : "1");
    }

    /** OutJumpSplashInfo: the recommendations shown when the app is opened from outside. */
    static Object outJumpSplash(Call c) {
        List<Object> content = new ArrayList<>();
        int position = 0;
        for (Catalogue.Column col : c.cat.columns) {
            if ("1".equals(col.type)) {
                content.add(map("position", position++, "name", col.name, "pictureUrl", c.cat.pic("column-" + col.no, 480, 270),
                        "jumpTo", "SongListDetailActivity_", "para", Map.of("columnno", col.no)));
            }
        }
        return map("img", c.cat.pic("outjump-" + c.i("tvPageCode", 0), 1280, 720),
                "overdue", System.currentTimeMillis() / 1000 + 7 * 86400L, "content", content);
    }
}
