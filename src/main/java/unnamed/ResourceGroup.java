package unnamed;

import java.util.Collection;

/** A session configuration's resources; notifyInvalid tells it that one became unavailable. */
public interface ResourceGroup {
    Collection resources();

    void notifyInvalid();
}
