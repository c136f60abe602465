package org.videolan.libvlc;

/**
 * Stand-in for LibVLC's video output (see LibVLC).
 */
public interface IVLCVout {
    void detachViews();
}
