/*
 * Carries the identity of one started camera output (frame number, timestamp, output sequence and
 * number, out-of-order flag) together with the listener that receives its result. deliver forwards
 * a result to that listener after an atomic flag has been claimed, so only the first call reaches
 * the listener. equals and hashCode cover all six fields, and toString renders the frame number
 * through FrameNumbers.format.
 */
package unnamed;

/**
 * An output that has started. Its result may be delivered only once; a second delivery throws.
 */
public final class StartedOutput {
    public final boolean isOutOfOrder;
    public final long cameraFrameNumber;
    public final long cameraTimestamp;
    public final long cameraOutputSequence;
    public final long cameraOutputNumber;
    public final OutputListener outputListener;

    /**
     * Starts false in the constructor; deliver treats a false return from markOnce as a repeat
     * call.
     */
    public final AtomicFlag delivered;

    public StartedOutput(boolean isOutOfOrder, long cameraFrameNumber, long cameraTimestamp, long cameraOutputSequence, long cameraOutputNumber, OutputListener outputListener) {
        // Rejecting a null listener here lets deliver and hashCode use it without further checks.
        if (outputListener == null) {
            throw new NullPointerException("outputListener is null");
        }
        this.isOutOfOrder = isOutOfOrder;
        this.cameraFrameNumber = cameraFrameNumber;
        this.cameraTimestamp = cameraTimestamp;
        this.cameraOutputSequence = cameraOutputSequence;
        this.cameraOutputNumber = cameraOutputNumber;
        this.outputListener = outputListener;
        this.delivered = Atomics.flag(false);
    }

    public final void deliver(long number, Object outputResult) {
        // The flag is claimed before the listener runs, so a listener that throws still counts as
        // delivered, and a retry fails with IllegalStateException.
        if (!(this.delivered.markOnce())) {
            String frameNumber = FrameNumbers.format(cameraFrameNumber);
            // The number argument only appears in this message; it is not checked against
            // cameraOutputNumber.
            throw new IllegalStateException("Output " + cameraOutputSequence + " at " + frameNumber + " for " + number + " was completed multiple times!");
        }
        outputListener.onOutputResult(outputResult);
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof StartedOutput) {
                StartedOutput that = (StartedOutput) other;
                if (this.isOutOfOrder == that.isOutOfOrder && this.cameraFrameNumber == that.cameraFrameNumber && this.cameraTimestamp == that.cameraTimestamp && this.cameraOutputSequence == that.cameraOutputSequence && this.cameraOutputNumber == that.cameraOutputNumber && Equality.areEqual(this.outputListener, that.outputListener)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Starts from the boolean's hash times 31, folds each long in through hashStep with
        // multiplier 31, and adds the listener's hash last without a further multiply.
        int result = Boolean.hashCode(this.isOutOfOrder) * 31;
        result = Failures.hashStep(this.cameraFrameNumber, result, 31);
        result = Failures.hashStep(this.cameraTimestamp, result, 31);
        result = Failures.hashStep(this.cameraOutputSequence, result, 31);
        result = Failures.hashStep(this.cameraOutputNumber, result, 31);
        return result + this.outputListener.hashCode();
    }

    @Override
    public final String toString() {
        String frameNumber = FrameNumbers.format(cameraFrameNumber);
        // The timestamp is printed raw inside a CameraTimestamp(value=...) wrapper, while the
        // frame number goes through the same formatter that deliver uses.
        String timestamp = "CameraTimestamp(value=" + cameraTimestamp + ")";
        return "StartedOutput(isOutOfOrder=" + this.isOutOfOrder + ", cameraFrameNumber=" + frameNumber + ", cameraTimestamp=" + timestamp + ", cameraOutputSequence=" + this.cameraOutputSequence + ", cameraOutputNumber=" + this.cameraOutputNumber + ", outputListener=" + this.outputListener + ")";
    }
}
