/*
 * Keeps the view's cached video size in step with the player. It reads the size from the
 * MediaPlayer rather than from the callback arguments. Only when both sides are non-zero does it
 * resize the surface buffer, request layout, adjust the view size and log the new dimensions.
 */
package abs.st.workout.media.view;

import android.media.MediaPlayer;

import com.snail.utilsdk.LogUtils;

class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {

    final FixedTextureVideoView view;

    VideoSizeListener(FixedTextureVideoView view) {
        this.view = view;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();
        if (view.videoWidth != 0 && view.videoHeight != 0) {
            view.getSurfaceTexture().setDefaultBufferSize(view.videoWidth, view.videoHeight);
            view.requestLayout();
            view.adjustVideoSize(view.videoWidth, view.videoHeight);
            LogUtils.log(view.tag, String.format("OnVideoSizeChangedListener, mVideoWidth=%d,mVideoHeight=%d", view.videoWidth, view.videoHeight));
        }
    }
}
