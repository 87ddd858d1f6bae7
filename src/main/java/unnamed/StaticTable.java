package unnamed;

import java.util.HashMap;
import java.util.Map;

import okhttp3.internal.http2.Header;
import okhttp3.internal.http2.Hpack;

/** The HPACK static table (RFC 7541 Appendix A), taken from okhttp, and each name's first index. */
public final class StaticTable {
    public static final HeaderEntry[] ENTRIES;
    public static final Map NAME_INDEX = new HashMap();

    static {
        Header[] table = Hpack.INSTANCE.getSTATIC_HEADER_TABLE();
        ENTRIES = new HeaderEntry[table.length];
        for (int i = 0; i < table.length; i++) {
            ENTRIES[i] = new HeaderEntry(new ByteSequence(table[i].name.toByteArray()), new ByteSequence(table[i].value.toByteArray()));
            NAME_INDEX.putIfAbsent(ENTRIES[i].name, i);
        }
    }

    private StaticTable() {}
}
