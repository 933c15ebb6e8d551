package abs.st.workout.media.view;

import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener {

    final ErrorListener owner;

    ErrorDialogClickListener(ErrorListener owner) {
        this.owner = owner;
    }

    /**
     * Runs when the error dialog's only button is pressed, since the dialog cannot be cancelled
     * any other way.
     */
    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        /* The error was not handled by an onError listener, so
         * at least inform them that the video is over.
         */
        if (owner.view.completionListener != null) {
            owner.view.completionListener.onCompletion(owner.view.mediaPlayer);
        }
    }
}
