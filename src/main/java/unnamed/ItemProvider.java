/*
 * Supplies a count, a default index and a text label for each index.
 */
package unnamed;

public interface ItemProvider {

	public abstract int getCount();

	public abstract int getDefaultIndex();

	public abstract String getLabel(int index);

}
