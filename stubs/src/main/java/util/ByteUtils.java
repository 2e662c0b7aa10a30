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

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            builder.append(String.format("%02X ", b));
        }
        return builder.toString().trim();
    }
}
