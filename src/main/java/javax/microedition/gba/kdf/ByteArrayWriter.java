/*
 * Fills a preallocated array by appending byte arrays at an advancing position. Writing past the
 * length makes System.arraycopy throw, and bytes never written stay zero.
 */
package javax.microedition.gba.kdf;

/**
 * Writes byte arrays one after another into an array of a fixed length.
 */
public class ByteArrayWriter {
	private final byte[] result;
	private int position;

	public ByteArrayWriter(int length) {
		this.result = new byte[length];
	}

	public void write(byte[] data) {
		System.arraycopy(data, 0, result, position, data.length);
		position += data.length;
	}

	public byte[] getResult() {
		return result;
	}
}
