/*
 * Loader that accepts every g_2 model and returns it paired with a j_2 built from that model and
 * an int timeout read from the options. When an m_2 is present, the model is first run through it,
 * and a null answer there stores the model itself. Factory creates one m_2 with 500 and passes
 * that same instance to every loader it builds.
 */
package image.stream;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import e6.f_2;

import f6.j_2;

import java.io.InputStream;

import m6.g_2;
import m6.m_2;
import m6.n_2;
import m6.o_2;
import m6.r_2;

public class HttpUrlStreamLoader implements n_2<g_2, InputStream> {

    /**
     * Option key paired with 2500; b reads it from the options and hands the int to j_2.
     */
    public static final f_2<Integer> TIMEOUT =
            f_2.f("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

    @Nullable
    private final m_2<g_2, g_2> modelCache;

    /**
     * Factory for {@link HttpUrlStreamLoader}s.
     */
    public static class Factory implements o_2<g_2, InputStream> {
        /**
         * Created once per Factory and given to every loader it builds, so those loaders share it.
         */
        private final m_2<g_2, g_2> cache = new m_2<>(500);


        @Override
        @NonNull
        public n_2<g_2, InputStream> b(r_2 multiFactory) {
            return new HttpUrlStreamLoader(cache);
        }
    }

    public HttpUrlStreamLoader(@Nullable m_2<g_2, g_2> modelCache) {
        this.modelCache = modelCache;
    }

    @Override
    public n_2.a_2<InputStream> b(@NonNull g_2 model, int width, int height,
                                  @NonNull e6.g_2 options) {
        g_2 url = model;
        // With no m_2 the model is used as passed; otherwise a null from a(model, 0, 0) makes b
        // store the model under the same arguments and use it.
        if (modelCache != null) {
            url = modelCache.a(model, 0, 0);
            if (url == null) {
                modelCache.b(model, 0, 0, model);
                url = model;
            }
        }
        int timeout = options.c(TIMEOUT);
        return new n_2.a_2<>(url, new j_2(url, timeout));
    }

    @Override
    public boolean a(@NonNull g_2 model) {
        // Handling all urls.
        return true;
    }
}
