/*
 * Parses one name=value pair into a trimmed name, an optional value and an optional bracket
 * subscript. Quoted values lose their surrounding quotes, and when escapes are enabled they have
 * backslash escapes resolved, with r, n and t mapped to control characters and any other escaped
 * character kept as is. A pair without '=' is marked name-only. The typed accessors convert the
 * value and raise ConfigException code 202 on anything they do not recognise.
 */
package PelsaBex;

public class HeaderParameter {

	private String name = "";
	private String value = "";
	private boolean nameOnly = false;
	private int intValue = -1;
	private String subscript = "";

	public HeaderParameter(String pair) {
		this(pair, false);
	}

	public HeaderParameter(String pair, boolean escapes) {
		// Null or empty input keeps the defaults: empty name, value and subscript, and nameOnly
		// false.
		if (pair == null || pair.length() == 0)
			return;
		else {
			int sep_pos = pair.indexOf("=");
			if (sep_pos == -1) {
				nameOnly = true;
				name = pair.trim();
			} else {
				name = pair.substring(0, sep_pos).trim();
				// A trailing '=' with nothing after it keeps the empty value.
				if (sep_pos < pair.length() - 1)
					value = pair.substring(sep_pos + 1).trim();
				if (value.startsWith("\"")) {
					int len = value.length();
					// The closing quote is dropped only if present, so an unterminated quoted
					// value keeps everything after the opening quote.
					if (value.charAt(len - 1) == '"')
						len--;
					value = value.substring(1, len);
					if (escapes) {
						StringBuffer safe = new StringBuffer();
						for (int i = 0; i < value.length(); i++) {
							// A lone backslash at the very end has no following character and is
							// copied literally.
							if (value.charAt(i) == '\\'
									&& i + 1 < value.length()) {
								i++;
								if (value.charAt(i) == 'r')
									safe.append('\r');
								else if (value.charAt(i) == 'n')
									safe.append('\n');
								else if (value.charAt(i) == 't')
									safe.append('\t');
								else
									safe.append(value.charAt(i));
							} else
								safe.append(value.charAt(i));
						}

						value = safe.toString();
					}
				}
			}
			// A name may carry a subscript in brackets, e.g. "name[sub]".
			int bpos = name.indexOf("[");
			if (bpos != -1) {
				int epos = name.indexOf("]", bpos);
				// An unclosed bracket takes the rest of the name as subscript: a[b gives name a
				// and subscript b, while a[1]x gives name ax and subscript 1.
				if (epos < 0)
					epos = name.length();
				if (epos != bpos)
					subscript = name.substring(bpos + 1, epos).trim();
				name = name.substring(0, bpos)
						+ ((epos == name.length()) ? "" : name
								.substring(epos + 1));
			}
		}
	}

	public String getSubscript() {
		return subscript;
	}

	// The subscript as a number, or -1 when there is none.
	public int getIndex() {
		return subscript.matches("\\d+") ? Integer.parseInt(subscript) : -1;
	}

	public boolean isNameOnly() {
		return nameOnly;
	}

	public boolean matchesName(String testName) {
		return ByteConversions.isSameText(name, testName);
	}

	public String getName() {
		return name;
	}

	public String getRawValue() {
		return value;
	}

	public String getValue() {
		return value;
	}

	/**
	 * Trimmed and compared case-insensitively, so " YES " is true and "False" is false.
	 */
	public boolean getBoolean() throws ConfigException {
		String v = value.toLowerCase().trim();
		if (v.equals("1") || v.equals("yes") || v.equals("true"))
			return true;
		if (v.equals("0") || v.equals("no") || v.equals("false"))
			return false;
		throw new ConfigException(202, (new StringBuilder()).append(
				"Error parsing boolean value \"").append(name).append("\": [")
				.append(value).append("]").toString());
	}

	public int getInt() throws ConfigException {
		String v = value.toLowerCase().trim();
		try {
			// A 0x prefix sends the rest to ByteConversions.parseHex, whose long result is cast to
			// int; any parse failure falls through to the ConfigException below.
			if (v.startsWith("0x"))
				return (int) ByteConversions.parseHex(v.substring(2));
			else
				return Integer.parseInt(v);
		} catch (Exception e) {
		}
		throw new ConfigException(202, (new StringBuilder()).append(
				"Error parsing integer value \"").append(name).append("\": [")
				.append(value).append("]").toString());
	}
}
