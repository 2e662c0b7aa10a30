/*
 * Stand-in for the scale SDK's protocol constants (outside code): the characteristic whose
 * single-byte notifications report progress. It is the upgrade service's notify characteristic.
 */
package common;

import java.util.UUID;

import uuids.OtaUuids;

public final class Constants {
    public static final UUID NOTIFY_UUID = OtaUuids.NOTIFY;

    private Constants() {
    }
}
