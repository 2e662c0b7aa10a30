/*
 * Stand-in for the scale SDK's choice of body-composition algorithm (outside code). The vendor's
 * algorithms are not rebuilt: every valid shape and goal leave the choice to the scale (0), and a
 * missing one is rejected (-1); a user's algorithm, when given, wins over the resolved one.
 */
package util;

import app.scale.model.FitnessGoal;
import app.scale.model.ShapeType;

public final class ShapeGoalMatcher {
    private ShapeGoalMatcher() {
    }

    public static int matchAlgorithm(ShapeType shapeType, FitnessGoal fitnessGoal) {
        return shapeType == null || fitnessGoal == null ? -1 : 0;
    }

    public static int resolveAlgorithm(int userAlgorithm, int resolvedAlgorithm) {
        return userAlgorithm != 0 ? userAlgorithm : resolvedAlgorithm;
    }
}
