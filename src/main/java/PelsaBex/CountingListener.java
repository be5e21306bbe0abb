/*
 * Parse event listener that ignores each event's details and only counts how many onEvent calls it
 * received.
 */
package PelsaBex;

class CountingListener implements ParseEventListener {

	private int count;

	public CountingListener() {
		count = 0;
	}

	@Override
	public void onEvent(int event, String text, int v, String node,
			String namespace, String prefix, String name, int flags, int ctx, int len) {
		count++;
	}

	public int getCount() {
		return count;
	}
}
