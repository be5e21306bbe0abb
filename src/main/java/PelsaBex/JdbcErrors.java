/*
 * Wraps engine failures as SQLExceptions for JDBC callers.
 */
package PelsaBex;

import java.sql.SQLException;

/**
 * Turns the driver's errors into SQLExceptions.
 */
public class JdbcErrors
{
    public static SQLException fromMessage(String message) {
        return new SQLException(message);
    }

    // Null for no error.
    public static SQLException fromException(Exception ex) {
        // SQLExceptions and null pass through unchanged. A DataException's code becomes the
        // SQLState, and other exceptions get none.
        if (ex == null || ex instanceof SQLException) {
            return (SQLException) ex;
        }
        return new SQLException(OAuthUtils.getErrorMessage(ex), ex instanceof DataException ? ((DataException) ex).getCode() : null, ex);
    }
}
