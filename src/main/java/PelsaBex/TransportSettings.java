package PelsaBex;

/**
 * The local settings of a QUIC connection: numbered options and a mode, and the transport parameters
 * it announces to its peer.
 */
class TransportSettings extends BaseConfig
{
    protected int mode = 0;
    private TransportParameters transportParameters = new TransportParameters();

    public TransportParameters getTransportParameters() {
        return transportParameters;
    }
}
