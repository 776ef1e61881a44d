/*
 * Stand-in for the app server's user services: sign-in by SMS code (and the session and token sign-ins that
 * follow), user info, follows and fans, the users' covers (recordings), photos, flowers and comments.
 * Sign-ins through other providers' tokens (operator SSO, Tmall, set-top box) are refused: they cannot be checked.
 */
package stubs.server;

import static stubs.server.Catalogue.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

/** Sign-in, users, follows and covers. */
final class UserServices {

    private UserServices() {
    }

    static void register(Map<String, AppServer.Service> s) {
        s.put("tvGetVerificationCode", UserServices::sendCode);
        s.put("tvQLogin", UserServices::codeLogin);
        s.put("tvSessionLogin", UserServices::sessionLogin);
        s.put("tvTokenLogin", UserServices::sessionLogin);
        s.put("tvGetUserInfoById", UserServices::userInfo);
        s.put("tvServicePassportUpgrade", UserServices::upgrade);
        s.put("checkMobilePhone", UserServices::checkPhone);
        for (String other : List.of("tvJXSsoLogin", "tvFJSsoLogin", "tvHNSsoLogin", "tvSsoLogin", "tvTSGLogin",
                "tvTsgTokenValidService", "tvTUserRegister")) {
            s.put(other, c -> {
                throw new AppServer.Failure(-300, "该登录方式不可用");
            });
        }
        s.put("tvTLogin", c -> {
            throw new AppServer.Failure(108, "用户未注册");
        });
        s.put("tvFollowUser", c -> follow(c, true));
        s.put("tvUnFollowUser", c -> follow(c, false));
        s.put("tvCheckRelation", UserServices::relation);
        s.put("tvGetFans", c -> friends(c, true));
        s.put("tvGetFollowUsers", c -> friends(c, false));
        s.put("tvGetFamilyCovers", UserServices::coversOfUser);
        s.put("tvGetCoversByTag", UserServices::coversByTag);
        s.put("tvGetRandomCovers", UserServices::randomCovers);
        s.put("tvGetCoverInfoById", UserServices::coverInfo);
        s.put("tvDelCoverById", UserServices::deleteCovers);
        s.put("tvGetCommentsByCoverId", UserServices::comments);
        s.put("tvGetFoundTags", UserServices::tags);
        s.put("tvUploadCover", UserServices::uploadCover);
        s.put("tvUploadCoverPhotos", UserServices::uploadPhotos);
        s.put("tvCheckPhoto", UserServices::checkPhotos);
        s.put("tvGetUserPhotos", UserServices::userPhotos);
        s.put("tvGetPhotosByCoverId", UserServices::coverPhotos);
        s.put("tvSendFlower", UserServices::flower);
        s.put("tvFlower", UserServices::flower);
    }

    // ---- sign-in ----

    private static String phoneOf(Call c) {
        String phone = c.s("emailOrPhone", "PhoneOrEmail", "Phone", "accountName", "phone");
        if (phone == null || !phone.matches("1\\d{10}")) {
            throw new AppServer.Failure(-1099, "手机号格式不正确");
        }
        return phone;
    }

    /**
     * Sends (records) a new code: for sign-in to a catalogue user's phone; in the v3 form (accountName, binding a
     * phone to the account) to any phone, answering a session id.
     */
    static Object sendCode(Call c) {
        String phone = phoneOf(c);
        if (c.s("accountName") == null && c.cat.userByPhone(phone) == null) {
            throw new AppServer.Failure(-1099, "该号码未开通服务");
        }
        c.state.sendCode(phone);
        return c.s("accountName") != null ? map("sessionID", Wire.md5("sms" + phone + c.state.lastSmsCode)) : map();
    }

    /** GetUserInfoResult of a signed-in user. */
    static Map<String, Object> signedIn(Call c, Catalogue.User u, String token) {
        return map("userinfo", c.cat.userInfo(u, c.state), "token", token, "code", 0, "stbId", c.s("stbid", ""),
                // growthInfo: "level" is the experience, "levelname" the level number (the app reads it as a number)
                "growthInfo", map("level", String.valueOf(Integer.parseInt(u.level) * 100), "levelname", u.level),
                "lottery", OtherServices.lotteryMap(c));
    }

