/*
 * Stand-in for the scale SDK's settings bus (outside code): holds the latest UnitChangeEvent that
 * was registered or posted, for the SDK parts that read the current unit and scan settings.
 */
package event;

import com.qn.device.out.UnitChangeEvent;

public final class EventBus {
    private static final EventBus instance = new EventBus();
    private UnitChangeEvent event;

    private EventBus() {
    }

    public static EventBus getInstance() {
        return instance;
    }

    public synchronized void register(UnitChangeEvent event) {
        this.event = event;
    }

    public synchronized void post(UnitChangeEvent event) {
        this.event = event;
    }

    public synchronized UnitChangeEvent getEvent() {
        return event;
    }
}
