package app.bodyshape.dao;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

/**
 * The type converters EmptyDao requires, in the form Room's generated code lists them: none.
 */
public final class SharedTypeConverters {
  private SharedTypeConverters() {
  }

  @NonNull
  public static List<Class<?>> converters() {
    return Collections.emptyList();
  }
}
