package unnamed;

public abstract class HexCodec {

    public static byte[] hexToBytes(String input) {
        if (input.length() % 2 != 0) {
            Preconditions.reject("Expected a string of even length");
            return null;
        }

        int length = input.length() / 2;
        byte[] result = new byte[length];

        for (int i = 0; i < length; i++) {
            int high = Character.digit(input.charAt(i * 2), 16);
            int low = Character.digit(input.charAt(i * 2 + 1), 16);

            if (high == -1 || low == -1) {
                Preconditions.reject("input is not hexadecimal");
                return null;
            }

            result[i] = (byte) (high * 16 + low);
        }

        return result;
    }

    public static String bytesToHex(byte[] input) {
        StringBuilder sb = new StringBuilder(input.length * 2);
        for (byte b : input) {
            int unsigned = b & 0xFF; // Byte as unsigned value (0-255)
            sb.append("0123456789abcdef".charAt(unsigned / 16)); // High nibble
            sb.append("0123456789abcdef".charAt(unsigned % 16)); // Low nibble
        }
        return sb.toString();
    }
}
