/*
 * Search form. A spinner chooses which account column to search. The button sends that column's
 * name and the typed text to SearchResult.
 */
package com.soldevel.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

public class SearchPage extends Activity {

    // the spinner's choices and the VolareAccount column that each one searches
    private static final String[] FIELD_LABELS = new String[]{
            "Name", "New IC", "Old IC", "Account no", "Card no"};
    /**
     * These must stay index-aligned with FIELD_LABELS, because the spinner's position indexes this
     * array directly.
     */
    private static final String[] FIELD_COLUMNS = new String[]{
            "name", "newic", "oldic", "accountno", "cardno"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_page);
        Spinner field = (Spinner) findViewById(R.id.spnSearchField);
        field.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_spinner_dropdown_item, FIELD_LABELS));
    }

    public void btnSearch_Clicked(View v) {
        Spinner field = (Spinner) findViewById(R.id.spnSearchField);
        EditText text = (EditText) findViewById(R.id.txtSearchText);

        Intent myIntent = new Intent(this, SearchResult.class);
        myIntent.putExtra("field", FIELD_COLUMNS[field.getSelectedItemPosition()]);
        // The text is sent exactly as typed. SearchResult wraps it in % for a contains match, so
        // an empty text matches every row whose column is not null.
        myIntent.putExtra("value", text.getText().toString());
        startActivity(myIntent);
    }
}
