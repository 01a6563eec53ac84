package RalneNix;

import java.io.RandomAccessFile;

/**
 * Subkey list that holds only offsets, at 4 bytes per entry, with no name or hash.
 */
public class LIRecord implements Record {

	private int size;
	private final KEYTYPES type = KEYTYPES.LI;
	private short num_entries;
	private int [] subkeys_offsets;

	/**
	 * Constructor
	 */
	public LIRecord(int size, short num_entries, int[] subkeys_offsets){
		this.size = size;
		this.num_entries = num_entries;
		this.subkeys_offsets = subkeys_offsets;
	}

	/**
	 * Returns the amount of bytes used for this subkey struct
	 */
	public int getSize() {
		return this.size;
	}

	/**
	 * Setting the size of this struct
	 */
	public void setSize(int size) {
		this.size = size;
	}


	/**
	 * Getting the key type
	 */
	public KEYTYPES getType() {
		return type;
	}

	/**
	 * Number of entries
	 */
	public short getNum_entries() {
		return num_entries;
	}

	/**
	 * Set number of entries
	 */
	public void setNum_entries(short num_entries) {
		this.num_entries = num_entries;
	}

	/**
	 * Offsets
	 */
	public int[] getSubkeys_offsets() {
		return subkeys_offsets;
	}
	/**
	 * Set the list-array
	 */
	public void setSubkeys_offsets(int[] subkeys_offsets) {
		this.subkeys_offsets = subkeys_offsets;
	}

	/**
	 * Method to parse a LI record
	 */
	public static LIRecord parse(String path, long addr){

		LIRecord li = null;
		try (RandomAccessFile file = new RandomAccessFile(path,"r")) {
			file.seek(addr);

			int tmp_size = file.readInt();
			tmp_size = Integer.reverseBytes(tmp_size);
			// Allocated cells store a negative size, so the absolute value is kept.
			tmp_size = (tmp_size < 0) ? -tmp_size : tmp_size;

			byte [] tmp = new byte[2];
			// The two signature bytes are read only to move past them to the entry count.
			file.read(tmp);

			// Get the number of subkeys in the leaf
			short tmp_num_entries = file.readShort();
			// The count is read as a short, so a stored value of 0x8000 or more is negative.
			// Creating the array then throws, and parse returns null.
			tmp_num_entries = Short.reverseBytes(tmp_num_entries);

			// Loop through the list records
			int [] tmp_offsets = new int[tmp_num_entries];
			// If the file ends before all the entries are read, readInt throws EOFException and
			// parse returns null.
			for(int i = 0; i<tmp_num_entries; i++){

				// Get the offset of this
				int tmp_offset = file.readInt();
				tmp_offset = Integer.reverseBytes(tmp_offset);

				// Add the offset to array
				tmp_offsets[i] = tmp_offset + 4096; // Skip the 4096-byte base block
			}

			// Build the main LI Record
			li = new LIRecord(tmp_size, tmp_num_entries, tmp_offsets);

			// Close the stream
			file.close();
		} catch (Exception e) {

		}

		// The stored offsets are absolute file positions. Returns null on any failure.
		return li;
	}

}
