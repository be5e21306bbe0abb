package PelsaBex;

import java.io.FileInputStream;
import java.security.KeyStore;

public class SslUtil {

    /**
     * Generic SSL error reporter.
     *
     * @param logger the logger or {@code null}.
     * @param ex the exception.
     */
    public static void reportSslError(EventLogger logger, Exception ex) {
        if (logger != null) {
            logger.log(1, LogCategory.SSL, "Failed to initialize platform SSL validator.");
            logger.log(1, LogCategory.SSL, ex);
        }
    }

    /* trustedAuthType */
    public static String getTrustedAuthType(final Object comp) {
        try {
            if (comp instanceof AnchorComponent) {
                return ((AnchorComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof BeaconComponent) {
                return ((BeaconComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof BridgeComponent) {
                return ((BridgeComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof CableComponent) {
                return ((CableComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof CarrierComponent) {
                return ((CarrierComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof ChannelComponent) {
                return ((ChannelComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof CircuitComponent) {
                return ((CircuitComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof ConduitComponent) {
                return ((ConduitComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof ConnectorComponent) {
                return ((ConnectorComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof CourierComponent) {
                return ((CourierComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof CrossingComponent) {
                return ((CrossingComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof DepotComponent) {
                return ((DepotComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof DockComponent) {
                return ((DockComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof EnvoyComponent) {
                return ((EnvoyComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof ExchangeComponent) {
                return ((ExchangeComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof FerryComponent) {
                return ((FerryComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof GateComponent) {
                return ((GateComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof HarborComponent) {
                return ((HarborComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof HeraldComponent) {
                return ((HeraldComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof HubComponent) {
                return ((HubComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof JunctionComponent) {
                return ((JunctionComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof KeeperComponent) {
                return ((KeeperComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof LaneComponent) {
                return ((LaneComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof LinkComponent) {
                return ((LinkComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof LookoutComponent) {
                return ((LookoutComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof MastComponent) {
                return ((MastComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof MessengerComponent) {
                return ((MessengerComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof NexusComponent) {
                return ((NexusComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof OutpostComponent) {
                return ((OutpostComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof PassageComponent) {
                return ((PassageComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof PierComponent) {
                return ((PierComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof PilotComponent) {
                return ((PilotComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof PortalComponent) {
                return ((PortalComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof PostComponent) {
                return ((PostComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof QuayComponent) {
                return ((QuayComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof RelayComponent) {
                return ((RelayComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof RouteComponent) {
                return ((RouteComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof RunnerComponent) {
                return ((RunnerComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof ScoutComponent) {
                return ((ScoutComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof SentinelComponent) {
                return ((SentinelComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof ShuttleComponent) {
                return ((ShuttleComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof SignalComponent) {
                return ((SignalComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof StationComponent) {
                return ((StationComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof SwitchComponent) {
                return ((SwitchComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof TerminalComponent) {
                return ((TerminalComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof TowerComponent) {
                return ((TowerComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof TrackComponent) {
                return ((TrackComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof TunnelComponent) {
                return ((TunnelComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof ValveComponent) {
                return ((ValveComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof WharfComponent) {
                return ((WharfComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof ArchComponent) {
                return ((ArchComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof BeamComponent) {
                return ((BeamComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof BoltComponent) {
                return ((BoltComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof CompassComponent) {
                return ((CompassComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof CraneComponent) {
                return ((CraneComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof DriftComponent) {
                return ((DriftComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof EchoComponent) {
                return ((EchoComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof FlareComponent) {
                return ((FlareComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof ForgeComponent) {
                return ((ForgeComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof GliderComponent) {
                return ((GliderComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof HarnessComponent) {
                return ((HarnessComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof HatchComponent) {
                return ((HatchComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof KiteComponent) {
                return ((KiteComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof LanternComponent) {
                return ((LanternComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof LatchComponent) {
                return ((LatchComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof LeverComponent) {
                return ((LeverComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof MarkerComponent) {
                return ((MarkerComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof MeridianComponent) {
                return ((MeridianComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof OrbitComponent) {
                return ((OrbitComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof PaddleComponent) {
                return ((PaddleComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof PrismComponent) {
                return ((PrismComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof PulleyComponent) {
                return ((PulleyComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof RadarComponent) {
                return ((RadarComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof RampComponent) {
                return ((RampComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof RidgeComponent) {
                return ((RidgeComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof RudderComponent) {
                return ((RudderComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof SailComponent) {
                return ((SailComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof SextantComponent) {
                return ((SextantComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof SpindleComponent) {
                return ((SpindleComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof SpireComponent) {
                return ((SpireComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof SprocketComponent) {
                return ((SprocketComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof StirrupComponent) {
                return ((StirrupComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof SummitComponent) {
                return ((SummitComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof TetherComponent) {
                return ((TetherComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof ThresholdComponent) {
                return ((ThresholdComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof TillerComponent) {
                return ((TillerComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof TorchComponent) {
                return ((TorchComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof TrellisComponent) {
                return ((TrellisComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof TurbineComponent) {
                return ((TurbineComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof VaneComponent) {
                return ((VaneComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof VertexComponent) {
                return ((VertexComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof WedgeComponent) {
                return ((WedgeComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof WheelComponent) {
                return ((WheelComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof WinchComponent) {
                return ((WinchComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof ZenithComponent) {
                return ((ZenithComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof AnvilComponent) {
                return ((AnvilComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof BellowsComponent) {
                return ((BellowsComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof CanopyComponent) {
                return ((CanopyComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof ChimneyComponent) {
                return ((ChimneyComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof CorridorComponent) {
                return ((CorridorComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof DomeComponent) {
                return ((DomeComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof FunnelComponent) {
                return ((FunnelComponent)comp).config("CheckTrustedAuthType");
            } else if (comp instanceof GableComponent) {
                return ((GableComponent)comp).config("CheckTrustedAuthType");
            }
            return "";
        } catch (Exception e) {
            return "";
        }
    }


    /**
     * Configure the server certificate on the component.
     */
    public static void configureServerCert(Object client, String certFiles,
            EventLogger logger) {
        if (Utils.isEmpty(certFiles)) {
            return;
        }
        final int CONFIG = 0;
        final int FILE = 1;
        final int ENCODED = 2;
        @SuppressWarnings({ "unchecked", "rawtypes" })
        final MethodInvoker jm = new MethodInvoker(client, 3);
        try {
            jm.define(CONFIG, "config", new Class[] { String.class });
            jm.define(FILE, "setSSLAcceptServerCert", new Class[] { String.class });
            jm.define(ENCODED, "setSSLAcceptServerCert",
                             new Class[] { int.class, String.class, String.class, String.class });
        } catch (Exception e2) {
            if (logger != null) {
                logger.log(1, LogCategory.SSL, "Cannot configure SSLServerCert: component [" + client
                                + "] is not the expected type");
            }
            return;
        }

        boolean done = false;
        if (!Utils.areEqual("*", certFiles)) {
            if (Utils.fileExists(certFiles)) {
                try {
                    jm.invoke(FILE, new Object[] { certFiles });
                    done = true;
                } catch (Exception e) {
                    if (logger != null) {
                        logger.log(4, LogCategory.SSL, "SSLServerCert File: {0}", Utils.getErrorMessage(e));
                    }
                }
            }
            if (!done) {
                try {
                    jm.invoke(ENCODED, Integer.valueOf(9),
                                    Utils.resolveContent(certFiles, false), "", "*");
                } catch (Exception e) {
                    if (logger != null) {
                        logger.log(4, LogCategory.SSL, "SSLServerCert Encoded: {0}", Utils.getErrorMessage(e));
                    }
                }
            }
        }

        try {
            jm.invoke(CONFIG, new Object[] { "SSLServerCACerts=" + Utils.resolveContent(certFiles, false) });
        } catch (Exception e1) {
            if (logger != null) {
                logger.log(4, LogCategory.SSL, "SSLServerCACert: {0}", Utils.getErrorMessage(e1));
            }
        }
    }


    /**
     * Create a new instance of the platform SSL validator from the
     * configuration properties.
     *
     * @param params the configuration properties.
     * @return the new validator instance, or the default validator when the
     *         platform validator is not enabled.
     * @throws Exception if there is an I/O or security failure initializing
     *         the validator.
     */
    public static SslValidator createPlatformValidator(final PropertySet params) throws Exception {
        // Platform validation disabled: use the default validator.
        if (!Utils.parseBoolean(params.get("UsePlatformSSLValidator"), false)) {
            return DefaultSslValidator.INSTANCE;
        }

        final String trustStore = params.get("JavaTrustStorePath");
        final String trustStoreType = params.get("JavaTrustStoreType");
        final String trustStoreProvider = params.get("JavaTrustStoreProvider");
        final String trustStorePassword = params.get("JavaTrustStorePassword");

        return createPlatformValidator(
                trustStore, trustStoreType, trustStoreProvider, trustStorePassword);
    }


    /**
     * Create a new instance of the platform SSL validator from the settings.
     * Initialization failures are logged and yield the fallback validator.
     *
     * @param settings the settings.
     * @return the new validator instance, non-{@code null}.
     */
    public static SslValidator createPlatformValidator(final Settings settings) {
        final EventLogger logger = settings.getLogger();

        // Platform validation disabled: use the default validator.
        if (!Utils.toBoolean(settings.get("UsePlatformSSLValidator"), false)) {
            return DefaultSslValidator.INSTANCE;
        }

        final String trustStore = settings.get("JavaTrustStorePath");
        final String trustStoreType = settings.get("JavaTrustStoreType");
        final String trustStoreProvider = settings.get("JavaTrustStoreProvider");
        final String trustStorePassword = settings.get("JavaTrustStorePassword");

        try {
            return createPlatformValidator(
                    trustStore, trustStoreType, trustStoreProvider, trustStorePassword);
        } catch (Exception ex) {
            reportSslError(logger, ex);
            return FailedSslValidator.INSTANCE;
        }
    }

    /**
     * Create a new instance of the platform SSL validator backed by the given
     * trust store. The trust store is only loaded when both its path and type
     * are set.
     *
     * @param trustStore the trust store path.
     * @param trustStoreType the trust store type.
     * @param trustStoreProvider the trust store provider, may be empty.
     * @param trustStorePassword the trust store password, may be empty.
     * @return the new validator instance, non-{@code null}.
     * @throws Exception if there is an I/O or security failure initializing
     *         the validator.
     */
    public static SslValidator createPlatformValidator(final String trustStore, final String trustStoreType,
            final String trustStoreProvider, final String trustStorePassword) throws Exception {
        final KeyStore ks;
        if (!Utils.isEmpty(trustStore) && !Utils.isEmpty(trustStoreType)) {
            if (Utils.isEmpty(trustStoreProvider)) {
                ks = KeyStore.getInstance(trustStoreType);
            } else {
                ks = KeyStore.getInstance(trustStoreType, trustStoreProvider);
            }

            final char[] pwd = (Utils.isEmpty(trustStorePassword)) ? null
                    : trustStorePassword.toCharArray();

            final FileInputStream in = new FileInputStream(trustStore);
            try {
                ks.load(in, pwd);
            } finally {
                in.close();
            }
        } else {
            ks = null;
        }

        return new TrustStoreSslValidator(ks);
    }

}
