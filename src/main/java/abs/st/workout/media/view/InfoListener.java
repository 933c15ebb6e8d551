package abs.st.workout.media.view;

import android.media.MediaPlayer;

class InfoListener implements MediaPlayer.OnInfoListener {

    final FixedTextureVideoView view;

    InfoListener(FixedTextureVideoView view) {
        this.view = view;
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
        if (null != view.infoListener) {
            view.infoListener.onInfo(mediaPlayer, i, i1);
        }
        // Always reports the info event as handled, whether or not a listener is set.
        return true;
    }
}
