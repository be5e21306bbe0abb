/*
 * Holds a function name, an optional alias and the argument expressions. Evaluation looks the
 * function up by name in FunctionRegistry, evaluates each argument against the same row, and
 * passes the values in order.
 */
package PelsaBex;

import java.util.List;

/**
 * A call of a scalar function by name, evaluated through the FunctionRegistry.
 */
public class FunctionCall extends Expression
{
    private String name;
    private String alias;
    private List<Expression> arguments;

    public FunctionCall(String name, String alias, List<Expression> arguments) {
        this.name = name;
        this.alias = alias;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public FunctionCall(String name, NodeList arguments) {
        this(name, null, arguments);
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }

    public List<Expression> getArguments() {
        return arguments;
    }

    @Override
    protected Expression[] getChildren() {
        // Exposes the arguments so that accept visits each one as an operand.
        return arguments.toArray(new Expression[arguments.size()]);
    }

    @Override
    public Object evaluate(Resolver resolver, Cursor row) throws Exception {
        // The lookup comes first, so an unknown name fails before any argument is evaluated.
        CustomFunction function = FunctionRegistry.get(name);
        Object[] values = new Object[arguments.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = arguments.get(i).evaluate(resolver, row);
        }
        return function.evaluate(values);
    }
}
