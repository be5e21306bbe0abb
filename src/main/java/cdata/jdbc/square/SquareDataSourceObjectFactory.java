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
    Reference ref = (Reference) obj;
    RefAddr classNameAA = ref.get(SquareDataSource.REF_NAME_CLASS);

    if (null == classNameAA || null == classNameAA.getContent()) {
      throw JdbcErrors.fromMessage("Invalid class name of the DataSource Reference.");
    }
    
    RefAddr uriRefAA = ref.get(SquareDataSource.REF_NAME_URL);
    
    if (null == uriRefAA || null == uriRefAA.getContent()
        || ((String) uriRefAA.getContent()).length() == 0) {
      throw JdbcErrors.fromMessage("Invalid url connection string of DataSource Reference.");      
    }

    String className = (String)classNameAA.getContent();

    if (DATA_SOURCE.equals(className)) {
      SquareDataSource ds = new SquareDataSource((String)uriRefAA.getContent());
      return ds;
    } else if (POOLED_DATA_SOURCE.equals(className)) {
      SquareConnectionPoolDataSource ds = new SquareConnectionPoolDataSource((String)uriRefAA.getContent());
      return ds;
    } else {
      throw JdbcErrors.fromMessage("Invalid SquareDataSource Reference.");
    }
  }

}
