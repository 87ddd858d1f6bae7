package unnamed;

import java.util.Locale;

/** String tests and edits. */
public class TextOps {
    protected TextOps() {
    }

    public static boolean contains(CharSequence text, CharSequence part, boolean ignoreCase) {
        if (ignoreCase) {
            return text.toString().toLowerCase(Locale.ROOT).contains(part.toString().toLowerCase(Locale.ROOT));
        }
        return text.toString().contains(part.toString());
    }

    public static boolean isBlank(CharSequence text) {
        return text.toString().trim().isEmpty();
    }

    public static CharSequence trim(CharSequence text) {
        return text.toString().trim();
    }

    /** Whether the two strings are equal, ignoring case when asked; two nulls match. */
    public static boolean matchesText(String text, String other, boolean ignoreCase) {
        if (text == null || other == null) {
            return text == other;
        }
        return ignoreCase ? text.equalsIgnoreCase(other) : text.equals(other);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    /** `text` left-padded with '0' to `length` characters. */
    public static String padStart(int length, String text) {
        StringBuilder padded = new StringBuilder();
        for (int i = text.length(); i < length; i++) {
            padded.append('0');
        }
        return padded.append(text).toString();
    }

    /** The first `count` characters of `text`, or all of it when shorter. */
    public static String take(int count, String text) {
        return text.substring(0, Math.min(count, text.length()));
    }

    public static String replace(String text, String oldValue, String newValue) {
        return text.replace(oldValue, newValue);
    }

    public static String concat(Object... parts) {
        StringBuilder joined = new StringBuilder();
        for (Object part : parts) {
            joined.append(part);
        }
        return joined.toString();
    }

    /** The part after the first occurrence of the delimiter, or the whole text without one. */
    public static String substringAfter(String text, String delimiter) {
        int index = text.indexOf(delimiter);
        return index < 0 ? text : text.substring(index + delimiter.length());
    }
}
