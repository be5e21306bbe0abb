package PelsaBex;

/**
 * Receives the records of a source's data set: each one is written while the sink is active.
 */
abstract class DataSink implements Activatable
{
    private Object source;
    private Object dataset;
    private boolean active;

    /**
     * A new sink starts inactive, so nothing is written until setActive(true).
     */
    protected DataSink(Object source, Object dataset) {
        this.source = source;
        this.dataset = dataset;
    }

    @Override
    public void setActive(boolean active) {
        this.active = active;
    }

    // A record of the data set; an inactive sink passes it over.
    public void receive(byte[] data, String table, long recno, int bkref) {
        if (active) {
            write(data, table, recno, bkref);
        }
    }

    /**
     * Records are passed over from here until setActive(true).
     */
    public void reset() {
        active = false;
    }

    protected abstract void write(byte[] data, String table, long recno, int bkref);
}
