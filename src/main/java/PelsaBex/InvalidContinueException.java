/*
 * Syntax error raised for an rsb:continue statement used outside an enum or call.
 */
package PelsaBex;

public class InvalidContinueException extends ScriptSyntaxException {
	public InvalidContinueException(StatementElement e) {
		super("rsb:continue", "rsb:continue can only be used within a enum or call", e);
	}
}
