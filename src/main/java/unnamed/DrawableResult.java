/*
 * Holds the result of an image decode as exactly one of a bitmap resource or a GIF resource. The
 * constructor rejects a pair with both set or neither set, so getSize can rely on exactly one
 * being non-null.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public class DrawableResult {
    private final Resource<Bitmap> bitmapResource;
    private final Resource<GifDrawable> gifResource;

    public DrawableResult(Resource<Bitmap> bitmapResource, Resource<GifDrawable> gifResource) {
        if (bitmapResource != null && gifResource != null) {
            throw new IllegalArgumentException("Can only contain either a bitmap resource or a gif resource, not both");
        } else if (bitmapResource == null && gifResource == null) {
            throw new IllegalArgumentException("Must contain either a bitmap resource or a gif resource");
        } else {
            this.bitmapResource = bitmapResource;
            this.gifResource = gifResource;
        }
    }

    public int getSize() {
        // The size comes from whichever resource is present; the getter for the absent kind
        // returns null.
        return this.bitmapResource != null ? this.bitmapResource.getSize() : this.gifResource.getSize();
    }

    public Resource<Bitmap> getBitmapResource() {
        return this.bitmapResource;
    }

    public Resource<GifDrawable> getGifResource() {
        return this.gifResource;
    }
}
