/*
 * Converts between raw bytes and lowercase hex text in one direction per instance: bytes given to
 * the constructor yield hex via getHexStr, and a hex string yields bytes via getBytesData. Asking
 * for the form that was not supplied gives an empty string or null.
 */
package javax.microedition.gba.bootstrapping.aka;

public class HexRepresentation {
    private final static String HEX_SYMBOLS = "0123456789abcdef";

    private final byte[] bytesData;
    private final String hexStrData;


    public HexRepresentation(final byte[] data) {
        this.bytesData = data;
        this.hexStrData = null;
    }

    public HexRepresentation(final String hexStrData) {
        this.bytesData = null;
        this.hexStrData = hexStrData;
    }

    public String getHexStr(){
        final StringBuffer buf = new StringBuffer();
        if(bytesData != null){
            for(int i = 0; i < bytesData.length; ++i){
                final byte curDigit = bytesData[i];
                // Masking makes the byte unsigned, so -1 becomes 255 and prints "ff" instead of
                // "ffffffff".
                final String curHexPair = Integer.toHexString(curDigit & 0xff);
                // Single digits are padded to keep two chars per byte, e.g. 10 gives "a" and is
                // written as "0a".
                if(curHexPair.length() == 1 ){
                    buf.append("0"+curHexPair);
                }else {
                    buf.append(curHexPair);
                }
            }
        }
        final String hexRepresentation = buf.toString();
        return hexRepresentation;
    }

    public byte[] getBytesData(){
        final byte[] bs;
        if(hexStrData != null){
            // for example 7b40 -> {123, 64}

            if(hexStrData.length() == 0 || hexStrData.length() % 2 != 0){
                // Empty or odd-length input throws, since each byte needs exactly two hex digits.
                throw new IllegalStateException("Something wrong with input hex string <"+hexStrData+">");
            }

            final int len = hexStrData.length() / 2;
            bs = new byte[len];
            // Lowercasing lets "7B" match the lowercase digit table.
            final String hexStrDataLowerCase = hexStrData.toLowerCase();
            for(int i = 0; i < len; ++i){
                final char firstChar = hexStrDataLowerCase.charAt(i*2);
                final char secondChar = hexStrDataLowerCase.charAt(i*2+1);

                final byte firstCharValue = (byte)HEX_SYMBOLS.indexOf(firstChar);
                final byte secondCharValue = (byte)HEX_SYMBOLS.indexOf(secondChar);

                // For "7b": 7*16+11 = 123; the byte cast wraps larger values, so "ff" gives 255
                // and is stored as -1.
                final byte resultValue = (byte) (firstCharValue * 16 + secondCharValue);
                bs[i] = resultValue;
            }
        }else{
            bs = null;
        }

        return bs;
    }
}
