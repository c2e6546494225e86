/*
 * Feeds a RecyclerView with lesson rows and narrows them by a text search. Two list fields start
 * as the same list. getAllLessonsModelListFiler stays the full source that every search scans.
 * allLessonsModelList is what the rows show, and each search result replaces it. Rows are inflated
 * from list_latin_lessons and filled in onBindViewHolder, and a tap on a row hands its model to
 * the UserClickListener.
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

public class LatinLessonsAdapter extends RecyclerView.Adapter<LatinLessonsAdapter.UserAdapterVh>implements Filterable
{
    public Context context;
    public List<AllLessonsModel> allLessonsModelList = new ArrayList<>();
    public List<AllLessonsModel>getAllLessonsModelListFiler = new ArrayList<>();
    public UserClickListener userClickListener;

    public LatinLessonsAdapter(List<AllLessonsModel>userModelList, Context context, UserClickListener userClickListener)

    {
        this.allLessonsModelList = userModelList;
        this.context = context;
        this.userClickListener = userClickListener;
        // Both fields point at the same list here, but publishResults later reassigns only
        // allLessonsModelList. This one therefore keeps the unfiltered items, so a shorter query
        // can widen the results again.
        this.getAllLessonsModelListFiler = allLessonsModelList;

    }

    @Override
    public Filter getFilter() {
        Filter filter = new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null or empty query restores the full list, so clearing the search box after
                // typing shows every lesson again.
                if (constraint == null || constraint.length() == 0)
                {
                    filterResults.values = getAllLessonsModelListFiler;
                    filterResults.count = getAllLessonsModelListFiler.size();
                }
                else
                {
                    // Lower-casing both the query and each native text makes the match
                    // case-insensitive: the query "HAL" becomes "hal" and finds an item whose
                    // native text is "Hallo".
                    String searchStr = constraint.toString().toLowerCase();

                    List<AllLessonsModel> resultsModel = new ArrayList<>();
                    // Scans the full list rather than the one currently shown and keeps the source
                    // order; a match anywhere inside the native text counts.
                    for(AllLessonsModel itemsModel:getAllLessonsModelListFiler)
                    {

                        if (itemsModel.getTextNative().toLowerCase().contains(searchStr))
                        {
                            resultsModel.add(itemsModel);
                        }
                    }
                    filterResults.values = resultsModel;
                    filterResults.count = resultsModel.size();

                }
                return filterResults;

            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults FilterResults) {
                // Android runs this on the main thread once performFiltering is done. Replacing
                // the shown list and calling notifyDataSetChanged rebinds every row, since no
                // finer change events are sent.
                allLessonsModelList =(List<AllLessonsModel>) FilterResults.values;
                notifyDataSetChanged();

            }
        };
        return filter;
    }

    @NonNull
    @Override
    public UserAdapterVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View conv_View = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_latin_lessons, parent, false);
        return new UserAdapterVh(conv_View);

    }

    @Override
    public void onBindViewHolder(@NonNull UserAdapterVh holder, int position) {
        AllLessonsModel model  =allLessonsModelList.get(position);
        String _Native = model.getTextNative();
        String _Foreign = model.getTextForeign();
        model.getTextDescription();
        holder.txt_native.setText(_Native);
        holder.text_foreign.setText(_Foreign);
        holder.my_image.setImageResource(model.getImage());
        // The lambda captures this row's model, so the listener gets the bound item rather than a
        // position that a later filter could shift.
        holder.itemView.setOnClickListener(view -> userClickListener.selectedUser(model));

    }

    @Override
    public int getItemCount()
    {
        // Counts the shown, possibly filtered, list, which is the same list onBindViewHolder
        // indexes into.
        return allLessonsModelList.size();
    }
    // ViewHolder class

    public static class UserAdapterVh  extends RecyclerView.ViewHolder
    {
        private TextView txt_native;
        private TextView txt_description;
        private TextView text_foreign;
        CardView main_card;
        ImageView my_image;

        public UserAdapterVh(@NonNull View itemsView)
        {
            super(itemsView);
            // Views are looked up once per holder; an id missing from the inflated layout leaves
            // its field null.
            this.txt_native = itemsView.findViewById(R.id.id_native);
            this.text_foreign = itemsView.findViewById(R.id.id_foreign);
            this.my_image =itemsView.findViewById(R.id.id_image);

        }
    }

    public interface UserClickListener
    {
        void selectedUser(AllLessonsModel userModel );

    }

}
