package unnamed;

import android.view.KeyEvent;

/** Handles a key event for the embedder; true when it was consumed. */
public interface KeyHandler {
    boolean handleKeyEvent(KeyEvent keyEvent);
}