    static Object codeLogin(Call c) {
        String phone = phoneOf(c);
        Catalogue.User u = c.cat.userByPhone(phone);
        if (u == null || !c.state.useCode(phone, c.s("code"))) {
            throw new AppServer.Failure(-1099, "验证码错误");
        }
        return signedIn(c, u, c.state.openSession(u.ucid));
    }

    /** Signs in again with the token a sign-in gave (tvSessionLogin's sessionid, tvTokenLogin's token). */
    static Object sessionLogin(Call c) {
        String token = c.s(new String[] {"sessionid", "token"});
        String ucid = token == null ? null : c.state.sessions.get(token);
        if (ucid == null) {
            throw new AppServer.Failure(-300, "登录已失效");
        }
        return signedIn(c, c.cat.user(ucid), token);
    }

    /** friendstatus of target seen by viewer: 0 none, 1 viewer follows, 2 target follows viewer, 3 both. */
    static String friendStatus(State state, String viewer, String target) {
        if (viewer == null) {
            return "0";
        }
        boolean follows = state.follows.contains(viewer + ">" + target);
        boolean followed = state.follows.contains(target + ">" + viewer);
        return follows && followed ? "3" : follows ? "1" : followed ? "2" : "0";
    }

    static Map<String, Object> userInfoSeenBy(Call c, Catalogue.User u, String viewer) {
        Map<String, Object> info = c.cat.userInfo(u, c.state);
        info.put("friendstatus", friendStatus(c.state, viewer, u.ucid));
        return info;
    }

    /** The caller's own info (no target), or another user's public info as the caller sees it. */
    static Object userInfo(Call c) {
        String target = c.s("targetaccountid");
        if (target == null) {
            Catalogue.User me = c.user();
            String token = c.b("istoken") ? c.state.sessions.entrySet().stream()
                    .filter(e -> e.getValue().equals(me.ucid)).map(Map.Entry::getKey).reduce((a, b) -> b).orElse("") : "";
            return signedIn(c, me, token);
        }
        Catalogue.User u = c.cat.user(target);
        if (u == null) {
            throw new AppServer.Failure(-300, "用户不存在");
        }
        Catalogue.User viewer = c.userOrNull();
        return map("userinfo", userInfoSeenBy(c, u, viewer == null ? null : viewer.ucid), "code", 0);
    }

    /** Binds the signed-in user's account to the phone or e-mail (the code sent to the phone proves it). */
    static Object upgrade(Call c) {
        Catalogue.User me = c.user();
        String phone = c.s("phone", me.phone);
        JsonObject migu = c.obj("miguParam");
        String code = migu == null || migu.get("validCode") == null ? null : migu.get("validCode").getAsString();
        if (!c.state.useCode(phone, code)) {
            throw new AppServer.Failure(-1099, "验证码错误");
        }
        c.state.upgraded.add(me.ucid);
        return map("phone", phone, "email", c.s("email", ""), "passID", "pass-" + me.ucid);
    }

    /** PhoneCheckResult: whether the number is in a China Mobile range. */
    static Object checkPhone(Call c) {
        String phone = c.s("phone", "");
        boolean mobile = phone.matches("1(3[4-9]|47|5[0-27-9]|78|8[2-478]|98)\\d{8}");
        return map("isMobilePhone", mobile);
    }

    // ---- follows ----

    static Object follow(Call c, boolean on) {
        Catalogue.User me = c.user();
        String target = c.s("userid", "userId", "id", "attentionid", "targetaccountid");
        if (target == null || c.cat.user(target) == null) {
            throw new AppServer.Failure(-300, "用户不存在");
        }
        String ucid = c.cat.user(target).ucid;
        if (ucid.equals(me.ucid)) {
            throw new AppServer.Failure(-1099, "不能关注自己");
        }
        if (on) {
            c.state.follows.add(me.ucid + ">" + ucid);
        } else {
            c.state.follows.remove(me.ucid + ">" + ucid);
        }
        return map("toast", on ? "关注成功" : "已取消关注");
    }

