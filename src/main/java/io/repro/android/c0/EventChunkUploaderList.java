/*
 * Keeps a process-wide map from chunk name to uploader, with synchronized static methods to
 * register, look up, remove and prune entries. Pruning in a() keeps the entry whose name matches
 * the file from u_2.n() and any entry whose uploader's c() returns true. It drops every other
 * entry, including entries with a null uploader.
 */
package io.repro.android.c0;

import io.repro.android.n_2;
import io.repro.android.u_2;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Multiton of chunk uploaders, keyed by chunk name.
 */
public class EventChunkUploaderList {

    private static final Map<String, b> a =
            new HashMap<>();

    public static synchronized b a(String chunkName) {
        return a.get(chunkName);
    }

    public static synchronized void b(String chunkName) {
        a.remove(chunkName);
    }

    public static synchronized void a() {
        File chunk = u_2.n();
        final String currentQueuingChunkName = chunk != null ? chunk.getName() : null;

        Iterator<Map.Entry<String, b>> iterator = a.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, b> entry = iterator.next();
            String chunkName = entry.getKey();
            boolean isQueuingChunk = chunkName != null && chunkName.equals(currentQueuingChunkName);
            if (isQueuingChunk) {
                continue;
            }

            b uploader = entry.getValue();
            boolean isFinished = uploader != null && uploader.c();
            if (isFinished) {
                continue;
            }

            n_2.e("EventChunkUploaderList: will delete old chunk uploader, name: " + chunkName);
            // Removing through the iterator avoids a ConcurrentModificationException while the map
            // is being walked.
            iterator.remove();
        }
    }

    public static synchronized void a(String chunkName, b uploader) {
        // Registering an existing name replaces its previous uploader.
        a.put(chunkName, uploader);
    }
}
