// Stand-in for MaterialSearchView (com.miguelcatalan.materialsearchview), a search-box view
// library no registry serves here. Written from this project's callers: suggestions, adapter,
// menu item, query listener, item click, show/close, setQuery.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A search box: a query field over a suggestion list, hidden until showSearch. Each text change
 * and each submit (keyboard action or setQuery) goes to the OnQueryTextListener. The list shows
 * what the adapter holds; filtering is the adapter's (a filterable adapter is filtered by each
 * text change), which reports back through onFilterComplete.
 */
public class MaterialSearchView extends FrameLayout implements Filter.FilterListener {
    private final EditText mQueryField;
    private final ListView mSuggestionList;
    private ListAdapter mAdapter;
    private OnQueryTextListener mOnQueryTextListener;
    private boolean mSearchOpen;

    public MaterialSearchView(Context context) {
        this(context, null);
    }

    public MaterialSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(0xFFFFFFFF);

        mQueryField = new EditText(context);
        mQueryField.setSingleLine(true);
        mQueryField.setHint(android.R.string.search_go);
        mQueryField.setTextColor(0xFF212121);
        mQueryField.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        mQueryField.setOnEditorActionListener((v, actionId, event) -> {
            submitQuery();
            return true;
        });
        mQueryField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mAdapter instanceof Filterable) {
                    ((Filterable) mAdapter).getFilter().filter(s, MaterialSearchView.this);
                }
                if (mOnQueryTextListener != null) {
                    mOnQueryTextListener.onQueryTextChange(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        box.addView(mQueryField, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mSuggestionList = new ListView(context);
        mSuggestionList.setVisibility(GONE);
        box.addView(mSuggestionList, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        addView(box, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setVisibility(GONE);
    }

    /**
     * Shows the given strings through a plain adapter until setAdapter replaces it.
     */
    public void setSuggestions(String[] suggestions) {
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, suggestions));
    }

    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        mSuggestionList.setAdapter(adapter);
    }

    /**
     * A click on the menu item opens the search.
     */
    public void setMenuItem(MenuItem menuItem) {
        menuItem.setOnMenuItemClickListener(item -> {
            showSearch();
            return true;
        });
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        mOnQueryTextListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mSuggestionList.setOnItemClickListener(listener);
    }

    public void showSearch() {
        showSearch(true);
    }

    /**
     * Opens the search with the query field focused (no animation here either way).
     */
    public void showSearch(boolean animate) {
        mSearchOpen = true;
        setVisibility(VISIBLE);
        mQueryField.requestFocus();
    }

    /**
     * Clears the query (which the listener hears as a change), hides the list and the box.
     */
    public void closeSearch() {
        if (!mSearchOpen) return;
        mSearchOpen = false;
        mQueryField.setText(null);
        dismissSuggestions();
        setVisibility(GONE);
    }

    /**
     * Shows the suggestion list when the adapter has anything to show.
     */
    public void showSuggestions() {
        if (mAdapter != null && mAdapter.getCount() > 0) {
            mSuggestionList.setVisibility(VISIBLE);
        }
    }

    private void dismissSuggestions() {
        mSuggestionList.setVisibility(GONE);
    }

    /**
     * Puts the query in the field (the listener hears the change) and, with submit, submits it.
     */
    public void setQuery(CharSequence query, boolean submit) {
        mQueryField.setText(query);
        if (query != null) {
            mQueryField.setSelection(query.length());
        }
        // Submits even an empty or null query, which the library skips.
        if (submit) {
            submitQuery();
        }
    }

    @Override
    public void onFilterComplete(int count) {
        if (count > 0 && mSearchOpen) {
            showSuggestions();
        } else {
            dismissSuggestions();
        }
    }

    /**
     * When the listener does not take the submit (returns false), the list is hidden and the query
     * stays in the field.
     */
    private void submitQuery() {
        String query = mQueryField.getText().toString();
        // Unlike the library, an empty query is submitted too, and a refused submit leaves the
        // search open with its text.
        if (mOnQueryTextListener == null || !mOnQueryTextListener.onQueryTextSubmit(query)) {
            dismissSuggestions();
            mQueryField.clearFocus();
        }
    }

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }
}