    static Object relation(Call c) {
        String viewer = c.s(new String[] {"uid", "accountid"});
        String target = c.s("attentionid", "attentionId", "targetaccountid");
        if (c.cat.user(target) == null) {
            throw new AppServer.Failure(-300, "用户不存在");
        }
        Catalogue.User v = c.cat.user(viewer);
        return map("friendstatus", friendStatus(c.state, v == null ? null : v.ucid, c.cat.user(target).ucid));
    }

    /** GetFriendResult: the fans or the followed users of ucid (the caller by default), as ucid sees them. */
    static Object friends(Call c, boolean fans) {
        String who = c.s("ucid");
        Catalogue.User u = who == null ? c.user() : c.cat.user(who);
        if (u == null) {
            throw new AppServer.Failure(-300, "用户不存在");
        }
        List<String> ids = fans ? c.state.fans(u.ucid) : c.state.following(u.ucid);
        List<Object> all = ids.stream().map(c.cat::user).filter(x -> x != null)
                .map(x -> userInfoSeenBy(c, x, u.ucid)).collect(Collectors.toList());
        return map("total", all.size(), "list", Catalogue.page(all, c.start(), c.count(20)));
    }

    // ---- covers ----

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    /** model.CoverEntity of a cover. */
    static Map<String, Object> coverEntity(Call c, State.Cover cv) {
        Catalogue.Song song = c.cat.song(cv.song);
        Catalogue.User user = c.cat.user(cv.user);
        String path = cv.file != null ? c.cat.url("/media/upload/" + cv.file.getName()) : c.cat.original(song);
        Map<String, Object> e = map("coverid", cv.coverid, "songno", song.id, "resourceno", song.id,
                "accountid", user.ucid, "singername", c.cat.singerOf(song).name, "resourcename",
                cv.title != null ? cv.title : song.name, "totalscore", String.valueOf(cv.score),
                "pscore", String.valueOf(Math.min(100, cv.score + 3)), "tscore", String.valueOf(Math.max(0, cv.score - 4)),
                "dscore", String.valueOf(cv.score), "createdtime", time(cv.created), "covertype", song.type,
                "soundtype", "0", "scoretype", "1", "coverpath", path, "sharepath", path,
                "resourcepath", c.cat.accompany(song), "encryptlyricspath", c.cat.lyric(song), "isedit", "0",
                "status", "1", "targettype", cv.activity == null ? "0" : "1", "target", cv.activity == null ? "" : cv.activity,
                "targetrank", cv.activity == null ? "0" : String.valueOf(1 + c.state.covers.stream() // its place in the contest
                        .filter(x -> cv.activity.equals(x.activity) && x.score > cv.score).count()), "frontpicture", c.cat.pic("cover-" + cv.coverid, 480, 270),
                "commentcount", String.valueOf(cv.comments.size()), "flowercount", String.valueOf(cv.flowers),
                "playcount", String.valueOf(cv.plays), "userinfo", c.cat.userInfo(user, c.state), "from", "tv",
                "singstart", 0L, "mvstart", 0L, "resourceType", Catalogue.isVideo(song) ? 1 : 0);
        return e;
    }

    static Map<String, Object> coverPage(Call c, List<State.Cover> all) {
        List<State.Cover> page = Catalogue.page(all, c.start(), c.count(20));
        return map("total", all.size(), "start", c.start(), "count", page.size(),
                "list", page.stream().map(x -> coverEntity(c, x)).collect(Collectors.toList()));
    }

    /** The covers of one account (targetaccountid, else the caller), newest or best ("score") first. */
    static Object coversOfUser(Call c) {
        String target = c.s("targetaccountid");
        Catalogue.User u = target == null ? c.user() : c.cat.user(target);
        if (u == null) {
            throw new AppServer.Failure(-300, "用户不存在");
        }
        List<State.Cover> all = c.state.coversOf(u.ucid);
        sort(all, c.s("sorttype", ""));
        return coverPage(c, all);
    }

