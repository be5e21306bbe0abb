package PelsaBex;

/**
 * Receives the events of a parser.
 */
interface ParseEventListener {

	void onEvent(int event, String text, int v, String node,
			String namespace, String prefix, String name, int flags, int ctx, int len);
}
