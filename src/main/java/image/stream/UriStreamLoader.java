/*
 * Accepts Uri models whose scheme is exactly http or https and turns each into a g_2 built from
 * the Uri's string, passing it to a g_2-to-InputStream loader. Factory obtains that loader from
 * multiFactory.d when it builds each instance.
 */
package image.stream;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import m6.g_2;
import m6.n_2;
import m6.o_2;
import m6.r_2;

public class UriStreamLoader implements n_2<Uri, InputStream> {

    /**
     * Matched case-sensitively against getScheme, so HTTP in capitals, or a Uri with no scheme
     * (null), is not accepted.
     */
    private static final Set<String> SCHEMES = Collections
            .unmodifiableSet(new HashSet<>(Arrays.asList("http", "https")));
    private final n_2<g_2, InputStream> urlLoader;

    public UriStreamLoader(n_2<g_2, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public a_2<InputStream> b(@NonNull Uri uri, int width, int height,
            @NonNull e6.g_2 options) {
        // The whole Uri string becomes the g_2, and width, height and options pass to the delegate
        // unchanged.
        return urlLoader.b(
                new g_2(uri.toString()), width, height, options);
    }

    @Override
    public boolean a(@NonNull Uri uri) {
        return SCHEMES.contains(uri.getScheme());
    }

    public static class Factory implements o_2<Uri, InputStream> {
        @Override
        @NonNull
        public n_2<Uri, InputStream> b(r_2 multiFactory) {
            // The delegate is whatever multiFactory.d returns for g_2 and InputStream, so this
            // loader's results depend on that registration.
            return new UriStreamLoader(multiFactory.d(g_2.class, InputStream.class));
        }
    }
}
