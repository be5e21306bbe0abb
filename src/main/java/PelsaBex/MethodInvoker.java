package PelsaBex;

import java.lang.reflect.Method;

/**
 * Calls methods of an object by reflection, each defined once in a numbered slot.
 */
class MethodInvoker<T>
{
    private T target;
    private Method[] methods;

    MethodInvoker(T target, int slots) {
        this.target = target;
        this.methods = new Method[slots];
    }

    // Fails when the target has no public method of that name and parameters.
    public void define(int slot, String name, Class[] parameters) throws NoSuchMethodException {
        // Looks up by the target's runtime class, so only public methods are found, inherited ones
        // included.
        methods[slot] = target.getClass().getMethod(name, parameters);
    }

    public Object invoke(int slot, Object... arguments) throws Exception {
        try {
            // A slot that was never defined is null and throws NullPointerException; a slot
            // outside the array throws too.
            return methods[slot].invoke(target, arguments);
        } catch (java.lang.reflect.InvocationTargetException ex) {
            // The method's own exception is rethrown unwrapped; a cause that is an Error stays
            // wrapped in InvocationTargetException.
            throw ex.getCause() instanceof Exception ? (Exception) ex.getCause() : ex;
        }
    }
}
