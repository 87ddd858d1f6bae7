package unnamed;

import java.io.IOException;
import java.util.Arrays;

import okhttp3.internal.http2.Huffman;
import okio.Buffer;
import okio.ByteString;

/**
 * The HPACK Huffman code of each byte value (RFC 7541 Appendix B), read from okhttp's encoder:
 * eight copies of a byte fill exactly its code length in bytes, and one copy starts with its code.
 */
public final class HuffmanTables {
    public static final int[] CODES = new int[256];
    public static final int[] LENGTHS = new int[256];

    static {
        for (int symbol = 0; symbol < 256; symbol++) {
            byte[] eight = new byte[8];
            Arrays.fill(eight, (byte) symbol);
            int length = Huffman.INSTANCE.encodedLength(ByteString.of(eight));
            Buffer one = new Buffer();
            try {
                Huffman.INSTANCE.encode(ByteString.of((byte) symbol), one);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            long bits = 0;
            int count = 0;
            for (byte value : one.readByteArray()) {
                bits = (bits << 8) | (value & 0xff);
                count += 8;
            }
            CODES[symbol] = (int) (bits >>> (count - length));
            LENGTHS[symbol] = length;
        }
    }

    private HuffmanTables() {}
}
