package RalneNix;

import java.io.RandomAccessFile;

/**
 *  In-memory representation of the base_block
 */
public class Hive {

	private String sign;
	private int offset_to_root;

	public Hive(String sign, int offset_to_root) {
		this.sign = sign;
		this.offset_to_root = offset_to_root;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getOffset_to_root() {
		return offset_to_root;
	}

	public void setOffset_to_root(int offset_to_root) {
		this.offset_to_root = offset_to_root;
	}

	/**
	 * @return null if failed parsing hive
	 */
	public static Hive parse(String path){

		Hive h  = null;
		// Setup the stream to read from the registry hive file
		try (RandomAccessFile file = new RandomAccessFile(path,"r")) {

			// The first four bytes of the base-block is the signature
			byte [] tmp = new byte[4];
			file.read(tmp);
			// The four signature bytes are decoded with the platform default charset.
			String tmp_sign = new String(tmp);

			// The offset of the root key is stored at byte 36 of the base block.
			file.seek(36);
			int tmp_offset = file.readInt();
			tmp_offset = Integer.reverseBytes(tmp_offset);
			// For example, a stored value of 0x20 becomes file position 4128.
			tmp_offset = tmp_offset + 4096; // The base block is 4096 bytes and these offsets are from first hbin

			// Build the Hive-object
			h = new Hive(tmp_sign,tmp_offset);

			// Close the stream
			file.close();
		} catch (Exception e) {

		}

		// Returns null if any read failed.
		return h;
	}

}
