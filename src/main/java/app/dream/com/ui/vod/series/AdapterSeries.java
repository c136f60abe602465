package app.dream.com.ui.vod.series;

import android.content.Context;

import app.dream.com.data.model.series.SeriesModel;
import app.dream.com.ui.CatalogueItemsAdapter;

import java.util.ArrayList;

/**
 * The series of a category. Selecting one reports it; the selected row is drawn focused.
 */
public class AdapterSeries extends CatalogueItemsAdapter<SeriesModel> {

    public interface SeriesSelectListener {
        void onSeriesSelected(SeriesModel show, int position);
    }

    public AdapterSeries(Context context, ArrayList<SeriesModel> series, SeriesSelectListener listener) {
        super(context, series, SeriesModel::getNum, SeriesModel::getName, SeriesModel::getCover,
                show -> show.getFavorite() == 1, listener::onSeriesSelected);
    }
}
