/*
 * Keeps options in the order they are added and finds one from a command-line token by normalizing
 * the token and matching it against each option's name or alias.
 */
package PelsaBex;

import java.util.Vector;

/**
 * The options a command line accepts, found by name or alias.
 */
public class CommandSpec
{
    private Vector<Option> options = new Vector<Option>();

    public CommandSpec add(Option option) {
        options.add(option);
        return this;
    }

    public Iterable<Option> getOptions() {
        return options;
    }

    public boolean hasOption(String token) {
        return getOption(token) != null;
    }

    /**
     * Gives the first match, so a later option with the same name or alias is never found; null
     * when none matches.
     */
    public Option getOption(String token) {
        String name = NameNormalizer.normalize(token);
        for (Option o : options) {
            if (name.equals(o.getName()) || name.equals(o.getAlias())) {
                return o;
            }
        }
        return null;
    }
}
