package app.dream.com.ui.vod.movies;

import app.dream.com.ui.FilterTextWatcher;

/**
 * Narrows the search results as the user types.
 */
class SearchTextWatcher extends FilterTextWatcher {

    SearchTextWatcher(MoviesActivity activity) {
        super(() -> activity.searchAdapter);
    }
}
