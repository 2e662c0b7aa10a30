package app.util;

/**
 * Hex text of byte arrays for the BLE logs.
 */
public final class HexUtils {
    private HexUtils() {
    }

    /** Upper-case hex pairs separated by spaces; "" for null. */
    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (byte b : bytes) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}
