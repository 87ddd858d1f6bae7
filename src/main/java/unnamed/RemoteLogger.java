/*
 * Collects structured log events in memory and sends them to logcat, to registered listeners and,
 * depending on the persistence setting, to rotating JSON-lines files split by UTC day. Events
 * enter through log, logError, logBatch or emit. emit filters each event by level and module,
 * sanitizes every value recursively, appends it to a bounded buffer guarded by lock, and queues
 * disk work on a single-thread executor. The active LoggerConfig is one volatile reference: init
 * loads it from shared preferences and applyConfig replaces it. init must run first, because the
 * log directory, exports and saved settings all need appContext. flush waits for the executor, so
 * reset, exportDiagnostics and getStats see queued writes first; exportDiagnostics and
 * captureIncident each write a standalone file that starts with a header line.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;


import org.json.JSONObject;

/**
 * Native logging engine. Events go to an in-memory buffer, registered listeners,
 * logcat and, depending on the persistence setting, daily JSONL files.
 */
public final class RemoteLogger {
    /**
     * Set once by init to the application context; while it is null, getLogDirectory and
     * exportDiagnostics throw, and deleteLogFiles and applyConfig skip their disk and preference
     * steps.
     */
    public static volatile Context appContext;
    /**
     * Identifies the file that currentWriter appends to; pruneFiles never deletes it, and
     * writeToFile compares its name with today's prefix to decide whether to keep using it.
     */
    public static volatile File currentLogFile;
    public static volatile BufferedWriter currentWriter;
    /**
     * A single worker thread runs queued disk tasks one at a time in submission order, which is
     * what lets flush wait for all earlier work by submitting one more task.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Guards eventBuffer, currentWriter and currentLogFile; every buffer mutation and every writer
     * swap shown here happens inside a block on this object.
     */
    public static final Object lock = new Object();
    /**
     * A copy-on-write list, so emit iterates a snapshot and listeners added or removed during
     * dispatch do not disturb the loop.
     */
    public static final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList<>();
    public static final EventBuffer eventBuffer = new EventBuffer();
    /**
     * Counts events evicted from the buffer by emit and applyConfig; reset clears the buffer but
     * leaves this counter unchanged.
     */
    public static final AtomicLong droppedEvents = new AtomicLong(0L);
    /**
     * Generated once per process load; log stamps it on every event and init writes it to
     * preferences under "session".
     */
    public static final String sessionId = "android_" + UUID.randomUUID();
    public static final SimpleDateFormat timestampFormat;
    public static final SimpleDateFormat dayFormat;
    /**
     * Replaced as a whole and never mutated here, so a method that copies it into a local sees one
     * consistent set of settings.
     */
    public static volatile LoggerConfig config;

    /**
     * Field names whose values are replaced by a short hash when redaction is on.
     */
    public static final List sensitiveKeys;

    static {
        Locale locale;
        // Both formats use Locale.US and UTC, so timestamps end in a literal Z and the daily file
        // boundary falls at UTC midnight, not at local midnight.
        SimpleDateFormat timestamp = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", locale = Locale.US);
        timestamp.setTimeZone(TimeZone.getTimeZone("UTC"));
        timestampFormat = timestamp;
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", locale);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        dayFormat = day;
        config = new LoggerConfig();
        // sanitize checks field names against these entries only when redactSensitiveData is on.
        sensitiveKeys = ListHelpers.listOf(new String[]{"password", "token", "secret", "authorization", "credential", "cookie", "latitude",
                "longitude", "coordinates", "email", "phone", "photo", "payload", "body"});
    }

