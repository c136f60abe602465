/*
 * Case-insensitive substring filter: performFiltering scans the full list on the filter's worker
 * thread and collects matches into a new list, which publishResults passes to the callback on the
 * UI thread.
 */
package app.dream.com.ui;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Function;

/**
 * Keeps the items whose name contains the typed text, whatever its case, and hands them on.
 */
public class NameFilter<T> extends Filter {

    /**
     * Only read, and every query is matched against all of it rather than against the previous
     * result.
     */
    private final List<T> all;
    private final Function<T, String> name;
    private final Consumer<List<T>> publish;

    public NameFilter(List<T> all, Function<T, String> name, Consumer<List<T>> publish) {
        this.all = all;
        this.name = name;
        this.publish = publish;
    }

    @Override
    protected FilterResults performFiltering(CharSequence text) {
        // Both sides are lowered with Locale.ROOT, so matching does not change with the device
        // language; "bbc" matches "BBC One".
        String query = text.toString().toLowerCase(Locale.ROOT);
        List<T> found = new ArrayList<>();
        for (T item : all) {
            String itemName = name.apply(item);
            // Items with a null name never match, not even an empty query, which otherwise matches
            // every item.
            if (itemName != null && itemName.toLowerCase(Locale.ROOT).contains(query)) {
                found.add(item);
            }
        }
        FilterResults results = new FilterResults();
        results.values = found;
        return results;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void publishResults(CharSequence text, FilterResults results) {
        publish.accept((List<T>) results.values);
    }
}
