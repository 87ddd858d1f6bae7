/*
 * Exports the last days of logs to a file through ExportRequest and reads that file back as UTF-8
 * text. The text goes into the body of a plain-text send intent. The system chooser is then opened
 * from RemoteLogger.appContext, and the file path is returned.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Exports the logs of the last days and offers them to a share target, addressed to the email when given. */
public final class ShareRequest implements Cancellable {
    public final int days;
    public final String email;

    public ShareRequest(int days, String email) {
        this.days = days;
        this.email = email;
    }

    @Override
    public Object invoke() throws IOException {
        String path = (String) new ExportRequest(days).invoke();
        Context context = RemoteLogger.appContext;
        // The whole exported file is read into memory for EXTRA_TEXT; an IOException from the read
        // propagates to the caller.
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_SUBJECT, "Trail relay logs")
                .putExtra(Intent.EXTRA_TEXT, new String(Files.readAllBytes(new java.io.File(path).toPath()), StandardCharsets.UTF_8));
        if (email != null) {
            send.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        }
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, and
        // RemoteLogger.appContext is used here rather than an activity.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return path;
    }
}
