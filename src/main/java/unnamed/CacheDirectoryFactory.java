/*
 * Gives Glide's disk LRU cache its directory: the app's cache directory, or a named subdirectory
 * inside it when a name is given.
 */
package unnamed;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;

import java.io.File;

class CacheDirectoryFactory implements DiskLruCacheFactory.CacheDirectoryGetter {
    final Context context;
    final String subDirName;

    CacheDirectoryFactory(Context context, String subDirName) {
        this.context = context;
        this.subDirName = subDirName;
    }

    @Override
    public File getCacheDirectory() {
        // Returns null when the context has no cache directory. The subdirectory File is only
        // built as a path here and is not created on disk.
        File cacheDirectory = context.getCacheDir();
        if (cacheDirectory == null) {
            return null;
        } else {
            if (subDirName != null) {
                return new File(cacheDirectory, subDirName);
            }
            return cacheDirectory;
        }
    }
}
