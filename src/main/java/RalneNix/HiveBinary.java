/*
 * Reads the header of one hbin block at a given file address: a 4-byte signature followed by two
 * little-endian ints for the offset and the size. Any exception during reading is swallowed, and
 * Parse then returns null.
 */
package RalneNix;

import java.io.RandomAccessFile;

public class HiveBinary {

	private String sign;
	private int offset_from_frist_hbin;
	private int hbin_size;

	public HiveBinary(String tmp_sign, int tmp_offset, int tmp_size) {
		this.sign = tmp_sign;
		this.offset_from_frist_hbin = tmp_offset;
		this.hbin_size = tmp_size;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getOffset_from_frist_hbin() {
		return offset_from_frist_hbin;
	}

	public void setOffset_from_frist_hbin(int offset_from_frist_hbin) {
		this.offset_from_frist_hbin = offset_from_frist_hbin;
	}

	public int getHbin_size() {
		return hbin_size;
	}

	public void setHbin_size(int hbin_size) {
		this.hbin_size = hbin_size;
	}

	public static HiveBinary Parse(String path, long addr) {

		HiveBinary hb = null;
		// Setup the stream to read from the registry hive file
		try (RandomAccessFile file = new RandomAccessFile(path,"r")) {
			file.seek(addr);

			byte [] tmp = new byte[4];
			file.read(tmp);
			String tmp_sign = new String(tmp);

			// readInt is big-endian, so reverseBytes turns bytes 00 10 00 00 from 0x00100000 into
			// 4096.
			int tmp_offset = file.readInt();
			tmp_offset = Integer.reverseBytes(tmp_offset);

			int tmp_size = file.readInt();
			tmp_size =Integer.reverseBytes(tmp_size);

			// Build the Hive-bin-object
			hb = new HiveBinary(tmp_sign,tmp_offset,tmp_size);

			// Close the stream
			file.close();
		} catch (Exception e) {

		}

		return hb;

	}

}
