/*
 * Maps each MessageMethod constant's ordinal to a fixed case number from 1 to 7, so a switch can
 * use constant labels regardless of the enum's order. Slots left unassigned keep the value 0.
 */
package unnamed;

/**
 * Ordinal lookup table for switching over {@link MessageMethod}.
 */
public abstract class MessageTypeSwitchMap {
    /**
     * Sized from the enum at class initialisation and indexed by ordinal.
     */
    public static final int[] $SwitchMap$unnamed$MessageMethod = new int[MessageMethod.values().length];

    static {
        try {
            // Each entry has its own try, so a constant missing at run time (NoSuchFieldError)
            // skips only that slot instead of failing class initialisation.
            $SwitchMap$unnamed$MessageMethod[MessageMethod.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MessageMethod[MessageMethod.NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MessageMethod[MessageMethod.BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MessageMethod[MessageMethod.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MessageMethod[MessageMethod.GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MessageMethod[MessageMethod.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$unnamed$MessageMethod[MessageMethod.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }
}
