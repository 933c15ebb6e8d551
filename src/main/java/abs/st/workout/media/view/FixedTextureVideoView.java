/*
 * Plays a single uri through one MediaPlayer drawn onto this TextureView and offers it to
 * MediaController. openVideo returns early until both the uri and the surface are set, and each
 * call throws away the previous player while keeping targetState. currentState follows what the
 * player has reached and targetState what callers asked for. start, pause and seekTo touch the
 * player only in a playback state; otherwise they just record the request in targetState or
 * seekWhenPrepared. The listener classes built with this view receive the player's events.
 */
package abs.st.workout.media.view;

import android.content.Context;
import android.graphics.Matrix;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.MediaController;

import com.snail.utilsdk.LogUtils;

import java.io.IOException;

/**
 * A video view on a TextureView: one MediaPlayer drawn on the view's surface, the video kept at
 * its own aspect ratio inside the view. States: -1 error, 0 idle, 1 preparing, 2 prepared,
 * 3 playing, 4 paused, 5 completed.
 */
public class FixedTextureVideoView extends TextureView implements MediaController.MediaPlayerControl {

    String tag = "FixedTextureVideoView";

    private Uri uri;
    /**
     * What the player has reached and what was asked for, both in the -1..5 codes above.
     */
    int currentState = 0;
    int targetState = 0;

    Surface surface;
    MediaPlayer mediaPlayer;
    MediaController mediaController;
    int videoWidth;
    int videoHeight;
    int bufferPercent;
    /**
     * Milliseconds to seek to once prepared. seekTo sets it outside a playback state, and a new
     * uri or a direct seek clears it.
     */
    int seekWhenPrepared;
    boolean canPause;
    boolean canSeekBack;
    boolean canSeekForward;

    MediaPlayer.OnCompletionListener completionListener;
    MediaPlayer.OnPreparedListener preparedListener;
    MediaPlayer.OnErrorListener errorListener;
    MediaPlayer.OnInfoListener infoListener;

    public FixedTextureVideoView(Context context) {
        this(context, null);
    }

    public FixedTextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FixedTextureVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSurfaceTextureListener(new VideoSurfaceListener(this));
    }

    public void setVideoUri(Uri uri) {
        this.uri = uri;
        // A seek pending for the previous video is dropped, so the new one starts from 0.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void stopPlayback() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            targetState = 0;
        }
    }

    /**
     * Opens the player once both the uri and the surface are there; a failure goes through the
     * error listener like a playback error.
     */
    void openVideo() {
        if (uri == null || surface == null) {
            return;
        }
        // Passing false keeps targetState, so a start requested before this open is not lost.
        release(false);
        // Made before the try so the catch can report through the same handler the player gets.
        ErrorListener onError = new ErrorListener(this);
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(new PreparedListener(this));
            mediaPlayer.setOnVideoSizeChangedListener(new VideoSizeListener(this));
            mediaPlayer.setOnCompletionListener(new CompletionListener(this));
            mediaPlayer.setOnErrorListener(onError);
            mediaPlayer.setOnInfoListener(new InfoListener(this));
            mediaPlayer.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
            // getBufferPercentage reports this field, so the old player's figure must not carry
            // over.
            bufferPercent = 0;
            mediaPlayer.setDataSource(getContext(), uri);
            mediaPlayer.setSurface(surface);
            mediaPlayer.prepareAsync();
            currentState = 1;
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            LogUtils.w(tag, "Unable to open content: " + uri, e);
            currentState = -1;
            targetState = -1;
            // mediaPlayer is the new unprepared player, or null if its constructor threw. In state
            // -1, start, pause and seekTo only record requests.
            onError.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void release() {
        release(true);
    }

    void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = 0;
            if (clearTargetState) {
                targetState = 0;
            }
        }
    }

    /**
     * Scales the picture so the whole video fits the view at its own aspect ratio, centred.
     */
    void adjustVideoSize(int width, int height) {
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        // Zero sizes occur before layout or before the video size is known, and the old transform
        // is then kept.
        if (width <= 0 || height <= 0 || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        // Example: a 1080x1920 view and a 1280x720 video give scale min(0.84375, 2.67) = 0.84375,
        // so the picture is 1080x607.5. The surface is stretched to the view by default, so the
        // matrix scales x by 1 and y by 607.5/1920 about the centre, leaving bands above and
        // below.
        float scale = Math.min(viewWidth / (float) width, viewHeight / (float) height);
        Matrix matrix = new Matrix();
        matrix.setScale(width * scale / viewWidth, height * scale / viewHeight,
                viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }

    private boolean isInPlaybackState() {
        // Playback states are prepared, playing, paused and completed (2..5), with a live player.
        return mediaPlayer != null && currentState != -1 && currentState != 0 && currentState != 1;
    }

    @Override
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = 3;
        }
        // Recorded even when the player is not ready, so a request made while preparing is kept.
        targetState = 3;
    }

    @Override
    public void pause() {
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = 4;
        }
        targetState = 4;
    }

    @Override
    public int getDuration() {
        // -1 means the length is not known yet.
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    @Override
    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // Kept for later while there is no prepared player.
            seekWhenPrepared = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return mediaPlayer != null ? bufferPercent : 0;
    }

    @Override
    public boolean canPause() {
        return canPause;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBack;
    }

    @Override
    public boolean canSeekForward() {
        return canSeekForward;
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer != null ? mediaPlayer.getAudioSessionId() : 0;
    }
}
