package unnamed;

import android.util.Size;

/**
 * A resolution strategy: the bound size (presetIndex) and the fallback rule code (0 none, 1
 * closest higher then lower, 2 closest higher, 3 closest lower then higher, 4 closest lower).
 * The default asks for the highest available resolution.
 */
public final class ResolutionRequest {
    public static final ResolutionRequest DEFAULT_REQUEST = new ResolutionRequest(0, null);

    public final int presetCode;
    public final Size presetIndex;

    public ResolutionRequest(int presetCode, Size boundSize) {
        this.presetCode = presetCode;
        this.presetIndex = boundSize;
    }
}
