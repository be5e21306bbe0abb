package PelsaBex;

import java.util.List;

/**
 * A result a plan operator gives: its rows.
 */
public interface ConnectionBase
{
    List<Object[]> getRows();
}
