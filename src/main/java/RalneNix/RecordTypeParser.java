package RalneNix;

import java.io.RandomAccessFile;

public class RecordTypeParser {

    /**
     * Parses keys type
     * @param path  String file path
     * @param addr  long address to parse from
     * @return  KEYTYPES enumeration
     */
    public static KEYTYPES getType(String path, long addr) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            // The two-letter type tag sits 4 bytes after the record start, past the size field.
            file.seek(addr + 4);
            byte[] header = new byte[2];
            file.read(header);
            file.close();

            // check header type
            switch(new String(header)){
                case "nk":
                    return KEYTYPES.NK;
                case "lf":
                    return KEYTYPES.LF;
                case "vk":
                    return KEYTYPES.VK;
                case "li":
                    return KEYTYPES.LI;
                case "lh":
                    return KEYTYPES.LH;
                case "ri":
                    return KEYTYPES.RI;
                default:
                    // Any tag not listed above is reported as ValueList.
                    return KEYTYPES.ValueList;
            }
        }
        catch(Exception e) {

        }

        // Reached only when opening or reading the file throws.
        return null;
    }
}
