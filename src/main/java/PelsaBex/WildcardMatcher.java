package PelsaBex;

/**
 * Matches names against patterns where * stands for any text and ? for one character, ignoring case.
 */
public class WildcardMatcher
{
  public static boolean matches(String text, String pattern)
  {
    return matches(text.toLowerCase(), 0, pattern.toLowerCase(), 0);
  }

  private static boolean matches(String text, int t, String pattern, int p)
  {
    if (p == pattern.length())
      return t == text.length();
    char c = pattern.charAt(p);
    if (c == '*')
    {
      for (int i = t; i <= text.length(); i++)
      {
        if (matches(text, i, pattern, p + 1))
          return true;
      }
      return false;
    }
    return t < text.length() && (c == '?' || c == text.charAt(t)) && matches(text, t + 1, pattern, p + 1);
  }
}
