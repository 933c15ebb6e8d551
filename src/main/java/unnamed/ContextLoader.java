/*
 * A generic hook that builds a value from a Context and may throw.
 */
package unnamed;

import android.content.Context;

public interface ContextLoader<T> {
    T load(Context context) throws Exception;
}
