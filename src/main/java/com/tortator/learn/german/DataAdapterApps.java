/*
 * Shows app entries in a RecyclerView and narrows them with a text filter. The constructor keeps
 * the given list both as the shown list and as the unfiltered source. getFilter always searches
 * the source by title, and publishResults swaps in the result and calls notifyDataSetChanged.
 * Binding fills each row's title, description and icon, and a tap hands that row's model to the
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
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class DataAdapterApps extends RecyclerView.Adapter<DataAdapterApps.UserAdapterAppsVh> implements Filterable {
    /**
     * Callback for row taps; it receives the model bound to the tapped row.
     */
    public interface UserClickListener {
        void selectedApp(DataModelApps dataModelApps);
    }

    /**
     * Rows on screen now; each filter result replaces it, with either a new list or the source
     * list itself.
     */
    public List<DataModelApps> dataAppModelList = new ArrayList<>();
    /**
     * Unfiltered source for every search; it is the same list object the constructor received.
     */
    public List<DataModelApps> getDataModelListFiler;
    public Context context;
    public UserClickListener userClickListener;

    public DataAdapterApps(List<DataModelApps> dataAppModelList,
                           Context context,
                           UserClickListener userClickListener) {
        this.dataAppModelList = dataAppModelList;
        this.context = context;
        this.userClickListener = userClickListener;
        getDataModelListFiler = dataAppModelList;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                FilterResults filterResults = new FilterResults();
                if (charSequence == null || charSequence.length() == 0) {
                    filterResults.values = getDataModelListFiler;
                    filterResults.count = getDataModelListFiler.size();

                } else {
                    String searchString = charSequence.toString().toLowerCase();
                    List<DataModelApps> listGetData = new ArrayList<>();

                    for (DataModelApps dataModel : getDataModelListFiler) {
                        if (dataModel.getTextTitle().toLowerCase().contains(searchString)) {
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
                // Runs on the main thread; the shown list is swapped before the redraw so that
                // item count and binding agree.
                dataAppModelList = (List<DataModelApps>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }

    @NonNull
    @Override
    public UserAdapterAppsVh onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
        // passed only so its layout params apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_apps, parent, false);
        return new UserAdapterAppsVh(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final UserAdapterAppsVh holder, final int position) {
        // position indexes the shown list, so it matches getItemCount even after filtering.
        final DataModelApps dataModelApps = dataAppModelList.get(position);
        String titleAppText = dataModelApps.getTextTitle();
        String descriptionAppText = dataModelApps.getTextDescription();
        String linkAppText = dataModelApps.getAppLink();

        holder.textAppTitle.setText(titleAppText);
        holder.textAppDescription.setText(descriptionAppText);
        holder.my_icon.setImageResource(dataModelApps.getIcon());

        // Reset on each bind because holders are recycled; the click reports the model captured
        // for this position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userClickListener.selectedApp(dataModelApps);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataAppModelList.size();
    }

    public static class UserAdapterAppsVh extends RecyclerView.ViewHolder {

        private TextView textAppTitle, textAppDescription, textAppLink;
        ImageView my_icon;

        public UserAdapterAppsVh(@NonNull View itemView) {
            super(itemView);
            textAppTitle = itemView.findViewById(R.id.id_app_title);
            // A TextView scrolls as a marquee only while selected, so this lets a title set for
            // marquee ellipsizing scroll without focus.
            textAppTitle.setSelected(true);
            textAppDescription = itemView.findViewById(R.id.id_app_description);
            my_icon = itemView.findViewById(R.id.id_icon);
        }
    }
}
