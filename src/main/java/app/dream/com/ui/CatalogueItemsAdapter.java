/*
 * Generic RecyclerView adapter that draws each item through the functions it is built with
 * (number, name, picture URL and favourite test). It hands a clicked item and its position to
 * onSelected. selectedPosition links the click handler and binding: a click records the position,
 * calls the listener, then rebinds every row so only that row gets the focused background. The
 * adapter keeps the caller's list rather than a copy, and the constructor is protected, so
 * instances come from subclasses or from within the package.
 */
package app.dream.com.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.plustvnew.app.R;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;

/**
 * The items of a category: number, name, picture and favourite star. Selecting one reports it; the
 * selected row is drawn focused. The movie and series lists are this list with their own listener.
 */
public class CatalogueItemsAdapter<T> extends RecyclerView.Adapter<CatalogueItemsAdapter<T>.ItemViewHolder> {

    public class ItemViewHolder extends RecyclerView.ViewHolder {
        final View item;
        final TextView number;
        final TextView name;
        final ImageView picture;
        final ImageView favorite;

        ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.linear_channel_item);
            number = itemView.findViewById(R.id.tv_channel_num_item);
            name = itemView.findViewById(R.id.tv_channel_name_item);
            picture = itemView.findViewById(R.id.img_channel_image_item);
            favorite = itemView.findViewById(R.id.img_channel_star_item);
            // The listener is set once per holder and reads the position at click time, so a
            // recycled holder reports the item it now shows.
            item.setOnClickListener(v -> {
                // Stored before the listener runs, so a listener that calls getSelectedPosition
                // already gets the new position.
                selectedPosition = getAdapterPosition();
                onSelected.accept(items.get(selectedPosition), selectedPosition);
                // Rebinding every row is what moves the focused background off the previously
                // selected row.
                notifyDataSetChanged();
            });
        }
    }

    private final Context context;
    private final List<T> items;
    private final Function<T, Object> numberOf;
    private final Function<T, String> nameOf;
    private final Function<T, String> pictureOf;
    private final Predicate<T> isFavorite;
    private final BiConsumer<T, Integer> onSelected;
    /**
     * Starts at 0, so the first row is drawn focused until another one is selected.
     */
    private int selectedPosition;

    protected CatalogueItemsAdapter(Context context, List<T> items, Function<T, Object> numberOf, Function<T, String> nameOf,
                                    Function<T, String> pictureOf, Predicate<T> isFavorite, BiConsumer<T, Integer> onSelected) {
        this.context = context;
        this.items = items;
        this.numberOf = numberOf;
        this.nameOf = nameOf;
        this.pictureOf = pictureOf;
        this.isFavorite = isFavorite;
        this.onSelected = onSelected;
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // A getDeviceType of 0 picks the phone layout; any other value picks the TV layout.
        int layout = ZalApp.getDeviceType(context) == 0 ? R.layout.item_channel_sub_menu_phone : R.layout.item_channel_sub_menu_tv;
        return new ItemViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        T entry = items.get(position);
        // String.valueOf accepts any type of number, and a null number shows as the text null.
        holder.number.setText(String.valueOf(numberOf.apply(entry)));
        holder.name.setText(nameOf.apply(entry));
        holder.favorite.setVisibility(isFavorite.test(entry) ? View.VISIBLE : View.GONE);
        Glide.with(context).load(pictureOf.apply(entry)).apply(new RequestOptions().placeholder(R.drawable.icon)).into(holder.picture);
        // Both cases set a background, so a recycled row never keeps another row's focus.
        holder.item.setBackground(ContextCompat.getDrawable(context, position == selectedPosition
                ? R.drawable.item_channel_style_focused : R.drawable.item_channel_style_normal));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Only stores the position; rows show it after the adapter is next notified of a change.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
