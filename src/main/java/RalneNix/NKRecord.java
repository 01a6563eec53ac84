/*
 * Reads one key record from a file at a given offset, decodes its little-endian header fields and
 * name, then resolves the offsets of its child keys. To find the children it follows the subkey
 * list, which is either a single LF, LH or LI list or an RI list whose entries are such lists.
 * Each read opens the file by path again, so an object holds only the path and the decoded
 * numbers. getValues later reads the value list and builds one VKRecord per entry. The subkey and
 * value list offsets are shifted by 0x1000 during parsing, so callers can seek to them directly.
 */
package RalneNix;

import java.io.IOException;
import java.io.RandomAccessFile;

public class NKRecord implements Record {

    private int size;
    private final KEYTYPES type = KEYTYPES.NK;
    private short node_type;
    /**
     * Kept as stored, without the 0x1000 shift that parse applies to the two list offsets.
     */
    private int offset_to_parent;
    private int num_subkey;
    private int offset_to_subkey_list;
    private int num_values;
    private int offset_to_value_list;
    private short name_length;
    private String name;
    /**
     * Child key positions in list order; null until fillSubkeyOffsets runs, which parse does
     * before returning.
     */
    private int[] offsets;
    /**
     * Set only by parse, so getValues works only on records that parse produced.
     */
    private String path;


    /**
     * Constructor
     */
    public NKRecord(int size, short node_type, int offset_to_parent, int num_subkey,
                    int offset_to_subkey_list, int num_values, int offset_to_value_list,
                    short name_length, String name) {
        this.size = size;
        this.node_type = node_type;
        this.offset_to_parent = offset_to_parent;
        this.num_subkey = num_subkey;
        this.offset_to_subkey_list = offset_to_subkey_list;
        this.num_values = num_values;
        this.offset_to_value_list = offset_to_value_list;
        this.name_length = name_length;
        this.name = name;
    }

    /**
     * @return String
     */
    public String toString() {
        return this.getName();
    }

    /**
     * @return boolean
     */
    public boolean isRoot() {
        // Only a node type exactly equal to 0x2c counts as root; any other value, including 0,
        // does not.
        if (node_type == 0x2c) {
            return true;
        }

        return false;
    }

    /**
     * Getters & Setters
     */
    public int getNum_values() {
        return num_values;
    }

    public void setNum_values(int num_values) {
        this.num_values = num_values;
    }

    public int getOffset_to_value_list() {
        return offset_to_value_list;
    }

    public void setOffset_to_value_list(int offset_to_value_list) {
        this.offset_to_value_list = offset_to_value_list;
    }

    public short getName_length() {
        return name_length;
    }

