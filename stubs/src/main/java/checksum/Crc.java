/*
 * Stand-in for the scale SDK's checksum (outside code): a 16-bit CRC (CCITT polynomial 0x1021,
 * start value 0xFFFF) over the given bytes.
 */
package checksum;

public final class Crc {
    private Crc() {
    }

    public static int compute(byte[] data) {
        return computeRange(data, 0, data.length);
    }

    /** The CRC of length bytes from offset. */
    public static int computeRange(byte[] data, int offset, int length) {
        int crc = 0xFFFF;
        for (int i = offset; i < offset + length; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
            crc &= 0xFFFF;
        }
        return crc;
    }
}
