/*
 * Parses an argument array against a CommandSpec. Option states are reset first. Each
 * dash-prefixed token is looked up and recorded in a new ParseResult, and the token after it
 * becomes its value when the option takes one. Finally each required option must hold at least one
 * value. Tokens without a dash that are not taken as values are skipped.
 */
package PelsaBex;

public class CommandLineParser
{
    private CommandSpec definition;
    private ParseResult result;

    public ParseResult parse(CommandSpec definition, String[] args) throws DataException {
        // Values left from an earlier parse are cleared, because the required check at the end
        // reads getValues from these same Option objects.
        for (Option opt : definition.getOptions()) {
            opt.reset();
        }

        this.definition = definition;
        this.result = new ParseResult();

        if (args == null) {
            args = new String[0];
        }
        for (int i = 0; i < args.length; i++) {
          String token = args[i];

          if ( token.startsWith("--") || token.startsWith("-") ) {
            // An unknown dash token fails at once with UNKNOWN_OPTION, before any later token is
            // read.
            if (!definition.hasOption(token)) {
                throw new DataException(
                    "CommandLineParser",
                    OAuthUtils.format( Messages.UNKNOWN_OPTION, new String[]{ token }));
            }

            Option taken = this.definition.getOption(token);
            if (taken.hasValue()) {
              String nextToken = i < (args.length - 1) ? args[i + 1] : null;

              // The next token counts as a value unless it both starts with a dash and names a
              // known option; so "-5" after a value-taking option becomes its value when -5 is not
              // an option.
              boolean isArgument =
                nextToken != null && ( !(nextToken.startsWith("--") || nextToken.startsWith("-")) || !definition.hasOption(nextToken) );

              if (isArgument) {
                taken.addValue( OAuthUtils.parseValue( nextToken ));
                i++; /* Skip argument */
              }
              else {
                  // A value-optional option followed by a known option, or last in args, is
                  // recorded with no value.
                  if (taken.isValueOptional()) {
                      /* OK */
                  }
                  else {
                      throw new DataException(
                          "CommandLineParser",
                          OAuthUtils.format( Messages.MISSING_ARGUMENT, new String[]{token}));
                  }
              }
            }
            result.addEntry(taken);
          }
        }

       // A required option absent from args, or present but left without a value, has zero values
       // and fails here with MISSING_ARGUMENT naming it.
       for (Option taken : this.definition.getOptions()) {
           if (taken.isRequired() && 0 == taken.getValues().size()) {
               throw new DataException(
                   "CommandLineParser",
                   OAuthUtils.format( Messages.MISSING_ARGUMENT, new String[]{taken.getName()}));
           }
       }
       return result;
    }
}
