/*
 * When playback ends, marks the view's current and target state as completed, hides any media
 * controller, then forwards the event to the view's own completion listener if one is set.
 */
package abs.st.workout.media.view;

import android.media.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    final FixedTextureVideoView view;

    CompletionListener(FixedTextureVideoView view) {
        this.view = view;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        // 5: playback completed
        view.currentState = 5;
        view.targetState = 5;
        if (view.mediaController != null) {
            view.mediaController.hide();
        }
        if (view.completionListener != null) {
            view.completionListener.onCompletion(view.mediaPlayer);
        }
    }
}
