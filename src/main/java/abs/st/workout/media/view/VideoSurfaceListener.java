/*
 * Ties playback to the TextureView's surface. When the SurfaceTexture becomes available, it is
 * wrapped in a Surface and the video is opened. Destruction releases that Surface, hides the
 * controller and releases the player. A resize restarts playback when playing was requested.
 */
package abs.st.workout.media.view;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;

class VideoSurfaceListener implements TextureView.SurfaceTextureListener {

    final FixedTextureVideoView view;

    VideoSurfaceListener(FixedTextureVideoView view) {
        this.view = view;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

        // 3: playing
        boolean isValidState = (view.targetState == 3);
        // A zero-sized surface is ignored, so playback never starts on a surface with no area.
        boolean hasValidSize = (width > 0 && height > 0);
        if (view.mediaPlayer != null && isValidState && hasValidSize) {
            // Any pending seek is applied before start so playback resumes from the saved
            // position.
            if (view.seekWhenPrepared != 0) {
                view.seekTo(view.seekWhenPrepared);
            }
            view.start();
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        view.surface = new Surface(surface);
        view.openVideo();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (view.surface != null) {
            view.surface.release();
            view.surface = null;
        }
        if (view.mediaController != null) {
            view.mediaController.hide();
        }
        // Returning true tells TextureView it may release the SurfaceTexture now, and nothing is
        // rendered to it afterwards.
        view.release(true);
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

}
