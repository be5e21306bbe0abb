/*
 * Rebuilds a data source from a JNDI Reference. getObjectInstance reads the class-name and url
 * addresses that SquareDataSource.getReference stores, and rejects the reference if either is
 * missing. It then returns a SquareDataSource or a SquareConnectionPoolDataSource built from that
 * url.
 */
package cdata.jdbc.square;

import PelsaBex.JdbcErrors;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

/**
 * <p>
 * <code>SquareDataSourceObjectFactory</code> is the class factory for creating <code>SquareDataSource</code>
 * and <code>SquareConnectionPoolDataSource</code>.
 * </p>
 */

public class SquareDataSourceObjectFactory implements ObjectFactory {
  public final static String DATA_SOURCE = SquareDataSource.class.getName();
  public final static String POOLED_DATA_SOURCE = SquareConnectionPoolDataSource.class.getName();
  
  @Override
  public Object getObjectInstance(Object obj, Name name, Context nameCtx, Hashtable<?, ?> environment) throws Exception {
    // The incoming object is cast without a check, so any argument that is not a Reference throws
    // ClassCastException.
    Reference ref = (Reference) obj;
    RefAddr classNameAddr = ref.get(SquareDataSource.REF_NAME_CLASS);

    if (null == classNameAddr || null == classNameAddr.getContent()) {
      throw JdbcErrors.fromMessage("Invalid class name of the DataSource Reference.");
    }
    
    RefAddr urlAddr = ref.get(SquareDataSource.REF_NAME_URL);
    
    // An empty url string is rejected as well as a null one.
    if (null == urlAddr || null == urlAddr.getContent()
        || ((String) urlAddr.getContent()).length() == 0) {
      throw JdbcErrors.fromMessage("Invalid url connection string of DataSource Reference.");      
    }

    String className = (String)classNameAddr.getContent();

    // Matching uses the exact fully qualified name, so a subclass name reaches the final else and
    // is rejected.
    if (DATA_SOURCE.equals(className)) {
      return new SquareDataSource((String)urlAddr.getContent());
    } else if (POOLED_DATA_SOURCE.equals(className)) {
      return new SquareConnectionPoolDataSource((String)urlAddr.getContent());
    } else {
      throw JdbcErrors.fromMessage("Invalid SquareDataSource Reference.");
    }
  }

}
