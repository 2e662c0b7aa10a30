package app.ble.uuid;

import java.util.UUID;

/**
 * GATT service and characteristic UUIDs of the height scales. The plain protocol and the height
 * mode each use one service with a notify and a write characteristic. The sources name these
 * constants but hold no values; these are the 16-bit vendor UUIDs on the Bluetooth base UUID.
 */
public final class HeightScaleUuids {
    public static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_UUID = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    public static final UUID HEIGHT_MODE_SERVICE_UUID = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID HEIGHT_MODE_NOTIFY_UUID = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID HEIGHT_MODE_WRITE_UUID = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    private HeightScaleUuids() {
    }
}
