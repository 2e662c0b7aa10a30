/*
 * Single-method sink for d_2 commands; OtaBleManager implements it by queueing them for writing.
 */
package wsp.connection;

import com.dravanex.scale.model.d_2;

public interface CommandSink{
    void enqueue(d_2 data);
}
