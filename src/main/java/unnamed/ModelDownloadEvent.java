/*
 * Holds the fixed outcome of one model download: success flag, model type, download status, error
 * code and numeric error status. builder() gives a new ModelDownloadEventBuilder, whose build()
 * calls this constructor.
 */
package unnamed;

import com.google.mlkit.common.sdkinternal.ModelType;

/** What happened to one model download. */
public final class ModelDownloadEvent {
    public final boolean isSuccessful;
    public final ModelType modelType;
    public final DownloadStatus downloadStatus;
    public final ErrorCode errorCode;
    public final int errorStatus;

    public ModelDownloadEvent(boolean isSuccessful, ModelType modelType, DownloadStatus downloadStatus, ErrorCode errorCode, int errorStatus) {
        this.isSuccessful = isSuccessful;
        this.modelType = modelType;
        this.downloadStatus = downloadStatus;
        this.errorCode = errorCode;
        this.errorStatus = errorStatus;
    }

    /**
     * Each call returns a builder with nothing set, so build() fails until the required values are
     * given.
     */
    public static ModelDownloadEventBuilder builder() {
        return new ModelDownloadEventBuilder();
    }
}
