package RalneNix;

import java.io.RandomAccessFile;

/**
 * Raw cell contents: the size comes from the cell header, and the data is the bytes that follow
 * it.
 */
public class DataNode implements Record{

	private int size;
	private final KEYTYPES type = KEYTYPES.DataNode;
	private byte [] data;

	public DataNode(int size, byte[] data){
		this.size = size;
		this.setData(data);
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

	public static DataNode parse(String path, long addr){
		DataNode datanode = null;

		// Setup the stream to read from the registry hive file
		try (RandomAccessFile file = new RandomAccessFile(path,"r")) {
			file.seek(addr);

			// Get the length of the data field in bytes
			int tmp_size = file.readInt();
			// Hive fields are little-endian, but RandomAccessFile reads big-endian, so the value
			// is byte-swapped.
			tmp_size = Integer.reverseBytes(tmp_size);
			// For example, a stored size of -16 becomes 16.
			tmp_size = (tmp_size < 0) ? -tmp_size : tmp_size;  // Returns positive if cell flag is negative

			// Read the data: the size counts its own 4 bytes
			byte [] tmp = new byte[tmp_size - 4];
			file.read(tmp);

			// Build the data-node-object
			datanode = new DataNode(tmp_size, tmp);

			// Close the stream
			file.close();
		} catch (Exception e) {

		}

		// Returns null if opening, seeking or reading the file failed.
		return datanode;
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}
}
