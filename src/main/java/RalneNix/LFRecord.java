package RalneNix;

import java.io.RandomAccessFile;

/**
 * Subkey list whose entries pair an offset with a four-byte name string, kept as StrRecord.
 */
public class LFRecord implements Record{

	private int size;
	private final KEYTYPES type = KEYTYPES.LF;
	private short num_entries;
	private StrRecord [] records;

	public LFRecord(int size, short num_entries, StrRecord[] records) {
		this.size = size;
		this.setNum_entries(num_entries);
		this.setRecords(records);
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

	public static LFRecord parse(String path, long addr) {

		LFRecord lf = null;

		// Setup the stream to read from the registry hive file
		try (RandomAccessFile file = new RandomAccessFile(path,"r")) {
			file.seek(addr);

			int tmp_size = file.readInt();
			tmp_size = Integer.reverseBytes(tmp_size);
			// Allocated cells store a negative size, so the absolute value is kept.
			tmp_size = (tmp_size < 0) ? -tmp_size : tmp_size;	// Returns positive if cell flag is negative

			// Read the sign
			byte [] tmp = new byte[2];
			// The two signature bytes are read only to move past them to the entry count.
			file.read(tmp);

			// Get the number of subkeys in the leaf

			short tmp_num_entries = file.readShort();
			tmp_num_entries = Short.reverseBytes(tmp_num_entries);

			// Loop through the string records
			StrRecord [] tmp_records = new StrRecord[tmp_num_entries];
			// Each entry is 8 bytes: a 4-byte little-endian offset followed by 4 characters.
			for(int i = 0; i<tmp_num_entries;i++){

				// Get the offset of this
				int tmp_offset = file.readInt();
				// Offsets count from the first hbin, and 4096 is added below to make them file
				// positions. For example, 0x120 becomes 4384.
				tmp_offset = Integer.reverseBytes(tmp_offset);

				// String part
				byte [] tmp_str = new byte[4];
				file.read(tmp_str);
				String tstr = new String(tmp_str);

				// Add the record to StrRecord array
				tmp_records[i] = new StrRecord(tmp_offset + 4096, tstr);
			}

			// Build the main LF Record
			lf = new LFRecord(tmp_size, tmp_num_entries, tmp_records);

			// Close the stream
			file.close();

		} catch (Exception e) {

		}

		// Returns null if opening or reading the file failed.
		return lf;
	}

	public StrRecord[] getRecords() {
		return records;
	}

	public void setRecords(StrRecord[] records) {
		this.records = records;
	}

	public short getNum_entries() {
		return num_entries;
	}

	public void setNum_entries(short num_entries) {
		this.num_entries = num_entries;
	}

}
