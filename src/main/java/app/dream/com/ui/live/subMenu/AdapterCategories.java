/*
 * Shows live TV categories as a focusable list whose rows report focus and clicks to an
 * OnCategoryClickListener. The holder's focus listener swaps the row background, records the
 * focused row in selectedPosition and tells the listener. onBindViewHolder reads selectedPosition
 * to give focus back to that row when it is bound again. lockEnabled, set from outside, decides
 * both whether the lock icon can show and which click callback play() calls. The row layout
 * depends on the device type from ZalApp.
 */
package app.dream.com.ui.live.subMenu;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.dream.com.ZalApp;
import app.dream.com.data.model.liveCategories.LiveCategoryModel;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.plustvnew.app.R;

import java.util.ArrayList;

public class AdapterCategories extends RecyclerView.Adapter<AdapterCategories.CategoryViewHolder> {
    /**
     * Inner, not static, so it reads the adapter's categories, context, listener and position
     * fields directly.
     */
    class CategoryViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.linear_channel_item)
        LinearLayout linear_channel_item;
        @BindView(R.id.tv_channel_name_item)
        TextView tv_channel_name_item;
        @BindView(R.id.img_channel_image_item)
        ImageView img_channel_image_item;

        @BindView(R.id.lockImg)
        ImageView lockImg;
        CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            linear_channel_item.setOnFocusChangeListener((v, hasFocus) -> {
                Log.i("ZalApp", "begin");
                if (hasFocus) {

                    // getAdapterPosition() is the holder's adapter position at the time focus arrives.
                    focusedPosition = getAdapterPosition();
                    // Neither position 0 nor -1 (NO_POSITION, when the holder is detached) reports
                    // focus to the listener; both still get the focused background below.
                    if (focusedPosition > 0) {
                        listener.onCategoryFocused(categories.get(getAdapterPosition()));
                    }
                    linear_channel_item.setBackground(ContextCompat.getDrawable(context, R.drawable.item_channel_style_focused));
                    Log.i("ZalApp", "true");
                    // Saving the focused row here means a later rebind of that row
                    // (selectedPosition == position) calls requestFocus on it again.
                    selectedPosition = focusedPosition;
                } else {
                    Log.i("ZalApp", "false");
                    linear_channel_item.setBackground(ContextCompat.getDrawable(context, R.drawable.item_channel_style_normal));
                }
            });

        }

        @OnClick
        void play() {
            // With lockEnabled, the locked callback is used for every category, whatever that
            // category's own lock flag is.
            if(lockEnabled){
                listener.onLockedCategoryClicked(categories.get(getAdapterPosition()), getAdapterPosition());
            }else {
                listener.onCategoryClicked(categories.get(getAdapterPosition()), getAdapterPosition());
            }

        }
    }

    private Context context;
    private ArrayList<LiveCategoryModel> categories;
    /**
     * Row that should hold focus; it is set by the constructor, by setSelectedPosition and by each
     * focus gain.
     */
    private int selectedPosition;
    private int focusedPosition;
    private OnCategoryClickListener listener;
    private boolean lockEnabled=false;
    private String currentView="";


    public AdapterCategories(Context context, ArrayList<LiveCategoryModel> categories,int selectedPosition, OnCategoryClickListener listener) {
        this.context = context;
        this.categories = categories;
        this.selectedPosition = selectedPosition;
        this.listener = listener;

    }
    public boolean getLockEnabled(){
        return lockEnabled;
    }



    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Returns the base adapter's value, so all rows share one view type and onCreateViewHolder
        // ignores viewType.
        return super.getItemViewType(i);
    }

    public interface OnCategoryClickListener {
        void onCategoryFocused(LiveCategoryModel model);

        void onCategoryClicked(LiveCategoryModel model, int position);

        void onLockedCategoryClicked(LiveCategoryModel model, int position);


    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 gets the phone layout; 1, 2 and any other value get the TV layout.
        switch (ZalApp.getDeviceType(context)) {
            case 0:


                return new AdapterCategories.CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_sub_menu_phone, parent, false));
            case 1:
            case 2:
            default:
                return new AdapterCategories.CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.item_category_sub_menu_tv, parent, false));
        }

    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        LiveCategoryModel categoryModel = categories.get(position);
        holder.tv_channel_name_item.setText(categoryModel.getCategoryName());

        // Keeps D-pad focus off the lock icon so that it lands on the row container.
        holder.lockImg.setFocusable(false);
        // The icon shows only when the category's flag is 1 and locking is on; both branches set
        // visibility because holders are reused for other rows.
        if(categoryModel.getIsLocked()==1 &&lockEnabled){
            holder.lockImg.setVisibility(View.VISIBLE);
        }else{
            holder.lockImg.setVisibility(View.GONE);

        }
        // Category id "-10" gets dark blue text; every other row is reset to white, which a
        // recycled holder needs.
        if(categoryModel.getCategoryId().equals("-10")) {
            holder.tv_channel_name_item.setTextColor(ContextCompat.getColor(context, android.R.color.holo_blue_dark));
        }else{
            holder.tv_channel_name_item.setTextColor(ContextCompat.getColor(context, android.R.color.white));
        }
        holder.img_channel_image_item.setVisibility(View.GONE);
        Log.e("CatcurrentView",currentView);
        holder.linear_channel_item.setFocusable(true);
        // Only the row matching selectedPosition asks for focus as it is bound; calling
        // setSelectedPosition alone does not rebind anything.
        if (selectedPosition == position) {
            holder.linear_channel_item.requestFocus();
        }

    }

    public void setLockEnabled(boolean lockEnabled) {
        this.lockEnabled = lockEnabled;
    }
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
    public void setCurrentView(String view){
        this.currentView=view;
    }
}
