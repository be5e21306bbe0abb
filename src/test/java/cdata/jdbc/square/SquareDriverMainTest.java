/*
 * Exercises the driver's command-line entry point: version and build info, node id, usage text,
 * statements read from standard input, and failing options. Output is captured in one of two ways.
 * Paths that return normally swap System.out in this JVM. Paths that end the process run in a
 * child JVM with the same class path, whose merged output and exit status are read.
 */
package cdata.jdbc.square;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

import PelsaBex.LicenseManager;

class SquareDriverMainTest {

    // Runs main in this JVM and returns what it printed.
    static String main(String... args) {
        // The stream is put back in the finally block, so later tests print to the real console
        // even when main throws.
        PrintStream saved = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // Autoflush makes every println reach the buffer before toString reads it.
        System.setOut(new PrintStream(buffer, true));
        try {
            SquareDriverMain.main(args);
        } finally {
            System.setOut(saved);
        }
        return buffer.toString();
    }

    // Runs main in its own JVM, for the paths that end in System.exit.
    static String[] mainProcess(String... args) throws Exception {
        // Four fixed slots hold the java binary, -cp, the class path and the main class name; the
        // arguments are copied after them.
        String[] command = new String[args.length + 4];
        command[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        command[1] = "-cp";
        command[2] = System.getProperty("java.class.path");
        command[3] = SquareDriverMain.class.getName();
        System.arraycopy(args, 0, command, 4, args.length);
        // Standard error is merged into standard output, so error text and normal output are read
        // from one stream.
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        // All output is read before waitFor so the child cannot block on a full pipe. The exit
        // status is returned as a string in slot 0 and the output in slot 1.
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        return new String[] { String.valueOf(p.waitFor()), out };
    }

    @Test
    void versionAndBuildInfo() {
        assertTrue(main("--version").contains("Examplesoft JDBC Driver for Square 2023 (Build: 23.0.8771.0)"));
        String info = main("-buildinfo");
        // The build number is followed by a CRLF line ending, and the assertion checks those exact
        // characters.
        assertTrue(info.startsWith("8771\r\nSKU: "));
        assertTrue(info.contains("Help URL: http"));
    }

    @Test
    void nodeIdOfThisHost() throws Exception {
        String host = LicenseManager.getHostname();
        assertEquals("Hostname: " + host + "\tNodeId: " + LicenseManager.getNodeId(host), main("--nodeid").trim());
        // The node id must be exactly eight uppercase hexadecimal digits.
        assertTrue(LicenseManager.getNodeId(host).matches("[0-9A-F]{8}"));
    }

    @Test
    void helpAndNoArgumentsPrintTheUsage() {
        String help = main("--help");
        assertTrue(help.startsWith("Examplesoft JDBC Driver For Square 2023"));
        assertTrue(help.contains("--stdin"));
        // With no arguments, main also prints usage. The two headers differ in the case of "for",
        // and each assertion checks its own spelling.
        String none = main();
        assertTrue(none.startsWith("Examplesoft JDBC Driver for Square 2023"));
        assertTrue(none.contains("--license <key>"));
    }

    @Test
    void stdinRunsStatementsThroughTheRegisteredDriver() {
        java.io.InputStream saved = System.in;
        try {
            // The URL line parses, and the query then meets the licence refusal, which shows that
            // --stdin runs through the registered driver. The second input has Schema without a
            // value and fails while the URL is parsed.
            System.setIn(new java.io.ByteArrayInputStream("jdbc:square:Schema=V2\nSELECT * FROM Sys_Indexes\n".getBytes()));
            assertTrue(main("--stdin").startsWith("Error: Could not find a valid license"));
            System.setIn(new java.io.ByteArrayInputStream("jdbc:square:Schema\nSELECT 1\n".getBytes()));
            assertEquals("Error: The connection string has no value for 'Schema'.", main("--stdin").trim());
        } finally {
            System.setIn(saved);
        }
    }

    @Test
    void unknownOptionAndLicenceActivationFail() throws Exception {
        String[] unknown = mainProcess("--bogus");
        // An unknown option ends the process with status 255, which is why it runs through
        // mainProcess.
        assertEquals("255", unknown[0]);
        assertEquals("Error: Unknown option: --bogus", unknown[1].trim());
        String[] license = mainProcess("--license", "ABC-123");
        assertEquals("255", license[0]);
        assertTrue(license[1].startsWith("Error: The license for Examplesoft JDBC Driver For Square 2023 could not be activated"));
    }
}