    public void setName_length(short name_length) {
        this.name_length = name_length;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public short getNode_type() {
        return node_type;
    }

    public void setNode_type(short node_type) {
        this.node_type = node_type;
    }

    public int getOffset_to_parent() {
        return offset_to_parent;
    }

    public void setOffset_to_parent(int offset_to_parent) {
        this.offset_to_parent = offset_to_parent;
    }

    public int getNum_subkey() {
        return num_subkey;
    }

    public void setNum_subkey(int num_subkey) {
        this.num_subkey = num_subkey;
    }

    public int getOffset_to_subkey_list() {
        return offset_to_subkey_list;
    }

    public void setOffset_to_subkey_list(int offset_to_subkey_list) {
        this.offset_to_subkey_list = offset_to_subkey_list;
    }

    /**
     * Input NK object offsets array with child's offsets
     * @param path  String file path
     */
    public void fillSubkeyOffsets(String path) {
        int m = 0;
        // The array is sized from the header's subkey count, and m advances once per resolved
        // child, so children land in the order the lists store them.
        int[] offsets = new int[getNum_subkey()];
        KEYTYPES t = RecordTypeParser.getType(path, getOffset_to_subkey_list());

        // An RI record is an index whose entries point to further lists, so each entry is typed
        // and read on its own and its children are appended after the previous list's children.
        if (t == KEYTYPES.RI) {
            RIRecord ri = RIRecord.parse(path, getOffset_to_subkey_list());
            for(int offset: ri.getSubkeylists_offsets()) {
                // An entry whose type is not LF, LH or LI adds nothing, so its slots stay 0.
                switch(RecordTypeParser.getType(path, offset)){
                    case LF:
                        LFRecord lf = LFRecord.parse(path, offset);
                        for(StrRecord lfoffset: lf.getRecords()) {
                            offsets[m++] = lfoffset.getOffset();
                        }
                        break;
                    case LH:
                        LHRecord lh = LHRecord.parse(path, offset);
                        for(HashRecord lhoffset: lh.getRecords()) {
                            offsets[m++] = lhoffset.getOffset();
                        }
                        break;
                    case LI:
                        LIRecord li = LIRecord.parse(path, offset);
                        for(int lioffset: li.getSubkeys_offsets()) {
                            offsets[m++] = lioffset;
                        }
                        break;
                }

            }
        } else {

            // Here the subkey list itself holds the child offsets; if it is not LF, LH or LI the
            // array stays all zeros.
            switch(RecordTypeParser.getType(path, getOffset_to_subkey_list())){
                case LF:
                    LFRecord lf = LFRecord.parse(path, getOffset_to_subkey_list());
                    for(StrRecord lfoffset: lf.getRecords()) {
                        offsets[m++] = lfoffset.getOffset();
                    }
                    break;
                case LH:
                    LHRecord lh = LHRecord.parse(path, getOffset_to_subkey_list());
                    for(HashRecord lhoffset: lh.getRecords()) {
                        offsets[m++] = lhoffset.getOffset();
                    }
                    break;
                case LI:
                    LIRecord li = LIRecord.parse(path, getOffset_to_subkey_list());
                    for(int lioffset: li.getSubkeys_offsets()) {
                        offsets[m++] = lioffset;
                    }
                    break;
            }
        }
        // Stored even when fewer children were found than the header count, in which case the
        // trailing entries are 0.
        setOffsets(offsets);
    }

    /**
     * Parse NK record from file
     * @param path  String file path
     * @param addr  long address to parse from
     * @return  NK record
     */
    public static NKRecord parse(String path, long addr) {
        // The catch below is empty, so any failure in opening, seeking, reading or the count
        // checks makes this method return null.
        NKRecord nk = null;

        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            file.seek(addr);

            // Header
            int tmp_size = file.readInt();
            // The file stores integers little-endian while readInt is big-endian, hence the byte
            // swap; a negative size is made positive, so -96 becomes 96.
            tmp_size = Integer.reverseBytes(tmp_size);
            tmp_size = tmp_size < 0 ? -tmp_size : tmp_size;

            // Skips the two signature bytes at addr + 4 that RecordTypeParser checks, so the node
            // type comes from addr + 6.
            byte[] tmp = new byte[2];
            file.read(tmp);
            short node_type = file.readShort();
            node_type = Short.reverseBytes(node_type);

            // Parent
            file.seek(addr + 20);
            int tmp_offset_to_parent = file.readInt();
            tmp_offset_to_parent = Integer.reverseBytes(tmp_offset_to_parent);

            // Num subkeys
            file.seek(addr + 24);
            int tmp_num_subkeys = file.readInt();
            tmp_num_subkeys = Integer.reverseBytes(tmp_num_subkeys);
            // A count can never exceed the number of 4-byte words in the whole file; an 8192-byte
            // file allows at most 2048, and a larger or negative count throws and parse yields
            // null.
            long max_entries = file.length() / 4;
            if (tmp_num_subkeys < 0 || tmp_num_subkeys > max_entries) {
                file.close();
                throw new IOException("Invalid subkey count: " + tmp_num_subkeys);
            }

            // Subkey list
            file.seek(addr + 32);
            int tmp_offset_to_subkey_list = file.readInt();
            tmp_offset_to_subkey_list = Integer.reverseBytes(tmp_offset_to_subkey_list);
            // Turns the stored offset into a file position: a stored 0x20 becomes 0x1020.
            tmp_offset_to_subkey_list += 0x1000;

            // Num values
            file.seek(addr + 40);
            int tmp_num_values = file.readInt();
            tmp_num_values = Integer.reverseBytes(tmp_num_values);
            if (tmp_num_values < 0 || tmp_num_values > max_entries) {
                file.close();
                throw new IOException("Invalid value count: " + tmp_num_values);
            }

            // Value list
            file.seek(addr + 44);
            int tmp_offset_to_value_list = file.readInt();
            tmp_offset_to_value_list = Integer.reverseBytes(tmp_offset_to_value_list);
            tmp_offset_to_value_list += 0x1000;

            // Name len
            file.seek(addr + 72 + 4);
            // The name length sits at addr + 76 and the name bytes follow at addr + 80.
            short tmp_name_length = file.readShort();
            tmp_name_length = Short.reverseBytes(tmp_name_length);

            // Name
            file.seek(addr + 76 + 4);
            byte[] tmp_name = new byte[tmp_name_length];
            file.read(tmp_name);
            // The name bytes are decoded with the platform default charset.
            String tname = new String(tmp_name);

            nk = new NKRecord(tmp_size, node_type, tmp_offset_to_parent,
                    tmp_num_subkeys, tmp_offset_to_subkey_list, tmp_num_values,
                    tmp_offset_to_value_list, tmp_name_length, tname);

            // fill offsets
            nk.fillSubkeyOffsets(path);
            // fillSubkeyOffsets takes the path as an argument, so it does not depend on this
            // field, but getValues does.
            nk.setPath(path);
             file.close();
        }
        catch(Exception e) {

        }
        return nk;
    }

    /**
     * @return  int offsets array
     */
    public int[] getOffsets() {
        return offsets;
    }

    /**
     * @param offsets   int[] object array
     */
    public void setOffsets(int[] offsets) {
        this.offsets = offsets;
    }

    /**
     * @return  VKRecord array
     */
    public VKRecord[] getValues() {
        // Reads from the file on every call; the array has one slot per header value count, and
        // any slot whose VKRecord parse fails holds null.
        VKRecord[] tmp = new VKRecord[getNum_values()];
        // The value list offset was already shifted by 0x1000 in parse, so it is passed as a file
        // position.
        int[] offs = ValueList.parse(getPath(), getOffset_to_value_list(), getNum_values()).getValues_offset();

        for(int i = 0; i < offs.length; i++) {
            tmp[i] = VKRecord.parse(getPath(), offs[i]);
        }

        return tmp;
    }

    /**
     * @return  String path
     */
    public String getPath() {
        return path;
    }

    /**
     * @param path  String path
     */
    public void setPath(String path) {
        this.path = path;
    }
}
