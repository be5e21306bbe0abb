package PelsaBex;

/**
 * A catalog, known by its name.
 */
public class Catalog {

	/**
	 * Set only by the constructor; there is no setter.
	 */
	private String name;

	public Catalog(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
