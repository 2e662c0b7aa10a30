/*
 * Accepts Uri models for which g6.b.a returns true and, when g6.b.d accepts the requested width
 * and height, returns a result pairing a b7.b built on the Uri with the stream g6.c.f gives for
 * it. Factory holds a context and builds a new loader each time b is called.
 */
package image.stream;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import e6.g_2;

import java.io.InputStream;

import m6.n_2;
import m6.o_2;
import m6.r_2;

public class LocalUriStreamLoader implements n_2<Uri, InputStream> {
    private final Context context;

    public LocalUriStreamLoader(Context context) {
        // Keeps the application context rather than the one passed, so the loader does not hold on
        // to an activity or another short-lived context.
        this.context = context.getApplicationContext();
    }

    @Override
    public a_2<InputStream> b(@NonNull Uri uri, int width, int height,
                              @NonNull g_2 options) {
        // Any width and height that g6.b.d rejects gives null instead of a result.
        if (g6.b.d(width, height)) {
            return new a_2<>(new b7.b(uri),
                    g6.c.f(context, uri));
        }
        return null;
    }

    @Override
    public boolean a(@NonNull Uri uri) {
        return g6.b.a(uri);
    }


    public static class Factory implements o_2<Uri, InputStream> {
        private final Context context;

        public Factory(Context context) {
            // Stored as given; each loader built from it switches to the application context.
            this.context = context;
        }


        @NonNull
        @Override
        public n_2<Uri, InputStream> b(r_2 multiFactory) {
            return new LocalUriStreamLoader(context);
        }
    }
}
