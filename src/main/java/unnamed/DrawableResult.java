package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.FQuBE;

public class DrawableResult {
    private final FQuBE<Bitmap> bitmapResource;
    private final FQuBE<GifImage> gifResource;

    /**
     * Exactly one of the two resources must be non-null. Supplying both or neither throws.
     */
    public DrawableResult(FQuBE<Bitmap> bitmapResource, FQuBE<GifImage> gifResource) {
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
        // The constructor invariant guarantees one resource is set, so no extra null check is
        // needed.
        return this.bitmapResource != null ? this.bitmapResource.VInrB() : this.gifResource.VInrB();
    }

    /**
     * Null when this result holds a gif.
     */
    public FQuBE<Bitmap> getBitmapResource() {
        return this.bitmapResource;
    }

    /**
     * Null when this result holds a bitmap.
     */
    public FQuBE<GifImage> getGifResource() {
        return this.gifResource;
    }
}
