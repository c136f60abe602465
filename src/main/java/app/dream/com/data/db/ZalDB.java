/*
 * Declares the Room database over the eight catalogue entities at schema version 3, with two
 * migrations that each move an older file up by one version. Room generates the concrete subclass
 * and the DAO behind getZalDao. With exportSchema off, no schema JSON is written at build time.
 */
package app.dream.com.data.db;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.dream.com.data.model.lastUpdateModel;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;
import app.dream.com.data.model.liveChannels.ChannelModel;
import app.dream.com.data.model.movies.MoviesModel;
import app.dream.com.data.model.moviesCategories.MoviesCategoriesModel;
import app.dream.com.data.model.series.Episodes.EpisodeModel;
import app.dream.com.data.model.series.SeriesModel;
import app.dream.com.data.model.seriesCategory.SeriesCategoriesModel;

/**
 * The app's catalogue database. Version 2 added the category lock flag, version 3 the last update
 * table.
 */
@Database(entities = {LiveCategoryModel.class, ChannelModel.class, MoviesCategoriesModel.class, MoviesModel.class,
        SeriesCategoriesModel.class, SeriesModel.class, EpisodeModel.class, lastUpdateModel.class},
        version = 3, exportSchema = false)
public abstract class ZalDB extends RoomDatabase {

    // Upgrades a version 1 file by adding the lock column to live_categories.
    public static final Migration MIGRATION_1_2 = new Migration(1, 2) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // SQLite only accepts a NOT NULL column in ALTER TABLE when it has a non-null default.
            // Here every existing category comes out as 0, unlocked, which matches the entity's
            // defaultValue.
            database.execSQL("ALTER TABLE live_categories ADD COLUMN is_locked INTEGER NOT NULL DEFAULT 0");
        }
    };

    public static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(@NonNull SupportSQLiteDatabase database) {
            // The columns, NOT NULL flags and composite key mirror lastUpdateModel, where type and
            // id are @NonNull and form the primary key. IF NOT EXISTS keeps the statement from
            // failing when the table is already there.
            database.execSQL("CREATE TABLE IF NOT EXISTS last_update (type TEXT NOT NULL, id TEXT NOT NULL, name TEXT, "
                    + "img TEXT, date TEXT, container TEXT, PRIMARY KEY(type, id))");
        }
    };

    public abstract ZalDao getZalDao();
}
