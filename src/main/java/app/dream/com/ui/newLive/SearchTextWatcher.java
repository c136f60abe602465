package app.dream.com.ui.newLive;

import app.dream.com.ui.FilterTextWatcher;

/**
 * Narrows the search results as the user types.
 */
class SearchTextWatcher extends FilterTextWatcher {

    SearchTextWatcher(NewLiveActivity activity) {
        super(() -> activity.searchAdapter);
    }
}
