package PelsaBex;

import java.util.ArrayList;

/**
 * A list of expression nodes.
 */
public class NodeList<T> extends ArrayList<T>
{
}
