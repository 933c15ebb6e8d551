/*
 * Handles MediaPlayer errors for FixedTextureVideoView. It logs both codes, sets the current and
 * target state to error and hides the controller. The view's own error listener gets the first
 * chance. Only if that listener is absent or returns false, and the view is still attached to a
 * window, a non-cancelable dialog appears, and its button's ErrorDialogClickListener reports
 * completion.
 */
package abs.st.workout.media.view;

import abs.homeworkout.losebellyfat.fitness.burning.R;

import android.app.AlertDialog;
import android.media.MediaPlayer;

import com.snail.utilsdk.LogUtils;

class ErrorListener implements MediaPlayer.OnErrorListener {

    final FixedTextureVideoView view;

    ErrorListener(FixedTextureVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onError(MediaPlayer mp, int frameworkError, int implError) {
        LogUtils.log(view.tag, "Error: " + frameworkError + "," + implError);
        // -1: error
        view.currentState = -1;
        view.targetState = -1;
        if (view.mediaController != null) {
            view.mediaController.hide();
        }

        // Short-circuit: with no listener set, the dialog path is taken without calling anything.
        if (view.errorListener == null || !view.errorListener.onError(view.mediaPlayer, frameworkError, implError)) {
            // A null window token means the view is detached, and then no dialog is shown.
            if (view.getWindowToken() != null) {
                int messageId;

                if (frameworkError == MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK) {
                    messageId = R.string.VideoView_error_text_invalid_progressive_playback;
                } else {
                    messageId = R.string.VideoView_error_text_unknown;
                }

                new AlertDialog.Builder(view.getContext())
                        .setMessage(messageId)
                        .setPositiveButton(R.string.VideoView_error_button,
                                new ErrorDialogClickListener(this))
                        .setCancelable(false)
                        .show();
            }
        }

        // Returning true reports the error as handled, so MediaPlayer does not go on to call its
        // completion listener.
        return true;
    }
}
