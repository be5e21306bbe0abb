package PelsaBex;

/**
 * A listener that keeps the object it listens to.
 */
class ListenerBase {

	/**
	 * Subclasses reach the listened-to object through this field.
	 */
	protected Object owner;

	public ListenerBase(Object owner) {
		this.owner = owner;
	}
}