    static void sort(List<State.Cover> covers, String sortType) {
        if (sortType.contains("score") || "2".equals(sortType)) {
            covers.sort(Comparator.comparingInt((State.Cover x) -> -x.score));
        } else {
            covers.sort(Comparator.comparingLong((State.Cover x) -> -x.created));
        }
    }

    static Object coversByTag(Call c) {
        String tag = c.s("tag", "");
        List<State.Cover> all = c.state.covers.stream().filter(x -> x.tags.contains(tag)).collect(Collectors.toList());
        sort(all, "");
        return coverPage(c, all);
    }

    /** GetRandomListenResult: every cover in a shuffled order (the same order for one minute, so pages join). */
    static Object randomCovers(Call c) {
        List<State.Cover> all = new ArrayList<>(c.state.covers);
        Collections.shuffle(all, new Random(System.currentTimeMillis() / 60000));
        return coverPage(c, all);
    }

    static State.Cover cover(Call c) {
        String id = c.s("coverid", "coverId", "id");
        State.Cover cv = c.state.cover(id);
        if (cv == null) {
            throw Call.notFound("作品 " + id);
        }
        return cv;
    }

    static Object coverInfo(Call c) {
        State.Cover cv = cover(c);
        cv.plays++;
        Catalogue.User viewer = c.userOrNull();
        return map("cover", coverEntity(c, cv), "singername", c.cat.user(cv.user).nickname,
                "friendstatus", friendStatus(c.state, viewer == null ? null : viewer.ucid, cv.user));
    }

