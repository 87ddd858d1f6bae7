package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Charsets used to turn text into bytes. */
public final class TextCharsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private TextCharsets() {
    }
}
