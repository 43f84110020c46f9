/*
 * Extends SearchView so that an editor action on its text field passes the current query to the
 * query listener's onQueryTextSubmit, whether or not the query is empty.
 */
package eu.quatelor.x_mobileapp.ui.objects.search;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SearchView;

import eu.quatelor.sas.installer.R;

public class EmptySubmitSearchView extends androidx.appcompat.widget.SearchView {
    /**
     * Assigned only inside setOnQueryTextListener, so it is null until a listener has been set.
     */
    public SearchView.SearchAutoComplete searchTextView;


    public EmptySubmitSearchView(Context context) {
        super(context);
    }

    @Override
    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        super.setOnQueryTextListener(listener);
        searchTextView = (SearchView.SearchAutoComplete) findViewById(R.id.search_src_text);
        // submit on editor action even when the query is empty
        searchTextView.setOnEditorActionListener((v, actionId, event) -> {
            if (listener != null) {
                listener.onQueryTextSubmit(getQuery().toString());
            }
            return true;
        });
    }

    /**
     * The two- and three-argument constructors let the view be inflated from layout XML.
     */
    public EmptySubmitSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptySubmitSearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
