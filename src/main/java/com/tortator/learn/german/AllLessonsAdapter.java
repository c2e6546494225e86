/*
 * Shows lesson rows in a RecyclerView and narrows them with a text filter. The constructor stores
 * the given list both as the shown list and as the unfiltered source. getFilter always searches
 * the source by each row's native text, and publishResults swaps in the result and redraws.
 * onBindViewHolder and getItemCount read only the shown list, and a tapped row goes to the
 * UserClickListener.
 */
package com.tortator.learn.german;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class AllLessonsAdapter extends RecyclerView.Adapter<AllLessonsAdapter.UserAdapterVh> implements Filterable {
    /**
     * Callback for row taps; it receives the model that was bound to the tapped row.
     */
    public interface UserClickListener {
        void selectedUser(AllLessonsModel allLessonsModel);
    }

    /**
     * Rows on screen now; each filter result replaces it, so it may become a new list or the
     * source list itself again.
     */
    public List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    /**
     * Unfiltered source that every search runs against; it is the same list object the constructor
     * received, so the caller's later changes to that list show up here.
     */
    public List<AllLessonsModel> getAllLessonsModelListFiler;
    public Context context;
    public UserClickListener userClickListener;

    public AllLessonsAdapter(List<AllLessonsModel> allLessonsModelList,
                             Context context,
                             UserClickListener userClickListener) {
        this.allLessonsModelList = allLessonsModelList;
        this.context = context;
        this.userClickListener = userClickListener;
        getAllLessonsModelListFiler = allLessonsModelList;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.values = getAllLessonsModelListFiler;
                    filterResults.count = getAllLessonsModelListFiler.size();

                } else {
                    String searchString = charSequence.toString().toLowerCase();
                    List<AllLessonsModel> listGetData = new ArrayList<>();

                    for (AllLessonsModel dataModel : getAllLessonsModelListFiler) {
                        if (dataModel.getTextNative().toLowerCase().contains(searchString)) {
                            listGetData.add(dataModel);
                        }
                    }
                    filterResults.values = listGetData;
                    filterResults.count = listGetData.size();
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Filter runs this on the main thread; the shown list must be replaced before
                // notifyDataSetChanged so that getItemCount and onBindViewHolder see the new size.
                allLessonsModelList = (List<AllLessonsModel>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public UserAdapterVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_latin_lessons, parent, false);
        return new UserAdapterVh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final UserAdapterVh holder, final int position) {
        // position indexes the shown (possibly filtered) list, not the source, so it must stay in
        // step with getItemCount.
        final AllLessonsModel allLessonsModel = allLessonsModelList.get(position);
        String nativeText = allLessonsModel.getTextNative();
        String foreignText = allLessonsModel.getTextForeign();
        String descriptionText = allLessonsModel.getTextDescription();

        holder.txt_native.setText(nativeText);
        holder.text_foreign.setText(foreignText);
        holder.my_image.setImageResource(allLessonsModel.getImage());

        // The listener is reset on every bind because holders are recycled, so a click always
        // reports the model captured for this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userClickListener.selectedUser(allLessonsModel);
            }
        });

    }

    @Override
    public int getItemCount() {
        return allLessonsModelList.size();
    }

    public static class UserAdapterVh extends RecyclerView.ViewHolder {

        private TextView txt_native, text_foreign, txt_description;
        ImageView my_image;
        CardView main_card;

        public UserAdapterVh(@NonNull View itemView) {
            super(itemView);
            txt_native = itemView.findViewById(R.id.id_native);
            text_foreign = itemView.findViewById(R.id.id_foreign);
            my_image = itemView.findViewById(R.id.id_image);
        }
    }

}