    /** Deletes the caller's own covers of the list of ids. */
    static Object deleteCovers(Call c) {
        Catalogue.User me = c.user();
        int n = 0;
        JsonElement list = c.p.get("list");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                String id = e.isJsonObject() && e.getAsJsonObject().has("id") ? e.getAsJsonObject().get("id").getAsString() : null;
                State.Cover cv = c.state.cover(id);
                if (cv != null && cv.user.equals(me.ucid)) {
                    c.state.covers.remove(cv);
                    n++;
                }
            }
        }
        if (n == 0) {
            throw Call.notFound("作品");
        }
        return map("toast", "已删除 " + n + " 个作品");
    }

    static Object comments(Call c) {
        State.Cover cv = cover(c);
        List<Object> all = cv.comments.stream().map(x -> map("content", x, "tag", List.of())).collect(Collectors.toList());
        return map("total", all.size(), "list", Catalogue.page(all, c.start(), c.count(20)));
    }

    static Object tags(Call c) {
        return map("list", c.cat.findTags.stream().map(t -> map("tag", t.tag, "tagtype", t.tagtype))
                .collect(Collectors.toList()));
    }

    /** tvUploadCover (BASE/do_file): keeps the recording and answers the new cover (UploadCoverResult). */
    static Object uploadCover(Call c) {
        Catalogue.User me = c.user();
        JsonObject sent = c.obj("cover") != null ? c.obj("cover") : c.obj("coverEntity") != null ? c.obj("coverEntity") : c.p;
        String songId = text(sent, "resourceno", text(sent, "songno", null));
        Catalogue.Song song = c.cat.song(songId);
        if (song == null) {
            throw Call.notFound("歌曲 " + songId);
        }
        if (c.files.isEmpty()) {
            throw new AppServer.Failure(-990, "没有上传文件");
        }
        State.Cover cv = new State.Cover();
        cv.coverid = c.state.newId("cv");
        cv.song = song.id;
        cv.user = me.ucid;
        cv.created = System.currentTimeMillis();
        cv.file = c.files.get(0);
        cv.title = text(sent, "resourcename", null);
        String target = text(sent, "target", null);
        cv.activity = target != null && c.cat.activity(target) != null ? target : null;
        try {
            cv.score = (int) Double.parseDouble(text(sent, "totalscore", "0"));
        } catch (NumberFormatException e) {
            cv.score = 0;
        }
        c.state.covers.add(cv);
        return map("cover", coverEntity(c, cv));
    }

    private static String text(JsonObject o, String key, String fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonPrimitive() && !e.getAsString().isEmpty() ? e.getAsString() : fallback;
    }

    static Map<String, Object> photoEntity(Call c, State.Photo ph) {
        String url = c.cat.url("/media/upload/" + ph.file.getName());
        return map("urlsource", url, "id", ph.id, "urlsmall", url, "description", ph.description == null ? "" : ph.description,
                "status", "1");
    }

    /** tvUploadCoverPhotos (BASE/do_file): keeps the pictures for the cover, in the order of the list. */
    static Object uploadPhotos(Call c) {
        Catalogue.User me = c.user();
        String coverId = c.s("coverid");
        if (coverId != null && c.state.cover(coverId) == null) {
            throw Call.notFound("作品 " + coverId);
        }
        if (c.files.isEmpty()) {
            throw new AppServer.Failure(-990, "没有上传文件");
        }
        List<Object> added = new ArrayList<>();
        JsonElement list = c.p.get("list");
        int i = 0;
        for (File f : c.files) {
            State.Photo ph = new State.Photo();
            ph.id = c.state.newId("ph");
            ph.user = me.ucid;
            ph.cover = coverId;
            ph.file = f;
            if (list != null && list.isJsonArray() && i < list.getAsJsonArray().size()
                    && list.getAsJsonArray().get(i).isJsonObject()) {
                ph.description = text(list.getAsJsonArray().get(i).getAsJsonObject(), "description", "");
            }
            i++;
            c.state.photos.add(ph);
            added.add(photoEntity(c, ph));
        }
        return map("total", added.size(), "list", added);
    }

    /** tvCheckPhoto: which of the listed pictures (by id) the server already has. */
    static Object checkPhotos(Call c) {
        List<Object> out = new ArrayList<>();
        JsonElement list = c.p.get("list");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    String id = text(e.getAsJsonObject(), "id", "");
                    boolean known = c.state.photos.stream().anyMatch(p -> p.id.equals(id));
                    out.add(map("id", id, "status", known ? "1" : "0"));
                }
            }
        }
        return map("list", out);
    }

    static Object userPhotos(Call c) {
        String target = c.s("targetaccountid");
        Catalogue.User u = target == null ? c.user() : c.cat.user(target);
        if (u == null) {
            throw new AppServer.Failure(-300, "用户不存在");
        }
        List<Object> all = c.state.photosOf(u.ucid).stream().map(p -> photoEntity(c, p)).collect(Collectors.toList());
        List<Object> page = Catalogue.page(all, c.start(), c.count(20));
        return map("total", all.size(), "count", page.size(), "list", page);
    }

    static Object coverPhotos(Call c) {
        State.Cover cv = cover(c);
        List<Object> all = c.state.photos.stream().filter(p -> cv.coverid.equals(p.cover)).map(p -> photoEntity(c, p))
                .collect(Collectors.toList());
        List<Object> page = Catalogue.page(all, c.start(), c.count(20));
        return map("total", all.size(), "count", page.size(), "list", page);
    }

    /** A flower for a cover: by cover id (tvSendFlower's target) or by singer and song (tvFlower). */
    static Object flower(Call c) {
        c.user("userId", "userid", "uid");
        String coverId = c.s("targetid", "targetId", "coverid");
        State.Cover cv = coverId == null ? null : c.state.cover(coverId);
        if (cv == null) {
            String to = c.s(new String[] {"touid", "toUid"});
            String song = c.s(new String[] {"songid", "songId"});
            cv = Catalogue.first(c.state.covers, x -> x.user.equals(to) && x.song.equals(song));
        }
        if (cv == null) {
            throw Call.notFound("作品");
        }
        cv.flowers++;
        return map("toast", "送花成功");
    }
}
