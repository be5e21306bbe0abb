package PelsaBex;

import java.util.Map;

/**
 * Something that carries named attributes, which another node can take over.
 */
public interface AttributeSource
{
    Map<String, Object> getAttributes();
}
