/*
 * Starts a service in the foreground on API 29 and later, where the foreground type is given.
 */
package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public final class ForegroundServices {
    /** Uses notification id 4207, as the older path does, and the types the manifest declares. */
    public static void startForeground(Service service, Notification notification) {
        service.startForeground(4207, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MANIFEST);
    }
}
