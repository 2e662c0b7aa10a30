/*
 * A fixed list of scale names, shared as an interface constant.
 */
package app.scale.model;

import java.util.Arrays;
import java.util.List;

public interface SupportedScales {
    List<String> scaleNames = Arrays.asList("QN-Scale", "QN-Scale1", "QN-S3", "KitchenScale", "QS1");
}
