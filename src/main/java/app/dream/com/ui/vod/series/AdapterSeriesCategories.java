/*
 * Adapts the shared category-name adapter to series categories. Each row shows the category name,
 * and a click passes the category model to the listener.
 */
package app.dream.com.ui.vod.series;

import android.content.Context;

import app.dream.com.data.model.seriesCategory.SeriesCategoriesModel;
import app.dream.com.ui.CategoryNamesAdapter;

import java.util.List;

/**
 * The series categories on the home screen; a click opens the category.
 */
public class AdapterSeriesCategories extends CategoryNamesAdapter<SeriesCategoriesModel> {

    public interface SeriesCategoryListener {
        void onSeriesCategoryClick(SeriesCategoriesModel category);
    }

    /**
     * The base adapter reads names through getCategoryName and calls onSeriesCategoryClick with
     * the clicked category.
     */
    public AdapterSeriesCategories(Context context, List<SeriesCategoriesModel> categories, SeriesCategoryListener listener) {
        super(context, categories, SeriesCategoriesModel::getCategoryName, listener::onSeriesCategoryClick);
    }
}
