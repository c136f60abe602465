/*
 * Forwards every text change to a search adapter's filter, with the whole current text as the
 * query; the other two watcher callbacks do nothing.
 */
package app.dream.com.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Filterable;

import java.util.function.Supplier;

/**
 * Narrows a screen's search results as the user types, through its search adapter's filter.
 */
public class FilterTextWatcher implements TextWatcher {

    /**
     * Looked up on each change rather than once, so an adapter set after this watcher was attached
     * is still reached.
     */
    private final Supplier<? extends Filterable> searchAdapter;

    protected FilterTextWatcher(Supplier<? extends Filterable> searchAdapter) {
        this.searchAdapter = searchAdapter;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Filterable adapter = searchAdapter.get();
        // With a null adapter the change is dropped and no filtering is queued for it.
        if (adapter != null) {
            adapter.getFilter().filter(s);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
