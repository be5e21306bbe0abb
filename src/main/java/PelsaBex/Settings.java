package PelsaBex;

import java.util.EnumMap;

/**
 * The product's capability switches.
 */
public class Settings
{
    public static final Settings instance = new Settings();

    private EnumMap<CapabilityFlag, Boolean> flags = new EnumMap<CapabilityFlag, Boolean>(CapabilityFlag.class);

    private Settings() {
        flags.put(CapabilityFlag.SupportsMetadataTableExactFilter, true);
    }

    public boolean getFlag(CapabilityFlag flag, boolean def) {
        Boolean value = flags.get(flag);
        return value == null ? def : value;
    }
}
