package RalneNix;

/**
 * One lf list entry: the subkey's nk offset and the first four characters of its name.
 */
public class StrRecord {

	private int offset;
	private String str;

	public StrRecord(int offset, String str) {
		this.offset = offset;
		this.str = str;
	}

	public int getOffset() {
		return offset;
	}
}
