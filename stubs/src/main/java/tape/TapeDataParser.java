/*
 * Stand-in for the scale SDK's tape-measure parser (outside code). The tape's framing is not
 * rebuilt: the first value of a connection starts the measurement, and every non-empty value is
 * passed on as one reading.
 */
package tape;

import com.dravanex.tape.model.TapeMeasureResult;
import com.dravanex.tape.model.TapeUser;

import java.util.UUID;

public class TapeDataParser {
    private final TapeUser user;
    private final TapeMeasureListener listener;
    private boolean started;

    public TapeDataParser(TapeUser user, TapeMeasureListener listener) {
        this.user = user;
        this.listener = listener;
    }

    public void onDataReceived(UUID uuid, byte[] value) {
        if (value == null || value.length == 0) {
            return;
        }
        if (!started) {
            started = true;
            listener.onStart();
        }
        listener.onMeasured(new TapeMeasureResult(uuid, value.clone()));
    }
}
