package RalneNix;

import java.io.RandomAccessFile;

/**
 * Subkey list whose entries pair an offset with a four-byte hash field.
 */
public class LHRecord implements Record  {

	private int size;
	private final KEYTYPES type = KEYTYPES.LH;
	private short num_entries;
	private HashRecord [] records;

	public LHRecord(int size, short numEntries, HashRecord[] records) {
		this.size = size;
		this.setNum_entries(numEntries);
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

	public HashRecord[] getRecords() {
		return records;
	}

	public void setRecords(HashRecord[] records) {
		this.records = records;
	}

	public static LHRecord parse(String path, long addr){

		LHRecord lh = null;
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

			// Loop through the hash records
			HashRecord [] tmp_records = new HashRecord[tmp_num_entries];
			// Each entry is 8 bytes: a 4-byte little-endian offset followed by 4 hash bytes.
			for(int i = 0; i<tmp_num_entries;i++){

				// Get the offset of this
				int tmp_offset = file.readInt();
				// Relative to the first hbin; 4096 is added below. For example, 0x120 becomes
				// 4384.
				tmp_offset = Integer.reverseBytes(tmp_offset);

				// Hash
				byte [] tmp_hash = new byte[4];
				file.read(tmp_hash);
				// The hash is kept as a String decoded with the default charset, not as a number.
				String thash = new String(tmp_hash);

				// Add the record to hashrecord array
				tmp_records[i] = new HashRecord(tmp_offset + 4096, thash);
			}

			// Build the main LH Record
			lh = new LHRecord(tmp_size, tmp_num_entries, tmp_records);

			// Close the stream
			file.close();

		} catch (Exception e) {

		}

		// Returns null if opening or reading the file failed.
		return lh;
	}

	public short getNum_entries() {
		return num_entries;
	}

	public void setNum_entries(short num_entries) {
		this.num_entries = num_entries;
	}

}
