package unnamed;

import com.google.mlkit.common.model.RemoteModel;

/** Logs a model download event on the worker thread: kind 3 sends it in a stats event for the model. */
public final class DownloadLogRunnable implements Runnable {
    public final ModelDownloadLogger logger;
    public final TaskDispatcher taskDispatcher;
    public final ModelDownloadEvent event;
    public final RemoteModel remoteModel;
    public final int kind;

    public DownloadLogRunnable(ModelDownloadLogger logger, TaskDispatcher taskDispatcher, ModelDownloadEvent event, RemoteModel remoteModel, int kind) {
        this.logger = logger;
        this.taskDispatcher = taskDispatcher;
        this.event = event;
        this.remoteModel = remoteModel;
        this.kind = kind;
    }

    @Override
    public void run() {
        MlEvent mlEvent = logger.createEvent("model_download", remoteModel.getModelName());
        mlEvent.downloadEvent = event;
        logger.statsClient.log(mlEvent);
    }
}
