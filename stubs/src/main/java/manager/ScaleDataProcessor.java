/*
 * Stand-in for the scale SDK's measurement adjusting hook (outside code).
 */
package manager;

import com.dravanex.scale.model.ScaleMeasuredBean;

public interface ScaleDataProcessor {
    ScaleMeasuredBean adjust(String scaleAddress, ScaleMeasuredBean scaleMeasuredBean, boolean isScaleInitiative);
}
