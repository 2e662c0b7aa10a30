/*
 * Stand-in for the scale SDK's listener of live weighing (outside code).
 */
package measure;

import com.dravanex.scale.model.BleScale;

public interface MeasureListener {
    void onWeightChanged(double weight, double impedance, int state, BleScale scale);

    void onUnsteadyWeight(double weight, int impedance);

    void onMeasureStateChange(int state);
}
