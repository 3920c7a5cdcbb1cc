/*
 * Callback notified with four int values when a layout changes.
 */
package unnamed;

public interface LayoutListener {

	public void onLayoutChanged(int l, int t, int r, int b);

}
