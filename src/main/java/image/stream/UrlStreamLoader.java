/*
 * Accepts every java.net.URL and passes it, wrapped in a g_2, to a g_2-to-InputStream loader
 * obtained from multiFactory.d when Factory builds each instance.
 */
package image.stream;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.net.URL;

import m6.g_2;
import m6.n_2;
import m6.o_2;
import m6.r_2;

public class UrlStreamLoader implements n_2<URL, InputStream> {

    private final n_2<g_2, InputStream> urlLoader;

    public UrlStreamLoader(n_2<g_2, InputStream> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public a_2<InputStream> b(@NonNull URL urlArg, int width, int height,
            @NonNull e6.g_2 options) {
        // Size and options reach the delegate unchanged.
        return urlLoader.b(new g_2(urlArg),
                width, height, options);
    }

    @Override
    public boolean a(@NonNull URL urlArg) {
        // Accepts every URL without checking its scheme, unlike UriStreamLoader, which limits Uri
        // models to http and https.
        return true;
    }

    /**
     * Factory for {@link UrlStreamLoader}s.
     */
    public static class Factory implements o_2<URL, InputStream> {
        @NonNull
        @Override
        public n_2<URL, InputStream> b(r_2 multiFactory) {
            return new UrlStreamLoader(multiFactory.d(g_2.class,
                    InputStream.class));
        }
    }
}
