package app.dream.com.ui.vod.series;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Narrows the search results as the user types.
 */
class SearchTextWatcher implements TextWatcher {

    private final SeriesActivity activity;

    SearchTextWatcher(SeriesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (activity.searchAdapter != null) {
            activity.searchAdapter.getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
