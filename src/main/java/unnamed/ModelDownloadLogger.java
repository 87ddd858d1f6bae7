/*
 * Builds log events for ML model downloads and a general ML stats event, then hands download
 * events to a worker thread. The constructor captures the app package and version and schedules
 * two tasks on MLTaskExecutor without waiting for them: a ModelLoggerCallable and a read of the
 * SDK instance id. It also resolves moduleVersion from the optional module map. createEvent fills
 * an MlEvent from these cached fields, a static language-tag cache shared by all instances, and
 * the instance id. logDownloadFailed and logDownloadEvent fill a ModelDownloadEventBuilder, give
 * up after a LogSink report when a required value is null, and otherwise pass the built event to a
 * DownloadLogRunnable on the worker executor.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.LocaleList;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.common.model.RemoteModel;
import com.google.mlkit.common.sdkinternal.CommonUtils;
import com.google.mlkit.common.sdkinternal.MLTaskExecutor;
import com.google.mlkit.common.sdkinternal.ModelType;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

/**
 * Builds ML model download log events and hands them to a worker thread.
 */
public final class ModelDownloadLogger {

    /**
     * Maps module keys to package names; the constructor looks up the key "common" here to derive
     * moduleVersion.
     */
    public static final ImmutableStringMap optionalModuleNames =
            ImmutableStringMap.fromEntries(1,
                    new Object[]{"optional-module-barcode", "com.google.android.gms.vision.barcode"}, null);
    public final String logComponent;
    /**
     * Result of the ModelLoggerCallable scheduled in the constructor; nothing in this class waits
     * on it.
     */
    public final Task<?> initTask;
    /**
     * Language tags of the device's locales.
     * <p>This value is cached so that the next time we want to log language, we don't need to create
     * a new one again.
     */
    public static ImmutableStringList cachedLanguageTags;
    /**
     * Standard log fields for an mlkit event.
     */
    public final String appPackageName;
    public final String appVersion;
    /**
     * Completes in the background; createEvent reads its result only once it has succeeded.
     */
    public final Task<String> sdkInstanceIdTask;
    public final SharedPrefManager sharedPrefManager;
    public final MlStatsClient statsClient;
    /**
     * The version of the "common" optional module, or -1 when the module map has no entry for it.
     */
    public final int moduleVersion;
    /**
     * Initialize ModelDownloadLogger with a SDK instance id task
     */
    public ModelDownloadLogger(
            final Context context,
            SharedPrefManager sharedPrefManager,
            MlStatsClient mlStatsClient) {

        // Two maps are allocated here but never kept.
        new HashMap<>();
        new HashMap<>();

        this.appPackageName = context.getPackageName();
        this.appVersion = CommonUtils.getAppVersion(context);
        this.sharedPrefManager = sharedPrefManager;
        this.statsClient = mlStatsClient;
        LoggerSetup.ensureInitialized();
        this.logComponent = "common";
        // Scheduled on the shared executor, so the constructor returns before this work finishes.
        this.initTask = MLTaskExecutor.getInstance().scheduleCallable(
                new ModelLoggerCallable(this, 2));
        // Reads the instance id off the calling thread; createEvent falls back to a direct read
        // while this task is pending or has failed.
        this.sdkInstanceIdTask =
                MLTaskExecutor.getInstance()
                        .scheduleCallable(sharedPrefManager::getMlSdkInstanceId);
        ImmutableStringMap moduleNames = ModelDownloadLogger.optionalModuleNames;
        // Yields -1 when the map has no "common" key; otherwise the version is resolved for the
        // mapped package name.
        this.moduleVersion = moduleNames.containsKey("common")
                ? DynamicModuleVersions.getModuleVersion(context, (String) moduleNames.get("common"), false)
                : -1;
    }

    /**
     * Creates a new ml Stats Log Event
     */
    public final MlEvent createEvent(final String eventName, final String modelName) {
        final MlEvent mlEvent = new MlEvent(3);
        mlEvent.appPackageName = this.appPackageName;
        mlEvent.appVersion = this.appVersion;
        // Shared static cache, so every instance and event reuses the same tag list after the
        // first build.
        mlEvent.deviceLanguageTags = getLanguageIfChanged();
        mlEvent.isInThinModule = Boolean.TRUE;
        mlEvent.eventName = eventName;
        mlEvent.modelName = modelName;
        // A pending or failed task does not leave the id empty, because the value is then read
        // from SharedPrefManager on this thread.
        mlEvent.sdkInstanceId =
                (String) (this.sdkInstanceIdTask.isSuccessful()
                        ? this.sdkInstanceIdTask.getResult()
                        : this.sharedPrefManager.getMlSdkInstanceId());
        mlEvent.eventCode = 10;
        mlEvent.moduleVersion = this.moduleVersion;
        return mlEvent;
    }

