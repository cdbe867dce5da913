/*
 * onCreate fills the accounts list through LoadAccounts before it builds the adapter and the click
 * listener, so a list position maps straight to an account. The current location is read from
 * UpdateLocation's static fields, both for the distances computed here and for the adapter. For
 * each account row, a second query counts that contact's remarks, and the count is stored on the
 * Account.
 */
package com.soldevel.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.soldevel.app.Database.VFVDBHelper;
import com.soldevel.app.Objects.Account;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored accounts: all of them, or, when SearchPage passes "field" and "value", those
 * whose column contains the text. A row opens its AccountSummary.
 */
public class SearchResult extends Activity {
    /**
     * Filled once in onCreate; list positions index into it.
     */
    private List<Account> accounts = new ArrayList<Account>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        // Without extras both values are null, which selects every account.
        LoadAccounts(getIntent().getStringExtra("field"), getIntent().getStringExtra("value"));

        ListView list = (ListView) findViewById(R.id.listAccounts);
        list.setAdapter(new SearchAccountArrayAdapter(this, R.layout.search_result_row, accounts,
                UpdateLocation.getLatitude(), UpdateLocation.getLongitude()));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The ids go as strings because AccountSummary reads them with getStringExtra.
                Account a = accounts.get(position);
                Intent myIntent = new Intent(SearchResult.this, AccountSummary.class);
                myIntent.putExtra("debtorId", String.valueOf(a.getId()));
                myIntent.putExtra("debtorcontactId", String.valueOf(a.getDebtorContactID()));
                startActivity(myIntent);
            }
        });
    }

    private void LoadAccounts(String field, String value) {
        try {
            VFVDBHelper mDbHelper = new VFVDBHelper(this);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            String sql = "SELECT * FROM VolareAccount";
            String[] args = null;
            if (field != null) {
                // A column name cannot be bound as an argument, so it is quoted as an identifier
                // with any inner double quote doubled; newic becomes "newic".
                sql += " WHERE \"" + field.replace("\"", "\"\"") + "\" LIKE ?";
                // This makes a contains match: the text 10-12 becomes %10-12%. SQLite's LIKE
                // ignores ASCII case here.
                args = new String[]{"%" + value + "%"};
            }
            // The fix is read once, so every row's distance uses the same position.
            double lat = UpdateLocation.getLatitude();
            double lng = UpdateLocation.getLongitude();
            Cursor cursor = db.rawQuery(sql, args);
            while (cursor.moveToNext()) {
                Account a = new Account();
                a.setId(cursor.getLong(cursor.getColumnIndex("debtorid")));
                a.setDebtorContactID(cursor.getLong(cursor.getColumnIndex("debtorcontactid")));
                a.setName(cursor.getString(cursor.getColumnIndex("name")));
                a.setNewIC(cursor.getString(cursor.getColumnIndex("newic")));
                a.setOldIC(cursor.getString(cursor.getColumnIndex("oldic")));
                a.setAddress(cursor.getString(cursor.getColumnIndex("address")));
                a.setCity(cursor.getString(cursor.getColumnIndex("city")));
                a.setPostcode(cursor.getString(cursor.getColumnIndex("postcode")));
                a.setState(cursor.getString(cursor.getColumnIndex("state")));
                a.setGeoCode(cursor.getString(cursor.getColumnIndex("geocode")));
                // geocode is stored as "lat,lng"
                if (a.getGeoCode() != null && a.getGeoCode().contains(",") && lat > 0) {
                    // This is reached only when a fix with latitude above 0 exists. With no fix
                    // both values are 0, and the distance stays unset.
                    String[] point = a.getGeoCode().split(",");
                    // The constructor takes both latitudes first and then both longitudes, so
                    // point[0] pairs with lat and point[1] with lng.
                    double km = new DistanceCalculator(lat, Double.parseDouble(point[0]),
                            lng, Double.parseDouble(point[1])).CalculateDistance();
                    // Rounds to one decimal: 111.195 km becomes 1111.95, rounds to 1112 and gives
                    // 111.2.
                    a.setDistance(Math.round(km * 10) / 10.0);
                }
                // COUNT(*) always returns exactly one row, so moveToFirst succeeds even for an
                // account with no remarks.
                Cursor remarks = db.rawQuery(
                        "SELECT COUNT(*) FROM VolareFieldVisitRemark WHERE DebtorContactID = ?",
                        new String[]{String.valueOf(a.getDebtorContactID())});
                remarks.moveToFirst();
                a.setRemarkcount(remarks.getInt(0));
                remarks.close();
                accounts.add(a);
            }
            cursor.close();
            mDbHelper.close();
        } catch (Exception ex) {
            // Accounts added before the failure stay in the list, and onCreate still shows them.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
