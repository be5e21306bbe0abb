/*
 * Checks the driver's data-source classes. A plain source hands out driver connections built from
 * one URL. A pooled source wraps a physical connection in handles; closing a handle notifies the
 * registered listeners. JNDI references made from either class rebuild an object of the same class
 * through the object factory. Each test builds its own sources from the shared URL, so no test
 * depends on another's state.
 */
package cdata.jdbc.square;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.naming.Reference;
import javax.sql.ConnectionEvent;
import javax.sql.ConnectionEventListener;
import javax.sql.DataSource;
import javax.sql.PooledConnection;

import org.junit.jupiter.api.Test;

class DataSourceTest {

    /**
     * Schema=V2 is read back through getSchema, which shows that the parsed properties reached the
     * connection.
     */
    static final String URL = "jdbc:square:Schema=V2;OAuthAccessToken=abc";

    @Test
    void aDataSourceGivesDriverConnections() throws Exception {
        SquareDataSource ds = new SquareDataSource(URL);
        // The test only checks that the connection comes from the URL, so the user and password
        // given here do not decide the result.
        Connection conn = ds.getConnection("ignored", "ignored");
        assertTrue(conn instanceof SquareConnection);
        assertEquals("V2", conn.getSchema());
        // unwrap returns the source itself for an interface it implements and throws SQLException
        // for an unrelated type such as String.
        assertSame(ds, ds.unwrap(DataSource.class));
        assertThrows(SQLException.class, () -> ds.unwrap(String.class));
    }

    @Test
    void pooledHandlesCloseWithoutClosingThePhysicalConnection() throws Exception {
        PooledConnection pooled = new SquareConnectionPoolDataSource(URL).getPooledConnection();
        List<String> events = new ArrayList<String>();
        pooled.addConnectionEventListener(new ConnectionEventListener() {
            public void connectionClosed(ConnectionEvent event) {
                events.add("closed");
            }

            public void connectionErrorOccurred(ConnectionEvent event) {
                events.add("error: " + event.getSQLException().getMessage());
            }
        });
        Connection handle = pooled.getConnection();
        // Until it is closed, asking again returns the same handle object, so only one logical
        // handle is live at a time.
        assertSame(handle, pooled.getConnection());
        // Closing the handle fires exactly one connectionClosed event. The handle becomes
        // unusable, but the physical connection stays open, as the next getConnection shows.
        handle.close();
        assertEquals(List.of("closed"), events);
        assertThrows(SQLException.class, handle::createStatement);
        Connection next = pooled.getConnection();
        assertNotSame(handle, next);
        assertFalse(next.isClosed());
        assertEquals("V2", next.getSchema());
        assertTrue(next.unwrap(SquareConnection.class) instanceof SquareConnection);

        // After pooled.close the physical connection is gone: the handle taken before it fails,
        // and a new getConnection throws after reporting the error to the listeners.
        pooled.close();
        assertThrows(SQLException.class, next::getSchema);
        // A listener added after close still receives the error event. Only the last entry is
        // checked because the first listener records errors too.
        pooled.addConnectionEventListener(new ConnectionEventListener() {
            public void connectionClosed(ConnectionEvent event) {
            }

            public void connectionErrorOccurred(ConnectionEvent event) {
                events.add("error: " + event.getSQLException().getMessage());
            }
        });
        assertThrows(SQLException.class, pooled::getConnection);
        assertEquals("error: Invalid physical connection.", events.get(events.size() - 1));
    }

    @Test
    void jndiReferencesRoundTrip() throws Exception {
        SquareDataSourceObjectFactory factory = new SquareDataSourceObjectFactory();
        // The same round trip runs for the plain and the pooled class. Comparing classes shows the
        // factory tells them apart from the reference alone.
        for (SquareDataSource ds : new SquareDataSource[] { new SquareDataSource(URL), new SquareConnectionPoolDataSource(URL) }) {
            Reference reference = ds.getReference();
            Object back = factory.getObjectInstance(reference, null, null, null);
            assertEquals(ds.getClass(), back.getClass());
            assertEquals(URL, ((SquareDataSource) back).getUrl());
        }
        // A source made without a URL gives a reference that the factory rejects with SQLException
        // rather than building an empty source.
        Reference empty = new SquareDataSource().getReference();
        assertThrows(SQLException.class, () -> factory.getObjectInstance(empty, null, null, null));
    }
}
