package unnamed;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/** Charsets used to turn text into bytes; DEFAULT is UTF-8. */
public class TextCharsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
    public static final Charset utf8 = StandardCharsets.UTF_8;

    protected TextCharsets() {
    }
}
