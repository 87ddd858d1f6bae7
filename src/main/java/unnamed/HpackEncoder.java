/*
 * Encodes header lists into the ByteQueue in HPACK form, keeping an HPACK dynamic table. The table
 * lives at the top end of an array: entries fill nextIndex+1 to the last slot, with the newest
 * entry lowest and the oldest at the end. insert evicts the oldest entries until tableSize fits
 * within capacity. writeHeaders first emits any pending table-size update, then writes each header
 * as an indexed field, as a literal with indexing, or as a pseudo-header literal without indexing.
 * writeString picks Huffman or raw bytes, and writeInteger writes HPACK prefix integers.
 */
package unnamed;

import java.io.EOFException;
import java.util.ArrayList;
import java.util.Arrays;

public final class HpackEncoder {
    /**
     * Dynamic table limit in bytes, counted as the sum of entry sizes.
     */
    public int capacity;
    public HeaderEntry[] table;
    public int tableSize;
    /**
     * Smallest size announced since the last update; Integer.MAX_VALUE means none is pending.
     */
    public int maxTableSize;
    public int entryCount;
    public final ByteQueue out;
    public boolean sizeUpdatePending;
    /**
     * Index of the free slot just below the newest entry; the table is empty when it equals
     * table.length - 1.
     */
    public int nextIndex;

    public HpackEncoder(ByteQueue out) {
        this.out = out;
        this.maxTableSize = Integer.MAX_VALUE;
        this.capacity = 4096;
        this.table = new HeaderEntry[8];
        // Eight empty slots, with nextIndex at the last one.
        this.nextIndex = 7;
    }

    /**
     * Frees at least bytesToFree bytes by dropping entries from the oldest end, then shifts the
     * surviving entries up so they stay packed against the end of the array.
     */
    public final void evict(int bytesToFree) {
        if (bytesToFree > 0) {
            int index = this.table.length - 1;
            int evicted = 0;
            while (true) {
                int next = this.nextIndex;
                if (index >= next && bytesToFree > 0) {
                    HeaderEntry entry = this.table[index];
                    entry.getClass();
                    bytesToFree -= entry.size;
                    int currentSize = this.tableSize;
                    HeaderEntry evictedEntry = this.table[index];
                    evictedEntry.getClass();
                    this.tableSize = currentSize - evictedEntry.size;
                    this.entryCount--;
                    evicted++;
                    index--;
                } else {
                    HeaderEntry[] entries = this.table;
                    // For example, with length 8, entries at 5 to 7 and nextIndex 4, evicting one
                    // entry copies the two survivors from 5 and 6 to 6 and 7, clears slot 5 and
                    // sets nextIndex to 5.
                    System.arraycopy(entries, next + 1, entries, next + 1 + evicted, this.entryCount);
                    HeaderEntry[] cleared = this.table;
                    int start = this.nextIndex + 1;
                    Arrays.fill(cleared, start, start + evicted, null);
                    this.nextIndex += evicted;
                    return;
                }
            }
        }
    }

    public final void insert(HeaderEntry header) {
        int entrySize = header.size;
        // An entry larger than the whole capacity empties the table and is not stored.
        if (entrySize > capacity) {
            HeaderEntry[] entries = this.table;
            ArrayOps.fill(entries, null, 0, entries.length);
            this.nextIndex = this.table.length - 1;
            this.entryCount = 0;
            this.tableSize = 0;
            return;
        }
        // Evicts only the overflow; for example, with capacity 4096, tableSize 4000 and a 200-byte
        // entry, at least 104 bytes of the oldest entries are removed.
        evict((this.tableSize + entrySize) - capacity);
        int newEntryCount = this.entryCount + 1;
        HeaderEntry[] entries = this.table;
        // Growth happens only when every slot is full, so the old entries fill the upper half of
        // the doubled array, and old length - 1 becomes the free slot below them.
        if (newEntryCount > entries.length) {
            int length = entries.length;
            HeaderEntry[] grown = new HeaderEntry[length * 2];
            System.arraycopy(entries, 0, grown, length, length);
            this.nextIndex = this.table.length - 1;
            this.table = grown;
        }
        int slot = this.nextIndex;
        this.nextIndex = slot - 1;
        this.table[slot] = header;
        this.entryCount++;
        this.tableSize += entrySize;
    }

