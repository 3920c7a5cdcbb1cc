/*
 * Item provider for the integers from min to max inclusive, labelled through an optional format
 * string; the no-arg constructor gives 0 to 9.
 */
package unnamed;

/**
 * Provider of integer range items
 */
public class IntRangeItems implements ItemProvider {

	private int min;
	private int max;
	private String format;

	public IntRangeItems() {
		this(0, 9);
	}

	public IntRangeItems(int min, int max) {
		this(min, max, null);
	}

	public IntRangeItems(int min, int max, String format) {
		this.min = min;
		this.max = max;
		this.format = format;
	}

	@Override
	public int getCount() {
		// Inclusive count, e.g. 0 to 9 gives 10.
		return max - min + 1;
	}

	@Override
	public String getLabel(int index) {
		String label = null;
		// An index outside 0 to count-1 yields a null label.
		if (index >= 0 && index < getCount()) {
			int value = min + index;
			label = (format != null) ? String.format(format, value) : Integer.toString(value);
		}
		return label;
	}

	@Override
	public int getDefaultIndex() {
		// Digit width of the larger-magnitude bound, plus one for a minus sign when min is
		// negative; e.g. -5 to 120 gives 3 + 1 = 4.
		int maxLen = Integer.toString(Math.max(Math.abs(max), Math.abs(min))).length();
		return (min < 0) ? maxLen + 1 : maxLen;
	}

}
