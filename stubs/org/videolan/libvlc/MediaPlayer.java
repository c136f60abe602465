package org.videolan.libvlc;

import org.videolan.libvlc.util.VLCVideoLayout;

/**
 * Stand-in for LibVLC's player (see LibVLC): it keeps its media, views and play state, and draws
 * nothing into the views.
 */
public class MediaPlayer {

    private Media media;
    private VLCVideoLayout layout;
    private boolean playing;

    public MediaPlayer(LibVLC libVLC) {
    }

    public void attachViews(VLCVideoLayout layout, Object displayManager, boolean subtitles, boolean textureView) {
        this.layout = layout;
    }

    public void detachViews() {
        layout = null;
    }

    public IVLCVout getVLCVout() {
        return this::detachViews;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void play() {
        playing = media != null;
    }

    public void stop() {
        playing = false;
    }

    public void setAspectRatio(String aspectRatio) {
    }

    public void setScale(float scale) {
    }

    public void release() {
        stop();
        media = null;
    }
}
