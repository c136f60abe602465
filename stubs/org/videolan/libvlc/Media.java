package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for LibVLC's media (see LibVLC): the address to play and its options.
 */
public class Media {

    final Uri uri;
    final List<String> options = new ArrayList<>();

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public void addOption(String option) {
        options.add(option);
    }

    public void release() {
    }
}
