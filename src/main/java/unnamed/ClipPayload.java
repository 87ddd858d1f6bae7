package unnamed;

import android.content.ClipData;
import android.view.ContentInfo;

public interface ClipPayload {
    int getSource();

    ClipData getClip();

    int getFlags();

    ContentInfo toContentInfo();
}
