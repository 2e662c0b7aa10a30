/*
 * Stand-in for the scale SDK's command builder (outside code). The scales' framing is not rebuilt:
 * a command is its opcode, the user index and the payload bytes, in that order.
 */
package util;

public final class ByteUtils {
    private ByteUtils() {
    }

    public static byte[] buildBytes(int opcode, int index, byte... payload) {
        byte[] bytes = new byte[payload.length + 2];
        bytes[0] = (byte) opcode;
        bytes[1] = (byte) index;
        System.arraycopy(payload, 0, bytes, 2, payload.length);
        return bytes;
    }

    /** Two bytes, high byte first, read unsigned: 0x1C, 0x43 gives 7235. */
    public static int toUnsignedShort(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    /** Two bytes, high byte first, read as a signed 16-bit value. */
    public static int toSignedShort(byte high, byte low) {
        return (short) toUnsignedShort(high, low);
    }

    public static int toUnsignedByte(byte value) {
        return value & 0xFF;
    }

    /** Two bytes, high byte first, read unsigned and multiplied by the step: 234 at 0.1 gives 23.4. */
    public static double toDecimal(byte high, byte low, double step) {
        return toUnsignedShort(high, low) * step;
    }

    /** The low length bytes of value, high byte first: 1750 in two bytes is 0x06, 0xD6. */
    public static byte[] toBytes(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[length - 1 - i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    public static byte[] toByteArray(java.util.List<Byte> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = list.get(i);
        }
        return bytes;
    }

    /** The bytes as two-digit hex separated by spaces, for the log. */
    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            if (builder.length() > 0) {
                builder.append(' ');
            }
            builder.append(String.format("%02X", b & 0xFF));
        }
        return builder.toString();
    }

    public static String toIntArrayString(int[] values) {
        return java.util.Arrays.toString(values);
    }
}
