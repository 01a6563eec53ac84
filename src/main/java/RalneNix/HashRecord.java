package RalneNix;

/**
 * One lh list entry: the subkey's nk offset and the hash of its name.
 */
public class HashRecord {

	private int offset;
	private String hash;

	public HashRecord(int offset, String hash) {
		this.offset = offset;
		this.hash = hash;
	}

	public int getOffset() {
		return offset;
	}
}
