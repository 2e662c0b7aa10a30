/*
 * Stand-in for the scale SDK's command framing (outside code). A frame is the command byte, the
 * frame's length, the values and a checksum byte (the low byte of the sum of all bytes before it),
 * the same layout the scales' own frames arrive in.
 */
package protocol;

public final class CommandBuilder {
    /** The command that confirms a frame the scale sent. */
    private static final int REPLY = 0x1F;

    private CommandBuilder() {
    }

    public static byte[] build(int command, int... values) {
        byte[] frame = new byte[values.length + 3];
        frame[0] = (byte) command;
        frame[1] = (byte) frame.length;
        for (int i = 0; i < values.length; i++) {
            frame[i + 2] = (byte) values[i];
        }
        int sum = 0;
        for (int i = 0; i < frame.length - 1; i++) {
            sum += frame[i] & 0xFF;
        }
        frame[frame.length - 1] = (byte) sum;
        return frame;
    }

    /** A numbered packet of a longer transfer: the number, then the data. */
    public static byte[] build(int command, int index, int[] data) {
        int[] values = new int[data.length + 1];
        values[0] = index;
        System.arraycopy(data, 0, values, 1, data.length);
        return build(command, values);
    }

    /** A numbered packet that also carries its data length, for text of any length. */
    public static byte[] buildSized(int command, int index, int[] data) {
        int[] values = new int[data.length + 2];
        values[0] = index;
        values[1] = data.length;
        System.arraycopy(data, 0, values, 2, data.length);
        return build(command, values);
    }

    /** Confirms the scale's frame of type code for the given session or user index. */
    public static byte[] buildReply(int index, int code) {
        return build(REPLY, index, code);
    }
}
