/*
 * Base for KDF inputs: keeps the raw bytes and a hex string computed once in the constructor.
 */
package javax.microedition.gba.kdf;

import java.util.Arrays;

import javax.microedition.gba.bootstrapping.aka.FastHex;

public abstract class KdfParam {
	protected final byte[] content;
	protected final String contentHex;

	protected KdfParam(byte[] content) {
		super();
		this.content = content;
		contentHex = FastHex.toStrLo(content);
	}

	public int getByteLength() {
		return content == null ? 0 : content.length;
	}

	/**
	 * Returns the stored array itself; changing its bytes alters what later goes into S but not
	 * the precomputed hex string.
	 */
	public byte[] getByteContent() {
		return content;
	}

	public String getByteContentHex() {
		return contentHex;
	}

	@Override
	public String toString() {
		return "KdfParam [content=" + Arrays.toString(content) + ", contentHex=" + contentHex + "]";
	}

}
