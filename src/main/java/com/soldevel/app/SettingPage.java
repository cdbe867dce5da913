/*
 * Shows and saves the app's connection and login settings and fetches the user's collector record
 * from the server. The screen fills its text fields and the shared GeneralData values from the
 * first stored Setting, and writes them back through SaveData. Fetching first saves the form, so
 * GeneralData holds the typed server address. A background task then posts the credentials and
 * parses the JSON reply. On success it stores the collector ID and local address, and it may first
 * ask for an administrator password. SyncMessage carries the result text from the background call
 * to the toast shown afterwards.
 */
package com.soldevel.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.soldevel.app.Database.DataAccess;
import com.soldevel.app.Database.GeneralFunctions;
import com.soldevel.app.Database.VFVDBHelper;
import com.soldevel.app.Objects.Setting;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingPage extends Activity {

    /**
     * Holds the image compression choice; its selected text is stored under the "hiresimage"
     * preference when the password is fetched.
     */
    Spinner dropdown;
    /**
     * Copied from the form on the UI thread so the background task can read the credentials
     * without touching views.
     */
    String _username = "";
    String _password = "";
    /**
     * Written by GetSettingFromServer on the background thread and read in onPostExecute to tell
     * the user the outcome.
     */
    String SyncMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        dropdown = (Spinner) findViewById(R.id.hiresimage);
        //create a list of items for the spinner.
        String[] items = new String[]{
                "High Compression",
                "Low Compression",
                "No Compression"
        };
        //create an adapter to describe how the items are displayed.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, items);
        //set the spinners adapter to the previously created one.
        dropdown.setAdapter(adapter);
        // Restores the last stored compression choice by looking up its text in the adapter; an
        // empty stored value leaves the spinner's default selection.
        String hiressettings = GeneralFunctions.getSettingsValue(getApplicationContext(),"hiresimage","");
        if (hiressettings.length() > 0) {
            dropdown.setSelection(adapter.getPosition(hiressettings));
        }
    }


    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs only on a fresh start, so after recreation neither the restored field text nor
        // GeneralData is reloaded here.
        if (savedInstanceState == null) {
            LoadValuesFromDB(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void LoadValuesFromDB(Boolean setinit) {
        DataAccess da = new DataAccess(this);
        // Assumes at least one stored Setting exists; only the first is used, and an empty list
        // makes get(0) throw.
        Setting s = da.GetSettings().get(0);

        EditText companyname = (EditText) findViewById(R.id.txtCompanyName);
        EditText serveraddress = (EditText) findViewById(R.id.txtServerAddress);
        EditText username = (EditText) findViewById(R.id.txtUserName);

        if (setinit) {
            companyname.setText(s.getCompanyName());
            if (s.getInternalServiceAddress().equals("")) {
                serveraddress.setText("http://");
            } else {
                serveraddress.setText(s.getInternalServiceAddress());
            }
            username.setText(s.getLoginName());
        }
        //Set general data
        GeneralData.UserName = s.getLoginName();
        // These assignments run whether or not setinit is true, so every save also refreshes the
        // shared values used by later requests.
        GeneralData.LoginID = s.getCollectorID();
        GeneralData.webserviceaddress = s.getInternalServiceAddress();
        // The external address field feeds the local web service address.
        GeneralData.webserviceaddresslocal = s.getExternalServiceAddress();
    }

    public void BtnSave_clicked(View v) {
        //get saved data
        DataAccess da = new DataAccess(this);

        EditText username = (EditText) findViewById(R.id.txtUserName);
        Setting sorginal = da.GetSettings().get(0);
        // Login names are compared ignoring case, so a stored "Admin" and a typed "admin" count as
        // the same user and skip the prompt; an empty stored name also skips it.
        if(!(sorginal.getLoginName().equals("")) && !(username.getText().toString().toLowerCase().equals(sorginal.getLoginName().toLowerCase())))
        {
            //warning popup
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle("Perform Sync?");
            alertDialogBuilder
                    .setMessage("Change user detected! \nAll data WILL BE DELETED! \nPLEASE RETRIEVE YOUR PASSWORD AFTER THIS! \n Do you want to proceed?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Saving with deletedata set wipes local data and the stored password
                            // before the new user is written.
                            SaveData("",0,true,"");
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    });

            // create alert dialog
            AlertDialog alertDialog = alertDialogBuilder.create();

            // show it
            alertDialog.show();
        }
        else
        {
            // Same user or first login: saves the form without deleting anything.
            SaveData("",0,false,"");
        }

    }

    /**
     * Builds a new Setting from the current field values and saves it, then refreshes GeneralData
     * without overwriting what the user typed.
     */
    private void SaveData(String Password,long collectorid,boolean deletedata,String localipaddress)
    {

        EditText companyname = (EditText) findViewById(R.id.txtCompanyName);
        EditText serveraddress = (EditText) findViewById(R.id.txtServerAddress);
        EditText username = (EditText) findViewById(R.id.txtUserName);
        EditText password = (EditText) findViewById(R.id.txtPassword);

        Setting s = new Setting();
        s.setCompanyName(companyname.getText().toString());
        s.setLoginName(username.getText().toString());
        s.setInternalServiceAddress(serveraddress.getText().toString());
        // The collector ID starts at zero and is replaced only by a positive server value, so
        // plain saves store zero.
        s.setCollectorID(0);
        s.setExternalServiceAddress(localipaddress);
        s.setPassword(password.getText().toString());
        //override if set
        if (collectorid > 0) {
            s.setCollectorID(collectorid);
        }

        DataAccess da = new DataAccess(this);
        if(deletedata)
        {
            VFVDBHelper mDbHelper = new VFVDBHelper(this);
            SQLiteDatabase db = mDbHelper.getWritableDatabase();
            // When switching users, the password from the field is blanked and every table cleared
            // before the new Setting is saved.
            s.setPassword("");
            VFVDBHelper.ClearData(db);
            mDbHelper.close();
        }
        da.SaveSetting(s,deletedata);
        LoadValuesFromDB(false);
    }


    public void btnGetPassword_clicked(View v) {
        // Saving first is needed because LoadValuesFromDB then puts the typed server address into
        // GeneralData, which GetSettingFromServer uses to build its URL.
        SaveData("", 0, false,"");
        //get username
        EditText username = (EditText) findViewById(R.id.txtUserName);
        _username = username.getText().toString();

        EditText password = (EditText) findViewById(R.id.txtPassword);
        _password = password.getText().toString();

        // Only the fetch button stores the compression choice; the save button leaves it
        // unchanged.
        String conversionvalue = dropdown.getSelectedItem().toString();
        if(conversionvalue.length() > 0)
        {
            GeneralFunctions.setSettingsValue(getApplicationContext(),"hiresimage",conversionvalue);
        }

        DownloadUserInfo asyncsetting = new DownloadUserInfo();
        asyncsetting.execute();
    }

    /**
     * Runs the server request off the UI thread behind a progress dialog and acts on the returned
     * Setting on the UI thread.
     */
    private class DownloadUserInfo extends AsyncTask<Void, String, Setting> {
        private ProgressDialog dialog = new ProgressDialog(SettingPage.this);

        @Override
        protected void onPreExecute() {
            // Cleared so a message from an earlier attempt is never shown for this one.
            SyncMessage = "";
            this.dialog.setMessage("Please wait..");
            this.dialog.show();
        }

        @Override
        protected Setting doInBackground(Void... unused) {

            Setting s = new Setting();
            try {
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                // Any failure leaves s as an empty Setting, which onPostExecute treats as a failed
                // fetch.
                s = GetSettingFromServer(_username, _password);

            } catch (Throwable e) {
                Log.v("ninia", e.toString());
            }
            return s;
        }

        @Override
        protected void onPostExecute(Setting s) {
            DataAccess da = new DataAccess(SettingPage.this);
            if (this.dialog.isShowing()){
                this.dialog.dismiss();
            }
            try
            {
                // A non-empty admin key from the server means the user must enter the
                // administrator password before the settings are applied.
                if(s.getAdminKey().length() > 0){
                    final EditText editView = new EditText(SettingPage.this);
                    final Setting ss = s;
                    editView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    final String adminkey = s.getAdminKey();
                    new AlertDialog.Builder(SettingPage.this)
                            .setIcon(android.R.drawable.ic_dialog_info)
                            .setTitle("Please insert Administrator Password.")
                            .setView(editView)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // The typed password must equal the server key exactly; if it
                                    // matches but the collector ID is not positive, the dialog
                                    // just closes and the screen stays open.
                                    if(adminkey.equals(editView.getText().toString())) {
                                        if (ss.getCollectorID() > 0) {
                                            // Pending and updated accounts are removed before the
                                            // new collector ID is saved.
                                            da.DeleteAllUpdatedAndPendingAccounts();
                                            // Saves the form again with the server's collector ID
                                            // and local address added.
                                            SaveData(ss.getPassword(), ss.getCollectorID(),false,ss.getExternalServiceAddress());
                                            LoadValuesFromDB(false);
                                            Toast.makeText(SettingPage.this, SyncMessage, Toast.LENGTH_LONG).show();
                                            finish();
                                        }
                                    }
                                    else
                                    {
                                        Toast.makeText(SettingPage.this, "Password incorrect", Toast.LENGTH_LONG).show();
                                        finish();
                                    }
                                }
                            })
                            .show();
                }
                else if (s.getCollectorID() > 0) {
                    Log.v("kusoga",s.getExternalServiceAddress());
                    da.DeleteAllUpdatedAndPendingAccounts();
                    SaveData(s.getPassword(), s.getCollectorID(),false,s.getExternalServiceAddress());
                    LoadValuesFromDB(false);
                    Toast.makeText(SettingPage.this, SyncMessage, Toast.LENGTH_LONG).show();
                    finish();
                }
                else {
                    // A missing or non-positive ID shows the failure text that
                    // GetSettingFromServer left in SyncMessage.
                    Toast.makeText(SettingPage.this, SyncMessage, Toast.LENGTH_LONG).show();
                }
            }
            catch(Exception e)
            {
                // Any exception while applying the result still shows the current SyncMessage.
                Toast.makeText(SettingPage.this, SyncMessage, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Posts the credentials to the GetUserInfo endpoint and maps the JSON reply onto a Setting,
     * setting SyncMessage for each failure kind.
     */
    private Setting GetSettingFromServer(String usename, String password) {
        Setting s = new Setting();
        try {
            // Set to success up front; each failure path below overwrites it.
            SyncMessage = "Retrieved successfully!";

            InputStream is = null;
            // Create a new HttpClient and Post Header
            HttpClient httpclient = new DefaultHttpClient();
            // The base address comes from GeneralData, so it must have been refreshed from the
            // saved form before this call.
            String url = GeneralData.webserviceaddress + "/AndroidService.asmx/GetUserInfo" ;
            // Make a new Post
            HttpPost httppost = new HttpPost(url);

            //Add data
            List<NameValuePair> postParams = new ArrayList<NameValuePair>();
            // The same user name is sent under both the "name" and "userName" form fields.
            postParams.add(new BasicNameValuePair("name", usename));
            postParams.add(new BasicNameValuePair("userName", usename));
            postParams.add(new BasicNameValuePair("password", password));
            httppost.setEntity(new UrlEncodedFormEntity(postParams));

            // Execute the HTTP Post Request
            try {
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity entity = response.getEntity();
                is = entity.getContent();
            } catch (Exception e) {
                // The exception text is kept as the message; an IOException is rethrown and caught
                // below, which then replaces it with the server address message.
                SyncMessage = e.toString();
                throw e;
            }

            // Reads the whole body as ISO-8859-1, ending each line with "\n", before parsing it as
            // one JSON object.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            String result = sb.toString();

            JSONObject items = new JSONObject(result);

            String adminkey = "";
            // FVAdminKey, HideFinancialFields and LocalIP are optional and fall back to empty
            // strings.
            if(items.has("FVAdminKey"))
            {
                adminkey = items.getString("FVAdminKey");
            }

            // Cleared first so a reply without the key does not keep a value from an earlier
            // login.
            GeneralFunctions.setSettingsValue(getApplicationContext(),"HideFinancialFields","");
            if(items.has("HideFinancialFields"))
            {
                String hideFinancialFields = items.getString("HideFinancialFields");
                GeneralFunctions.setSettingsValue(getApplicationContext(),"HideFinancialFields",hideFinancialFields);
            }

            String localipaddress= "";
            if(items.has("LocalIP"))
            {
                localipaddress = items.getString("LocalIP");
            }

            s.setExternalServiceAddress(localipaddress);
            // LoginName and id are required; if either is missing a JSONException is thrown and
            // the partly filled Setting is returned with the credentials message.
            s.setLoginName(items.getString("LoginName"));
            s.setCollectorID(items.getLong("id"));
            // Stores the password the user typed, not a value from the reply.
            s.setPassword(password);
            s.setAdminKey(adminkey);
            // A reply with id 0 or less parses cleanly but is still reported as bad credentials.
            if (s.getCollectorID() <=0) {
                SyncMessage = "Failed to sync! Please check your username and password.";
            }
        } catch (JSONException e) {
            SyncMessage = "Failed to sync, please check your username and password.";
            Log.v("ninia", "kokoda");
        } catch (IOException e1) {
            // Raised when the request or the reading of the response fails, so the user is pointed
            // at the server address.
            SyncMessage = "Failed to sync! Please check your server address!";
            Log.v("ninia", "kokodattuno");
        } catch (Exception ex) {
            // Other exceptions keep whatever SyncMessage was set before them, such as the
            // exception text from the request.
            Log.v("ninia", ex.toString());
        }
        return s;
    }
}
