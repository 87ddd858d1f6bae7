package unnamed;

import com.google.protobuf.Internal;

/** ProtoMessage2's mode enum as its schema names it; its wire numbers are not listed here, so every number is kept. */
public final class ModeEnum {
    public static final Internal.EnumVerifier VERIFIER = number -> true;

    private ModeEnum() {
    }
}
