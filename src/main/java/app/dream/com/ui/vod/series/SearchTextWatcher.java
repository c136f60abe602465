package app.dream.com.ui.vod.series;

import app.dream.com.ui.FilterTextWatcher;

/**
 * Narrows the search results as the user types.
 */
class SearchTextWatcher extends FilterTextWatcher {

    SearchTextWatcher(SeriesActivity activity) {
        super(() -> activity.searchAdapter);
    }
}
