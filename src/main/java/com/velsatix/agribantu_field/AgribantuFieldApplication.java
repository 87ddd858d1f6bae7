/*
 * Performs process-wide setup when the application starts. onCreate inspects the
 * FlutterSecureStorage preferences and may set a migration flag in a second preferences file. It
 * then silences map SDK logging through reflection, posts a DeferredStartupTask to the main
 * looper, and on API 26 or later registers notification channels. disableMapLogging tries each
 * candidate class name in list order and stops at the first one that accepts the change, so only
 * one SDK variant is altered. Reflective failures are caught inside the method, and a class
 * missing from the classpath just moves it on to the next name.
 */
package com.velsatix.agribantu_field;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Set;

import unnamed.ApiCompat;
import unnamed.DeferredStartupTask;
import unnamed.ListFactory;
import unnamed.NoOpInvocationHandler;
import unnamed.SecureStorageKeys;
import unnamed.StringUtils;

public final class AgribantuFieldApplication extends Application {
    // Turns off map SDK logging for whichever MapLibre/Mapbox variant is on the classpath
    public static void disableMapLogging() {
        // Class.forName throws for any name absent from the classpath, and the outer catch then
        // skips to the next candidate.
        List<String> loggerClassNames = ListFactory.listOf(new String[]{
                "org.maplibre.android.log.Logger", "org.maplibre.mapboxsdk.log.Logger", "com.mapbox.mapboxsdk.log.Logger"});
        boolean verbositySet = false;
        for (String logClassName : loggerClassNames) {
            try {
                Class<?> logClass = Class.forName(logClassName);
                // Fallback verbosity for when the class has no readable static NONE field; the
                // inner catch keeps that lookup failure from abandoning this class.
                int verbosityNone = 7;
                try {
                    verbosityNone = logClass.getField("NONE").getInt(null);
                } catch (Exception ignored) {
                }
                Method setVerbosity = logClass.getMethod("setVerbosity", Integer.TYPE);
                // A static call is tried first; an IllegalArgumentException or, for an instance
                // method, a NullPointerException from it leads to a retry on the object held in
                // the class's static INSTANCE field.
                try {
                    setVerbosity.invoke(null, verbosityNone);
                } catch (IllegalArgumentException | NullPointerException e) {
                    Object instance = logClass.getField("INSTANCE").get(null);
                    setVerbosity.invoke(instance, verbosityNone);
                }
                // Reached only after an invoke succeeded, and the break leaves later names in the
                // list untouched.
                verbositySet = true;
                break;
            } catch (Throwable ignored) {
            }
        }
        // Without a usable verbosity setter, install a proxy logger definition instead
        if (!verbositySet) {
            for (String logClassName : loggerClassNames) {
                try {
                    Class<?> clazz = Class.forName(logClassName);
                    // Derives the interface name from the logger name, e.g.
                    // com.mapbox.mapboxsdk.log.Logger becomes
                    // com.mapbox.mapboxsdk.log.LoggerDefinition; a class that is not an interface
                    // is skipped, since Proxy can only implement interfaces.
                    String loggerInterfaceName = StringUtils.replace(logClassName, "Logger", "LoggerDefinition");
                    Class<?> loggerDefClass = Class.forName(loggerInterfaceName);
                    if (!loggerDefClass.isInterface()) {
                        continue;
                    }
                    // Every call on the proxy is dispatched to NoOpInvocationHandler.INSTANCE; the
                    // interface's own class loader is used so the proxy type matches the parameter
                    // type of setLoggerDefinition.
                    Object loggerDefinition = Proxy.newProxyInstance(
                            loggerDefClass.getClassLoader(),
                            new Class[]{loggerDefClass},
                            NoOpInvocationHandler.INSTANCE
                    );
                    Method setLoggerDefinition = clazz.getMethod("setLoggerDefinition", loggerDefClass);
                    try {
                        setLoggerDefinition.invoke(null, loggerDefinition);
                    } catch (IllegalArgumentException | NullPointerException e) {
                        Object instance = clazz.getField("INSTANCE").get(null);
                        setLoggerDefinition.invoke(instance, loggerDefinition);
                    }
                    break;
                } catch (Throwable ignored) {
                }
            }
        }
        // HTTP logging is handled independently of the two passes above, again stopping at the
        // first class whose static logEnabled field can be cleared.
        List<String> httpLoggerClassNames = ListFactory.listOf(new String[]{
                "org.maplibre.android.http.HttpLogger", "org.maplibre.mapboxsdk.http.HttpLogger", "com.mapbox.mapboxsdk.http.HttpLogger"});
        for (String httpLogClassName : httpLoggerClassNames) {
            try {
                Class<?> httpLoggerClass = Class.forName(httpLogClassName, false, AgribantuFieldApplication.class.getClassLoader());
                httpLoggerClass.getField("logEnabled").setBoolean(null, false);
                // A failure clearing logRequestUrl is caught here, so the loop still breaks once
                // logEnabled has been cleared.
                try {
                    httpLoggerClass.getField("logRequestUrl").setBoolean(null, false);
                } catch (Throwable ignored) {
                }
                break;
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        Set<String> knownKeys = SecureStorageKeys.keys;
        Set<String> prefsKeys = getSharedPreferences("FlutterSecureStorage", MODE_PRIVATE).getAll().keySet();
        // Mark secure storage as migrated when it holds only prefixed or known keys
        boolean needsMigration = true;
        // An empty preferences file skips the scan, so needsMigration stays true and the flag
        // below is set.
        if (!prefsKeys.isEmpty()) {
            for (String it : prefsKeys) {
                // The first key outside both groups settles the answer, which is why the loop
                // breaks there.
                if (!StringUtils.startsWith(it, "VGhpcyBpcyB0aGUgcHJlZml4IGZvciBhIHNlY3VyZSBzdG9yYWdlCg_", false)
                        && !knownKeys.contains(it)) {
                    needsMigration = false;
                    break;
                }
            }
        }
        if (needsMigration) {
            SharedPreferences secondaryPrefs = getSharedPreferences("FlutterSecureStorageConfiguration:FlutterSecureStorage", MODE_PRIVATE);
            // Writing only when the flag is still false avoids a synchronous commit on the main
            // thread on every start.
            if (!secondaryPrefs.getBoolean("ENCRYPTED_PREFERENCES_MIGRATED", false)) {
                secondaryPrefs.edit().putBoolean("ENCRYPTED_PREFERENCES_MIGRATED", true).commit();
            }
        }
        disableMapLogging();
        // The task runs on a later main-looper turn, after onCreate has returned.
        new Handler(Looper.getMainLooper()).post(new DeferredStartupTask(this, 0));
        // The default channel is created only when ApiCompat.getNotificationChannel reports none,
        // so it is not rebuilt on each start.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager nm = getSystemService(NotificationManager.class);
            if (nm != null && ApiCompat.getNotificationChannel(nm) == null) {
                ApiCompat.ensureSupport();
                NotificationChannel ch = ApiCompat.createDefaultChannel();
                ApiCompat.configureChannel(ch);
                nm.createNotificationChannel(ch);
            }
        }
        // Unlike the default channel, the alert channel is built and registered on every start
        // without an existence check.
        if (Build.VERSION.SDK_INT >= 26) {
            ApiCompat.ensureSupport();
            NotificationChannel alertChannel = ApiCompat.createAlertChannel();
            ApiCompat.configureAlertChannel(alertChannel);
            ApiCompat.setChannelImportance(alertChannel);
            // Vibration pattern in milliseconds: no delay, 400 on, 200 off, 400 on.
            alertChannel.setVibrationPattern(new long[]{0, 400, 200, 400});
            NotificationManager nm = getSystemService(NotificationManager.class);
            if (nm != null) {
                nm.createNotificationChannel(alertChannel);
            }
        }
    }
}
