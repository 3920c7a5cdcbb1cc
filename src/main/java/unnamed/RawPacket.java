/*
 * Abstract holder of a byte array and an int length field.
 */
package unnamed;

abstract class RawPacket {
	public int length;
	public byte[] data;

	public RawPacket() {
	}
}
