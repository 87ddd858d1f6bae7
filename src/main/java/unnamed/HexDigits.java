/*
 * Decodes one hexadecimal character to a value from 0 to 15, so 'b' and 'B' both give 11.
 */
package unnamed;

/** Reads one hexadecimal digit, either case. */
public final class HexDigits {
    private HexDigits() {
    }

    public static int decodeDigit(char c) {
        int digit = Character.digit(c, 16);
        // Any other character fails with an IllegalArgumentException.
        if (digit == -1) {
            Failures.fail("Unexpected hex digit: " + c);
        }
        return digit;
    }
}
