package unnamed;

/** Analyzes each camera frame; the analyzer closes the frame when done with it. */
public interface ImageAnalyzer {
    void analyze(CameraFrame frame);
}
