package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;

/**
 * Stand-in for LibVLC, whose native library can't load on this JVM: it keeps the options it was
 * created with and renders nothing.
 */
public class LibVLC {

    final ArrayList<String> options;

    public LibVLC(Context context, ArrayList<String> options) {
        this.options = options;
    }

    public void release() {
    }
}
