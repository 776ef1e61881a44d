package stubs.server;

import java.util.Map;

final class UserServices {
    static void register(Map<String, AppServer.Service> s) {
    }
}
