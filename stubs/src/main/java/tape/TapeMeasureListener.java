/*
 * Stand-in for the scale SDK's tape-measure listener (outside code): told when a measurement
 * starts and of each reading.
 */
package tape;

import com.dravanex.tape.model.TapeMeasureResult;

public interface TapeMeasureListener {
    void onStart();

    void onMeasured(TapeMeasureResult result);
}
