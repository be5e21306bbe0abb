/*
 * Holds the product's capability flags and, for a connection, its properties and logger. The
 * shared instance has flags only; a connection's Settings first runs the private constructor for
 * the same flags, then copies the properties under lowercased names.
 */
package PelsaBex;

import java.util.EnumMap;

/**
 * The product's capability switches.
 */
public class Settings
{
    public static final Settings instance = new Settings();

    private EnumMap<CapabilityFlag, Boolean> flags = new EnumMap<CapabilityFlag, Boolean>(CapabilityFlag.class);

    private java.util.HashMap<String, String> properties = new java.util.HashMap<String, String>();
    private EventLogger logger;

    private Settings() {
        flags.put(CapabilityFlag.SupportsMetadataTableExactFilter, true);
    }

    // The settings of a connection: its properties (names compare without case) and its logger.
    public Settings(java.util.Map<String, String> properties, EventLogger logger) {
        // Without this call a connection's settings would lack SupportsMetadataTableExactFilter.
        this();
        for (java.util.Map.Entry<String, String> e : properties.entrySet()) {
            this.properties.put(e.getKey().toLowerCase(), e.getValue());
        }
        this.logger = logger;
    }

    public String get(String name) {
        // Names are lowered on both put and get, so "Timeout" and "timeout" find the same
        // property.
        return properties.get(name.toLowerCase());
    }

    public EventLogger getLogger() {
        return logger;
    }

    public boolean getFlag(CapabilityFlag flag, boolean def) {
        Boolean value = flags.get(flag);
        // def is returned only for a flag never put.
        return value == null ? def : value;
    }
}
