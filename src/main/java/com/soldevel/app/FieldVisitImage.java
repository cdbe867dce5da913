/*
 * Activity that shows the stored field-visit images for one debtor contact, stacked vertically at
 * screen size. Ids are restored as in the other debtor screens: from the intent on a fresh start,
 * and from the saved bundle afterwards. onCreate sets the layout and then calls LoadImages.
 * LoadImages queries the image table with both ids as bound parameters and adds an ImageView and a
 * TextView for each row whose file exists on disk. It then makes the scroll view the content view.
 * Any error during loading is reported as a toast prefixed "Error in FVR:".
 */
package com.soldevel.app;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevel.app.Database.VFVDBHelper;

import java.io.File;

public class FieldVisitImage extends Activity {
    /**
     * Both ids stay at this value only when no extras are supplied. Extras without the key leave
     * them null, and null then binds as the text "null" through String.valueOf.
     */
    private String debtorid = "10";
    private String debtorcontactid = "10";

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable("debtorId", debtorid);
        savedInstanceState.putSerializable("debtorcontactId", debtorcontactid);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start reads the ids from the intent; after recreation the saved bundle supplies
        // them instead.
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

        setContentView(R.layout.activity_field_visit_image);

        // Images are loaded after setContentView because LoadImages looks up the layout's
        // container by id.
        LoadImages();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    // Parameters are bound in LoadImages: debtorid, debtorcontactid
    public String BuidSelectStatement() {
        String statement = "select * from VolareFieldVisitImages where debtorid = ?"
                + " and debtorcontactid=?";

        return statement;

    }

    @SuppressWarnings("deprecation")
    private void LoadImages() {
        try {
            // The display size is read once and every image is sized to the full screen. For
            // example, on a 1080x1920 display each ImageView gets 1080 by 1920 layout params.
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int targetW = size.x;
            int targetH = size.y;
            LinearLayout ll = (LinearLayout) findViewById(R.id.LinearLayoutimages);
            VFVDBHelper mDbHelper = new VFVDBHelper(this);

            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery(BuidSelectStatement(), new String[] {
                    String.valueOf(debtorid), String.valueOf(debtorcontactid) });
            // When no rows match, no views are added and the layout set in onCreate stays as it
            // is.
            int totalnumber = cursor.getCount();
            if (totalnumber > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    // The path is read by column name, so the query must return an imagepath
                    // column. A row whose file no longer exists is skipped without any message.
                    File imgFile = new File(
                            cursor.getString(cursor
                                    .getColumnIndex("imagepath")));
                    if (imgFile.exists()) {
                        ImageView imageView = new ImageView(this);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.width = targetW;
                        lp.height = targetH;
                        imageView.setLayoutParams(lp);
                        imageView.setImageURI(Uri.fromFile(imgFile));
                        TextView tv = new TextView(this);
                        tv.setText("Hi");
                        // A failure while adding the image is only logged, and the caption view is
                        // still appended after it.
                        try {
                            ll.addView(imageView);
                        } catch (Exception e) {
                            Log.d("", e.getMessage());
                        }
                        ll.addView(tv);

                    }
                    cursor.moveToNext();
                }
                // This runs only when at least one row was found.
                ScrollView sv = (ScrollView) findViewById(R.id.scrollView);
                setContentView(sv);
            }
            cursor.close();
            mDbHelper.close();
        } catch (Exception ex) {
            Toast.makeText(this, "Error in FVR:" + ex.getMessage(),
                    Toast.LENGTH_LONG).show();
        }

    }
}
