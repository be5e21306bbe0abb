/*
 * Wraps a compiled java.util.regex pattern whose flags come from an option bitmask, with
 * whole-input matching, matcher creation and a static replace helper.
 */
package PelsaBex;

import java.util.regex.Pattern;

class RegexPattern {
	private int flags = 0;

	private Pattern pattern = null;

	public RegexPattern(String regex) {
		this(regex, 0);
	}

	public RegexPattern(String regex, int options) {
		this.flags = 0;

		// Map option bits to java.util.regex flags
		if ((options & 0x1) == 1)
			this.flags |= Pattern.DOTALL;
		if ((options & 0x2) == 2) {
			this.flags |= Pattern.MULTILINE;
		}

		if ((options & 0x4) == 4)
			this.flags |= Pattern.CASE_INSENSITIVE;

		this.pattern = Pattern.compile(regex, this.flags);
	}

	public boolean matches(String input) {
		return this.pattern.matcher(input).matches();
	}

	public RegexMatcher matcher(String input) {
		return new RegexMatcher(input, this.pattern.matcher(input));
	}

	/**
	 * Returns the input unchanged when the pattern finds nothing, and otherwise lets the matcher
	 * do the replacement.
	 */
	public static String replace(String input, String regex, String replaceWith) {
		RegexMatcher m = new RegexPattern(regex).matcher(input);
		if (!m.found())
			return input;
		return m.replace(replaceWith);
	}
}
