/*
 * Wraps an ISchemaDefinition as a SchemaDefinitionProvider, passing each lookup by name straight
 * to it and returning its answer unchanged.
 */
package PelsaBex;

import cdata.jdbc.square.ISchemaDefinition;

/**
 * Hands a user's ISchemaDefinition to the engine.
 */
public class SchemaDefinitionAdapter implements SchemaDefinitionProvider
{
    private ISchemaDefinition definition;

    public SchemaDefinitionAdapter(ISchemaDefinition definition) {
        this.definition = definition;
    }

    @Override
    public String getDefinition(String name) {
        return definition.getDefinition(name);
    }
}
