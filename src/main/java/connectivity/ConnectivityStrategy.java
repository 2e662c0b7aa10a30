package connectivity;

import android.content.Context;

import org.json.JSONObject;

/**
 * Expected order of calls: register, then unregister, then release.
 */
public interface ConnectivityStrategy {

    /**
     * should register to listen network events
     */
    void register(Context context);

    /**
     * should free any resources initialized in register
     */
    void unregister(Context context);

    /**
     * should fetch network details
     */
    JSONObject getStatus(Context context);


    void release();

}
