package unnamed;

import java.io.File;
import java.io.IOException;

/** Exports the logs of the last days into a file and gives its path. */
public final class ExportRequest implements Cancellable {
    public final int days;

    public ExportRequest(int days) {
        this.days = days;
    }

    @Override
    public Object invoke() throws IOException {
        File file = RemoteLogger.exportDiagnostics(days);
        if (file == null) {
            throw new IOException("Log export failed");
        }
        return file.getAbsolutePath();
    }
}
