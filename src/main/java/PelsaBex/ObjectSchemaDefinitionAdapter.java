package PelsaBex;

import java.lang.reflect.Method;

/**
 * Hands the engine a schema definition object of another class loader, calling its
 * getDefinition(String) by reflection.
 */
public class ObjectSchemaDefinitionAdapter implements SchemaDefinitionProvider
{
    private Object definition;
    private Method method;

    public ObjectSchemaDefinitionAdapter(Object definition) {
        this.definition = definition;
    }

    @Override
    public String getDefinition(String name) throws Exception {
        // Looked up once, on first use; the method must be public.
        if (method == null) {
            method = definition.getClass().getMethod("getDefinition", String.class);
        }
        // An exception thrown by the target arrives wrapped in InvocationTargetException.
        return (String) method.invoke(definition, name);
    }
}
