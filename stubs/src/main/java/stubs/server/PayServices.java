package stubs.server;

import java.util.Map;

final class PayServices {
    static void register(Map<String, AppServer.Service> s) {
    }
}
