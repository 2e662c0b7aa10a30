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

    /** Two bytes, high byte first, read unsigned. */
    public static int readShort(byte high, byte low) {
        return ((high & 0xFF) << 8) | (low & 0xFF);
    }

    public static int toUnsigned(byte value) {
        return value & 0xFF;
    }

    /** The value with the given number of decimals, always with a dot. */
    public static String formatDouble(double value, int decimals) {
        return String.format(java.util.Locale.US, "%." + decimals + "f", value);
    }

    public static byte[] toBytes(String text) {
        return text.getBytes(java.nio.charset.StandardCharsets.UTF_8);
    }

    public static String bytesToString(byte[] bytes) {
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Each byte as an unsigned value. */
    public static int[] toIntArray(byte[] bytes) {
        int[] values = new int[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            values[i] = bytes[i] & 0xFF;
        }
        return values;
    }

    /** A frame in the layout of protocol.CommandBuilder. */
    public static byte[] buildFrame(int command, int... values) {
        return protocol.CommandBuilder.build(command, values);
    }

    /** A numbered packet of a longer transfer carrying the given bytes. */
    public static byte[] buildFrame(int command, int index, byte[] data) {
        return protocol.CommandBuilder.build(command, index, toIntArray(data));
    }

    /** Two bytes, high byte first, read as a signed 16-bit value. */
    public static int toSignedShort(byte high, byte low) {
        return (short) readShort(high, low);
    }

    /** Two bytes, high byte first, read unsigned and multiplied by the step: 234 at 0.1 gives 23.4. */
    public static double toDecimal(byte high, byte low, double step) {
        return readShort(high, low) * step;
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

    public static String toIntArrayString(int[] values) {
        return java.util.Arrays.toString(values);
    }

    /**
     * The bytes in pieces: the first holds up to firstSize bytes, each later one up to size. No
     * bytes give no pieces.
     */
    public static java.util.ArrayList<byte[]> splitChunks(byte[] data, int firstSize, int size) {
        java.util.ArrayList<byte[]> chunks = new java.util.ArrayList<>();
        int start = 0;
        while (start < data.length) {
            int end = Math.min(data.length, start + (chunks.isEmpty() ? firstSize : size));
            chunks.add(java.util.Arrays.copyOfRange(data, start, end));
            start = end;
        }
        return chunks;
    }
}