    /**
     * Returns the device's language tags, building and caching them on first use.
     */
    private static ImmutableStringList getLanguageIfChanged() {
        // Locking on the class object keeps concurrent first callers from building and publishing
        // the static cache twice.
        synchronized (ModelDownloadLogger.class) {
            ImmutableStringList cur =
                    ModelDownloadLogger.cachedLanguageTags;
            // Built only on the first call; later calls return the cached list as is.
            if (cur == null) {
                LocaleList localeList = Resources.getSystem().getConfiguration().getLocales();
                LocaleListHolder holder = new LocaleListHolder(new LocaleListAdapter(localeList));
                // Starts with room for 4 tags; with 5 locales, the fifth pass needs 5 slots, so
                // the array is copied to expandedCapacity(4, 5).
                Object[] languageTags = new Object[4];
                int count = 0;
                for (int index = 0; index < holder.adapter.localeList.size(); index++) {
                    String tag = CommonUtils.languageTagFromLocale(holder.adapter.localeList.get(index));
                    // A null tag throws here, before the cache is assigned, so the next call tries
                    // the build again.
                    Objects.requireNonNull(tag);
                    int needed = count + 1;
                    // Grow the backing array when it is full.
                    if (languageTags.length < needed) {
                        languageTags = Arrays.copyOf(languageTags,
                                CollectionSizes.expandedCapacity(languageTags.length, needed));
                    }
                    languageTags[count] = tag;
                    count = needed;
                }
                // Passing count keeps unused slots out; with 2 locales the array still has length
                // 4, but the list holds 2 tags.
                cur = ImmutableLists.fromArray(languageTags, count);
                ModelDownloadLogger.cachedLanguageTags = cur;
            }
            return cur;
        }
    }

    public final void logDownloadFailed(
            TaskDispatcher taskDispatcher,
            RemoteModel remoteModel,
            int errorCode) {
        ModelDownloadEventBuilder modelDownloadEventBuilder =
                ModelDownloadEvent.builder();
        modelDownloadEventBuilder.isSuccessful = false;
        // Flags are combined with OR, so bits set earlier on the builder are kept.
        modelDownloadEventBuilder.setFlags = 1 | modelDownloadEventBuilder.setFlags;
        // A remote model without a type is reported and nothing is logged.
        ModelType modelType = remoteModel.getModelType();
        if (modelType != null) {
            modelDownloadEventBuilder.modelType = modelType;
        } else {
            // You must provide a ModelType for your event.
            LogSink.report("Null modelType");
            return;
        }
        modelDownloadEventBuilder.downloadStatus = DownloadStatus.FAILED;
        modelDownloadEventBuilder.errorCode = ErrorCode.DOWNLOAD_FAILED;
        // The error code is fixed to DOWNLOAD_FAILED, while the caller's int is stored as the
        // error status.
        modelDownloadEventBuilder.errorStatus = errorCode;
        modelDownloadEventBuilder.setFlags = 4 | modelDownloadEventBuilder.setFlags;
        ModelDownloadEvent modelDownloadEvent = modelDownloadEventBuilder.build();
        // Logging runs on the worker executor; the caller returns at once.
        MLTaskExecutor.workerThreadExecutor().execute(
                new DownloadLogRunnable(this, taskDispatcher, modelDownloadEvent, remoteModel, 3));
    }

    /**
     * Caller supplies every field. Nulls are checked in the order modelType, errorCode,
     * downloadStatus, and the first null is reported and stops the event. Unlike
     * logDownloadFailed, no error status is stored and flag bit 4 is not set.
     */
    public final void logDownloadEvent(
            TaskDispatcher taskDispatcher,
            RemoteModel remoteModel,
            ErrorCode errorCode,
            boolean isSuccessful,
            ModelType modelType,
            DownloadStatus downloadStatus) {
        ModelDownloadEventBuilder modelDownloadEventBuilder =
                ModelDownloadEvent.builder();

        modelDownloadEventBuilder.isSuccessful = isSuccessful;
        modelDownloadEventBuilder.setFlags = 1 | modelDownloadEventBuilder.setFlags;
        if (modelType != null) {
            modelDownloadEventBuilder.modelType = modelType;
        } else {
            // You must provide a ModelType for your event.
            LogSink.report("Null modelType");
            return;
        }
        if (errorCode != null) {
            modelDownloadEventBuilder.errorCode = errorCode;
        } else {
            // You must provide a ErrorCode for your event.
            LogSink.report("Null errorCode");
            return;
        }
        if (downloadStatus != null) {
            modelDownloadEventBuilder.downloadStatus = downloadStatus;
        } else {
            // You must provide a DownloadStatus for your event.
            LogSink.report("Null downloadStatus");
            return;
        }
        ModelDownloadEvent modelDownloadEvent = modelDownloadEventBuilder.build();
        MLTaskExecutor.workerThreadExecutor().execute(
                new DownloadLogRunnable(this, taskDispatcher, modelDownloadEvent, remoteModel, 3));
    }
}
