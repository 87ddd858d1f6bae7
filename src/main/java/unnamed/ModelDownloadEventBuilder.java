package unnamed;

import com.google.mlkit.common.sdkinternal.ModelType;

/**
 * Builds a model download event; setFlags has bit 1 when isSuccessful was set and bit 4 when
 * errorStatus was, and the first three values are required.
 */
public final class ModelDownloadEventBuilder {
    public boolean isSuccessful;
    public int setFlags;
    public ModelType modelType;
    public DownloadStatus downloadStatus;
    public ErrorCode errorCode;
    public int errorStatus;

    public ModelDownloadEvent build() {
        if ((setFlags & 1) == 0 || modelType == null || downloadStatus == null || errorCode == null) {
            throw new IllegalStateException("Missing required properties of the model download event");
        }
        return new ModelDownloadEvent(isSuccessful, modelType, downloadStatus, errorCode, (setFlags & 4) != 0 ? errorStatus : 0);
    }
}
