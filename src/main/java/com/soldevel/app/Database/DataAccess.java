/*
 * Manages the app's local SQLite data for field visits: it counts and exports records not yet
 * marked as sent to the server, picks the nearest unvisited account, reads and writes the settings
 * row, and clears out visit data. Each method opens its own VFVDBHelper, runs its queries, and
 * closes the helper before returning, so no database handle stays open between calls. The shared
 * convention is a per-row flag column (IsUpdatedToVolareServer or its lower-case spelling) where 0
 * means pending and 1 means sent. Errors are caught inside each method and reported as a Toast
 * through the stored Context, and the caller gets whatever partial result was built.
 */
package com.soldevel.app.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.soldevel.app.DistanceCalculator;
import com.soldevel.app.Objects.Account;
import com.soldevel.app.Objects.Setting;
import com.soldevel.app.UpdateLocation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DataAccess {
    /**
     * Context used both to open the database helper and to show Toast error messages; every public
     * method depends on it.
     */
    Context ctx;
    public DataAccess(Context c){
        ctx=c;
    }

    /**
     * Adds up the pending rows across five tables by opening a cursor per table and taking its row
     * count, for example 2 contact numbers, 0 surveys, 3 remarks, 1 audio and 4 images give 10.
     */
    public int GetUnsyncNumber(){
        int totalunsync=0;
        try{
            VFVDBHelper mDbHelper=new VFVDBHelper(ctx);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();

            // Each query selects whole rows only to read getCount(); the row contents are never
            // used.
            String dbQuery="SELECT * FROM VolareContactNo WHERE IsUpdatedToVolareServer='0'";
            Cursor idb=db.rawQuery(dbQuery, null);
            totalunsync+=idb.getCount();
            idb.close();

            dbQuery="SELECT * FROM VolareIWKSurvey WHERE IsUpdatedToVolareServer='0'";
            idb=db.rawQuery(dbQuery, null);
            totalunsync+=idb.getCount();
            idb.close();

            dbQuery="SELECT * FROM VolareFieldVisitRemark WHERE IsUpdatedToVolareServer='0'";
            idb=db.rawQuery(dbQuery, null);
            totalunsync+=idb.getCount();
            idb.close();

            // The audio and image tables use a lower-case flag column name, matching the names
            // used for these two tables everywhere else in this class.
            dbQuery="SELECT * FROM VolareFieldVisitAudio WHERE isupdatedtovolareserver='0'";
            idb=db.rawQuery(dbQuery, null);
            totalunsync+=idb.getCount();
            idb.close();

            dbQuery="SELECT * FROM VolareFieldVisitImages WHERE isupdatedtovolareserver='0'";
            idb=db.rawQuery(dbQuery, null);
            totalunsync+=idb.getCount();
            idb.close();

            mDbHelper.close();
        }catch (Exception ex){
            Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        return totalunsync;
    }

    /**
     * Builds a plain-text export of five tables: the table name, then a comma-separated header and
     * one line per row, with a blank line after each table.
     */
    public String getDumpData(){
        String alldumpdata="";
        try{
            VFVDBHelper mDbHelper=new VFVDBHelper(ctx);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            String dbQuery="SELECT * FROM VolareContactNo";
            Cursor cdb=db.rawQuery(dbQuery, null);
            String tempstr="";
            // The header and rows are written only when the table has data, so an empty table
            // shows just its name line followed by a blank line.
            if(cdb.getCount() > 0){
                tempstr+="occupiername,";
                tempstr+="contactno,";
                tempstr+="contacttype,";
                tempstr+="debtorcontactid,";
                tempstr+="debtorid,";
                tempstr+="flagoccupier,";
                tempstr+="fvdatetime,";
                tempstr+="IsUpdatedToVolareServer";
                tempstr+="\n";

                while(cdb.moveToNext()){
                    // String concatenation turns a null column value into the text "null", so
                    // empty columns appear that way in the export.
                    tempstr+=cdb.getString(cdb.getColumnIndex("occupiername"))+",";
                    tempstr+=cdb.getString(cdb.getColumnIndex("contactno"))+",";
                    tempstr+=cdb.getString(cdb.getColumnIndex("contacttype"))+",";
                    tempstr+=cdb.getString(cdb.getColumnIndex("debtorcontactid"))+",";
                    tempstr+=cdb.getString(cdb.getColumnIndex("debtorid"))+",";
                    tempstr+=cdb.getString(cdb.getColumnIndex("flagoccupier"))+",";
                    tempstr+=cdb.getString(cdb.getColumnIndex("fvdatetime"))+",";
                    tempstr+=cdb.getString(cdb.getColumnIndex("IsUpdatedToVolareServer"))+"\n";
                }
            }
            cdb.close();
            // The table label goes in front of the block built above, giving, for example,
            // "VolareContactNo \n" followed by the header, the rows and a trailing "\n".
            alldumpdata+="VolareContactNo \n"+tempstr+"\n";
            
            dbQuery="SELECT * FROM VolareIWKSurvey";
            Cursor idb=db.rawQuery(dbQuery, null);
            tempstr="";
            if(idb.getCount() > 0){
                tempstr+="shopname,";
                tempstr+="class,";
                tempstr+="classcode,";
                tempstr+="condition,";
                tempstr+="debtorcontactid,";
                tempstr+="debtorid,";
                tempstr+="occupier,";
                tempstr+="flagPropAddChanged,";
                tempstr+="wmconnection,";
                tempstr+="fvdatetime,";
                tempstr+="nbcode,";
                tempstr+="newowner,";
                tempstr+="occupiercountry,";
                tempstr+="others,";
                tempstr+="propaddchanged,";
                tempstr+="wateraccount,";
                tempstr+="watermeterno,";
                tempstr+="IsUpdatedToVolareServer";
                tempstr+="\n";

                while(idb.moveToNext()){
                    tempstr+=idb.getString(idb.getColumnIndex("shopname"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("class"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("classcode"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("condition"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("debtorcontactid"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("debtorid"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("occupier"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("flagPropAddChanged"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("wmconnection"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("fvdatetime"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("nbcode"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("newowner"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("occupiercountry"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("others"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("propaddchanged"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("wateraccount"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("watermeterno"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("IsUpdatedToVolareServer"))+"\n";
                }
            }
            idb.close();
            // The surveys block is appended after the contact-number block, so the export keeps a
            // fixed table order: contacts, surveys, remarks, audio, images.
            alldumpdata+="VolareIWKSurvey \n"+tempstr+"\n";

            dbQuery="SELECT * FROM VolareFieldVisitRemark";
            idb=db.rawQuery(dbQuery, null);
            tempstr="";
            if(idb.getCount() > 0){
                tempstr+="DebtorContactID,";
                tempstr+="debtorid,";
                tempstr+="classcode,";
                tempstr+="createddatetime,";
                tempstr+="remark,";
                tempstr+="status,";
                tempstr+="IsUpdatedToVolareServer";
                tempstr+="\n";

                while(idb.moveToNext()){
                    tempstr+=idb.getString(idb.getColumnIndex("DebtorContactID"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("debtorid"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("classcode"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("createddatetime"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("remark"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("status"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("IsUpdatedToVolareServer"))+"\n";
                }
            }
            idb.close();
            // Remarks use the column name DebtorContactID where the other tables use
            // debtorcontactid; the header and getColumnIndex use the same spelling, so the lookup
            // matches.
            alldumpdata+="VolareFieldVisitRemark \n"+tempstr+"\n";

            dbQuery="SELECT * FROM VolareFieldVisitAudio";
            idb=db.rawQuery(dbQuery, null);
            tempstr="";
            if(idb.getCount() > 0){
                tempstr+="audiopath,";
                tempstr+="createddate,";
                tempstr+="debtorcontactid,";
                tempstr+="debtorid,";
                tempstr+="isupdatedtovolareserver";
                tempstr+="\n";

                while(idb.moveToNext()){
                    tempstr+=idb.getString(idb.getColumnIndex("audiopath"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("createddate"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("debtorcontactid"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("debtorid"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("isupdatedtovolareserver"))+"\n";
                }
            }
            idb.close();
            // Audio rows carry a file path and creation date but no coordinates, unlike the image
            // rows that follow.
            alldumpdata+="VolareFieldVisitAudio \n"+tempstr+"\n";

            dbQuery="SELECT * FROM VolareFieldVisitImages";
            idb=db.rawQuery(dbQuery, null);
            tempstr="";
            if(idb.getCount() > 0){
                tempstr+="debtorcontactid,";
                tempstr+="debtorid,";
                tempstr+="image1,";
                tempstr+="imagepath,";
                tempstr+="latcoordinate,";
                tempstr+="longcoordinate,";
                tempstr+="createddate,";
                tempstr+="isupdatedtovolareserver";
                tempstr+="\n";

                while(idb.moveToNext()){
                    tempstr+=idb.getString(idb.getColumnIndex("debtorcontactid"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("debtorid"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("image1"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("imagepath"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("latcoordinate"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("longcoordinate"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("createddate"))+",";
                    tempstr+=idb.getString(idb.getColumnIndex("isupdatedtovolareserver"))+"\n";
                }
            }
            idb.close();
            alldumpdata+="VolareFieldVisitImages \n"+tempstr+"\n";

            mDbHelper.close();
        }catch (Exception ex){
            Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        return  alldumpdata;
    }

    /**
     * Returns the account closest to the device's current position from those still waiting for a
     * visit; an id of 0 means no account qualified.
     */
    public Account GetNextNearestAccount(){
        Account account = new Account();
        account.setId(0);
        try{
            // This starting value is never compared, because the first qualifying row sets
            // distance directly through the id-equals-0 branch.
            double distance =99999;
            VFVDBHelper mDbHelper=new VFVDBHelper(ctx);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            // An account is excluded if it has a remark still flagged 0, or any image or audio row
            // regardless of that row's flag.
            String sql="SELECT * from VolareAccount WHERE debtorcontactid NOT IN ( SELECT VolareFieldVisitRemark.DebtorContactID FROM VolareFieldVisitRemark WHERE IsUpdatedToVolareServer='0') and debtorcontactid NOT IN (SELECT VolareFieldVisitImages.debtorcontactid FROM VolareFieldVisitImages) and debtorcontactid NOT IN (SELECT VolareFieldVisitAudio.debtorcontactid FROM VolareFieldVisitAudio)";
            Cursor accounts=db.rawQuery(sql,null);
            if(accounts.getCount() > 0) {
                // The current position is read once before the loop, so every row is measured
                // against the same point.
                double lat1= UpdateLocation.getLatitude();
                double lng1= UpdateLocation.getLongitude();
                accounts.moveToFirst();
                while(!accounts.isAfterLast()) {
                    String geocode=accounts.getString(accounts.getColumnIndex("geocode"));
                    // geocode is stored as "lat,lng"
                    if(geocode != null && !geocode.equals("") && geocode.contains(",") && lat1 > 0) {
                        // The text before the first comma is the latitude and the text after it is
                        // the longitude; a non-numeric part makes parseDouble throw, which ends
                        // the whole search in the catch block.
                        double lat2=Double.parseDouble(geocode.split(",")[0]);
                        double lng2=Double.parseDouble(geocode.split(",")[1]);
                        DistanceCalculator dc = new DistanceCalculator(lat1, lat2, lng1, lng2);
                        double dist=dc.CalculateDistance();
                        // The first measured row is always taken; after that a row replaces the
                        // choice only if it is strictly closer, so for distances 5.2, 3.1 and 3.1
                        // the first 3.1 row is kept.
                        if(account.getId()==0){
                            distance=dist;
                            account.setId(accounts.getLong(accounts.getColumnIndex("debtorid")));
                            account.setDebtorContactID(accounts.getLong(accounts.getColumnIndex("debtorcontactid")));
                        }
                        else if(distance > dist){
                            distance=dist;
                            account.setId(accounts.getLong(accounts.getColumnIndex("debtorid")));
                            account.setDebtorContactID(accounts.getLong(accounts.getColumnIndex("debtorcontactid")));
                        }
                    }
                    accounts.moveToNext();
                }
            }
            accounts.close();
            mDbHelper.close();
        }catch (Exception ex){
            Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
        return  account;
    }
    /**
     * Finds accounts whose column, named by field, equals value, and returns only the account
     * number and debtor id of each match.
     */
    public List<Account> findAccountByDebtorField(String field, String value) {
        List<Account> accounts = new ArrayList<>();
        try {
            VFVDBHelper mDbHelper = new VFVDBHelper(ctx);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            // The field name is wrapped in double quotes as an SQL identifier, with any embedded
            // quote doubled, so a"b becomes "a""b"; the value is passed as a bound parameter
            // rather than pasted into the text.
            String sql = "SELECT * FROM VolareAccount WHERE \"" + field.replace("\"", "\"\"") + "\" = ?";
            Cursor cursor = db.rawQuery(sql, new String[]{value});
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Account ac = new Account();
                    ac.setAccountNo(cursor.getString(cursor.getColumnIndex("accountno")));
                    // The debtor id is read as an int here, while GetNextNearestAccount reads the
                    // same column as a long.
                    ac.setId(cursor.getInt(cursor.getColumnIndex("debtorid")));
                    accounts.add(ac);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            mDbHelper.close();
        } catch (Exception e) {
            // On any failure the list gathered so far is returned and a fixed message is shown
            // instead of the exception text.
            Toast.makeText(ctx, "Sorry! Unable to fetch records!", Toast.LENGTH_LONG).show();
        }
        return accounts;
    }

    /**
     * Returns one Setting per row of the Setting table; an empty table or a failure gives an empty
     * or partial list.
     */
    public List<Setting> GetSettings(){
        List<Setting> settings = new ArrayList<>();
        try{
            VFVDBHelper mDbHelper=new VFVDBHelper(ctx);
            SQLiteDatabase db = mDbHelper.getReadableDatabase();
            String sql="SELECT * FROM Setting";
            Cursor cursor=db.rawQuery(sql, null);
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                while(!cursor.isAfterLast()){
                    Setting setting = new Setting();
                    setting.setCollectorID(cursor.getLong(cursor.getColumnIndex("collectorid")));
                    setting.setCompanyName(cursor.getString(cursor.getColumnIndex("companyname")));
                    setting.setExternalServiceAddress(cursor.getString(cursor.getColumnIndex("externalserviceaddress")));
                    // The column localserviceaddress feeds the internal service address property;
                    // SaveSetting writes the same mapping back.
                    setting.setInternalServiceAddress(cursor.getString(cursor.getColumnIndex("localserviceaddress")));
                    setting.setLoginName(cursor.getString(cursor.getColumnIndex("loginname")));
                    setting.setPassword(cursor.getString(cursor.getColumnIndex("password")));
                    settings.add(setting);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            mDbHelper.close();
        }catch (Exception e){
            Toast.makeText(ctx, "Sorry! Unable to fetch records", Toast.LENGTH_LONG).show();
        }
        return settings;
    }

    /**
     * Inserts a Setting row with every column set to an empty string, creating the row that
     * SaveSetting later updates.
     */
    public void  CreateSettingForFirstTime(){
        try{
            VFVDBHelper dbhelper = new VFVDBHelper(this.ctx);
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            Log.d("Account", "Got Writable database");

            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());

            ContentValues values = new ContentValues();
            values.put("collectorid", "");
            values.put("companyname", "");
            values.put("externalserviceaddress", "");
            values.put("localserviceaddress", "");
            values.put("loginname", "");
            values.put("password", "");

            // insert returns the new row id, or -1 on failure, so any value of zero or below is
            // treated as a failed save.
            long rows=db.insert("Setting", null, values);
            db.close();
            if(rows <= 0){
                Toast.makeText(ctx, "Sorry! Unable to save setting information", Toast.LENGTH_LONG).show();
            }
        }catch (Exception ex){
            Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Overwrites the Setting row whose _id is 1; it never inserts, so if that row is missing the
     * update changes nothing and no error is shown.
     */
    public void SaveSetting(Setting s,boolean isdelete){
        try{
            VFVDBHelper dbhelper = new VFVDBHelper(this.ctx);
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            Log.d("Account", "Got Writable database");

            Calendar c = Calendar.getInstance();
            System.out.println("Current time => " + c.getTime());
            // The external address is logged before it is saved, and calling
            // getExternalServiceAddress here means a null Setting fails before any value is
            // written.
            Log.v("kusoga",s.getExternalServiceAddress());
            ContentValues values = new ContentValues();
            // A collector id of zero or less is left out, so the stored collector id stays as it
            // was.
            if(s.getCollectorID() >0){
                values.put("collectorid", s.getCollectorID());
            }
            values.put("companyname", s.getCompanyName());
            values.put("externalserviceaddress", s.getExternalServiceAddress());
            values.put("localserviceaddress", s.getInternalServiceAddress());
            values.put("loginname", s.getLoginName());
            // an empty password keeps the stored one unless explicitly clearing
            if(!s.getPassword().equals("") || isdelete){
                values.put("password", s.getPassword());
            }

            db.update("Setting",values,"_id =1", null);
            // Any exception is ignored silently, so the caller gets no sign that the save failed.
            db.close();
        }catch (Exception ex){}
    }
    /**
     * Clears data already sent to the server: it removes rows flagged 1 from the five visit
     * tables, then accounts with no pending work, then follow-ups of removed accounts.
     */
    public void DeleteUpdatedAndPendingAccounts() {
        try {
            VFVDBHelper dbhelper = new VFVDBHelper(this.ctx);
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            Log.d("Account", "Got Writable database");
            // The flagged rows are removed first so that the account cleanup below judges each
            // account only by the rows still pending.
            db.delete("VolareFieldVisitImages", "isupdatedtovolareserver=1", null);
            db.delete("VolareFieldVisitAudio", "isupdatedtovolareserver=1", null);

            db.delete("VolareContactNo", "IsUpdatedToVolareServer=1", null);
            db.delete("VolareIWKSurvey", "IsUpdatedToVolareServer=1", null);
            db.delete("VolareFieldVisitRemark", "IsUpdatedToVolareServer=1", null);
            // An account is deleted only when none of the five visit tables holds a row flagged 0
            // for its debtor id; an account with a single pending image is kept.
            String sql = "DELETE FROM VolareAccount WHERE debtorid NOT IN ( SELECT VolareFieldVisitRemark.debtorid FROM VolareFieldVisitRemark WHERE IsUpdatedToVolareServer='0') and debtorid NOT IN (SELECT VolareFieldVisitImages.debtorid FROM VolareFieldVisitImages WHERE isupdatedtovolareserver='0') and debtorid NOT IN (SELECT VolareFieldVisitAudio.debtorid FROM VolareFieldVisitAudio WHERE isupdatedtovolareserver='0') and debtorid NOT IN (SELECT VolareIWKSurvey.debtorid FROM VolareIWKSurvey WHERE IsUpdatedToVolareServer='0') and debtorid NOT IN (SELECT VolareContactNo.debtorid FROM VolareContactNo WHERE IsUpdatedToVolareServer='0')";
            db.execSQL(sql);
            // This must run after the account delete, because it removes follow-ups whose debtor
            // id no longer appears in VolareAccount.
            db.execSQL("Delete FROM VolareFollowup WHERE VolareFollowup.debtorid NOT IN (SELECT debtorid FROM VolareAccount)");
            dbhelper.close();

        }catch (Exception ex){
            Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Discards pending visit work: it deletes rows flagged 0 from the five visit tables, then
     * removes accounts and follow-ups by the same rules as DeleteUpdatedAndPendingAccounts.
     */
    public void DeleteAllUpdatedAndPendingAccounts(){
        try{
            VFVDBHelper dbhelper = new VFVDBHelper(ctx);
            SQLiteDatabase db = dbhelper.getWritableDatabase();
            Log.d("Account", "Got Writable database");

            // Rows flagged 1 are left in place; only pending rows are removed here.
            db.delete("VolareFieldVisitImages", "isupdatedtovolareserver=0", null);
            db.delete("VolareFieldVisitAudio", "isupdatedtovolareserver=0", null);

            db.delete("VolareContactNo", "IsUpdatedToVolareServer=0", null);
            db.delete("VolareIWKSurvey", "IsUpdatedToVolareServer=0", null);
            db.delete("VolareFieldVisitRemark", "IsUpdatedToVolareServer=0", null);
            // The subqueries look for rows flagged '0', the kind just deleted above, so an account
            // is kept only if some visit row still compares equal to '0' after those deletes.
            String sql="DELETE FROM VolareAccount WHERE debtorid NOT IN ( SELECT VolareFieldVisitRemark.debtorid FROM VolareFieldVisitRemark WHERE IsUpdatedToVolareServer='0') and debtorid NOT IN (SELECT VolareFieldVisitImages.debtorid FROM VolareFieldVisitImages WHERE isupdatedtovolareserver='0') and debtorid NOT IN (SELECT VolareFieldVisitAudio.debtorid FROM VolareFieldVisitAudio WHERE isupdatedtovolareserver='0') and debtorid NOT IN (SELECT VolareIWKSurvey.debtorid FROM VolareIWKSurvey WHERE IsUpdatedToVolareServer='0') and debtorid NOT IN (SELECT VolareContactNo.debtorid FROM VolareContactNo WHERE IsUpdatedToVolareServer='0')";
            db.execSQL(sql);
            // Follow-ups are removed last, once the account table reflects the deletes above, so
            // none are left pointing at a removed account.
            db.execSQL("Delete FROM VolareFollowup WHERE VolareFollowup.debtorid NOT IN (SELECT debtorid FROM VolareAccount)");
            dbhelper.close();

        }catch (Exception ex){
            Toast.makeText(ctx, ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
