/*
 * Sign-in screen that checks typed credentials against the first stored setting row from
 * DataAccess. onCreate creates that row if the table is empty, and onResume runs after onCreate,
 * so GetSettings().get(0) has a row to return on first launch. A successful match compares the
 * name case-insensitively and the password exactly, then copies the setting into GeneralData and
 * opens MainPage. One special password value instead shows the DataAccess dump text. The settings
 * button asks for confirmation first when unsynced data exists.
 */
package com.soldevel.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.soldevel.app.Database.DataAccess;
import com.soldevel.app.Objects.Setting;

public class Login extends Activity {

    @Override
    protected void onResume() {
        super.onResume();

        DataAccess da = new DataAccess(this);
        Setting s = da.GetSettings().get(0);

        // When a login name is saved, it is prefilled and focus moves straight to the password
        // field.
        if (!s.getLoginName().equals("")) {
            EditText txtusername = (EditText) findViewById(R.id.txtLoginName);

            txtusername.setText(s.getLoginName());
            EditText txtpassword = (EditText) findViewById(R.id.txtPassword);

            txtpassword.requestFocus();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        CheckIfSettingRowCreated();

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

    }

    private void CheckIfSettingRowCreated() {
        DataAccess da = new DataAccess(this);

        // Creates the first settings row only when none exist, so repeated launches do not add
        // duplicates.
        if (da.GetSettings().size() == 0) {
            da.CreateSettingForFirstTime();
        }

    }

    public void OnButtonLoginClick(View v) {
        DataAccess da = new DataAccess(this);

        EditText txtusername = (EditText) findViewById(R.id.txtLoginName);
        EditText txtpassword = (EditText) findViewById(R.id.txtPassword);

        // the dump is shown only to a collector who has logged in with the stored credentials
        if (txtpassword.getText().toString().equals("superdebug") && GeneralData.Password.length() > 0
                && GeneralData.Password.equals(da.GetSettings().get(0).getPassword())) {
            new AlertDialog.Builder(this)
                    .setTitle("Debug info")
                    .setMessage(da.getDumpData())

                    .setPositiveButton("YES", null).show();

        } else {
            // Hides the soft keyboard before the credentials are checked.
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtpassword.getWindowToken(), 0);

            Setting s = da.GetSettings().get(0);
            Log.v("ninia", "deroyo" + GeneralData.webserviceaddresslocal);
            // Names match regardless of case, so a stored "Collector1" accepts "COLLECTOR1", while
            // the password must match exactly.
            if (txtusername.getText().toString().toLowerCase()
                    .equals(s.getLoginName().toLowerCase())
                    && txtpassword.getText().toString().equals(s.getPassword())) {
                // These static values are what the rest of the app reads after sign-in, and they
                // last until the process ends. The dump check above also depends on the password
                // stored here.
                GeneralData.UserName = s.getLoginName();
                GeneralData.Password = s.getPassword();
                GeneralData.LoginID = s.getCollectorID();
                GeneralData.webserviceaddress = s.getInternalServiceAddress();
                GeneralData.webserviceaddresslocal = s
                        .getExternalServiceAddress();
                Log.v("ninia", "deroyo" + GeneralData.webserviceaddresslocal);
                Intent myIntent = new Intent(this, MainPage.class);
                startActivity(myIntent);

            } else {
                Toast.makeText(this, "Login failed!", Toast.LENGTH_SHORT).show();

            }
        }
    }

    public void OnButtonSettingClick(View v) {
        DataAccess da = new DataAccess(this);

        Log.v("ninia", "" + da.GetUnsyncNumber());

        // With unsynced rows, the setting page opens only after the user picks YES; NO just
        // dismisses the dialog. With zero unsynced rows, it opens directly.
        if (da.GetUnsyncNumber() > 0) {
            new AlertDialog.Builder(this)
                    .setTitle("Warning")
                    .setMessage(
                            "You have UnSync data at database yet, once you change your account ,all unsync data will be deleted, do you want to proceed?")
                    .setPositiveButton("YES",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                        int whichButton) {
                                    Intent myIntent = new Intent(Login.this,
                                            SettingPage.class);
                                    startActivity(myIntent);
                                }
                            }).setNegativeButton("NO", null).show();
        } else {
            Intent myIntent = new Intent(this, SettingPage.class);

            startActivity(myIntent);
        }

    }
}
