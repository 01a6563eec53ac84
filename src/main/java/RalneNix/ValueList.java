package RalneNix;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * A bare array of value-record offsets; its count comes from the owning NK record, not from the
 * list.
 */
public class ValueList implements Record {

    private int size;
    private final KEYTYPES type = KEYTYPES.ValueList;
    private int[] values_offset;

    public ValueList(int size, int[] values_offset) {
        this.size = size;
        this.values_offset = values_offset;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public KEYTYPES getType() {
        return type;
    }

    public int[] getValues_offset() {
        return values_offset;
    }

    public void setValues_offset(int[] values_offset) {
        this.values_offset = values_offset;
    }

    /**
     * Parse value list from file
     * @param path  String file path
     * @param addr  long address to parse from
     * @param values_nums  number of value offsets to read
     * @return ValueList
     */
    public static ValueList parse(String path, long addr, int values_nums) {
        ValueList v = null;

        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            file.seek(addr);

            // Header
            int tmp_size = file.readInt();
            tmp_size = Integer.reverseBytes(tmp_size);
            tmp_size = tmp_size < 0 ? -tmp_size : tmp_size;

            // Offsets start right after the size field at addr + 4, and a count that would run
            // past the file end is rejected: length 4096 and addr 4000 give (4096 - 4004) / 4 = 23,
            // and an addr past the end gives 0.
            long available = Math.max(0L, file.length() - (addr + 4)) / 4;
            if (values_nums < 0 || values_nums > available) {
                file.close();
                throw new IOException("Invalid value count: " + values_nums);
            }
            int[] tmp_offsets = new int[values_nums];
            file.seek(addr + 4);
            for (int i = 0; i < values_nums; i++) {
                int tmp_offset = file.readInt();
                tmp_offset = Integer.reverseBytes(tmp_offset);
                // Shifted by 0x1000 so NKRecord.getValues can pass it straight to VKRecord.parse.
                tmp_offsets[i] = tmp_offset + 0x1000;
            }
            v = new ValueList(tmp_size, tmp_offsets);
            file.close();
        } catch (Exception e) {

        }
        return v;
    }
}
