/*
 * Stand-in for the app server: one decrypted call of its protocol (service, version and the request's JSON
 * fields), with the readers the answers are computed from.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The fields of one request, as the app's Param classes serialise them. */
final class Call {
    final AppServer server;
    final Catalogue cat;
    final State state;
    final String service;
    final String version;
    final JsonObject p;
    final List<File> files;

    Call(AppServer server, String service, String version, JsonObject p, List<File> files) {
        this.server = server;
        this.cat = server.catalogue;
        this.state = server.state;
        this.service = service;
        this.version = version;
        this.p = p;
        this.files = files;
    }

    /** The first of the keys that holds a non-blank value, as text; null when none does. */
    String s(String... keys) {
        for (String key : keys) {
            JsonElement e = p.get(key);
            if (e != null && !e.isJsonNull() && e.isJsonPrimitive() && !e.getAsString().trim().isEmpty()) {
                return e.getAsString().trim();
            }
        }
        return null;
    }

    String s(String key, String fallback) {
        String v = s(key);
        return v == null ? fallback : v;
    }

    /** A number field (sent as a number or as text). */
    int i(String key, int fallback) {
        String v = s(key);
        if (v == null) {
            return fallback;
        }
        try {
            return (int) Math.min(Integer.MAX_VALUE, Math.max(Integer.MIN_VALUE, Long.parseLong(v)));
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    boolean b(String key) {
        return "true".equalsIgnoreCase(s(key)) || "1".equals(s(key));
    }

    List<String> list(String key) {
        List<String> out = new ArrayList<>();
        JsonElement e = p.get(key);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : (JsonArray) e) {
                if (item.isJsonPrimitive()) {
                    out.add(item.getAsString());
                }
            }
        }
        return out;
    }

    JsonObject obj(String key) {
        JsonElement e = p.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** The "start" (from 1) and "count" paging of the tv services. */
    int start() {
        return Math.max(1, i("start", 1));
    }

    int count(int fallback) {
        return Math.max(0, i("count", fallback));
    }

    /**
     * The signed-in user the call is made for: the first of the keys (then the device's "accountid") naming a user
     * with an open session. Failure -300 when there is none.
     */
    Catalogue.User user(String... keys) {
        List<String> candidates = new ArrayList<>();
        for (String key : keys) {
            String v = s(key);
            if (v != null) {
                candidates.add(v);
            }
        }
        String account = s("accountid");
        if (account != null) {
            candidates.add(account);
        }
        String phone = s("mobilephone", "phone", "phoneNo", "mobilePhone");
        for (String id : candidates) {
            Catalogue.User u = cat.user(id);
            if (u != null && state.loggedIn(u.ucid)) {
                return u;
            }
        }
        if (phone != null) {
            Catalogue.User u = cat.userByPhone(phone);
            if (u != null && state.loggedIn(u.ucid)) {
                return u;
            }
        }
        throw new AppServer.Failure(-300, "请先登录");
    }

    /** The signed-in user, or null. */
    Catalogue.User userOrNull(String... keys) {
        try {
            return user(keys);
        } catch (AppServer.Failure f) {
            return null;
        }
    }

    static AppServer.Failure notFound(String what) {
        return new AppServer.Failure(404, what + " 不存在");
    }
}