    public final void writeHeaders(ArrayList headers) throws EOFException {
        int headerNameIndex;
        if (this.sizeUpdatePending) {
            int pendingSize = this.maxTableSize;
            // A pending size below the current capacity is emitted first, then the capacity, both
            // as 5-bit-prefix integers with the 001 pattern.
            if (pendingSize < this.capacity) {
                writeInteger(pendingSize, 31, 32);
            }
            this.sizeUpdatePending = false;
            this.maxTableSize = Integer.MAX_VALUE;
            writeInteger(this.capacity, 31, 32);
        }
        int size = headers.size();
        for (int headerPosition = 0; headerPosition < size; headerPosition++) {
            HeaderEntry header = (HeaderEntry) headers.get(headerPosition);
            ByteSequence name = header.name.toLowercase();
            ByteSequence value = header.value;
            Integer staticIndex = (Integer) StaticTable.NAME_INDEX.get(name);
            int headerIndex;
            if (staticIndex != null) {
                // The static table map is zero-based, while HPACK indices start at 1.
                headerIndex = staticIndex + 1;
                headerNameIndex = headerIndex;
                // Values are compared only for indices 2 to 7: first the entry at the name's
                // index, then the one after it. For example, staticIndex 1 checks ENTRIES[1] for
                // index 2, then ENTRIES[2] for index 3.
                if (headerIndex >= 2 && headerIndex < 8) {
                    if (Equality.areEqual(StaticTable.ENTRIES[staticIndex].value, value)) {
                        headerNameIndex = headerIndex;
                    } else if (Equality.areEqual(StaticTable.ENTRIES[headerIndex].value, value)) {
                        headerNameIndex = headerIndex;
                        headerIndex = staticIndex + 2;
                    } else {
                        headerIndex = -1;
                    }
                } else {
                    headerIndex = -1;
                }
            } else {
                headerNameIndex = -1;
                headerIndex = -1;
            }
            if (headerIndex == -1) {
                // The dynamic table is scanned newest to oldest; the newest entry gets index
                // ENTRIES.length + 1. A full match stops the scan, while the first name-only match
                // is kept as a fallback.
                for (int slot = this.nextIndex + 1; slot < this.table.length; slot++) {
                    HeaderEntry candidate = this.table[slot];
                    candidate.getClass();
                    if (Equality.areEqual(candidate.name, name)) {
                        HeaderEntry match = this.table[slot];
                        match.getClass();
                        if (Equality.areEqual(match.value, value)) {
                            headerIndex = (slot - this.nextIndex) + StaticTable.ENTRIES.length;
                            break;
                        } else if (headerNameIndex == -1) {
                            headerNameIndex = (slot - this.nextIndex) + StaticTable.ENTRIES.length;
                        }
                    }
                }
            }
            if (headerIndex != -1) {
                // A full match is written as an indexed field: a 7-bit prefix with the high bit
                // set.
                writeInteger(headerIndex, 127, 128);
            } else if (headerNameIndex == -1) {
                // 64 marks a literal with incremental indexing and a new name, so the name and the
                // value are both written and the header is added to the table.
                this.out.writeByte(64);
                writeString(name);
                writeString(value);
                insert(header);
            } else {
                ByteSequence prefix = HeaderEntry.PSEUDO_PREFIX;
                name.getClass();
                // Pseudo headers other than the excluded one are never added to the table.
                if (name.startsWith(prefix, prefix.size()) && !Equality.areEqual(HeaderEntry.EXCLUDED_NAME, name)) {
                    // A 4-bit prefix with a zero flag writes a literal without indexing, so the
                    // table is left unchanged.
                    writeInteger(headerNameIndex, 15, 0);
                    writeString(value);
                } else {
                    // An indexed name with a literal value uses a 6-bit prefix with the 64 flag,
                    // and the header is added to the table.
                    writeInteger(headerNameIndex, 63, 64);
                    writeString(value);
                    insert(header);
                }
            }
        }
    }

    public final void writeString(ByteSequence data) throws EOFException {
        data.getClass();
        long j = 0;
        for (int i = 0; i < data.size(); i++) {
            byte current = data.byteAt(i);
            // Totals the Huffman code lengths in bits for every byte.
            j += HuffmanTables.LENGTHS[current & 255];
        }
        // Huffman-code the string only when that makes it shorter.
        if (((int) ((j + 7) >> 3)) < data.size()) {
            ByteQueue huffman = new ByteQueue();
            int i2 = 0;
            long j2 = 0;
            for (int i3 = 0; i3 < data.size(); i3++) {
                byte current = data.byteAt(i3);
                int symbol = 255 & current;
                int code = HuffmanTables.CODES[symbol];
                int codeLength = HuffmanTables.LENGTHS[symbol];
                // Codes are packed into a bit accumulator, and every complete top byte is written
                // out as soon as eight or more bits are pending.
                j2 = (j2 << codeLength) | code;
                i2 += codeLength;
                while (i2 >= 8) {
                    i2 -= 8;
                    huffman.writeByte((int) (j2 >> i2));
                }
            }
            if (i2 > 0) {
                // The leftover bits are padded to a full byte with 1 bits, which 255 >>> i2
                // supplies.
                huffman.writeByte((int) ((j2 << (8 - i2)) | (255 >>> i2)));
            }
            ByteSequence encoded = huffman.readBytes(huffman.size);
            // The length prefix carries the 128 flag marking Huffman data; the raw form below uses
            // flag 0.
            writeInteger(encoded.size(), 127, 128);
            this.out.write(encoded);
            return;
        }
        writeInteger(data.size(), 127, 0);
        this.out.write(data);
    }

    /**
     * Writes i as an HPACK integer with an i2 prefix and flag bits i3. For example, 1337 with
     * prefix 31 gives 31|flag, then 154 (26 with the continuation bit), then 10.
     */
    public final void writeInteger(int i, int i2, int i3) {
        if (i < i2) {
            this.out.writeByte(i | i3);
            return;
        }
        this.out.writeByte(i3 | i2);
        int remaining = i - i2;
        // Each following byte carries 7 bits, low bits first, with the high bit set while more
        // bytes follow.
        while (remaining >= 128) {
            this.out.writeByte((remaining & 127) | 128);
            remaining >>>= 7;
        }
        this.out.writeByte(remaining);
    }
}
