/*
 * Activity that lists the audio recordings saved for one debtor contact. The ids arrive from the
 * intent or the saved bundle, as in the other debtor screens. LoadList then asks DBFieldVisitAudio
 * for a cursor and binds its audiopath column to the txtFileName view of each row. Finally it
 * attaches the adapter to the recordings list.
 */
package com.soldevel.app;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.soldevel.app.Database.DBAccess.DBFieldVisitAudio;

public class ListAudios extends Activity {
    /**
     * These values are used only when the activity starts with no extras; with extras, a missing
     * key gives null.
     */
    private String debtorId = "10";
    private String debtorcontactId = "10";

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putSerializable("debtorId", debtorId);
        savedInstanceState.putSerializable("debtorcontactId",
                debtorcontactId);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start takes the ids from the intent; a recreated activity takes them from the
        // bundle written in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                debtorId = getIntent().getStringExtra("debtorId");
                debtorcontactId = getIntent().getStringExtra(
                        "debtorcontactId");
            }
        } else {
            debtorId = (String) savedInstanceState
                    .getSerializable("debtorId");
            debtorcontactId = (String) savedInstanceState
                    .getSerializable("debtorcontactId");

        }

        setContentView(R.layout.activity_listen_audio);
        LoadList();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void LoadList() {
        DBFieldVisitAudio FVA = new DBFieldVisitAudio(this);
        // The ids are parsed as longs, so a null or non-numeric id throws NumberFormatException,
        // which is not caught in onCreate.
        Cursor audios = FVA.GetFieldVisitAudioByDebtorCursor(
                Long.parseLong(debtorId),
                Long.parseLong(debtorcontactId));
        // startManagingCursor ties the cursor to the activity lifecycle, so the activity closes it
        // rather than this method.
        startManagingCursor(audios);
        // Each column name in from maps to the view id at the same index in to.
        String[] from = new String[] { "audiopath" };
        int[] to = new int[] { R.id.txtFileName };
        SimpleCursorAdapter ca = new SimpleCursorAdapter(this,
                R.layout.activity_fieldvisit_audio, audios, from, to);
        ListView listFiles = (ListView) findViewById(R.id.listRecordings);
        listFiles.setAdapter(ca);
    }

}
