/*
 * Renders a frame number in the form FrameNumber(value=N), so 42 becomes FrameNumber(value=42).
 */
package unnamed;

/** Renders camera frame numbers. */
public final class FrameNumbers {
    private FrameNumbers() {}

    public static String format(long frameNumber) {
        return "FrameNumber(value=" + frameNumber + ")";
    }
}
