package unnamed;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/** Promotes a service to a location-typed foreground service (Android Q and later). */
public final class ForegroundCompat {
    private ForegroundCompat() {
    }

    public static void startLocationForeground(Service service, Notification notification) {
        service.startForeground(8825, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }
}
