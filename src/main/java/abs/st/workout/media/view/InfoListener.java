/*
 * Forwards each MediaPlayer info event to the view's own info listener when one is set, and
 * returns true whether or not it was forwarded.
 */
package abs.st.workout.media.view;

import android.media.MediaPlayer;

class InfoListener implements MediaPlayer.OnInfoListener {

    final FixedTextureVideoView view;

    InfoListener(FixedTextureVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        if (null != view.infoListener) {
            view.infoListener.onInfo(mediaPlayer, what, extra);
        }
        return true;
    }
}
