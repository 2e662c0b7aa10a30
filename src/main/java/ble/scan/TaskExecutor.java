/*
 * Holds one shared single-thread executor, so submitted tasks run one at a time in order.
 */
package ble.scan;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
