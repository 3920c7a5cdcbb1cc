/*
 * Writes a string to an output stream and returns an int; it may throw IOException.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public interface ResponseWriter {

	public abstract int write(String s, OutputStream outputstream)
			throws IOException;

}
