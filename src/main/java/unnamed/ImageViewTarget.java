package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * A base {@link ViewTarget} class for loading {@link Drawable}s
 * into {@link ImageView}s.
 *
 * @param <Z> The resource type that will be loaded into the wrapped view.
 */
public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z> implements GlideAnimation.ViewAdapter {

    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public Drawable getCurrentDrawable() {
        return view.getDrawable();
    }

    @Override
    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    /**
     * Sets the given {@link Drawable} on the view using
     * {@link ImageView#setImageDrawable(Drawable)}.
     *
     * @param placeholder The {@link Drawable} to set (may be {@code null}).
     */
    @Override
    public void onLoadStarted(Drawable placeholder) {
        // A null placeholder clears the image.
        view.setImageDrawable(placeholder);
    }

    /**
     * Sets the given {@link Drawable} on the view using
     * {@link ImageView#setImageDrawable(Drawable)}.
     *
     * @param errorDrawable The {@link Drawable} to set (may be {@code null}).
     */
    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        // A null error drawable clears the image.
        view.setImageDrawable(errorDrawable);
    }

    /**
     * Sets the given {@link Drawable} on the view using
     * {@link ImageView#setImageDrawable(Drawable)}.
     *
     * @param placeholder The {@link Drawable} to set (may be {@code null}).
     */
    @Override
    public void onLoadCleared(Drawable placeholder) {
        // A null placeholder clears the image.
        view.setImageDrawable(placeholder);
    }

    /**
     * Sets the given resource on the view with {@link #setResource(Object)}
     * unless the animation has already displayed it.
     *
     * @param resource The resource that is ready to be displayed.
     */
    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> animation) {
        // With no animation, or one that returns false, the resource is set directly; true means
        // the animation already shows it.
        if (animation == null || !animation.animate(resource, this)) {
            setResource(resource);
        }
    }

    /**
     * Subclasses implement this to put the given resource into the content view.
     *
     * @param resource The resource that is ready to be displayed.
     */
    protected abstract void setResource(Z resource);

}
