package stubs.server;

import java.util.Map;

final class MusicServices {
    static void register(Map<String, AppServer.Service> s) {
    }
}
