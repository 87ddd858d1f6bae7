/*
 * Holds a fixed set of RemoteLogger settings in final fields. The no-argument constructor supplies
 * the defaults. toMap flattens the settings into an insertion-ordered map whose keys match the
 * field names, through MapUtil.mapOf. The level is stored by enum name and modules as a separate
 * copy, so the map holds only plain values plus one nested map.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/** RemoteLogger's settings; toMap gives the keys that RemoteLogger.parseConfig reads back. */
public final class LoggerConfig {
    public final boolean enabled;
    public final LogLevel level;
    public final Map modules;
    public final int liveBufferSize;
    public final String persistence;
    public final int retentionDays;
    public final int fileMaxBytes;
    public final int fileMaxFiles;
    public final boolean structuredJson;
    public final boolean includeDeviceContext;
    public final boolean redactSensitiveData;
    public final boolean autoCaptureOnError;

    public LoggerConfig() {
        // These are the defaults: enabled, level INFO, no per-module entries, 2000 live entries,
        // persistence "ALWAYS", 7 days of retention, files of 5242880 bytes (5 × 1024 × 1024, so 5
        // MiB) with at most 10 of them, and the four flags on.
        this(true, LogLevel.INFO, new LinkedHashMap(), 2000, "ALWAYS", 7, 5242880, 10, true, true, true, true);
    }

    public LoggerConfig(boolean enabled, LogLevel level, Map modules, int liveBufferSize, String persistence, int retentionDays,
            int fileMaxBytes, int fileMaxFiles, boolean structuredJson, boolean includeDeviceContext, boolean redactSensitiveData,
            boolean autoCaptureOnError) {
        this.enabled = enabled;
        this.level = level;
        this.modules = modules;
        this.liveBufferSize = liveBufferSize;
        this.persistence = persistence;
        this.retentionDays = retentionDays;
        this.fileMaxBytes = fileMaxBytes;
        this.fileMaxFiles = fileMaxFiles;
        this.structuredJson = structuredJson;
        this.includeDeviceContext = includeDeviceContext;
        this.redactSensitiveData = redactSensitiveData;
        this.autoCaptureOnError = autoCaptureOnError;
    }

    public Map toMap() {
        // The keys come out in the order listed, because mapOf fills a LinkedHashMap. Copying
        // modules means that a change to the returned map's "modules" entry leaves this config's
        // map untouched. A null level or null modules throws a NullPointerException here.
        return MapUtil.mapOf(new JsonField("enabled", enabled), new JsonField("level", level.name()),
                new JsonField("modules", new LinkedHashMap(modules)), new JsonField("liveBufferSize", liveBufferSize),
                new JsonField("persistence", persistence), new JsonField("retentionDays", retentionDays),
                new JsonField("fileMaxBytes", fileMaxBytes), new JsonField("fileMaxFiles", fileMaxFiles),
                new JsonField("structuredJson", structuredJson), new JsonField("includeDeviceContext", includeDeviceContext),
                new JsonField("redactSensitiveData", redactSensitiveData), new JsonField("autoCaptureOnError", autoCaptureOnError));
    }
}
