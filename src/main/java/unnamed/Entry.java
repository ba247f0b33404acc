/*
 * Holds a key, its stored hash and a value, linked onward through next.
 */
package unnamed;

final class Entry {
	public final Object key;
	public final int hash;
	public Object value;
	public Entry next;

	public Entry(final int hash, final Object key, final Object value) {
		this.hash = hash;
		this.key = key;
		this.value = value;
	}
}
