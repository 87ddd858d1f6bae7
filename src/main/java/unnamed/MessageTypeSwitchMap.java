/*
 * Maps each protobuf-lite MethodToInvoke constant's ordinal to a fixed case number from 1 to 7, so a switch can
 * use constant labels regardless of the enum's order. Slots left unassigned keep the value 0.
 */
package unnamed;

import com.google.protobuf.GeneratedMessageLite.MethodToInvoke;

/**
 * Ordinal lookup table for switching over {@link MethodToInvoke}.
 */
public abstract class MessageTypeSwitchMap {
    /**
     * Sized from the enum at class initialisation and indexed by ordinal.
     */
    public static final int[] $SwitchMap$unnamed$MessageMethod = new int[MethodToInvoke.values().length];

    static {
        try {
            // Each entry has its own try, so a constant missing at run time (NoSuchFieldError)
            // skips only that slot instead of failing class initialisation.
            $SwitchMap$unnamed$MessageMethod[MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MessageMethod[MethodToInvoke.NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MessageMethod[MethodToInvoke.BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MessageMethod[MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MessageMethod[MethodToInvoke.GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MessageMethod[MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MessageMethod[MethodToInvoke.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
