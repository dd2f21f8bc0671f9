package javax.microedition.gba.bootstrapping.header.parser;

public abstract class HeaderParserSimple {
	protected void checkPart(String part, String partName) throws HeaderParserException {
		if (part == null) {
			throw new HeaderParserException(partName + " part not found.");
		}
	}

	/**
	 * Returns the trimmed value after name=, up to the first comma outside quotes, with one pair of
	 * surrounding quotes removed. Returns null if the name or '=' is absent. E.g. for
	 * 'realm="a b", qop=auth', realm gives "a b".
	 */
	protected String parsePartValue(String input, String partName) {
		String res = null;
		int iPartStart = findIndexOfPartName(input, partName);
		if (iPartStart != -1) {
			String part = input.substring(iPartStart);
			int iEq = part.indexOf("="); // search equal sign between parameter name and parameter value
			if (iEq != -1) { // equal sign found
				String partValue = part.substring(iEq + 1); // get parameter value
				int i;
				int iValueEnd = 0;
				boolean comma = false;
				boolean quoted = false;
				for (i = 0; i < partValue.length(); i++) {
					char charAt = partValue.charAt(i);
					iValueEnd = i;
					if (charAt == '"') {
						quoted = !quoted;
					}
					if (charAt == ',' && !quoted) {
						comma = true;
						break;
					}
				}
				if (comma && iValueEnd == 0) { // comma at the start of parameter value. e.g. "realm=,qop=auth"
					return "";
				}

				String rawValue;
				if (comma) {
					rawValue = partValue.substring(0, iValueEnd); // cut last comma
				} else {
					rawValue = partValue;
				}
				res = rawValue.trim();

				if (res.startsWith("\"") && res.endsWith("\"")) {
					res = res.substring(1, res.length() - 1); // deleting quotes
				}

			}
		}
		return res;
	}

	/**
	 * A name matches only at the very start of the input or right after a space, so "nonce" never
	 * matches inside "cnonce=". The returned index may point at that space.
	 */
	private int findIndexOfPartName(String input, String partName) {
		int iPartStart = input.indexOf(partName + "=");
		if (iPartStart != 0) {
			iPartStart = input.indexOf(" " + partName + "=");
		}
		return iPartStart;
	}

}
