/*
 * Declares an empty final generic class whose parameter must extend PhotoLoader.
 */
package util.callback;

import prefs.PhotoLoader;

public final class TypedHolder<E extends PhotoLoader> {
}