    /**
     * Filters, sanitizes and dispatches one event to the buffer, listeners, logcat and disk.
     */
    public static void emit(LinkedHashMap event) {
        // Reading the volatile config once keeps filtering, buffer size and persistence consistent
        // for this event even if applyConfig runs at the same time.
        LoggerConfig config = RemoteLogger.config;
        if (config.enabled) {
            Object parsedLevel;
            try {
                // An unknown or misspelled level, such as "VERBOSE", makes LogLevel.valueOf throw;
                // the failure is caught and the level becomes INFO, so a bad level never drops the
                // event.
                Object rawLevel = event.get("level");
                String levelName;
                String levelText;
                if (rawLevel != null && (levelText = rawLevel.toString()) != null) {
                    levelName = levelText.toUpperCase(Locale.ROOT);
                } else {
                    levelName = "INFO";
                }
                parsedLevel = Result.constructor_impl(LogLevel.valueOf(levelName));
            } catch (Throwable e) {
                parsedLevel = Failures.createFailure(e);
            }
            LogLevel fallback = LogLevel.INFO;
            // Result.constructor_impl returns the value itself, so parsedLevel holds either the
            // LogLevel or a failure marker, and the cast is reached only for a success.
            LogLevel level = (LogLevel) (Result.isFailure_impl(parsedLevel) ? fallback : parsedLevel);
            Object rawModule = event.get("module");
            String module;
            String moduleText;
            if (rawModule != null && (moduleText = rawModule.toString()) != null) {
                // Module names are upper-cased so that "gps" and "GPS" share one switch in
                // config.modules and one logcat tag.
                module = moduleText.toUpperCase(Locale.US);
            } else {
                module = "CORE";
            }
            // Levels are compared by enum ordinal. A module is suppressed only when its entry is
            // exactly FALSE, so modules absent from the map are logged; for example, with modules
            // {"GPS": false}, an event whose module is "gps" is dropped.
            if (level.ordinal() >= config.level.ordinal() && !Checks.areEqual(config.modules.get(module), Boolean.FALSE)) {
                boolean redact = config.redactSensitiveData;
                Iterable entries = event.entrySet();
                int capacity = MapHelpers.capacity(CollectionHelpers.sizeOrDefault(entries, 10));
                // The initial capacity is at least 16 however small the event is.
                int initialCapacity = capacity < 16 ? 16 : capacity;
                LinkedHashMap sanitized = new LinkedHashMap<>(initialCapacity);
                for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
                    Object key = entry.getKey();
                    // The cast requires String keys; logBatch converts keys with String.valueOf
                    // before calling emit, but direct callers must pass string keys.
                    String fieldName = (String) entry.getKey();
                    // Each top-level value is sanitized at depth 0 under its own key, so a
                    // top-level "token" entry is hashed and a nested "fields" map is walked at
                    // depth 1.
                    sanitized.put(key, sanitize(0, entry.getValue(), fieldName, redact));
                }
                // The sanitized map is added to the buffer and the oldest entries are evicted in
                // one locked block, so readers never see the buffer above liveBufferSize.
                synchronized (lock) {
                    RemoteLogger.eventBuffer.addLast(sanitized);
                    // Drop the oldest events once the live buffer is over its limit.
                    while (true) {
                        EventBuffer buffer = RemoteLogger.eventBuffer;
                        if (buffer.size <= config.liveBufferSize) {
                            break;
                        }
                        buffer.removeFirst();
                        RemoteLogger.droppedEvents.incrementAndGet();
                    }
                }
                // Every listener receives the same sanitized map. Its exceptions are caught and
                // discarded one by one, so a failing listener does not stop later listeners,
                // logcat or disk output.
                for (ValueTransform sink : (CopyOnWriteArrayList<ValueTransform>) RemoteLogger.listeners) {
                    try {
                        sink.apply(sanitized);
                    } catch (Throwable e) {
                    }
                }
                // The logcat tag is the fixed prefix plus the upper-cased module, and only the
                // "message" entry is printed; a missing message prints as "null". TRACE shares the
                // debug priority.
                switch (level) {
                    case TRACE:
                    case DEBUG:
                        {
                            Log.d("TrailRelay/".concat(module), String.valueOf(sanitized.get("message")));
                            break;
                        }
                    case INFO:
                        {
                            Log.i("TrailRelay/".concat(module), String.valueOf(sanitized.get("message")));
                            break;
                        }
                    case WARNING:
                        {
                            Log.w("TrailRelay/".concat(module), String.valueOf(sanitized.get("message")));
                            break;
                        }
                    case ERROR:
                        {
                            Log.e("TrailRelay/".concat(module), String.valueOf(sanitized.get("message")));
                            break;
                        }
                    default:
                        Unreachable.fail();
                        return;
                }
                // The disk task is queued only when persistence is not "OFF". It receives this
                // event's config snapshot, so the write uses the settings that filtered the event.
                if (!Checks.areEqual(config.persistence, "OFF")) {
                    executor.execute(new DispatchRunnable(sanitized, level, config, 9));
                }
            }
        }
    }

    /**
     * Emits every map in the list, converting its keys to strings.
     */
    public static void logBatch(List events) {
        // Non-map items are skipped without error, so a list mixing maps and other values emits
        // only the maps.
        ArrayList maps = new ArrayList<>();
        for (Object item : events) {
            if (item instanceof Map) {
                maps.add(item);
            }
        }
        int size = maps.size();
        int index = 0;
        while (index < size) {
            Object item = maps.get(index);
            index++;
            Map raw = (Map) item;
            LinkedHashMap event = new LinkedHashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) raw.entrySet()) {
                Object key = entry.getKey();
                Object value = entry.getValue();
                // String.valueOf turns every key into text, including a null key, which becomes
                // "null", so the String cast in emit always succeeds.
                event.put(String.valueOf(key), value);
            }
            // Each map goes straight to emit without the envelope that log adds, so timestamp,
            // sessionId and platform appear only if the caller supplied them.
            emit(event);
        }
    }

    /**
     * Writes recent buffered events into an incident JSONL file in the log directory.
     */
    public static void captureIncident() throws IOException {
        // The limit is at most 500, and recentEvents clamps it again to 1..liveBufferSize; with a
        // 2000-event buffer, at most the newest 500 are written.
        ArrayList events = recentEvents(Math.min(config.liveBufferSize, 500));
        if (events.isEmpty()) {
            // With an empty buffer no file is created and no pruning runs.
            return;
        }
        File directory = getLogDirectory();
        // The millisecond timestamp in the name keeps repeated captures from overwriting each
        // other.
        String fileName = "trail_relay_incident_" + System.currentTimeMillis() + ".jsonl";
        File file = new File(directory, fileName);
        Charset charset = Encodings.DEFAULT;
        FileOutputStream stream = new FileOutputStream(file);
        OutputStreamWriter streamWriter = new OutputStreamWriter(stream, charset);
        BufferedWriter writer = new BufferedWriter(streamWriter, 8192);
        try {
            // The header line records the type, the capture time, the event count and whether
            // redaction was on, so a reader can tell this file apart from an export.
            FieldPair[] header = new FieldPair[4];
            header[0] = new FieldPair("type", "trail_relay_error_context");
            String capturedAt = formattedNow();
            header[1] = new FieldPair("capturedAt", capturedAt);
            Integer eventCount = events.size();
            header[2] = new FieldPair("eventCount", eventCount);
            Boolean redacted = config.redactSensitiveData;
            header[3] = new FieldPair("redacted", redacted);
            Map headerMap = MapHelpers.mapOf(header);
            writer.append(new JSONObject(headerMap).toString()).append('\n');
            int size = events.size();
            int index = 0;
            while (index < size) {
                Object item = events.get(index);
                index++;
                Map event = (Map) item;
                writer.append(new JSONObject(event).toString()).append('\n');
            }
        } catch (Throwable e) {
            try {
                throw e;
            } finally {
                Closeables.closeFinally(writer, e);
            }
        }
        writer.close();
        // pruneFiles runs after the file is closed, so the retention and count limits are applied
        // again once a new file is in the log directory.
        pruneFiles();
    }

    /**
     * Clears in-memory and on-disk logs.
     */
    public static void reset() {
        synchronized (lock) {
            // Only the buffer is cleared under lock; droppedEvents and the current config stay as
            // they are.
            eventBuffer.clear();
        }
        // flush waits for disk writes that were already queued before the files are deleted, so a
        // pending write is less likely to recreate a file just after deletion.
        flush();
        deleteLogFiles();
    }

    public static void deleteLogFiles() {
        synchronized (lock) {
            // The writer is flushed and closed before its file is deleted. The next writeToFile
            // then opens a fresh file, because currentLogFile is cleared.
            closeWriter();
            Context context = RemoteLogger.appContext;
            if (context != null) {
                // Every entry in the log directory is deleted, incident captures included. Failed
                // deletions are ignored, and nothing happens before init.
                File[] files = new File(context.getFilesDir(), "trail_relay_logs").listFiles();
                if (files != null) {
                    for (File file : files) {
                        file.delete();
                    }
                }
            }
        }
    }

    /**
     * Flushes and closes the active writer and forgets the current log file.
     */
    public static void closeWriter() {
        // Flush and close each sit in their own try, so a failing flush still lets close run; both
        // failures are discarded.
        try {
            BufferedWriter writer = RemoteLogger.currentWriter;
            if (writer != null) {
                writer.flush();
            }
        } catch (Throwable e) {
        }
        try {
            BufferedWriter writer = RemoteLogger.currentWriter;
            if (writer != null) {
                writer.close();
            }
        } catch (Throwable e) {
        }
        // Both fields are cleared even if close failed, so the next writeToFile opens a new file.
        // The callers shown here call this method while holding lock.
        RemoteLogger.currentWriter = null;
        currentLogFile = null;
    }

    /**
     * Applies a configuration update, persists it and emits a confirmation event.
     */
    public static void applyConfig(Map options) {
        // Parsing happens outside the lock; only swapping the reference and trimming the buffer
        // need it.
        LoggerConfig parsed = parseConfig(options);
        synchronized (RemoteLogger.lock) {
            config = parsed;
            // When the new liveBufferSize is smaller, the oldest events are evicted at once and
            // counted as dropped. For example, shrinking from 2000 to 100 with 2000 buffered drops
            // 1900.
            while (true) {
                EventBuffer buffer = RemoteLogger.eventBuffer;
                if (buffer.size <= parsed.liveBufferSize) {
                    break;
                }
                buffer.removeFirst();
                RemoteLogger.droppedEvents.incrementAndGet();
            }
            // Turning persistence off closes the open file. Tasks already queued on the executor
            // are not cancelled here.
            if (Checks.areEqual(parsed.persistence, "OFF")) {
                closeWriter();
            }
        }
        Context context = RemoteLogger.appContext;
        if (context != null) {
            // The settings are saved as JSON under "config" in the same preferences file that init
            // reads, and apply() writes them asynchronously.
            SharedPreferences preferences = context.getSharedPreferences("trail_relay_logging_v1", Context.MODE_PRIVATE);
            if (preferences != null) {
                SharedPreferences.Editor editor = preferences.edit();
                if (editor != null) {
                    SharedPreferences.Editor updated = editor.putString("config", new JSONObject(parsed.toMap()).toString());
                    if (updated != null) {
                        updated.apply();
                    }
                }
            }
        }
        FieldPair[] fields = new FieldPair[3];
        Boolean enabled = parsed.enabled;
        fields[0] = new FieldPair("enabled", enabled);
        String levelName = parsed.level.name();
        fields[1] = new FieldPair("level", levelName);
        String persistence = parsed.persistence;
        fields[2] = new FieldPair("persistence", persistence);
        Map summary = MapHelpers.mapOf(fields);
        // The confirmation goes through emit under the new config, so it is not recorded when
        // logging was just disabled or the minimum level is above INFO.
        log(LogLevel.INFO, "CORE", "Logging configuration applied", "logger_configured", summary, null);
    }

    /**
     * Error-level logging; bit 8 of the mask drops the error, bit 0x10 the fields.
     */
    public static void logError(String module, String message, String event, Throwable error, Map fields, int defaultsMask) {
        // The mask bits replace arguments with defaults. Bit 8 drops the throwable and bit 0x10
        // swaps fields for an empty map; for example, mask 0x18 logs an ERROR with no stack and no
        // fields.
        Throwable actualError = (defaultsMask & 8) != 0 ? null : error;
        Map actualFields = (defaultsMask & 0x10) != 0 ? EmptyValueMap.INSTANCE : fields;
        log(LogLevel.ERROR, module, message, event, actualFields, actualError);
    }

    /**
     * Exports persisted events of the last days (1 to 30) into a JSONL file in the cache.
     */
    public static File exportDiagnostics(int days) {
        try {
            // Queued writes are flushed first so the newest events are on disk before the files
            // are read.
            flush();
            Context context = RemoteLogger.appContext;
            if (context != null) {
                File cacheDir = context.getCacheDir();
                File exportDirectory = new File(cacheDir, "trail_relay_log_exports");
                exportDirectory.mkdirs();
                File[] files = exportDirectory.listFiles();
                int eventIndex = 0;
                if (files != null) {
                    // Remove exports older than one day.
                    ArrayList expired = new ArrayList<>();
                    for (File existing : files) {
                        // 86,400,000 ms is 24 hours; earlier export files older than that are
                        // deleted before the new one is written.
                        if (System.currentTimeMillis() - existing.lastModified() > 86400000L) {
                            expired.add(existing);
                        }
                    }
                    int size = expired.size();
                    int index = 0;
                    while (index < size) {
                        Object item = expired.get(index);
                        index++;
                        ((File) item).delete();
                    }
                }
                String fileName = "trail_relay_diagnostics_" + System.currentTimeMillis() + ".jsonl";
                File exportFile = new File(exportDirectory, fileName);
                // days is clamped to 1..30 before it is multiplied by the long constant, so the
                // product cannot overflow int. For example, days = 0 gives a one-day window and
                // days = 45 gives 30 days, while the header still records the argument as passed.
                long cutoff = System.currentTimeMillis() - RangeHelpers.coerceIn(days, 1, 30) * 86400000L;
                Charset charset = Encodings.DEFAULT;
                FileOutputStream stream = new FileOutputStream(exportFile);
                OutputStreamWriter streamWriter = new OutputStreamWriter(stream, charset);
                BufferedWriter writer = new BufferedWriter(streamWriter, 8192);
                try {
                    FieldPair[] header = new FieldPair[4];
                    header[0] = new FieldPair("type", "trail_relay_log_export");
                    String generatedAt = formattedNow();
                    header[1] = new FieldPair("generatedAt", generatedAt);
                    Integer dayCount = days;
                    header[2] = new FieldPair("days", dayCount);
                    Boolean redacted = config.redactSensitiveData;
                    header[3] = new FieldPair("redacted", redacted);
                    Map headerMap = MapHelpers.mapOf(header);
                    writer.append(new JSONObject(headerMap).toString()).append('\n');
                    Iterable logFiles = listLogFiles();
                    ArrayList recentFiles = new ArrayList<>();
                    for (Object item : logFiles) {
                        // Files are chosen by modification time, not by the date in their name, so
                        // a file last written inside the window is exported whole.
                        if (((File) item).lastModified() >= cutoff) {
                            recentFiles.add(item);
                        }
                    }
                    List sortedFiles = IterableHelpers.sortedWith(recentFiles, new SortComparator(8));
                    Iterator iterator = sortedFiles.iterator();
                    while (iterator.hasNext()) {
                        // Each selected file, in comparator order, is read line by line into the
                        // export writer.
                        FileHelpers.forEachLine((File) iterator.next(), new IndexedAction(writer, 19));
                    }
                    // Without persisted files, fall back to the in-memory buffer.
                    if (sortedFiles.isEmpty()) {
                        ArrayList events = recentEvents(config.liveBufferSize);
                        int size = events.size();
                        while (eventIndex < size) {
                            Object item = events.get(eventIndex);
                            eventIndex++;
                            Map event = (Map) item;
                            writer.append(new JSONObject(event).toString()).append('\n');
                        }
                    }
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        Closeables.closeFinally(writer, e);
                    }
                }
                writer.close();
                return exportFile;
            }
            // Without init there is no cache directory, so the call fails with an illegal-state
            // error.
            Errors.illegalState("Required value was null.");
            return null;
        } catch (Throwable undeclared$) {
            // Checked exceptions from file I/O leave unchanged through rethrow$, even though the
            // method declares none.
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Waits up to five seconds for pending disk work on the executor.
     */
    public static void flush() {
        try {
            // Because the executor has one thread, this task finishes only after every task queued
            // before it. The wait is capped at five seconds, and a timeout or any other failure is
            // swallowed, so callers continue either way.
            executor.submit(new DispatchCallable(9)).get(5L, TimeUnit.SECONDS);
        } catch (Throwable e) {
        }
    }

    /**
     * Captures the application context, loads the persisted configuration and starts the session.
     * Later calls do nothing.
     */
    public static void init(Context context) {
        // The first context wins; later calls return at once, even with a different context.
        if (appContext != null) {
            return;
        }
        // Only the application context is kept, so the static field holds no reference to a
        // shorter-lived component.
        appContext = context.getApplicationContext();
        String stored = context.getSharedPreferences("trail_relay_logging_v1", Context.MODE_PRIVATE).getString("config", null);
        LoggerConfig loaded;
        if (stored == null) {
            loaded = new LoggerConfig();
        } else {
            Object parsed;
            try {
                JSONObject json = new JSONObject(stored);
                // The top-level keys are copied into a plain map, because parseConfig reads values
                // by key and needs a Map instance for "modules".
                Iterator<String> keys = json.keys();
                IteratorSource keySource = new IteratorSource(keys, 2);
                SingleUseSequence keySequence = new SingleUseSequence(keySource);
                Map values = new LinkedHashMap<>();
                for (Iterator keyIterator = keySequence.iterator(); keyIterator.hasNext();) {
                    Object key = keyIterator.next();
                    values.put(key, json.opt((String) key));
                }
                Map options = new LinkedHashMap<>(values);
                // The nested JSONObject is not a Map, so parseConfig would ignore it; it is
                // rebuilt here as a map of booleans, with entries that cannot be read as booleans
                // defaulting to true.
                JSONObject modulesJson = json.optJSONObject("modules");
                if (modulesJson != null) {
                    Iterator<String> moduleKeys = modulesJson.keys();
                    IteratorSource moduleSource = new IteratorSource(moduleKeys, 2);
                    SingleUseSequence moduleSequence = new SingleUseSequence(moduleSource);
                    Map modules = new LinkedHashMap<>();
                    for (Iterator moduleIterator = moduleSequence.iterator(); moduleIterator.hasNext();) {
                        Object key = moduleIterator.next();
                        modules.put(key, modulesJson.optBoolean((String) key, true));
                    }
                    options.put("modules", modules);
                }
                parsed = Result.constructor_impl(parseConfig(options));
            } catch (Throwable e) {
                parsed = Failures.createFailure(e);
            }
            LoggerConfig fallback = new LoggerConfig();
            // Any failure while reading the saved JSON falls back to a default LoggerConfig
            // instead of stopping init.
            loaded = (LoggerConfig) (Result.isFailure_impl(parsed) ? fallback : parsed);
        }
        config = loaded;
        SharedPreferences preferences = context.getSharedPreferences("trail_relay_logging_v1", Context.MODE_PRIVATE);
        // In LAST_SESSION mode the files from the previous process are deleted at startup, so only
        // the current session stays on disk.
        if (Checks.areEqual(config.persistence, "LAST_SESSION")) {
            deleteLogFiles();
        }
        preferences.edit().putString("session", sessionId).apply();
        // Retention and count limits are enforced at every start, even when no event is written
        // afterwards.
        pruneFiles();
        EmptyValueMap noFields = EmptyValueMap.INSTANCE;
        // This event goes through the normal filters, so it is recorded only if the loaded config
        // allows INFO for module CORE.
        log(LogLevel.INFO, "CORE", "Native logging initialized", "logger_initialized", noFields, null);
    }

    /**
     * Returns the directory used for persistent log storage, creating it if needed.
     */
    public static File getLogDirectory() {
        Context context = RemoteLogger.appContext;
        if (context != null) {
            File filesDir = context.getFilesDir();
            File directory = new File(filesDir, "trail_relay_logs");
            // mkdirs runs on every call and has no effect once the directory exists.
            directory.mkdirs();
            return directory;
        }
        Errors.illegalState("Required value was null.");
        return null;
    }

    public static List listLogFiles() {
        // When listFiles returns null, such as for an unreadable directory, an empty list is
        // returned instead.
        File[] files = getLogDirectory().listFiles(new IndexedFileFilter(1));
        if (files != null) {
            return ArrayHelpers.asList(files);
        }
        return EmptyValueList.INSTANCE;
    }

    /**
     * Deletes log files past the retention period or beyond the file count limit,
     * never the file currently written to.
     */
    public static void pruneFiles() {
        LoggerConfig config = RemoteLogger.config;
        // A retentionDays of 7 puts the cutoff 604,800,000 ms before now, and files last modified
        // earlier are removed.
        long cutoff = System.currentTimeMillis() - config.retentionDays * 86400000L;
        Iterator iterator = IterableHelpers.sortedWith(listLogFiles(), new SortComparator(9)).iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object item = iterator.next();
            int nextIndex = index + 1;
            // The counter check guards against int overflow of the position index before it is
            // used.
            if (index < 0) {
                ListHelpers.indexOverflow();
                throw null;
            }
            File file = (File) item;
            // Files are counted in comparator order. A file is deleted when it is older than the
            // cutoff or sits at position fileMaxFiles or later; with fileMaxFiles 10, the 11th
            // file onward is deleted. The open file is always spared.
            if ((file.lastModified() < cutoff || index >= config.fileMaxFiles) && !file.equals(currentLogFile)) {
                file.delete();
            }
            index = nextIndex;
        }
    }

    /** The current time in timestampFormat, which is not thread-safe, so it is used under its lock. */
    public static String formattedNow() {
        synchronized (timestampFormat) {
            return timestampFormat.format(new Date());
        }
    }

    /**
     * Builds a protocol event with session and optional device context, then emits it.
     */
    public static void log(LogLevel level, String module, String message, String event, Map fields, Throwable error) {
        // The envelope always has these nine keys in insertion order. Protocol version 1 and
        // platform "android" are fixed values.
        FieldPair[] pairs = new FieldPair[9];
        Integer version = 1;
        pairs[0] = new FieldPair("v", version);
        String timestamp = formattedNow();
        pairs[1] = new FieldPair("timestamp", timestamp);
        String levelName = level.name();
        pairs[2] = new FieldPair("level", levelName);
        String moduleName = module.toUpperCase(Locale.US);
        pairs[3] = new FieldPair("module", moduleName);
        pairs[4] = new FieldPair("event", event);
        pairs[5] = new FieldPair("message", message);
        String session = RemoteLogger.sessionId;
        pairs[6] = new FieldPair("sessionId", session);
        pairs[7] = new FieldPair("platform", "android");
        // The caller's fields stay one nested map under "fields"; emit sanitizes it at depth 1, so
        // redaction applies to its keys.
        pairs[8] = new FieldPair("fields", fields);
        LinkedHashMap entry = MapHelpers.linkedMapOf(pairs);
        // Device details are added only when includeDeviceContext is on, and they go in as a
        // nested map under "device".
        if (config.includeDeviceContext) {
            FieldPair[] device = new FieldPair[3];
            String manufacturer = Build.MANUFACTURER;
            device[0] = new FieldPair("manufacturer", manufacturer);
            String model = Build.MODEL;
            device[1] = new FieldPair("model", model);
            Integer sdk = Build.VERSION.SDK_INT;
            device[2] = new FieldPair("sdk", sdk);
            entry.put("device", MapHelpers.mapOf(device));
        }
        if (error != null) {
            entry.put("errorType", error.getClass().getSimpleName());
            // The full stack trace is stored, but sanitize trims it like any string, to 4096
            // characters plus an ellipsis.
            entry.put("errorStack", Log.getStackTraceString(error));
        }
        emit(entry);
    }

    /**
     * Parses a raw config map into a LoggerConfig. Unknown levels and persistence values
     * fall back to defaults and numbers are clamped to their allowed ranges.
     */
    public static LoggerConfig parseConfig(Map options) {
        Object rawModules = options.get("modules");
        // Only a real Map counts; any other value for "modules", including a JSONObject, gives an
        // empty module map.
        boolean isMap = rawModules instanceof Map;
        String persistenceName = null;
        Map moduleOptions;
        if (isMap) {
            moduleOptions = (Map) rawModules;
        } else {
            moduleOptions = null;
        }
        Iterable entries = (moduleOptions == null ? EmptyValueMap.INSTANCE : moduleOptions).entrySet();
        int capacity = MapHelpers.capacity(CollectionHelpers.sizeOrDefault(entries, 10));
        int initialCapacity = capacity < 16 ? 16 : capacity;
        Map modules = new LinkedHashMap<>(initialCapacity);
        for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
            String moduleKey = String.valueOf(entry.getKey());
            String moduleName = moduleKey.toUpperCase(Locale.US);
            // A module is enabled only when its value is exactly Boolean.TRUE, so the string
            // "true" or a missing value disables it.
            modules.put(moduleName, Checks.areEqual(entry.getValue(), Boolean.TRUE));
        }
        // A missing or non-boolean "enabled" disables logging. The four flags below work the other
        // way: they stay on unless the value is exactly FALSE.
        boolean enabled = Checks.areEqual(options.get("enabled"), Boolean.TRUE);
        Object parsedLevel;
        try {
            Object rawLevel = options.get("level");
            String levelText;
            String levelName;
            if (rawLevel != null && (levelText = rawLevel.toString()) != null) {
                levelName = levelText.toUpperCase(Locale.ROOT);
            } else {
                levelName = "INFO";
            }
            parsedLevel = Result.constructor_impl(LogLevel.valueOf(levelName));
        } catch (Throwable e) {
            parsedLevel = Failures.createFailure(e);
        }
        LogLevel fallback = LogLevel.INFO;
        LogLevel level = (LogLevel) (Result.isFailure_impl(parsedLevel) ? fallback : parsedLevel);
        // The default is 2000 events, clamped to 100..10000; for example, 50 becomes 100.
        int liveBufferSize = intOption(options, "liveBufferSize", 2000, new IntBounds(100, 10000, 1));
        Object rawPersistence = options.get("persistence");
        if (rawPersistence != null) {
            String persistenceText = rawPersistence.toString();
            if (persistenceText != null) {
                persistenceName = persistenceText.toUpperCase(Locale.ROOT);
            }
        }
        String persistence = "ALWAYS";
        // Only "ALWAYS" and "LAST_SESSION" are kept, in any letter case. Anything else, including
        // a missing value, becomes "OFF", so a map without "persistence" disables file output.
        if (!Checks.areEqual(persistenceName, "ALWAYS")) {
            persistence = "LAST_SESSION";
            if (!Checks.areEqual(persistenceName, "LAST_SESSION")) {
                persistence = "OFF";
            }
        }
        int retentionDays = intOption(options, "retentionDays", 7, new IntBounds(1, 30, 1));
        // The default is 5 MiB (5,242,880 bytes), clamped between 256 KiB and 20 MiB.
        int fileMaxBytes = intOption(options, "fileMaxBytes", 5242880, new IntBounds(262144, 20971520, 1));
        int fileMaxFiles = intOption(options, "fileMaxFiles", 10, new IntBounds(1, 30, 1));
        Object rawStructuredJson = options.get("structuredJson");
        Boolean no = Boolean.FALSE;
        boolean structuredJson = !Checks.areEqual(rawStructuredJson, no);
        boolean includeDeviceContext = !Checks.areEqual(options.get("includeDeviceContext"), no);
        boolean redactSensitiveData = !Checks.areEqual(options.get("redactSensitiveData"), no);
        boolean autoCaptureOnError = !Checks.areEqual(options.get("autoCaptureOnError"), no);
        return new LoggerConfig(enabled, level, modules, liveBufferSize, persistence, retentionDays, fileMaxBytes, fileMaxFiles, structuredJson, includeDeviceContext, redactSensitiveData, autoCaptureOnError);
    }

    /**
     * Reads a numeric option, falling back to the default, and clamps it to the bounds.
     */
    public static final int intOption(Map options, String key, int defaultValue, IntBounds bounds) {
        Object raw = options.get(key);
        Number number;
        // Only Number values are used, and intValue truncates them; a string such as "500" is
        // ignored and the default applies, while 2.9 becomes 2.
        if (raw instanceof Number) {
            number = (Number) raw;
        } else {
            number = null;
        }
        if (number != null) {
            defaultValue = number.intValue();
        }
        int last = bounds.last;
        int first = bounds.first;
        // Bounds with first above last are rejected before clamping, since no value could satisfy
        // them.
        if (bounds.isEmpty()) {
            throw new IllegalArgumentException("Cannot coerce value to an empty range: " + bounds + ".");
        }
        if (defaultValue < first) {
            return first;
        }
        if (defaultValue > last) {
            return last;
        }
        return defaultValue;
    }

    /**
     * Converts a value to a serializable form: hashes sensitive fields, masks bearer tokens,
     * credentials and coordinates, truncates long strings and caps nesting depth and size.
     */
    public static final Object sanitize(int depth, Object value, String fieldName, boolean redact) {
        try {
            // Nesting is processed down to depth 5; a value at depth 6 or deeper is replaced by
            // the marker, with no further walk.
            if (depth > 5) {
                return "<depth-limit>";
            }
            // Field-name redaction runs before any type check, so a matching field is hashed
            // whatever its value is, including a whole map or list.
            if (redact) {
                List keys = sensitiveKeys;
                if (keys == null || !keys.isEmpty()) {
                    Iterator iterator = keys.iterator();
                    while (iterator.hasNext()) {
                        if (StringHelpers.matchesText(fieldName, (String) iterator.next(), true)) {
                            String text;
                            if (value != null) {
                                text = value.toString();
                            } else {
                                text = null;
                            }
                            // A null value hashes the same as an empty string, so null and "" give
                            // the same marker.
                            String input = text == null ? "" : text;
                            MessageDigest digest = MessageDigest.getInstance("SHA-256");
                            byte[] bytes = input.getBytes(Encodings.DEFAULT);
                            byte[] hash = digest.digest(bytes);
                            int length = hash.length;
                            int byteIndex = 0;
                            List prefix;
                            ArrayList prefixBytes;
                            // Keep only the first four bytes of the hash.
                            if (4 < length) {
                                prefixBytes = new ArrayList<>(4);
                                prefix = prefixBytes;
                                int hashLength = hash.length;
                                int taken = 0;
                                for (; byteIndex < hashLength; byteIndex++) {
                                    prefixBytes.add(Byte.valueOf(hash[byteIndex]));
                                    if (++taken == 4) {
                                        break;
                                    }
                                }
                            } else {
                                int hashLength = hash.length;
                                if (hashLength != 0) {
                                    if (hashLength != 1) {
                                        prefixBytes = new ArrayList<>(hash.length);
                                        prefix = prefixBytes;
                                        int allLength = hash.length;
                                        for (; byteIndex < allLength; byteIndex++) {
                                            prefixBytes.add(Byte.valueOf(hash[byteIndex]));
                                        }
                                    } else {
                                        prefix = ListHelpers.listOfOne(hash[0]);
                                    }
                                } else {
                                    prefix = EmptyValueList.INSTANCE;
                                }
                            }
                            // The four bytes are joined without separators inside "<redacted:" and
                            // ">", so equal inputs give equal markers and can still be matched
                            // across events.
                            return StringConcat.concat("<redacted:", IterableHelpers.joinToString(prefix, "", null, null, new IndexedTransform(23), 30), ">");
                        }
                    }
                }
            }
            if (value != null && !(value instanceof Boolean) && !(value instanceof Number)) {
                if (value instanceof String) {
                    String cleaned;
                    if (redact) {
                        String original = (String) value;
                        // Three replacements run in order. "Bearer abc.def" becomes "Bearer
                        // <redacted>"; "token=xyz&a=1" becomes "token=<redacted>&a=1"; and
                        // "46.12345, 7.54321" becomes "<coordinates-redacted>", because both
                        // numbers have at least four decimals.
                        Pattern bearerPattern = Pattern.compile("(?i)(bearer\\s+)[A-Za-z0-9._~+/-]+=*");
                        String withoutBearer = bearerPattern.matcher(original).replaceAll("$1<redacted>");
                        Pattern credentialPattern = Pattern.compile("(?i)(password|token|secret|authorization|api[_-]?key)=([^&\\s]+)");
                        String withoutCredentials = credentialPattern.matcher(withoutBearer).replaceAll("$1=<redacted>");
                        Pattern coordinatePattern = Pattern.compile("(-?\\d{1,3}\\.\\d{4,})\\s*[,/]\\s*(-?\\d{1,3}\\.\\d{4,})");
                        cleaned = coordinatePattern.matcher(withoutCredentials).replaceAll("<coordinates-redacted>");
                    } else {
                        cleaned = (String) value;
                    }
                    // Strings longer than 4096 characters keep their first 4096 plus an ellipsis,
                    // 4097 characters in all; the limit is applied after redaction.
                    return cleaned.length() > 4096 ? StringHelpers.take(4096, cleaned).concat("\u2026") : cleaned;
                }
                if (value instanceof Map) {
                    // Only the first 100 entries are kept. Keys become strings, and each child is
                    // checked against its own key name, so a nested "password" entry is also
                    // redacted.
                    Iterable entries = IterableHelpers.take(((Map) value).entrySet(), 100);
                    int capacity = MapHelpers.capacity(CollectionHelpers.sizeOrDefault(entries, 10));
                    int initialCapacity = capacity < 16 ? 16 : capacity;
                    Map result = new LinkedHashMap<>(initialCapacity);
                    for (Map.Entry entry : (Iterable<Map.Entry>) entries) {
                        String key = String.valueOf(entry.getKey());
                        String childName = String.valueOf(entry.getKey());
                        result.put(key, sanitize(depth + 1, entry.getValue(), childName, redact));
                    }
                    return result;
                }
                if (value instanceof Iterable) {
                    // Only the first 100 items are kept. Items inherit the parent's field name,
                    // since list elements have no keys of their own.
                    Iterable items = IterableHelpers.take((Iterable) value, 100);
                    ArrayList result = new ArrayList<>(CollectionHelpers.sizeOrDefault(items, 10));
                    Iterator iterator = items.iterator();
                    while (iterator.hasNext()) {
                        result.add(sanitize(depth + 1, iterator.next(), fieldName, redact));
                    }
                    return result;
                }
                // Values of any other type, including Java arrays, which are not Iterable, are
                // stored as their toString text.
                return value.toString();
            }
            // Null, booleans and numbers are returned unchanged, so JSON output keeps their types.
            return value;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Returns copies of the most recent events from the in-memory buffer.
     */
    public static ArrayList recentEvents(int limit) {
        ArrayList events;
        synchronized (lock) {
            // limit is clamped to 1..liveBufferSize and the newest events are taken from the end
            // of the buffer; a limit of 0 still returns one event when any are buffered.
            Iterable recent = IterableHelpers.takeLast(eventBuffer, RangeHelpers.coerceIn(limit, 1, config.liveBufferSize));
            events = new ArrayList<>(CollectionHelpers.sizeOrDefault(recent, 10));
            for (Map event : (Iterable<Map>) recent) {
                // Each event is copied shallowly into a HashMap, so the copy does not keep key
                // order and nested maps are still shared with the buffer.
                events.add(new HashMap(event));
            }
        }
        return events;
    }

    /**
     * Returns runtime statistics about the logging pipeline.
     */
    public static Map getStats() {
        // flush runs first so that file counts and sizes include writes that were already queued.
        flush();
        List files = listLogFiles();
        ArrayList events = recentEvents(config.liveBufferSize);
        Integer fileCount = files.size();
        FieldPair fileCountPair = new FieldPair("fileCount", fileCount);
        Iterator iterator = files.iterator();
        long totalBytes = 0L;
        while (iterator.hasNext()) {
            totalBytes += ((File) iterator.next()).length();
        }
        Long totalBytesValue = totalBytes;
        FieldPair totalBytesPair = new FieldPair("totalBytes", totalBytesValue);
        Integer bufferedCount = events.size();
        FieldPair bufferedPair = new FieldPair("bufferedEvents", bufferedCount);
        Long droppedCount = droppedEvents.get();
        FieldPair droppedPair = new FieldPair("droppedEvents", droppedCount);
        // The buffer appends at the end, so the first copy is the oldest event and the last copy
        // is the newest. Timestamps are null when the buffer is empty or an event has no
        // "timestamp" key.
        Map oldest = (Map) IterableHelpers.firstOrNull(events);
        Object oldestTimestamp = oldest != null ? oldest.get("timestamp") : null;
        FieldPair oldestPair = new FieldPair("oldestTimestamp", oldestTimestamp);
        Map newest = (Map) (events.isEmpty() ? null : events.get(events.size() - 1));
        Object newestTimestamp = newest != null ? newest.get("timestamp") : null;
        return MapHelpers.mapOf(fileCountPair, totalBytesPair, bufferedPair, droppedPair, oldestPair, new FieldPair("newestTimestamp", newestTimestamp));
    }

    /**
     * Appends one JSON line to today's log file, opening a new numbered file when the day
     * changes or the current file reached its size limit.
     */
    public static void writeToFile(LinkedHashMap event) throws IOException {
        // The whole rotation and append run under lock, so no other thread can swap or close the
        // writer between the file check and the write.
        synchronized (lock) {
            LoggerConfig config = RemoteLogger.config;
            String day = dayFormat.format(new Date());
            File current = RemoteLogger.currentLogFile;
            int fileIndex = 0;
            reuseCurrent: {
                if (current != null) {
                    String name = current.getName();
                    // The current file is kept while its name carries today's UTC date and it is
                    // still below fileMaxBytes. The size is checked before the append, so a file
                    // can end slightly above the limit.
                    if (StringPrefixes.startsWith(name, "trail_relay_" + day, false) && current.length() < config.fileMaxBytes) {
                        break reuseCurrent;
                    }
                }
                closeWriter();
                File directory = getLogDirectory();
                File[] files = directory.listFiles();
                if (files != null) {
                    fileIndex = 0;
                    // The new index is the count of files that already start with today's prefix.
                    // For example, with _00 and _01 present, the count is 2, so the next file uses
                    // index 2, padded to a width of two.
                    for (File existing : files) {
                        String name = existing.getName();
                        if (StringPrefixes.startsWith(name, "trail_relay_" + day, false)) {
                            fileIndex++;
                        }
                    }
                }
                File file = RemoteLogger.currentLogFile = new File(directory, "trail_relay_" + day + "_" + StringHelpers.padStart(2, String.valueOf(fileIndex)) + ".jsonl");
                // The file opens in append mode, so an existing file with the same name is added
                // to, not truncated.
                OutputStreamWriter streamWriter = new OutputStreamWriter(new FileOutputStream(file, true), Encodings.DEFAULT);
                RemoteLogger.currentWriter = new BufferedWriter(streamWriter, 8192);
                // Pruning runs after currentLogFile points at the new file, so the file just
                // opened is never deleted by it.
                pruneFiles();
            }
            BufferedWriter writer = RemoteLogger.currentWriter;
            if (writer != null) {
                writer.append(new JSONObject(event).toString());
                writer.newLine();
                // Every line is flushed right after it is written, so the file size checked on the
                // next call includes it.
                writer.flush();
            }
        }
    }

    /**
     * The unchecked generic cast lets any Throwable, checked ones included, leave a method without
     * being declared or wrapped. The method never returns normally; its return type only lets
     * callers write throw rethrow$(e).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
