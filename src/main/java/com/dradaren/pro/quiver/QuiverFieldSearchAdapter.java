/*
 * Lists named choices of one kind (board types, models or shapers) in a RecyclerView and narrows
 * them as the user types. Each setter turns the given objects into items holding an id and a name,
 * and resets the shown list to all of them. The filter builds a matching subset from the full list
 * and publishes it as the new shown list. A tap reports the tapped item from the shown list to the
 * callback.
 */
package com.dradaren.pro.quiver;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dradaren.pro.R;
import com.dradaren.pro.database.EquipmentModel;
import com.dradaren.pro.database.EquipmentShaper;
import com.dradaren.pro.database.EquipmentType;

import java.util.ArrayList;
import java.util.List;

public class QuiverFieldSearchAdapter extends RecyclerView.Adapter<QuiverFieldSearchAdapter.SearchViewHolder> implements Filterable {

    interface Callback{
        void onItemClick(QuiverFieldSearchItem item);
    }

    /**
     * Full list from the last setter call with a non-null argument. The filter always searches
     * this list, never the shown one, so widening a query brings items back.
     */
    private List<QuiverFieldSearchItem> items;
    /**
     * The list the RecyclerView binds and that clicks read from; replaced by the setters and by
     * publishResults.
     */
    private List<QuiverFieldSearchItem> filteredItems;
    private Callback callback;
    private SearchFilter filter;

    public QuiverFieldSearchAdapter(Callback callback) {
        this.callback = callback;
        items = new ArrayList<>();
        filteredItems = new ArrayList<>();
        filter = new SearchFilter();
    }

    public void setTypes(List<EquipmentType> types){
        // A null list keeps the current items, but the adapter is still notified.
        if(types != null) {
            items = new ArrayList<>();
            for(EquipmentType type : types) {
                items.add(new QuiverFieldSearchItem(type.getId(), type.getName()));
            }
            // A separate copy, so the shown list starts out equal to the full list without sharing
            // the same object.
            filteredItems = new ArrayList<>(items);
        }
        notifyDataSetChanged();
    }

    public void setModels(List<EquipmentModel> models){
        if(models != null) {
            items = new ArrayList<>();
            for(EquipmentModel model : models) {
                items.add(new QuiverFieldSearchItem(model.getId(), model.getName()));
            }
            filteredItems = new ArrayList<>(items);
        }
        notifyDataSetChanged();
    }

    public void setShapers(List<EquipmentShaper> shapers){
        if(shapers != null) {
            items = new ArrayList<>();
            for(EquipmentShaper shaper : shapers) {
                items.add(new QuiverFieldSearchItem(shaper.getId(), shaper.getName()));
            }
            filteredItems = new ArrayList<>(items);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.quiver_field_search_item, parent, false);
        return new SearchViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchViewHolder holder, int position) {
        QuiverFieldSearchItem item = filteredItems.get(position);
        holder.bind(item);
    }

    @Override
    public int getItemCount() {
        return filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    class SearchViewHolder extends RecyclerView.ViewHolder{

        private TextView textView;

        SearchViewHolder(View itemView) {
            super(itemView);

            textView = itemView.findViewById(R.id.item_text);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(callback != null){
                        // getAdapterPosition maps the holder to its index in the shown list at the
                        // moment of the click.
                        callback.onItemClick(filteredItems.get(getAdapterPosition()));
                    }
                }
            });
        }

        void bind(QuiverFieldSearchItem item){
            textView.setText(item.getName());
        }
    }

    class SearchFilter extends Filter{

        @Override
        protected FilterResults performFiltering(final CharSequence constraint) {

            // The matches are collected in a new list on the filter's worker thread; publishResults
            // makes it the shown list and tells the adapter.
            final List<QuiverFieldSearchItem> matches = new ArrayList<>();

            FilterResults filterResults = new Filter.FilterResults();

            // Case-insensitive substring match on the name. Example: the query "FI" becomes "fi"
            // and keeps "Fish" and "Twin Fin" but not "Longboard"; an empty or null query keeps
            // every item.
            if(constraint != null && constraint.length() > 0){
                for(QuiverFieldSearchItem item : items){
                    if(item.getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        matches.add(item);
                    }
                }
            } else {
                matches.addAll(items);
            }

            filterResults.values = matches;
            filterResults.count = matches.size();
            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Replaces the shown list with the matches from performFiltering; the full list itself
            // is left untouched.
            filteredItems = (List<QuiverFieldSearchItem>) results.values;
            notifyDataSetChanged();
        }
    }
}
