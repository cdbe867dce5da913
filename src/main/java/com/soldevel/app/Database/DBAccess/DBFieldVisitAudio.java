/*
 * Stores and reads audio recording rows in the VolareFieldVisitAudio table of the SQLite database
 * that VFVDBHelper opens. Each method builds its own helper from the stored context. CreateRecord
 * inserts a row stamped with the current local time and an upload flag of 0. The count method
 * returns how many rows match one debtor and contact pair. The cursor method returns either that
 * pair's rows or, for a non-positive debtor id, every row still flagged 0. Exceptions are caught
 * and shown as a Toast instead of being thrown.
 */
package com.soldevel.app.Database.DBAccess;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.soldevel.app.Database.VFVDBHelper;
import com.soldevel.app.Objects.FieldVisitAudio;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class DBFieldVisitAudio {
	/**
	 * Context used to open a new VFVDBHelper on every call and to show the Toast messages.
	 */
	Context ctx;
	
	public DBFieldVisitAudio(Context ctx)
	{
		this.ctx = ctx;
	}
	
	public boolean CreateRecord(FieldVisitAudio objFieldVisitAudio)
	{
		try
		{
			VFVDBHelper dbhelper = new VFVDBHelper(ctx);
			SQLiteDatabase db = dbhelper.getWritableDatabase(); 
			
			Calendar c = Calendar.getInstance();
			System.out.println("Current time => " + c.getTime());
			// Produces a text timestamp with a four-digit year first and a 24-hour clock, so
			// string order matches time order.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			
			String formattedDate = df.format(c.getTime());
			
			ContentValues cv=new ContentValues();
			cv.put("debtorid", objFieldVisitAudio.getDebtorId());
			cv.put("debtorcontactid", objFieldVisitAudio.getDebtorContactId());
			cv.put("createddate", formattedDate);
			// Zero marks the row as not yet sent; the cursor query below selects exactly these
			// rows when given a non-positive debtor id.
			cv.put("isupdatedtovolareserver", 0);
			cv.put("audiopath", objFieldVisitAudio.getAudioPath());
			long Result=db.insert("VolareFieldVisitAudio", null, cv);
			db.close();
			
			// insert returns -1 on failure and otherwise the new _id, which is positive for an
			// INTEGER PRIMARY KEY row.
			if(Result > 0)
			{
				Toast.makeText(ctx, "Audio file saved successfully!", Toast.LENGTH_LONG).show();
				return true;
			}
			else
			{
				Toast.makeText(ctx, "Sorry! Unable to save audio file", Toast.LENGTH_LONG).show();
				return false;
			}
		}
		catch(Exception Ex)
		{
			Toast.makeText(ctx, Ex.getMessage(), Toast.LENGTH_LONG).show();
		}		
		return false;
	}
	
	public int GetFieldVisitAudioCountByDebtorID(long Debtorid,long DebtorContactid)
	{
		int totalrows=0;
		
		try
		{
			VFVDBHelper mDbHelper = new VFVDBHelper(ctx);  
			SQLiteDatabase db = mDbHelper.getReadableDatabase(); 
					 
			Cursor Result=db.rawQuery("Select * from VolareFieldVisitAudio where debtorid='" + String.valueOf(Debtorid) + "' and debtorcontactid='" + String.valueOf(DebtorContactid) + "'", null);
									 
			totalrows=Result.getCount();
							
			Result.close();		
			mDbHelper.close();
							 
		}catch(Exception ex)
		{
			Toast.makeText(ctx, "Error in FVR:" + ex.getMessage(), Toast.LENGTH_LONG).show();
		}		
		return totalrows;
	}
	
	public Cursor GetFieldVisitAudioByDebtorCursor(long Debtorid,long DebtorContactID)
	{	
			Cursor mCursor =null;
			try
			{
				VFVDBHelper mDbHelper = new VFVDBHelper(ctx);  
				SQLiteDatabase db = mDbHelper.getReadableDatabase(); 
								
				String qry = "Select * from VolareFieldVisitAudio";
				
				if(Debtorid > 0)
				{
					qry += " where debtorid='" + String.valueOf(Debtorid) + "' AND debtorcontactid='" + String.valueOf(DebtorContactID) + "'";
				}
				else
					qry += " where isupdatedtovolareserver='0'"; 
				
				// The cursor is returned open and the caller must close it; it stays null if
				// opening the database or running the query throws.
				mCursor = db.rawQuery(qry, null,null);
												
			}
			catch(Exception Ex)
			{
				Toast.makeText(ctx, "Sorry! Unable to fetch records", Toast.LENGTH_LONG).show();
			}
			return mCursor;
	}
}
