/*
 * Stand-in for the scale SDK's UUIDs of the Wi-Fi scale's upgrade service (outside code). The values
 * are this stand-in's own; the scales' real ones are not rebuilt.
 */
package uuids;

import java.util.UUID;

public final class OtaUuids {
    public static final UUID SERVICE = UUID.fromString("0000ffb0-0000-1000-8000-00805f9b34fb");
    public static final UUID CONTROL = UUID.fromString("0000ffb1-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY = UUID.fromString("0000ffb2-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE = UUID.fromString("0000ffb3-0000-1000-8000-00805f9b34fb");
    public static final UUID INDICATE = UUID.fromString("0000ffb4-0000-1000-8000-00805f9b34fb");

    private OtaUuids() {
    }
}
