/*
 * Reads the script through the reader set by setReader, which run needs first. It opens a JDBC
 * connection from the first line and runs each non-blank, trimmed line through execute. Errors
 * from connecting or from a single statement are printed rather than thrown, so one failing
 * statement does not stop the rest.
 */
package PelsaBex;

import java.io.BufferedReader;
import java.io.Reader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * Runs a script: its first line is a JDBC URL, each further line one SQL statement. Rows are printed
 * tab-separated under a header line; a failure prints "Error: " and its message.
 */
public class InputScriptRunner
{
    private Reader reader;

    public void setReader(Reader reader) {
        this.reader = reader;
    }

    public void run() throws Exception {
        BufferedReader lines = new BufferedReader(reader);
        String url = lines.readLine();
        // Empty input does nothing, not even a connection attempt.
        if (url == null) {
            return;
        }
        Connection conn;
        try {
            conn = DriverManager.getConnection(url.trim());
        } catch (Exception ex) {
            System.out.println("Error: " + ex.getMessage());
            return;
        }
        try {
            for (String sql = lines.readLine(); sql != null; sql = lines.readLine()) {
                if (sql.trim().length() > 0) {
                    execute(conn, sql.trim());
                }
            }
        } finally {
            // Closing in finally releases the connection even when reading a line throws.
            conn.close();
        }
    }

    private void execute(Connection conn, String sql) {
        try (Statement stmt = conn.createStatement()) {
            // A false result means an update count rather than rows, printed e.g. as '3 row(s)
            // affected'.
            if (!stmt.execute(sql)) {
                System.out.println(stmt.getUpdateCount() + " row(s) affected");
                return;
            }
            ResultSet rs = stmt.getResultSet();
            ResultSetMetaData meta = rs.getMetaData();
            StringBuilder line = new StringBuilder();
            for (int i = 1; i <= meta.getColumnCount(); i++) {
                line.append(i > 1 ? "\t" : "").append(meta.getColumnLabel(i));
            }
            System.out.println(line);
            while (rs.next()) {
                line.setLength(0);
                for (int i = 1; i <= meta.getColumnCount(); i++) {
                    // A SQL NULL prints as the text null, because a null String appends as 'null'.
                    line.append(i > 1 ? "\t" : "").append(rs.getString(i));
                }
                System.out.println(line);
            }
        } catch (Exception ex) {
            System.out.println("Error: " + ex.getMessage());
        }
    }
}
