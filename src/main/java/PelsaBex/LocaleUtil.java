package PelsaBex;

import java.util.Locale;

/**
 * Reads a culture name such as "en-US" or "en_US"; none is the default locale.
 */
public class LocaleUtil
{
    public static Locale parse(String name) throws DataException {
        if (OAuthUtils.isNullOrEmpty(name)) {
            return Locale.getDefault();
        }
        // Underscores become dashes, so "en_US" reads as the tag "en-US".
        Locale locale = Locale.forLanguageTag(name.trim().replace('_', '-'));
        // forLanguageTag does not throw on a bad tag; an empty language is how one shows.
        if (locale.getLanguage().isEmpty()) {
            throw new DataException("Culture", "The culture name '" + name + "' is not valid.");
        }
        return locale;
    }
}
