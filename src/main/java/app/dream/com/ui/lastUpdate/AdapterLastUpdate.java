/*
 * Adapter for the "last update" list. Each row shows a circular image loaded with Glide and a
 * name, and uses the phone or TV row layout depending on the device type. A click on a row's card
 * goes back to the listener with that row's item. The items list is held by reference, so the
 * caller edits it in place and notifies the adapter.
 */
package app.dream.com.ui.lastUpdate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.data.model.lastUpdateModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.plustvnew.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdapterLastUpdate extends RecyclerView.Adapter<AdapterLastUpdate.SeriesCategoriesViewHolder> {


    private Context context;
    private List<lastUpdateModel> items;
    private OnItemClickListener listener;

    /**
     * The list is stored as given, not copied, so later changes to it are seen on the next bind.
     */
    AdapterLastUpdate(
                    Context context,
                    List<lastUpdateModel> items,
                    OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesCategoriesViewHolder holder, int position) {
        lastUpdateModel item = items.get(position);
        // Glide crops the image to a circle, shows the default icon while loading or when there is
        // no image, caches the source and the resized image on disk, and loads at high priority.
        RequestOptions requestOptions = new RequestOptions()
                .circleCrop()

                .placeholder(R.drawable.default_icon)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH);
        Glide
                .with(context)
                .load(item.getImg())
                .apply(requestOptions)
                .into(holder.profile_image);


        holder.nameTV.setText(item.getName());

        // item date is Unix seconds; a missing or non-numeric one is skipped and the row still binds.
        try {
            // Example: "1600000000" becomes 1,600,000,000,000 ms.
            long unixSeconds = Long.parseLong(item.getDate());
            Date date = new Date(unixSeconds * 1000L);
// *1000 is to convert seconds to milliseconds
            SimpleDateFormat sdfRelease = new SimpleDateFormat("yyyy-MM-dd", new Locale("en")); // the format of your date
            String formattedDateRelease = sdfRelease.format(date);
        } catch (NumberFormatException ignored) {
        }

    }

    @NonNull
    @Override
    public AdapterLastUpdate.SeriesCategoriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 0 uses the phone layout, every other device type the TV layout
        switch (ZalApp.getDeviceType(context)) {
            case 0:
                return new AdapterLastUpdate.SeriesCategoriesViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.last_update_item_phone, parent, false));
            case 1:
            case 2:
            default:
                return new AdapterLastUpdate.SeriesCategoriesViewHolder(
                        LayoutInflater.from(context).inflate(R.layout.last_update_item_tv, parent, false));
        }
    }


    @SuppressWarnings("WeakerAccess")
    class SeriesCategoriesViewHolder extends RecyclerView.ViewHolder {



        @BindView(R.id.profile_image)
        ImageView profile_image;
        @BindView(R.id.nameTV)
        TextView nameTV;
        @BindView(R.id.linear_series_category_item)
        CardView linear_series_category_item;

        /**
         * Only device type 1 gets the focus animation on the card; type 2 uses the TV layout
         * without it.
         */
        SeriesCategoriesViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            if (ZalApp.getDeviceType(context) == 1) {
                ZalApp.addFocusAnimation(linear_series_category_item);
            }
        }

        @OnClick
        void clicked() {
            // Looks the item up by the holder's current adapter position, so it follows the list
            // as it is now rather than as it was when the row was bound.
            listener.onItemClick(items.get(getAdapterPosition()));
        }
    }

    public interface OnItemClickListener {
        void onItemClick(lastUpdateModel item);
    }
}
