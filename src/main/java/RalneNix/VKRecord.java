/*
 * Reads one value record from a file and gives access to its name, type and data. parse decodes
 * the little-endian fields at fixed positions and the name. getData then either returns the inline
 * data field as text or follows the stored offset to a DataNode read from the same path. The path
 * field is set only by parse, so getData works only on records that parse produced.
 */
package RalneNix;

import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

public class VKRecord implements Record {

    private int size;
    private final KEYTYPES type = KEYTYPES.VK;
    private short name_length;
    private short data_length;
    /**
     * Kept raw; getOffset_to_data applies the 0x1000 shift when read, whereas NKRecord applies it
     * while parsing.
     */
    private int offset_to_data;
    private int data_type;
    private short flag;
    private String name;
    private String path;

    public VKRecord(int size, short name_length, short data_length, int offset_to_data, int data_type, short flag, String name) {
        this.size = size;
        this.name_length = name_length;
        this.data_length = data_length;
        this.offset_to_data = offset_to_data;
        this.data_type = data_type;
        this.flag = flag;
        this.name = name;
    }

    public short getName_length() {
        return name_length;
    }

    public void setName_length(short name_length) {
        this.name_length = name_length;
    }

    public short getData_length() {
        return data_length;
    }

    public void setData_length(short data_length) {
        this.data_length = data_length;
    }

    public int getOffset_to_data() {
        // A stored 0x200 is returned as the file position 0x1200.
        return offset_to_data + 0x1000;
    }

    public String getData() {
        // Inline data is returned as the decimal text of the raw offset field, so a field of 1
        // gives "1".
        if (isSelfDataKey()) {
            return Integer.toString(offset_to_data);
        }
        // The data bytes are decoded with the platform default charset.
        return new String(DataNode.parse(path, getOffset_to_data()).getData());
    }

    public void setOffset_to_data(int offset_to_data) {
        this.offset_to_data = offset_to_data;
    }

    public int getData_type() {
        return data_type;
    }

    public void setData_type(int data_type) {
        this.data_type = data_type;
    }

    public short getFlag() {
        return flag;
    }

    public void setFlag(short flag) {
        this.flag = flag;
    }

    public String getName() {
        // The unnamed value has a name length of 0.
        if (isDefaultName()) {
            return "DEFAULT";
        }
        // A null name, for example after setName(null), is also reported as DEFAULT.
        return (name == null) ? "DEFAULT" : name;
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

    public VALUETYPES getValueType() {
        switch (this.data_type) {
            case 0x00000001:
                return VALUETYPES.RegSZ;
            case 0x00000002:
                return VALUETYPES.ExpandSZ;
            case 0x00000003:
                return VALUETYPES.RegBin;
            case 0x00000004:
                return VALUETYPES.RegDWord;
            case 0x00000007:
                return VALUETYPES.RegMultiSZ;
            // Any code other than the five listed, including 0, falls back to RegSZ.
            default:
                return VALUETYPES.RegSZ;
        }
    }

    public boolean isSelfDataKey() {
        // data_length is a signed short, so lengths 0 to 4 count as inline, and so does any stored
        // value with its top bit set: 0x8004 reads as -32764.
        if (data_length < 0x00000005) {
            return true;
        }
        return false;
    }

    public boolean isDefaultName() {
        if (name_length == 0) {
            return true;
        }
        return false;
    }

    /**
     * Parse VK record from file
     * @param path  String file path
     * @param addr  long address to parse from
     * @return VKRecord
     */
    public static VKRecord parse(String path, long addr) {
        VKRecord vk = null;

        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            file.seek(addr);

            // Header
            int tmp_size = file.readInt();
            tmp_size = Integer.reverseBytes(tmp_size);
            tmp_size = tmp_size < 0 ? -tmp_size : tmp_size;

            // The name length is read from addr + 6, and the data length follows directly at addr
            // + 8.
            file.seek(addr + 2 + 4);
            short tmp_name_lenght = file.readShort();
            tmp_name_lenght = Short.reverseBytes(tmp_name_lenght);
            short tmp_data_length = file.readShort();
            tmp_data_length = Short.reverseBytes(tmp_data_length);

            file.seek(addr + 12);
            int tmp_data_offset = file.readInt();
            tmp_data_offset = Integer.reverseBytes(tmp_data_offset);

            file.seek(addr + 16);
            int tmp_data_type = file.readInt();
            tmp_data_type = Integer.reverseBytes(tmp_data_type);

            file.seek(addr + 20);
            short flag = file.readShort();
            flag = Short.reverseBytes(flag);

            file.seek(addr + 24);
            // The name bytes start at addr + 24 and their count comes from the header, so a length
            // of 0 reads nothing.
            byte[] tmp_str = new byte[tmp_name_lenght];
            file.read(tmp_str);
            // With flag bit 0 clear the name is stored as UTF-16LE.
            String tstr = ((flag & 0x0001) == 0x0000) ? new String(tmp_str, StandardCharsets.UTF_16LE) : new String(tmp_str);

            vk = new VKRecord(tmp_size, tmp_name_lenght, tmp_data_length, tmp_data_offset, tmp_data_type, flag, tstr);
            vk.path = path;

            file.close();
        } catch (Exception e) {

        }
        // The catch is empty, so any failure while reading returns null instead of a record.
        return vk;
    }
}
