/*
 * Tests configuration helpers: a command-line parser built from option specs, setting strings read
 * and written through configure, header-style name/value parsing, a reader over flat arrays of
 * fixed-size records, and feature checks made without a host server. Errors are checked through
 * the exception type, and in some cases its message or code.
 */
package PelsaBex;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ConfigToolkitTest {

    /**
     * The last flag marks an option as required, as the required key case below shows; the other
     * two differ between name, verbose and flag.
     */
    private static CommandSpec spec() {
        return new CommandSpec()
                .add(new Option("name", "n", true, false, false))
                .add(new Option("verbose", null, true, true, false))
                .add(new Option("flag", null, false, false, false));
    }

    @Test
    void commandLineParserReadsOptionsAndValues() throws Exception {
        // Options may be given with one or two dashes, and the quotes around a value are removed.
        ParseResult result = new CommandLineParser().parse(spec(), new String[] { "--name", "\"value one\"", "-verbose", "--flag" });
        assertTrue(result.contains("--name"));
        assertEquals("value one", result.getFirstValue("name"));
        // Lookups accept the name with or without dashes and in any case.
        assertEquals("value one", result.getFirstValue("--NAME"));
        assertTrue(result.contains("flag"));
        // verbose is followed by another option, so it gets no value and reads as null.
        assertNull(result.getFirstValue("verbose"));
        assertFalse(result.contains("other"));
    }

    @Test
    void commandLineParserRejectsUnknownAndMissingArguments() {
        DataException unknown = assertThrows(DataException.class,
                () -> new CommandLineParser().parse(spec(), new String[] { "--bogus" }));
        assertEquals("Unknown option: --bogus", unknown.getMessage());
        DataException missing = assertThrows(DataException.class,
                () -> new CommandLineParser().parse(spec(), new String[] { "--name", "--flag" }));
        assertEquals("Missing argument for option: --name", missing.getMessage());
        CommandSpec required = new CommandSpec().add(new Option("key", null, true, false, true));
        // An empty argument list fails when a required option is absent.
        assertThrows(DataException.class, () -> new CommandLineParser().parse(required, new String[0]));
    }

    @Test
    void configBaseConfiguresAndReadsSettings() {
        ConfigBase component = new ConfigBase(new Object());
        // Setting returns an empty string; Encoding then reads the value set through charset.
        assertEquals("", component.configure("charset=UTF-8"));
        assertEquals("UTF-8", component.configure("Encoding"));
        // A hex value is accepted and read back in decimal.
        component.configure("charsetmode=0x1");
        assertEquals("1", component.configure("charsetmode"));
        ConfigException unknown = assertThrows(ConfigException.class, () -> component.configure("nosuch=1"));
        assertEquals(202, unknown.getErrorCode());
        // A boolean setting refuses a value that is not a boolean.
        assertThrows(ConfigException.class, () -> component.configure("UsePlatformSecurityAPI=maybe"));
        assertThrows(ConfigException.class, () -> new SyncBase(null));
    }

    @Test
    void headerParameterParsesSubscriptsQuotesAndNumbers() {
        // The subscript is dropped from the name, spaces around = are skipped, the quotes are
        // removed and \t becomes a tab.
        HeaderParameter p = new HeaderParameter("Name[2] = \"a\\tb\"", true);
        assertEquals("Name", p.getName());
        assertEquals("a\tb", p.getValue());
        assertTrue(p.matchesName("NAME"));
        // The value is read as a 32-bit int, so 0xffffffff comes back as -1.
        assertEquals(-1, new HeaderParameter("x=0xffffffff").getInt());
        assertThrows(ConfigException.class, () -> new HeaderParameter("x=twelve").getInt());
    }

    @Test
    void lineReaderWalksRecordsOfNineteenFields() {
        // Two records of 19 fields; only entries 0, 8 and 19 are set and every other entry is
        // null.
        String[] data = new String[38];
        data[0] = "first";
        data[8] = "false";
        data[19] = "second";
        LineReader reader = new LineReader(data);
        assertTrue(reader.advance());
        assertEquals("first", reader.getLine(0));
        assertFalse(reader.readFlag());
        // After the second advance, getLine(0) is entry 19, so field indexes are relative to the
        // current record.
        assertTrue(reader.advance());
        assertEquals("second", reader.getLine(0));
        assertTrue(reader.readFlag());
        // Index 19 is past the 19 fields of a record and reads as null.
        assertNull(reader.getLine(19));
        // The array holds only two records, so a third advance fails.
        assertFalse(reader.advance());
    }

    @Test
    void serverCompatWithoutAHostServer() {
        assertTrue(ServerCompat.isSupportedFeature(ServerCompat.FEATURE_CACHINGQUERY));
        assertFalse(ServerCompat.isSupportedFeature(ServerCompat.FEATURE_NATIVE_MONGO_CONNECTOR));
        assertFalse(ServerCompat.isSupportedFeature(6));
    }
}
