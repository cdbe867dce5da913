/*
 * Activity that stores a free-text field-visit remark for one debtor contact. The ids are restored
 * from the intent on a fresh start and from the saved bundle after recreation, under matching
 * keys. The button handler rejects an empty remark, then inserts a timestamped row flagged as not
 * yet sent to the server. Each inserted row makes the contact count as completed in
 * AccountStatusSummary, whose subquery matches on DebtorContactID.
 */
package com.soldevel.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevel.app.Database.VFVDBHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class AddRemark extends Activity {

    /**
     * Both ids keep this value only when the activity starts with no extras. With extras present,
     * a missing key gives null.
     */
    private String debtorid = "10";
    private String debtorcontactid = "10";

    /**
     * Writes the ids under the keys that onCreate reads after recreation, so the remark still
     * targets the same contact.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable("debtorId", debtorid);
        savedInstanceState.putSerializable("debtorcontactId", debtorcontactid);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh start, so the intent supplies the ids; otherwise the saved
        // values win.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                debtorid = getIntent().getStringExtra("debtorId");
                debtorcontactid = getIntent().getStringExtra(
                        "debtorcontactId");
            }
        } else {
            debtorid = (String) savedInstanceState
                    .getSerializable("debtorId");
            debtorcontactid = (String) savedInstanceState
                    .getSerializable("debtorcontactId");
        }

        setContentView(R.layout.activity_add_remark);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    public String BuidCreateStatement() {
        String statement = "insert into VolareFieldVisitRemark(";

        return statement;

    }

    public void btnCreateRemark_Clicked(View v) {

        TextView txtRemark = (EditText) findViewById(R.id.txtRemark);
        // Only an exactly empty remark is refused; whitespace-only text is accepted and stored
        // unchanged.
        if (txtRemark.getText().toString().equals("")) {
            Toast.makeText(this, "Please insert the remark!",
                    Toast.LENGTH_LONG).show();

        } else {
            try {

                VFVDBHelper dbhelper = new VFVDBHelper(this);
                SQLiteDatabase db = dbhelper.getWritableDatabase();

                Log.d("VolareFieldVisitRemark",
                        "Got Writable database");

                // Uses local time in yyyy-MM-dd HH:mm:ss with a 24-hour clock, so 9:30 pm becomes
                // 21:30:00 in the stored value.
                Calendar c = Calendar.getInstance();
                System.out.println("Current time => " + c.getTime());
                SimpleDateFormat df = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss");
                String formattedDate = df.format(c.getTime());

                ContentValues values = new ContentValues();
                values.put("debtorid", debtorid);
                // The column is written as DebtorContactID, the same name the completed/incomplete
                // subqueries in AccountStatusSummary filter on.
                values.put("DebtorContactID", debtorcontactid);
                values.put("remark",
                        ((EditText) findViewById(R.id.txtRemark))
                                .getText().toString());
                // The status and class code columns are left NULL because this screen records only
                // the remark text.
                values.putNull("status");
                values.putNull("classcode");
                values.put("createddatetime", formattedDate);
                // A value of 0 flags the row as not yet uploaded to the server.
                values.put("IsUpdatedToVolareServer", 0);

                // insert returns the new row id, or -1 if the row could not be written, so any
                // positive value means success.
                long rows = db.insert("VolareFieldVisitRemark", null,
                        values);
                db.close();

                // After a successful insert the activity closes with RESULT_CANCELED and an empty
                // intent. A failed insert keeps the screen open for another attempt.
                if (rows > 0) {
                    Toast.makeText(this, "Added Remark Successfully!",
                            Toast.LENGTH_LONG).show();
                    Intent returnIntent = new Intent();
                    setResult(RESULT_CANCELED, returnIntent);
                    finish();
                } else {
                    Toast.makeText(this,
                            "Sorry! Could not add remark!",
                            Toast.LENGTH_LONG).show();

                }

            } catch (Exception ex) {
                // Exceptions from opening or writing the database only produce a toast of their
                // message; nothing is retried.
                Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG)
                        .show();
            }
        }
    }
}
