package app.dream.com.ui.newLive;

/**
 * Runs a second after the VLC view is laid out: once the view's size has settled to something
 * other than what the layout pass measured, the layout is fitted again; the counter keeps it from
 * repeating more than a few times.
 */
class VlcLayoutRunnable implements Runnable {

    private final NewLiveActivity activity;
    private final int width;
    private final int height;
    private final int[] counter;

    VlcLayoutRunnable(NewLiveActivity activity, int width, int height, int[] counter) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        this.counter = counter;
    }

    @Override
    public void run() {
        if (activity.mediaPlayer == null || counter[0]++ >= 3) {
            return;
        }
        if (activity.viewVlcLayout.getWidth() != width || activity.viewVlcLayout.getHeight() != height) {
            activity.updateVlcLayout();
        }
    }
}
