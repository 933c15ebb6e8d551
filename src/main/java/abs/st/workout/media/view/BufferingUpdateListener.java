/*
 * Stores the MediaPlayer's latest buffering percentage in the owning view's bufferPercent,
 * replacing the previous value on each update.
 */
package abs.st.workout.media.view;

import android.media.MediaPlayer;

class BufferingUpdateListener implements MediaPlayer.OnBufferingUpdateListener {

    final FixedTextureVideoView view;

    BufferingUpdateListener(FixedTextureVideoView view) {
        this.view = view;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        view.bufferPercent = percent;
    }
}
