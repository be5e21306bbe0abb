package PelsaBex;

import java.util.regex.Matcher;

/**
 * A match of a RegexPattern in one input.
 */
class RegexMatcher {
	private String input;
	private Matcher matcher;

	public RegexMatcher(String input, Matcher matcher) {
		this.input = input;
		this.matcher = matcher;
	}

	public boolean found() {
		// Each call moves on to the next match; false once none are left.
		return matcher.find();
	}

	public String replace(String replaceWith) {
		return matcher.replaceAll(replaceWith);
	}
}
