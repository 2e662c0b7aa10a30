/*
 * Accepts Uri models for which g6.b.c returns true and returns a result, pairing a b7.b on the Uri
 * with the stream g6.c.g gives, only when g6.b.d accepts the size and the timeout option is -1.
 * Factory holds a context and builds a new loader each time b is called.
 */
package image.stream;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import e6.g_2;

import java.io.InputStream;

import m6.n_2;
import m6.o_2;
import m6.r_2;

import p6.w_2;

public class MediaStoreStreamLoader implements n_2<Uri, InputStream> {

  private final Context context;

  public MediaStoreStreamLoader(Context context) {
    // Keeps the application context rather than the one passed, so the loader does not hold a
    // short-lived context.
    this.context = context.getApplicationContext();
  }

  private boolean isUnlimitedTimeout(g_2 options) {
    // True only when the option is present and equals -1; the null check comes first so an absent
    // value is never unboxed.
    Long maybeTimeout = options.c(w_2.d);
    return maybeTimeout != null && maybeTimeout == -1;
  }

  @Nullable
  @Override
  public a_2<InputStream> b(@NonNull Uri uri, int width, int height,
      @NonNull g_2 options) {
    // Both checks must pass, otherwise null is returned. Example: a timeout of 0, or no timeout
    // option at all, gives null.
    if (g6.b.d(width, height) && isUnlimitedTimeout(options)) {
      return new a_2<>(new b7.b(uri), g6.c.g(context, uri));
    }
    return null;
  }

  @Override
  public boolean a(@NonNull Uri uri) {
    return g6.b.c(uri);
  }


  public static class Factory implements o_2<Uri, InputStream> {
    private final Context context;

    public Factory(Context context) {
      this.context = context;
    }


    @NonNull
    @Override
    public n_2<Uri, InputStream> b(r_2 multiFactory) {
      return new MediaStoreStreamLoader(context);
    }
  }
}
