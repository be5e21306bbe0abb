/*
 * Base for listeners that receive one property name, field name and error list per event.
 */
package PelsaBex;

abstract class AbstractEventListener extends ListenerBase {

	public AbstractEventListener(Object object) {
		super(object);
	}
        public abstract void onEvent(String propertyName, String fieldName,String[] errors);
}
