/*
 * Extends the shared search view with access to its inner auto-complete text field, so a map
 * screen can plug in a suggestion adapter, react to a picked suggestion, set the query text and
 * choose how many typed characters bring up suggestions. The two shorter constructors delegate to
 * the three-argument one, which looks the field up once, and every setter then forwards straight
 * to that field.
 */
package com.sap.cloud.mobile.fiori.maps;

import com.sap.epm.fpa.R;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.appcompat.widget.SearchView;

import com.sap.cloud.mobile.fiori.search.FioriSearchView;

/**
 * Class that extends {@link FioriSearchView} to provide search capabilities in a map view. Suggestions are supplied
 * through an adapter on the search text field.
 */
public class FioriMapSearchView extends FioriSearchView {
    private SearchView.SearchAutoComplete mSearchAutoComplete;

    public FioriMapSearchView(Context context) {
        this(context, null);
    }

    public FioriMapSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.fioriSearchViewStyle);
    }

    public FioriMapSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Looked up after super has built the view hierarchy; every setter below relies on this
        // field having been found.
        mSearchAutoComplete = findViewById(R.id.search_src_text);
    }

    public void setAdapter(ArrayAdapter<?> adapter) {
        mSearchAutoComplete.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mSearchAutoComplete.setOnItemClickListener(onItemClickListener);
    }

    public void setText(String text) {
        mSearchAutoComplete.setText(text);
    }

    public void setThreshold(int threshold) {
        mSearchAutoComplete.setThreshold(threshold);
    }
}
