/*
 * Adapts a list of search suggestions for display, with case-insensitive prefix filtering.
 * suggestions is the caller's own list, searched by the filter and changed by addSuggestion and
 * clearSuggestion. preData is a snapshot taken at construction and shown for an empty query. data
 * holds what is displayed and stays empty until a filter result is published. When the initial
 * list is empty, a "1" entry is placed in suggestions.
 */
package com.free.apps.music.youtube.helper.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.free.apps.music.youtube.R;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

public class SuggestionAdapter extends BaseAdapter implements Filterable {

    private List<String> suggestions;
    private List<String> preData = new ArrayList<>();
    private ArrayList<String> data;
    private LayoutInflater inflater;
    private Drawable suggestionIcon;

    private boolean ellipsize;

    public SuggestionAdapter(Context context, List<String> objects) {
        inflater = LayoutInflater.from(context);
        data = new ArrayList<>();
        // suggestions is the same list object the caller passed, so adding the placeholder also
        // changes the caller's list.
        suggestions = objects;
        // Copied before the placeholder is added, so preData holds only the caller's entries.
        preData.addAll(objects);
        if (objects.size() <= 0) {
            suggestions.add("1");
        }
    }

    @Override public Filter getFilter() {
        return new Filter() {
            @Override protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (!TextUtils.isEmpty(constraint)) {

                    List<String> foundSuggestions = new ArrayList<>();

                    for (String suggestion : suggestions) {
                        // Prefix match that ignores case, so "Ro" matches "rock" but not "hard
                        // rock".
                        if (suggestion.toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            foundSuggestions.add(suggestion);
                        }
                    }
                    filterResults.values = foundSuggestions;
                    filterResults.count = foundSuggestions.size();
                } else {
                    // An empty query shows the construction-time snapshot, not later additions.
                    // preData is an ArrayList, so the cast in publishResults holds.
                    filterResults.values = preData;
                    filterResults.count = preData.size();
                }

                return filterResults;
            }

            @Override protected void publishResults(CharSequence constraint, FilterResults results) {
                // A null result keeps the current list on screen.
                if (results.values != null) {
                    data = (ArrayList<String>) results.values;
                    notifyDataSetChanged();
                }
            }
        };
    }

    @Override public int getCount() {
        return data.size();
    }

    @Override public Object getItem(int position) {
        return data.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionsViewHolder holder;
        // A recycled row reuses the holder stored in its tag instead of looking up views again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.suggest_item, parent, false);
            holder = new SuggestionsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (SuggestionsViewHolder) convertView.getTag();
        }

        String currentSuggestion = (String) getItem(position);

        holder.textView.setText(currentSuggestion);

        holder.textView.setMaxLines(2);
        holder.textView.setEllipsize(TextUtils.TruncateAt.END);
        // When ellipsize is set, a single line with a trailing ellipsis replaces the two-line
        // limit.
        if(ellipsize){
            holder.textView.setSingleLine();
            holder.textView.setEllipsize(TextUtils.TruncateAt.END);
        }
        return convertView;
    }

    /**
     * Duplicates are skipped. A new entry appears only after the next filter run.
     */
    public void addSuggestion(String suggest) {
        if (!suggestions.contains(suggest)) {
            suggestions.add(suggest);
        }
    }

    /**
     * Restores the construction-time entries, adding the "1" placeholder again when there were
     * none.
     */
    public void clearSuggestion() {
        suggestions.clear();
        suggestions.addAll(preData);
        if(preData.size() <= 0) {
            suggestions.add("1");
        }
    }

    /**
     * A new Filter is built on each call. The search view receives the completion callback as the
     * filter listener.
     */
    public void performFilter(String s, MaterialSearchView searchView) {
        getFilter().filter(s,searchView);
    }

    private class SuggestionsViewHolder {

        TextView textView;
        ImageView imageView;

        public SuggestionsViewHolder(View view) {
            //This creates the views for the suggestion item
            textView = (TextView) view.findViewById(R.id.suggestion_text);

            // Without an icon, imageView is never looked up and stays null.
            if (suggestionIcon != null) {
                imageView = (ImageView) view.findViewById(R.id.suggestion_icon);
                imageView.setImageDrawable(suggestionIcon);
            }
        }
    }
}
