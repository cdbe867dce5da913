/*
 * Shows one account's details and its follow-ups, newest first, and starts the field visit screens
 * for that account. onCreate reads the two ids from the starting intent, sets the layout and then
 * calls LoadAccount. LoadAccount queries the local database by the contact id only; the debtor id
 * is never queried here and is only passed on. surveyFormat is set only when the account row is
 * found, and open reads it later, so the survey screen gets an empty format when no row matched.
 */
package com.soldevel.app;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevel.app.Database.VFVDBHelper;

/**
 * One account's details and follow-ups, and the way into the field visit screens for it.
 */
public class AccountSummary extends Activity {
    /**
     * Both ids come from getStringExtra, so each is null when the starting intent lacks that
     * extra; they are forwarded unchanged to every next screen.
     */
    private String debtorid = "";
    private String debtorcontactid = "";
    /**
     * Stays empty until LoadAccount finds the account row.
     */
    private String surveyFormat = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        debtorid = getIntent().getStringExtra("debtorId");
        debtorcontactid = getIntent().getStringExtra("debtorcontactId");
        // The layout must be set before LoadAccount, because LoadAccount looks up its text views
        // with findViewById.
        setContentView(R.layout.activity_account_summary);
        LoadAccount();
    }

    private void LoadAccount() {
        try {
            VFVDBHelper mDbHelper = new VFVDBHelper(this);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            // One argument array serves both queries, since both are keyed on the contact id.
            String[] args = new String[]{debtorcontactid};

            Cursor account = db.rawQuery("SELECT * FROM VolareAccount WHERE debtorcontactid = ?", args);
            // With no matching row the details view keeps its layout text, but the follow-ups
            // below still load.
            if (account.moveToFirst()) {
                surveyFormat = account.getString(account.getColumnIndex("surveyFormat"));
                // The three money columns are formatted with two decimals, so a stored 900.5 shows
                // as 900.50.
                String details = "Name: " + account.getString(account.getColumnIndex("name"))
                        + "\nNew IC: " + account.getString(account.getColumnIndex("newic"))
                        + "\nAccount no: " + account.getString(account.getColumnIndex("accountno"))
                        + "\nAddress: " + account.getString(account.getColumnIndex("address"))
                        + "\nCity: " + account.getString(account.getColumnIndex("city"))
                        + "\nPostcode: " + account.getString(account.getColumnIndex("postcode"))
                        + "\nState: " + account.getString(account.getColumnIndex("state"))
                        + String.format("\nTotal debt: %.2f", account.getDouble(account.getColumnIndex("TotalDebt")))
                        + String.format("\nOutstanding balance: %.2f", account.getDouble(account.getColumnIndex("OutstandingBalance")))
                        + String.format("\nDeposit: %.2f", account.getDouble(account.getColumnIndex("deposit")));
                ((TextView) findViewById(R.id.txtAccountDetails)).setText(details);
            }
            account.close();

            Cursor followups = db.rawQuery("SELECT * FROM VolareFollowup WHERE debtorcontactid = ?"
                    + " ORDER BY followupdatetime DESC", args);
            // With no follow-up rows the view shows only this heading.
            String lines = "Follow-ups:";
            // Each row adds a line "time [status] remark - author"; a row with status PTP shows as
            // "[PTP]" between the time and the remark.
            while (followups.moveToNext()) {
                lines += "\n" + followups.getString(followups.getColumnIndex("followupdatetime"))
                        + " [" + followups.getString(followups.getColumnIndex("status")) + "] "
                        + followups.getString(followups.getColumnIndex("remark"))
                        + " - " + followups.getString(followups.getColumnIndex("remarkby"));
            }
            followups.close();
            ((TextView) findViewById(R.id.txtFollowups)).setText(lines);
            mDbHelper.close();
        } catch (Exception ex) {
            // Any exception thrown during the lookups stops the load, and its message is shown in
            // a long toast.
            Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Every target screen gets both ids. Only the survey button passes true, so only the survey
     * screen also receives the format that LoadAccount read.
     */
    private void open(Class<?> screen, boolean withSurveyFormat) {
        Intent myIntent = new Intent(this, screen);
        myIntent.putExtra("debtorId", debtorid);
        myIntent.putExtra("debtorcontactId", debtorcontactid);
        if (withSurveyFormat) {
            myIntent.putExtra("surveyFormat", surveyFormat);
        }
        startActivity(myIntent);
    }

    public void btnSurvey_Clicked(View v) {
        open(Survey.class, true);
    }

    public void btnAddRemark_Clicked(View v) {
        open(AddRemark.class, false);
    }

    public void btnAddPhone_Clicked(View v) {
        open(AddPhone.class, false);
    }

    public void btnImages_Clicked(View v) {
        open(FieldVisitImage.class, false);
    }

    public void btnAudios_Clicked(View v) {
        open(ListAudios.class, false);
    }
}
