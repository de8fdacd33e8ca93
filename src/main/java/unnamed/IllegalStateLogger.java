/*
 * Logs an illegal state whose message comes in parts, for a caller that reports it instead of
 * throwing. java.util.logging reaches the platform log on Android.
 */
package unnamed;

import java.util.logging.Logger;

public final class IllegalStateLogger {
    private static final Logger LOGGER = Logger.getLogger(IllegalStateLogger.class.getName());

    public static void log(Object... parts) {
        StringBuilder message = new StringBuilder();
        for (Object part : parts) {
            message.append(part);
        }
        LOGGER.severe(message.toString());
    }
}
