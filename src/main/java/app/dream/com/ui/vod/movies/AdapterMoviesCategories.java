/*
 * Adapts the shared category-name adapter to movie categories. Each row shows the category name,
 * and a click passes the category model to the listener.
 */
package app.dream.com.ui.vod.movies;

import android.content.Context;

import app.dream.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.dream.com.ui.CategoryNamesAdapter;

import java.util.List;

/**
 * The movie categories on the home screen; a click opens the category.
 */
public class AdapterMoviesCategories extends CategoryNamesAdapter<MoviesCategoriesModel> {

    public interface MovieCategoryListener {
        void onMovieCategoryClick(MoviesCategoriesModel category);

        void onLiveCategoryIndexSelected(int index);
    }

    public AdapterMoviesCategories(Context context, List<MoviesCategoriesModel> categories, MovieCategoryListener listener) {
        // The listener's onMovieCategoryClick is what the base adapter receives as its click
        // action.
        super(context, categories, MoviesCategoriesModel::getCategoryName, listener::onMovieCategoryClick);
    }
}
