/*
 * Reads an index record whose entries point to further subkey lists. NKRecord.fillSubkeyOffsets
 * walks these entries and parses each one as an LF, LH or LI list. Parsing opens the file by path
 * and returns null if any step throws.
 */
package RalneNix;

import java.io.RandomAccessFile;

public class RIRecord implements Record {

    private int size;
    private final KEYTYPES type = KEYTYPES.RI;
    private short num_entries;
    private int[] subkeylists_offsets;

    /**
     * Constructor
     */
    public RIRecord(int size, short num_entries, int[] subkeylists_offsets) {
        this.size = size;
        this.num_entries = num_entries;
        this.subkeylists_offsets = subkeylists_offsets;
    }

    /**
     * Getters & Setters
     */
    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public KEYTYPES getType() {
        return type;
    }

    public short getNum_entries() {
        return num_entries;
    }

    public void setNum_entries(short num_entries) {
        this.num_entries = num_entries;
    }

    public int[] getSubkeylists_offsets() {
        return subkeylists_offsets;
    }

    public void setSubkeylists_offsets(int[] subkeylists_offsets) {
        this.subkeylists_offsets = subkeylists_offsets;
    }

    /**
     * Parse record from file
     * @param path  String file path
     * @param addr  long address to parse from
     * @return  record object
     */
    public static RIRecord parse(String path, long addr) {
        RIRecord ri = null;

        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            file.seek(addr);

            // Header
            int tmp_size = file.readInt();
            tmp_size = Integer.reverseBytes(tmp_size);
            tmp_size = tmp_size < 0 ? -tmp_size : tmp_size;

            // Skips the two signature bytes, so the 16-bit entry count is read from addr + 6.
            byte[] tmp = new byte[2];
            file.read(tmp);
            short tmp_num_entries = file.readShort();
            tmp_num_entries = Short.reverseBytes(tmp_num_entries);

            // List
            int[] tmp_offsets = new int[tmp_num_entries];
            for(int i = 0; i < tmp_num_entries; i++) {
                int tmp_offset = file.readInt();
                tmp_offset = Integer.reverseBytes(tmp_offset);
                // Each stored offset becomes a file position, so a stored 0x80 gives 0x1080.
                tmp_offsets[i] = tmp_offset + 0x1000;
            }
            ri = new RIRecord(tmp_size, tmp_num_entries, tmp_offsets);
            file.close();
        }
        catch(Exception e) {

        }
        return ri;
    }
}
