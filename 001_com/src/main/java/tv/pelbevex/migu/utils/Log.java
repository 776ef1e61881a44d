package tv.pelbevex.migu.utils;

/**
 * Logging through a per-class ILogger: a message is written when its level is at least the
 * logger's logLevel (-1 writes every level).
 */
public final class Log {

    public interface ILogger {
        String tag();

        int logLevel();
    }

    private Log() {
    }

    public static void D(ILogger logger, String message) {
        if (logger.logLevel() <= android.util.Log.DEBUG) {
            android.util.Log.d(logger.tag(), message);
        }
    }

    public static void I(ILogger logger, String message) {
        if (logger.logLevel() <= android.util.Log.INFO) {
            android.util.Log.i(logger.tag(), message);
        }
    }

    public static void E(ILogger logger, String message) {
        if (logger.logLevel() <= android.util.Log.ERROR) {
            android.util.Log.e(logger.tag(), message);
        }
    }
}
