package PelsaBex;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.time.LocalDateTime;

/**
 * Writes the lines of a connection's log to its Logfile: each line with its time and category, when its
 * level is within the Verbosity.
 */
public class EventLogger
{
    private String file;
    private int verbosity;

    public EventLogger(String file, int verbosity) {
        this.file = file;
        this.verbosity = verbosity;
    }

    public int getVerbosity() {
        return verbosity;
    }

    public void logMessage(int level, LogCategory category, String pattern, Object... args) {
        // Lower levels matter more: a message is written only when its level is at most the
        // Verbosity.
        if (level > verbosity) {
            return;
        }
        // Locks the class, not the instance, so loggers writing the same file do not interleave
        // lines.
        synchronized (EventLogger.class) {
            // The file is opened for appending and closed again for each line.
            try (PrintWriter out = new PrintWriter(new FileWriter(file, true))) {
                out.println(LocalDateTime.now() + "\t" + level + "\t[" + category + "]\t" + MessageFormat.format(pattern, args));
            } catch (IOException ex) {
                // A log that cannot be written does not stop the connection.
            }
        }
    }

    public void logException(int level, LogCategory category, Exception ex) {
        logMessage(level, category, "{0}: {1}", ex.getClass().getName(), OAuthUtils.getErrorMessage(ex));
    }
}
