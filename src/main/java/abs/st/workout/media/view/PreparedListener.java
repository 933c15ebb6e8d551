/*
 * Completes preparation for FixedTextureVideoView. It sets the prepared state and the pause and
 * seek flags, notifies the client listener, enables the controller and records the video size. It
 * then applies any pending seek. If the target state is playing, it starts playback. When the size
 * is known, it first sizes the surface buffer and shows the controller.
 */
package abs.st.workout.media.view;

import android.media.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    final FixedTextureVideoView view;

    PreparedListener(FixedTextureVideoView view) {
        this.view = view;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        // 2: prepared
        view.currentState = 2;
        view.canPause = view.canSeekBack = view.canSeekForward = true;
        if (view.preparedListener != null) {
            view.preparedListener.onPrepared(view.mediaPlayer);
        }

        if (view.mediaController != null) {
            view.mediaController.setEnabled(true);
        }
        view.videoWidth = mp.getVideoWidth();
        view.videoHeight = mp.getVideoHeight();

        int seekToPosition = view.seekWhenPrepared;
        // A zero seekWhenPrepared means no seek is pending.
        if (seekToPosition != 0) {
            view.seekTo(seekToPosition);
        }
        if (view.videoWidth != 0 && view.videoHeight != 0) {
            view.getSurfaceTexture().setDefaultBufferSize(view.videoWidth, view.videoHeight);
            // 3: playing
            if (view.targetState == 3) {
                view.start();
                if (view.mediaController != null) {
                    view.mediaController.show();
                }
            } else if (!view.isPlaying() && (seekToPosition != 0 || view.getCurrentPosition() > 0)) {
                if (view.mediaController != null) {
                    view.mediaController.show(0);
                }
            }
        } else {

            // With a zero width or height, playback still starts on request, but buffer sizing and
            // the controller are skipped.
            if (view.targetState == 3) {
                view.start();
            }
        }
    }
}
