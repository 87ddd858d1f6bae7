package unnamed;

/** A capture result whose states may be unknown. */
public interface CaptureResultView extends CaptureMetadata {
    CaptureTags getDefault();

    AutoFocusMode getUnknownKind();

    AutoFocusState getUnknownValue();

    AutoExposureState getUnknownStatus();

    WhiteBalanceState getUnknownLevel();
}
