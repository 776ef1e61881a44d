package stubs.server;

import java.util.Map;

final class OtherServices {
    static void register(Map<String, AppServer.Service> s) {
    }
}
