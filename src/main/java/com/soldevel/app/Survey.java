/*
 * Shows and saves a field survey for one debtorid and debtorcontactid pair, taken from the
 * launching intent or from saved state. onCreate fills three spinners and unlocks the inputs.
 * LoadData then reads one VolareIWKSurvey row and the matching VolareContactNo rows, and
 * DisableFields locks each input that now holds a value, so loaded data becomes read-only.
 * btnSave_Click inserts a survey row when gotSurveyData is false, or else updates the row found by
 * surveyID. It also adds contact rows for filled inputs that are still enabled, renames contact
 * rows and may add a VolareFieldVisitRemark row. The radio and cancel handlers change only the
 * form.
 */
package com.soldevel.app;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.soldevel.app.Database.VFVDBHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Survey extends Activity{
	/**
	 * Key for every query and every row written. It stays "10" when the activity starts with no
	 * extras and no saved state. When the intent has extras but lacks this key, getStringExtra
	 * gives null and both queries drop their WHERE clause.
	 */
	private String debtorid = "10";
	/**
	 * Always used together with debtorid in filters and rows. It is never tested on its own: the
	 * null or blank check is made only on debtorid.
	 */
	private String debtorcontactid = "10";
	/**
	 * Kept across recreation with the two ids. onCreate resets it to "" and then takes it from the
	 * intent or the saved state, so a missing key leaves it null.
	 */
	private String surveyFormat = "";
	
	/**
	 * _id of the survey row LoadData found, used as the update filter in btnSave_Click; 0 when no
	 * row was read.
	 */
	private int surveyID = 0;
	
	/**
	 * Set by LoadData when a survey row exists; it makes btnSave_Click update that row instead of
	 * inserting a new one.
	 */
	private boolean gotSurveyData = false;
	/**
	 * Set by LoadData when at least one contact row matched; btnSave_Click runs its occupiername
	 * updates only while it is true.
	 */
	private boolean gotContactData = false;
	
	/**
	 * Scratch reference for the three spinner lists in onCreate. Each list is a new array, so
	 * pointing this field at the next one leaves the adapters built from earlier arrays unchanged.
	 */
	private String[] array_spinner=null;
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) 
	{
	  // The Strings are stored as Serializable under the same keys the intent uses, and onCreate
	  // casts them back with (String).
	  savedInstanceState.putSerializable("debtorId", debtorid);
	  savedInstanceState.putSerializable("debtorcontactId", debtorcontactid);
	  savedInstanceState.putSerializable("surveyFormat", surveyFormat);
	  super.onSaveInstanceState(savedInstanceState);
	  
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		surveyFormat = "";
		
		// A fresh start reads the launching intent; a recreation ignores the intent and takes the
		// values saved in onSaveInstanceState.
		if (savedInstanceState == null) 
		{
			Bundle extras = getIntent().getExtras();
			if(extras != null) 
			{
				debtorid          = getIntent().getStringExtra("debtorId");
				debtorcontactid   = getIntent().getStringExtra("debtorcontactId");
				surveyFormat 	  = getIntent().getStringExtra("surveyFormat");
	        }
	    }
		else
		{
			debtorid          = (String) savedInstanceState.getSerializable("debtorId");
			debtorcontactid   = (String) savedInstanceState.getSerializable("debtorcontactId");
			surveyFormat 	  = (String) savedInstanceState.getSerializable("surveyFormat");
		}
		
		// Must come before the findViewById calls below, which find no views until the layout is
		// set.
		setContentView(R.layout.activity_survey);
		
		// Positions matter here: the chosen position, not its text, is saved to the class column,
		// so reordering this list changes what stored numbers mean. Position 0 is the blank entry,
		// which the empty-form check and DisableFields read as no choice.
		array_spinner= new String[6];
        array_spinner[0]= "";
        array_spinner[1]= "(D) Domestic";
        array_spinner[2]= "(C) Commercial";
        array_spinner[3]= "(I) Industrial";
        array_spinner[4]= "(GP) Government Premise";
        array_spinner[5]= "(GQ) Government Quarters";
        Spinner s = (Spinner) findViewById(R.id.spinner);
        ArrayAdapter adapter = new ArrayAdapter(this, 
                android.R.layout.simple_spinner_item, array_spinner);
        s.setAdapter(adapter);
        
        // Unlike the class list, nationality is saved and reloaded by its text, so each entry must
        // match the stored occupiercountry value exactly, e.g. "Thai" maps back to position 7.
        array_spinner= new String[10];
        array_spinner[0]= "";
        array_spinner[1]= "Malaysian";
        array_spinner[2]= "Bangladeshi";
        array_spinner[3]= "Chinese";
        array_spinner[4]= "Indonesian";
        array_spinner[5]= "Filipino";
        array_spinner[6]= "Pakistani";
        array_spinner[7]= "Thai";
        array_spinner[8]= "Vietnamese";
        array_spinner[9]= "Others";
        Spinner s2 = (Spinner) findViewById(R.id.nat_spinner);
        ArrayAdapter adapter2 = new ArrayAdapter(this, 
                android.R.layout.simple_spinner_item, array_spinner);
        s2.setAdapter(adapter2);

        // Saved by position to the condition column, as the class list is, and restored with
        // parseInt in LoadData.
        array_spinner= new String[7];
        array_spinner[0]= "";
        array_spinner[1]= "occupied";
        array_spinner[2]= "vacant";
        array_spinner[3]= "demolished";
        array_spinner[4]= "empty land";
        array_spinner[5]= "store";
        array_spinner[6]= "Remark";
        
        final Spinner s3 = (Spinner) findViewById(R.id.cond_spinner);
        ArrayAdapter adapter3 = new ArrayAdapter(this, 
                android.R.layout.simple_spinner_item, array_spinner);
        s3.setAdapter(adapter3);
        // Keeps txtCondition in step with the condition spinner; this listener is the only code in
        // the class that changes that field's enabled state.
        s3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, 
                int position, long id) {
            	
            	EditText txtCondition = (EditText) findViewById(R.id.txtCondition);
            	// Position 5 keeps any text already in txtCondition. Every other position,
            	// including the blank entry at 0, clears it first. Both paths leave the field
            	// enabled.
            	if(position==5){
            		txtCondition.setEnabled(true);
            	}
            	else
            	{
            		//make sure txtCondition is clear
            		txtCondition.setText("");
            		txtCondition.setEnabled(true);
            	}
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            	// With nothing selected, the field is cleared and enabled, as for any position
            	// other than 5.
            	EditText txtCondition = (EditText) findViewById(R.id.txtCondition);
            	txtCondition.setText("");
            	txtCondition.setEnabled(true);
            }
        });
        
        // Reset before LoadData so that only what this load finds can send btnSave_Click down the
        // update path or enable its name updates.
        gotSurveyData = false;
		gotContactData = false;
		
		// The order matters: unlock everything, fill from the database, then lock whatever got
		// filled. As a result, loaded values are read-only and empty inputs stay editable.
		EnableFields();
		
		// EnableFields has just unlocked txtAddChanged. Disabling it here keeps it off when
		// LoadData leaves it empty, and DisableFields disables it when it is filled. Either way it
		// stays locked after onCreate until radNo_Click or radYes_Click enables it.
		EditText txtAddChanged = (EditText) findViewById(R.id.txtAddChanged);
		txtAddChanged.setEnabled(false);
		
		LoadData();
		
		DisableFields();
	}
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) 
	{
		super.onPostCreate(savedInstanceState);
	}
	
	/**
	 * Builds the contact query for LoadData, with no row limit, so every matching contact row is
	 * returned.
	 */
	private String BuildContactQuery()
	{
		String sqlQuery = "Select * from VolareContactNo";
		
		// A null or blank debtorid returns the unfiltered query, which loads the contacts of every
		// debtor. Otherwise both ids are quoted by sqlEscapeString: debtorid 10 and
		// debtorcontactid 10 give "... WHERE debtorid='10' and debtorcontactid='10' ". A null
		// debtorcontactid becomes the text 'null' through String.valueOf.
		if (debtorid==null || debtorid.trim().equals(""))
			return sqlQuery;
		else
			sqlQuery = sqlQuery + " WHERE debtorid=" + DatabaseUtils.sqlEscapeString(String.valueOf(debtorid))
					+ " and debtorcontactid=" + DatabaseUtils.sqlEscapeString(String.valueOf(debtorcontactid)) + " ";
		
		return sqlQuery;
	}
	
	/**
	 * Uses the same filter rule as BuildContactQuery, but the result always ends in limit 1, so at
	 * most one survey row is read even if several exist for the pair.
	 */
	private String BuildSurveyQuery()
	{
		String sqlQuery = "Select * from VolareIWKSurvey";
		
		if (!(debtorid==null || debtorid.trim().equals("")))
			sqlQuery = sqlQuery + " WHERE debtorid=" + DatabaseUtils.sqlEscapeString(String.valueOf(debtorid))
					+ " and debtorcontactid=" + DatabaseUtils.sqlEscapeString(String.valueOf(debtorcontactid)) + " ";
		
		// Appended in both cases; with a blank debtorid the query is just "Select * from
		// VolareIWKSurvey limit 1", which returns the first row of the whole table.
		sqlQuery = sqlQuery + " limit 1";
		
		return sqlQuery;
	}
	
	/**
	 * Unlocks the survey's text inputs, spinners and radio pairs; txtCondition is not among them.
	 * onCreate calls it before LoadData so that DisableFields starts from an unlocked form and
	 * ends with exactly the filled inputs locked. txtIWKRemark and txtDRCode stay enabled
	 * afterwards because DisableFields never locks them.
	 */
	public void EnableFields()
	{
		EditText txtName = (EditText) findViewById(R.id.txtName);
		txtName.setEnabled(true);
		
		EditText txtOthers = (EditText) findViewById(R.id.txtOthers);
		txtOthers.setEnabled(true);
		
		EditText txtAddChanged = (EditText) findViewById(R.id.txtAddChanged);
		txtAddChanged.setEnabled(true);
		
		EditText txtNameofShop = (EditText) findViewById(R.id.txtNameofShop);
		txtNameofShop.setEnabled(true);
		
		EditText txtNB = (EditText) findViewById(R.id.txtNB);
		txtNB.setEnabled(true);
		
		EditText txtWaterAccount = (EditText) findViewById(R.id.txtWaterAccount);
		txtWaterAccount.setEnabled(true);
		
		EditText txtWaterMeterNo = (EditText) findViewById(R.id.txtWaterMeterNo);
		txtWaterMeterNo.setEnabled(true);
		
		EditText txtIWKRemark = (EditText) findViewById(R.id.txtIWKRemark);
		txtIWKRemark.setEnabled(true);
		
		EditText txtDRCode = (EditText) findViewById(R.id.txtDRCode);
		txtDRCode.setEnabled(true);
		
		EditText txtPropertyType = (EditText) findViewById(R.id.txtPropertyType);
		txtPropertyType.setEnabled(true);
		
		EditText txtPhone = (EditText) findViewById(R.id.txtPhone);
		txtPhone.setEnabled(true);
		
		EditText txtTenantPhone = (EditText) findViewById(R.id.txtTenantPhone);
		txtTenantPhone.setEnabled(true);
		
		EditText txtMobile = (EditText) findViewById(R.id.txtMobile);
		txtMobile.setEnabled(true);
		
		EditText txtTenantMobile = (EditText) findViewById(R.id.txtTenantMobile);
		txtTenantMobile.setEnabled(true);
		
		EditText txtFax = (EditText) findViewById(R.id.txtFax);
		txtFax.setEnabled(true);
		
		EditText txtTenantFax = (EditText) findViewById(R.id.txtTenantFax);
		txtTenantFax.setEnabled(true);
		
		EditText txtEmail = (EditText) findViewById(R.id.txtEmail);
		txtEmail.setEnabled(true);
		
		EditText txtTenantEmail = (EditText) findViewById(R.id.txtTenantEmail);
		txtTenantEmail.setEnabled(true);
		
		EditText txtTenantName = (EditText) findViewById(R.id.txtTenantName);
		txtTenantName.setEnabled(true);
			
		Spinner s = (Spinner) findViewById(R.id.spinner);
		s.setEnabled(true);
		
		Spinner s2 = (Spinner) findViewById(R.id.nat_spinner);
		s2.setEnabled(true);
		
		Spinner s3 = (Spinner) findViewById(R.id.cond_spinner);
		s3.setEnabled(true);
				
		RadioButton radNo = (RadioButton) findViewById(R.id.radNo);
		radNo.setEnabled(true);
		
		RadioButton radYes = (RadioButton) findViewById(R.id.radYes);
		radYes.setEnabled(true);
		
		RadioButton radOwner = (RadioButton) findViewById(R.id.radOwner);
		radOwner.setEnabled(true);
		
		RadioButton radTenant = (RadioButton) findViewById(R.id.radTenant);
		radTenant.setEnabled(true);
		
		RadioButton radConnected = (RadioButton) findViewById(R.id.radConnected);
		radConnected.setEnabled(true);
		
		RadioButton radDisconnected = (RadioButton) findViewById(R.id.radDisconnected);
		radDisconnected.setEnabled(true);
	}
	
	/**
	 * Locks inputs that already hold a value. It never enables anything, so each input keeps the
	 * state it had before the call. btnSave_Click skips disabled inputs for contact inserts and
	 * name updates, so the values locked here are not written again.
	 */
	public void DisableFields()
	{
		EditText txtName = (EditText) findViewById(R.id.txtName);
		EditText txtOther = (EditText) findViewById(R.id.txtOthers);
		EditText txtAddChanged = (EditText) findViewById(R.id.txtAddChanged);
		EditText txtNameOfShop = (EditText) findViewById(R.id.txtNameofShop);
		EditText txtNB = (EditText) findViewById(R.id.txtNB);
		EditText txtWaterAccount = (EditText) findViewById(R.id.txtWaterAccount);
		EditText txtWaterMeterNo = (EditText) findViewById(R.id.txtWaterMeterNo);
		EditText txtIWKRemark = (EditText) findViewById(R.id.txtIWKRemark);
		EditText txtDRCode = (EditText) findViewById(R.id.txtDRCode);
		EditText txtPropertyType = (EditText) findViewById(R.id.txtPropertyType);
		Spinner s = (Spinner) findViewById(R.id.spinner);
		Spinner s2 = (Spinner) findViewById(R.id.nat_spinner);
		Spinner s3 = (Spinner) findViewById(R.id.cond_spinner);
		RadioButton radNo = (RadioButton) findViewById(R.id.radNo);
		RadioButton radYes = (RadioButton) findViewById(R.id.radYes);
		RadioButton radOwner = (RadioButton) findViewById(R.id.radOwner);
		RadioButton radTenant = (RadioButton) findViewById(R.id.radTenant);
		RadioButton radConnected = (RadioButton) findViewById(R.id.radConnected);
		RadioButton radDisconnected = (RadioButton) findViewById(R.id.radDisconnected);
		
		EditText txtPhone = (EditText) findViewById(R.id.txtPhone);
		EditText txtTenantPhone = (EditText) findViewById(R.id.txtTenantPhone);
		EditText txtMobile = (EditText) findViewById(R.id.txtMobile);
		EditText txtTenantMobile = (EditText) findViewById(R.id.txtTenantMobile);
		EditText txtFax = (EditText) findViewById(R.id.txtFax);
		EditText txtTenantFax = (EditText) findViewById(R.id.txtTenantFax);
		EditText txtEmail = (EditText) findViewById(R.id.txtEmail);
		EditText txtTenantEmail = (EditText) findViewById(R.id.txtTenantEmail);
		EditText txtTenantName = (EditText) findViewById(R.id.txtTenantName);
		
		// An input counts as filled when its text is not exactly empty, so a single space is
		// enough to lock it.
		if (!txtName.getText().toString().equals(""))
			txtName.setEnabled(false);
		
		if (!txtTenantName.getText().toString().equals(""))
			txtTenantName.setEnabled(false);
		
		if (!txtPhone.getText().toString().equals(""))
			txtPhone.setEnabled(false);
		
		if (!txtTenantPhone.getText().toString().equals(""))
			txtTenantPhone.setEnabled(false);
		
		if (!txtMobile.getText().toString().equals(""))
			txtMobile.setEnabled(false);
		
		if (!txtTenantMobile.getText().toString().equals(""))
			txtTenantMobile.setEnabled(false);
		
		if (!txtFax.getText().toString().equals(""))
			txtFax.setEnabled(false);
		
		if (!txtTenantFax.getText().toString().equals(""))
			txtTenantFax.setEnabled(false);
		
		if (!txtEmail.getText().toString().equals(""))
			txtEmail.setEnabled(false);
		
		if (!txtTenantEmail.getText().toString().equals(""))
			txtTenantEmail.setEnabled(false);
		
		if (!txtAddChanged.getText().toString().equals(""))
			txtAddChanged.setEnabled(false);
		
		if (!txtOther.getText().toString().equals(""))
			txtOther.setEnabled(false);
		
		if (!txtWaterAccount.getText().toString().equals(""))
			txtWaterAccount.setEnabled(false);
		
		if (!txtWaterMeterNo.getText().toString().equals(""))
			txtWaterMeterNo.setEnabled(false);
		
		if (!txtNameOfShop.getText().toString().equals(""))
			txtNameOfShop.setEnabled(false);
		
		if (!txtNB.getText().toString().equals(""))
			txtNB.setEnabled(false);
		
		if (!txtPropertyType.getText().toString().equals(""))
			txtPropertyType.setEnabled(false);
			
		
		// Each radio pair is locked as a whole once either button is checked, so a loaded Yes/No,
		// Owner/Tenant or Connected/Disconnected choice cannot be switched.
		if (radNo.isChecked() || radYes.isChecked())
		{
			radNo.setEnabled(false);
			radYes.setEnabled(false);
		}
		
		if (radOwner.isChecked() || radTenant.isChecked())
		{
			radOwner.setEnabled(false);
			radTenant.setEnabled(false);
		}
		
		if (radConnected.isChecked() || radDisconnected.isChecked())
		{
			radConnected.setEnabled(false);
			radDisconnected.setEnabled(false);
		}
		
		// Selected ids are adapter positions, so only a real entry above the blank one at 0 locks
		// a spinner. A spinner with no selection reports a negative id and stays enabled.
		if (s2.getSelectedItemId() > 0)
			s2.setEnabled(false);
		
		if (s3.getSelectedItemId() > 0)
			s3.setEnabled(false);
		
		if (s.getSelectedItemId() > 0)
			s.setEnabled(false);
	}
	
	/**
	 * Copies the stored survey and contacts into the form and records what it found in
	 * gotSurveyData, surveyID and gotContactData, which btnSave_Click later reads. It must run
	 * after setContentView and after the spinner adapters are set, because it selects spinner
	 * positions and looks entries up in the nationality adapter.
	 */
	public void LoadData()
	{
		EditText txtName = (EditText) findViewById(R.id.txtName);
		
		VFVDBHelper mDbHelper;
		
		try
		{
			mDbHelper = new VFVDBHelper(this);
			SQLiteDatabase db = mDbHelper.getReadableDatabase();
			
			// No bind arguments are passed, because BuildSurveyQuery has already quoted the ids
			// into the SQL text.
			Cursor survey = db.rawQuery(BuildSurveyQuery(), null);
			
			// Reset so that an empty result leaves 0 instead of an id from an earlier load.
			surveyID = 0;
			
			if (survey.moveToFirst()) 
			{
				gotSurveyData = true;
				
				EditText txtOther = (EditText) findViewById(R.id.txtOthers);
				EditText txtAddChanged = (EditText) findViewById(R.id.txtAddChanged);
				EditText txtNameOfShop = (EditText) findViewById(R.id.txtNameofShop);
				EditText txtNB = (EditText) findViewById(R.id.txtNB);
				EditText txtWaterAccount = (EditText) findViewById(R.id.txtWaterAccount);
				EditText txtWaterMeterNo = (EditText) findViewById(R.id.txtWaterMeterNo);
				EditText txtIWKRemark = (EditText) findViewById(R.id.txtIWKRemark);
				EditText txtDRCode = (EditText) findViewById(R.id.txtDRCode);
				EditText txtPropertyType = (EditText) findViewById(R.id.txtPropertyType);
				Spinner s = (Spinner) findViewById(R.id.spinner);
				Spinner s2 = (Spinner) findViewById(R.id.nat_spinner);
				Spinner s3 = (Spinner) findViewById(R.id.cond_spinner);
				RadioButton radNo = (RadioButton) findViewById(R.id.radNo);
				RadioButton radYes = (RadioButton) findViewById(R.id.radYes);
				RadioButton radOwner = (RadioButton) findViewById(R.id.radOwner);
				RadioButton radTenant = (RadioButton) findViewById(R.id.radTenant);
				RadioButton radConnected = (RadioButton) findViewById(R.id.radConnected);
				RadioButton radDisconnected = (RadioButton) findViewById(R.id.radDisconnected);
				
				// Read right after gotSurveyData is set; btnSave_Click uses this id to filter its
				// update.
				surveyID = survey.getInt(survey.getColumnIndex("_id"));
				txtName.setText(survey.getString(survey.getColumnIndex("newowner")));
				
				// 1 checks Connected. Any other value checks Disconnected, including the 2 or 0
				// that btnSave_Click writes for not connected.
				int flagConnected = survey.getInt(survey.getColumnIndex("wmconnection"));
				if(flagConnected == 1)
				{
					radConnected.setChecked(true);
				}
				else
				{
					radDisconnected.setChecked(true);
				}
				
				// btnSave_Click stores 1 when No is checked, and only then is the changed address
				// shown. Otherwise Yes is checked and the address text is blanked.
				int flagPropAddChanged = survey.getInt(survey.getColumnIndex("flagPropAddChanged"));
				if(flagPropAddChanged==1)
				{
					radNo.setChecked(true);
					txtAddChanged.setText(survey.getString(survey.getColumnIndex("propaddchanged")));
				}
				else
				{
					radYes.setChecked(true);
					txtAddChanged.setText("");
				}
				
				// 1 is owner and 2 is tenant. Any other stored value leaves both unchecked, which
				// later keeps the pair editable in DisableFields.
				int flagoccupier = survey.getInt(survey.getColumnIndex("occupier"));
				
				if(flagoccupier==1)
				{
					radOwner.setChecked(true);
				}
				else if(flagoccupier==2)
				{
					radTenant.setChecked(true);
				}
				
				txtNameOfShop.setText(survey.getString(survey.getColumnIndex("shopname")));
				txtNB.setText(survey.getString(survey.getColumnIndex("nbcode")));
				txtWaterAccount.setText(survey.getString(survey.getColumnIndex("wateraccount")));
				txtWaterMeterNo.setText(survey.getString(survey.getColumnIndex("watermeterno")));
				// class and condition hold spinner positions that btnSave_Click wrote from
				// getSelectedItemId, which for an ArrayAdapter equals the position. For example,
				// "(C) Commercial" is saved as 2 and parsed back to 2. A non-numeric value makes
				// parseInt throw, which jumps to the catch and skips the rest of LoadData,
				// including the contact query.
				s.setSelection(Integer.parseInt(survey.getString(survey.getColumnIndex("class"))));
				s3.setSelection(Integer.parseInt(survey.getString(survey.getColumnIndex("condition"))));
				
				// occupiercountry holds the entry's text, so getPosition finds it by equality in
				// the nationality list. A saved blank entry, stored as an empty string, maps back
				// to position 0.
				ArrayAdapter myAdap = (ArrayAdapter) s2.getAdapter(); //cast to an ArrayAdapter
				int spinnerPosition = myAdap.getPosition(survey.getString(survey.getColumnIndex("occupiercountry")));
				s2.setSelection(spinnerPosition);
				
				txtOther.setText(survey.getString(survey.getColumnIndex("others")));
				txtPropertyType.setText(survey.getString(survey.getColumnIndex("classcode")));
			}
			
			// Closed before the contact query opens its own cursor on the same connection.
			survey.close();
			
			// Each row is routed by contacttype, compared ignoring case, and by flagoccupier: 1
			// fills the owner fields and 0 fills the tenant fields. Later rows of the same kind
			// overwrite earlier ones, so the last one is shown. Rows with another type or flag are
			// ignored, and so are rows with no type, such as those added on the Add phone screen.
			Cursor contactno = db.rawQuery(BuildContactQuery(), null);
		
			// Set as soon as any contact row matched, even if every row is later skipped for
			// having no type.
			if (contactno.moveToFirst()) 
			{
				gotContactData = true;
				
				EditText txtPhone = (EditText) findViewById(R.id.txtPhone);
				EditText txtTenantPhone = (EditText) findViewById(R.id.txtTenantPhone);
				EditText txtMobile = (EditText) findViewById(R.id.txtMobile);
				EditText txtTenantMobile = (EditText) findViewById(R.id.txtTenantMobile);
				EditText txtFax = (EditText) findViewById(R.id.txtFax);
				EditText txtTenantFax = (EditText) findViewById(R.id.txtTenantFax);
				EditText txtEmail = (EditText) findViewById(R.id.txtEmail);
				EditText txtTenantEmail = (EditText) findViewById(R.id.txtTenantEmail);
				EditText txtTenantName = (EditText) findViewById(R.id.txtTenantName);
				
				do
				{
					// A row with no type gives null here. Inside a do-while, continue jumps to the
					// moveToNext test, so the loop still advances. Without this check,
					// equalsIgnoreCase below would be called on null.
					if (contactno.getString(contactno.getColumnIndex("contacttype")) == null)
						continue;
					if (contactno.getString(contactno.getColumnIndex("contacttype"))
							.equalsIgnoreCase("mobile") && contactno.getInt(contactno.getColumnIndex("flagoccupier"))==1)
					{
						txtMobile.setText(contactno.getString(contactno.getColumnIndex("contactno")));
					}
					else if(contactno.getString(contactno.getColumnIndex("contacttype"))
							.equalsIgnoreCase("phone") && contactno.getInt(contactno.getColumnIndex("flagoccupier"))==1)
					{
						txtPhone.setText(contactno.getString(contactno.getColumnIndex("contactno")));
					}
					else if(contactno.getString(contactno.getColumnIndex("contacttype"))
							.equalsIgnoreCase("fax") && contactno.getInt(contactno.getColumnIndex("flagoccupier"))==1)
					{
						txtFax.setText(contactno.getString(contactno.getColumnIndex("contactno")));
					}
					else if(contactno.getString(contactno.getColumnIndex("contacttype"))
							.equalsIgnoreCase("email") && contactno.getInt(contactno.getColumnIndex("flagoccupier"))==1)
					{
						txtEmail.setText(contactno.getString(contactno.getColumnIndex("contactno")));
					}
					else if (contactno.getString(contactno.getColumnIndex("contacttype"))
							.equalsIgnoreCase("mobile") && contactno.getInt(contactno.getColumnIndex("flagoccupier"))==0)
					{
						txtTenantMobile.setText(contactno.getString(contactno.getColumnIndex("contactno")));
						// Tenant rows also carry the occupant's name, so each matched tenant row
						// rewrites txtTenantName. Owner rows leave txtName alone, because it comes
						// from the survey's newowner column.
						txtTenantName.setText(contactno.getString(contactno.getColumnIndex("occupiername")));
					}
					else if(contactno.getString(contactno.getColumnIndex("contacttype"))
							.equalsIgnoreCase("phone") && contactno.getInt(contactno.getColumnIndex("flagoccupier"))==0)
					{
						txtTenantPhone.setText(contactno.getString(contactno.getColumnIndex("contactno")));
						txtTenantName.setText(contactno.getString(contactno.getColumnIndex("occupiername")));
					}
					else if(contactno.getString(contactno.getColumnIndex("contacttype"))
							.equalsIgnoreCase("fax") && contactno.getInt(contactno.getColumnIndex("flagoccupier"))==0)
					{
						txtTenantFax.setText(contactno.getString(contactno.getColumnIndex("contactno")));
						txtTenantName.setText(contactno.getString(contactno.getColumnIndex("occupiername")));
					}
					else if(contactno.getString(contactno.getColumnIndex("contacttype"))
							.equalsIgnoreCase("email") && contactno.getInt(contactno.getColumnIndex("flagoccupier"))==0)
					{
						txtTenantEmail.setText(contactno.getString(contactno.getColumnIndex("contactno")));
						txtTenantName.setText(contactno.getString(contactno.getColumnIndex("occupiername")));
					}
				}while (contactno.moveToNext());
			}
			
			contactno.close();
	        
			// The connection and then the helper are closed; each save step in btnSave_Click opens
			// a helper of its own.
			db.close();
			mDbHelper.close();
		}
		catch (Exception ex)
		{
			// Any exception ends the load early. Inputs filled so far stay filled and the rest
			// stay empty, and flags already set, such as gotSurveyData, keep their values. Two
			// toasts show in turn: a fixed label, then the exception message.
			Toast.makeText(this, "Load Data: ", Toast.LENGTH_LONG).show();
			Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	
	
	/**
	 * Writes the form in a fixed order: survey row, contact rows, occupiername updates, then an
	 * optional remark, each through a new helper and writable connection. No transaction is used,
	 * so a failure in a later step leaves the earlier writes in place. It depends on the state
	 * LoadData and DisableFields left: gotSurveyData, surveyID, gotContactData and which inputs
	 * are locked.
	 */
	public void btnSave_Click(View v)
	{
		// Starts true. Every failed insert, update or remark sets it false without stopping the
		// later writes, and only if it is still true does the screen close at the end.
		boolean noError = true;
		
		EditText txtName = (EditText) findViewById(R.id.txtName);
		EditText txtTenantName = (EditText) findViewById(R.id.txtTenantName);
		EditText txtPhone = (EditText) findViewById(R.id.txtPhone);
		EditText txtTenantPhone = (EditText) findViewById(R.id.txtTenantPhone);
		EditText txtMobile = (EditText) findViewById(R.id.txtMobile);
		EditText txtTenantMobile = (EditText) findViewById(R.id.txtTenantMobile);
		EditText txtFax = (EditText) findViewById(R.id.txtFax);
		EditText txtTenantFax = (EditText) findViewById(R.id.txtTenantFax);
		EditText txtEmail = (EditText) findViewById(R.id.txtEmail);
		EditText txtTenantEmail = (EditText) findViewById(R.id.txtTenantEmail);
		EditText txtOther = (EditText) findViewById(R.id.txtOthers);
		EditText txtAddChanged = (EditText) findViewById(R.id.txtAddChanged);
		EditText txtNameOfShop = (EditText) findViewById(R.id.txtNameofShop);
		EditText txtNB = (EditText) findViewById(R.id.txtNB);
		EditText txtWaterAccount = (EditText) findViewById(R.id.txtWaterAccount);
		EditText txtWaterMeterNo = (EditText) findViewById(R.id.txtWaterMeterNo);
		EditText txtIWKRemark = (EditText) findViewById(R.id.txtIWKRemark);
		EditText txtStatus = (EditText) findViewById(R.id.txtDRCode);
		EditText txtPropertyType = (EditText) findViewById(R.id.txtPropertyType);
		Spinner s = (Spinner) findViewById(R.id.spinner);
		Spinner s2 = (Spinner) findViewById(R.id.nat_spinner);
		Spinner s3 = (Spinner) findViewById(R.id.cond_spinner);
		RadioButton radNo = (RadioButton) findViewById(R.id.radNo);
		RadioButton radYes = (RadioButton) findViewById(R.id.radYes);
		RadioButton radOwner = (RadioButton) findViewById(R.id.radOwner);
		RadioButton radTenant = (RadioButton) findViewById(R.id.radTenant);
		RadioButton radConnected = (RadioButton) findViewById(R.id.radConnected);
		RadioButton radDisconnected = (RadioButton) findViewById(R.id.radDisconnected);
		
		// nothing to save when every field is empty
		if (txtPhone.getText().toString().equals(""))
		{
			if (txtWaterAccount.getText().toString().equals(""))
			{
				if (txtTenantPhone.getText().toString().equals(""))
				{
					if (txtMobile.getText().toString().equals(""))
					{
						if (txtTenantMobile.getText().toString().equals(""))
						{
							if (txtFax.getText().toString().equals(""))
							{
								if (txtTenantFax.getText().toString().equals(""))
								{
									if (txtEmail.getText().toString().equals(""))
									{
										if (txtTenantEmail.getText().toString().equals(""))
										{
											if (txtOther.getText().toString().equals(""))
											{
												if (txtAddChanged.getText().toString().equals(""))
												{
													if (txtNameOfShop.getText().toString().equals(""))
													{
														if (txtNB.getText().toString().equals(""))
														{
															if (radNo.isChecked()==false && radYes.isChecked() == false)
															{
																if (radOwner.isChecked()==false && radTenant.isChecked() == false)
																{
																	// The blank entry at position 0 reports 0 and no
																	// selection at all reports a negative id: both empty.
																	if( s.getSelectedItemId() <= 0)
																	{
																		if (txtIWKRemark.getText().toString().equals(""))
																		{
																			if (txtTenantName.getText().toString().equals(""))
																			{
																				if (txtWaterMeterNo.getText().toString().equals(""))
																				{
																					if( s2.getSelectedItemId() <= 0)
																					{
																						if(radConnected.isChecked() == false && radDisconnected.isChecked() == false)
																						{
																							if( s3.getSelectedItemId() <= 0)
																							{
																								// Returns without any message and writes nothing.
																								// txtName, txtPropertyType and the DR code field are
																								// not among the inputs tested above, so text in
																								// those alone still counts as an empty form.
																								return;
																							}
																						}
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}
		
		// Timestamp in the default time zone, formatted as yyyy-MM-dd HH:mm:ss, used for
		// fvdatetime and createddatetime in the insert branch.
		Calendar c = Calendar.getInstance();
    	System.out.println("Current time => "+c.getTime());
    	
    	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	String formattedDate = df.format(c.getTime());
    	
    	VFVDBHelper mDbHelper;
    	SQLiteDatabase db;
    	
    	try
    	{
			// gotSurveyData chooses the branch: false inserts a new VolareIWKSurvey row, and true
			// updates the row whose _id LoadData kept in surveyID.
			if (gotSurveyData==false)
			{
				mDbHelper = new VFVDBHelper(this);
		    	db = mDbHelper.getWritableDatabase();
		    	Log.d("VolareIWKSurvey","Got Writable database");
		    	
		    	ContentValues values = new ContentValues();
		    	values.put("debtorid", debtorid);
		    	values.put("debtorcontactid", debtorcontactid);
		    	values.put("fvdatetime", formattedDate);
		    	values.put("nbcode", txtNB.getText().toString());
		    	values.put("shopname", txtNameOfShop.getText().toString());
		    	values.put("newowner", txtName.getText().toString());
		    	
		    	// Stores 1 for owner and 2 for tenant; with neither checked, occupier is left empty.
		    	if(radOwner.isChecked())
		    		values.put("occupier", 1);
		    	else if(radTenant.isChecked())
		    		values.put("occupier", 2);
		    	
		    	values.put("classcode", txtPropertyType.getText().toString());
		    	// getSelectedItemId is the adapter position, so these columns store numbers such
		    	// as 2 for "(C) Commercial" or 0 for the blank entry, which LoadData parses back
		    	// into positions.
		    	values.put("class", s.getSelectedItemId());
		    	values.put("condition", s3.getSelectedItemId());
		    	
		    	// No stores 1, and anything else, including neither button checked, stores 0;
		    	// LoadData shows propaddchanged only for 1.
		    	if(radNo.isChecked())
		    		values.put("flagPropAddChanged", 1);
		    	else
		    		values.put("flagPropAddChanged", 0);
		    	
		    	values.put("propaddchanged", txtAddChanged.getText().toString());
		    	// Nationality is stored as the text of the selected entry, not its position; the
		    	// blank entry stores an empty string.
		    	values.put("occupiercountry", s2.getSelectedItem().toString());
		    	values.put("wateraccount", txtWaterAccount.getText().toString());
		    	values.put("watermeterno", txtWaterMeterNo.getText().toString());
		    	values.put("others", txtOther.getText().toString());
		    	
		    	// Any state other than Connected, including neither button checked, stores 2;
		    	// LoadData tests only for 1, so this reloads as Disconnected.
		    	if(radConnected.isChecked())
		    		values.put("wmconnection", 1);
		    	else
		    		values.put("wmconnection", 2);
		    	
		    	// insert returns the new row id, or -1 on error, so rows <= 0 counts as a failure.
		    	// The connection is then closed, and a new helper opens another writable
		    	// connection for the contact rows.
		    	long rows = db.insert("VolareIWKSurvey", null, values);
		    	db.close();
		    	
		    	if (rows <= 0)
		    	{
		    		noError = false;
		    		Toast.makeText(this, "Sorry! Could not add survey details!", Toast.LENGTH_LONG).show();
		    	}
		    	
		    	mDbHelper = new VFVDBHelper(this);
		    	db = mDbHelper.getWritableDatabase();
		    	Log.d("VolareContactNo","Got Writable database");
		    	
		    	// A contact row is written only for an input that has text and is still enabled.
		    	// DisableFields locked every input LoadData filled, so only text typed into an
		    	// input that was empty on load produces a row. Owner rows use flagoccupier 1 and
		    	// take occupiername from txtName.
		    	if (txtPhone.getText().toString().equals("") == false && txtPhone.isEnabled())
		    	{
		    		ContentValues values2 = new ContentValues();
			    	values2.put("debtorid", debtorid);
			    	values2.put("debtorcontactid", debtorcontactid);
			    	values2.put("contactno", txtPhone.getText().toString());
			    	values2.put("contacttype", "phone");
			    	values2.put("flagoccupier", 1);
			    	values2.put("fvdatetime", formattedDate);
			    	values2.put("occupiername", txtName.getText().toString());
			    	rows = db.insert("VolareContactNo", null, values2);
			    	
			    	if (rows <= 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	if (txtMobile.getText().toString().equals("") == false && txtMobile.isEnabled())
		    	{
		    		ContentValues values3 = new ContentValues();
			    	values3.put("debtorid", debtorid);
			    	values3.put("debtorcontactid", debtorcontactid);
			    	values3.put("contactno", txtMobile.getText().toString());
			    	values3.put("contacttype", "mobile");
			    	values3.put("flagoccupier", 1);
			    	values3.put("fvdatetime", formattedDate);
			    	values3.put("occupiername", txtName.getText().toString());
			    	rows = db.insert("VolareContactNo", null, values3);
			    	
			    	if (rows <= 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	if (txtFax.getText().toString().equals("") == false && txtFax.isEnabled())
		    	{
		    		ContentValues values4 = new ContentValues();
			    	values4.put("debtorid", debtorid);
			    	values4.put("debtorcontactid", debtorcontactid);
			    	values4.put("contactno", txtFax.getText().toString());
			    	values4.put("contacttype", "fax");
			    	values4.put("flagoccupier", 1);
			    	values4.put("fvdatetime", formattedDate);
			    	values4.put("occupiername", txtName.getText().toString());
			    	rows = db.insert("VolareContactNo", null, values4);
			    	
			    	if (rows <= 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	if (txtEmail.getText().toString().equals("") == false && txtEmail.isEnabled())
		    	{
		    		ContentValues values5 = new ContentValues();
			    	values5.put("debtorid", debtorid);
			    	values5.put("debtorcontactid", debtorcontactid);
			    	values5.put("contactno", txtEmail.getText().toString());
			    	values5.put("contacttype", "email");
			    	values5.put("flagoccupier", 1);
			    	values5.put("fvdatetime", formattedDate);
			    	values5.put("occupiername", txtName.getText().toString());
			    	rows = db.insert("VolareContactNo", null, values5);
			    	
			    	if (rows <= 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	// Tenant rows use flagoccupier 0 and take occupiername from txtTenantName, so one
		    	// tenant name is shared by all four tenant contact types.
		    	if (txtTenantPhone.getText().toString().equals("") == false && txtTenantPhone.isEnabled())
		    	{
		    		ContentValues values6 = new ContentValues();
			    	values6.put("debtorid", debtorid);
			    	values6.put("debtorcontactid", debtorcontactid);
			    	values6.put("contactno", txtTenantPhone.getText().toString());
			    	values6.put("contacttype", "phone");
			    	values6.put("flagoccupier", 0);
			    	values6.put("fvdatetime", formattedDate);
			    	values6.put("occupiername", txtTenantName.getText().toString());
			    	rows = db.insert("VolareContactNo", null, values6);
			    	
			    	if (rows <= 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	if (txtTenantMobile.getText().toString().equals("") == false && txtTenantMobile.isEnabled())
		    	{
		    		ContentValues values7 = new ContentValues();
			    	values7.put("debtorid", debtorid);
			    	values7.put("debtorcontactid", debtorcontactid);
			    	values7.put("contactno", txtTenantMobile.getText().toString());
			    	values7.put("contacttype", "mobile");
			    	values7.put("flagoccupier", 0);
			    	values7.put("fvdatetime", formattedDate);
			    	values7.put("occupiername", txtTenantName.getText().toString());
			    	rows = db.insert("VolareContactNo", null, values7);
			    	
			    	if (rows <= 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	if (txtTenantFax.getText().toString().equals("") == false && txtTenantFax.isEnabled())
		    	{
		    		ContentValues values8 = new ContentValues();
			    	values8.put("debtorid", debtorid);
			    	values8.put("debtorcontactid", debtorcontactid);
			    	values8.put("contactno", txtTenantFax.getText().toString());
			    	values8.put("contacttype", "fax");
			    	values8.put("flagoccupier", 0);
			    	values8.put("fvdatetime", formattedDate);
			    	values8.put("occupiername", txtTenantName.getText().toString());
			    	rows = db.insert("VolareContactNo", null, values8);
			    	
			    	if (rows <= 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	if (txtTenantEmail.getText().toString().equals("") == false && txtTenantEmail.isEnabled())
		    	{
		    		ContentValues values9 = new ContentValues();
			    	values9.put("debtorid", debtorid);
			    	values9.put("debtorcontactid", debtorcontactid);
			    	values9.put("contactno", txtTenantEmail.getText().toString());
			    	values9.put("contacttype", "email");
			    	values9.put("flagoccupier", 0);
			    	values9.put("fvdatetime", formattedDate);
			    	values9.put("occupiername", txtTenantName.getText().toString());
			    	rows = db.insert("VolareContactNo", null, values9);
			    	
			    	if (rows <= 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	// This rewrites occupiername on every owner row (flagoccupier 1) of this debtorid and
		    	// debtorcontactid. It runs only when contacts were loaded and the name is still
		    	// editable. An update that matches no row has nothing to rename and is no failure.
		    	if (gotContactData == true && txtName.getText().toString().equals("") == false && txtName.isEnabled())
		    	{
		    		ContentValues nameValues = new ContentValues();
			    	nameValues.put("occupiername", txtName.getText().toString());
			    	String nameFilter = "debtorid = " + DatabaseUtils.sqlEscapeString(String.valueOf(debtorid))
			    			+ " and debtorcontactid = " + DatabaseUtils.sqlEscapeString(String.valueOf(debtorcontactid)) + " and flagoccupier = 1 ";
			    	rows = db.update("VolareContactNo", nameValues, nameFilter, null);
			    	
			    	if (rows < 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	// Same rule for tenant rows (flagoccupier 0). The rows inserted just above for
		    	// this pair are included in the match.
		    	if (gotContactData == true && txtTenantName.getText().toString().equals("") == false && txtTenantName.isEnabled())
		    	{
		    		ContentValues nameValues = new ContentValues();
			    	nameValues.put("occupiername", txtTenantName.getText().toString());
			    	String nameFilter = "debtorid = " + DatabaseUtils.sqlEscapeString(String.valueOf(debtorid))
			    			+ " and debtorcontactid = " + DatabaseUtils.sqlEscapeString(String.valueOf(debtorcontactid)) + " and flagoccupier = 0 ";
			    	rows = db.update("VolareContactNo", nameValues, nameFilter, null);
			    	
			    	if (rows < 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	
		    	
		    	// The contact connection is closed before the remark check; a remark, when
		    	// present, goes through a third helper and connection.
		    	db.close();
		    	// The raw text is tested, so a remark of only spaces is stored here, while the
		    	// update branch trims the text before testing it.
		    	if (txtIWKRemark.getText().toString().equals("") == false)
				{
					mDbHelper = new VFVDBHelper(this);
			    	db = mDbHelper.getWritableDatabase();
			    	Log.d("VolareFieldVisitRemark","Got Writable database");
			    	
			    	ContentValues values10 = new ContentValues();
			    	values10.put("debtorid", debtorid);
			    	values10.put("DebtorContactID", debtorcontactid);
			    	values10.put("remark", txtIWKRemark.getText().toString());
			    	values10.put("status", txtStatus.getText().toString());
			    	values10.put("classcode", txtPropertyType.getText().toString());
			    	values10.put("createddatetime", formattedDate);
			    	values10.put("IsUpdatedToVolareServer", 0);
			    	
			    	rows = db.insert("VolareFieldVisitRemark", null, values10);
			    	db.close();
			    	
			    	// On a stored remark the result is RESULT_CANCELED with an empty intent, which
			    	// is also the Activity default when setResult is never called.
			    	if(rows > 0)
			    	{
			    		Intent returnIntent = new Intent();
			    		setResult(RESULT_CANCELED,returnIntent);
			    	}
			    	else
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add remark!", Toast.LENGTH_LONG).show();
			    	}
				}
			}
			else 
			{
				// Applies the same columns as the insert branch, but through update, so only
				// columns placed in values change on the existing row.
				mDbHelper = new VFVDBHelper(this);
		    	db = mDbHelper.getWritableDatabase();
		    	Log.d("VolareIWKSurvey","Got Writable database");
		    	
		    	// This branch takes its own timestamp, in the same pattern, for fvdatetime and
		    	// createddatetime instead of reusing formattedDate.
		    	Calendar c1 = Calendar.getInstance();
		    	System.out.println("Current time => "+c1.getTime());
		    	
		    	SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		    	String formattedDate1 = df1.format(c1.getTime());
		    	
		    	ContentValues values = new ContentValues();
		    	values.put("debtorid", debtorid);
		    	values.put("debtorcontactid", debtorcontactid);
		    	values.put("fvdatetime", formattedDate1);
		    	values.put("nbcode", txtNB.getText().toString());
		    	values.put("shopname", txtNameOfShop.getText().toString());
		    	values.put("newowner", txtName.getText().toString());
		    	
		    	// With neither Owner nor Tenant checked, occupier is left out of values, so the
		    	// update keeps the stored occupier rather than clearing it.
		    	if(radOwner.isChecked())
		    		values.put("occupier", 1);
		    	else if(radTenant.isChecked())
		    		values.put("occupier", 2);
		    	
		    	values.put("classcode", txtPropertyType.getText().toString());
		    	values.put("class", s.getSelectedItemId());
		    	values.put("condition", s3.getSelectedItemId());
		    	
		    	if(radNo.isChecked())
		    		values.put("flagPropAddChanged", 1);
		    	else
		    		values.put("flagPropAddChanged", 0);
		    	
		    	values.put("propaddchanged", txtAddChanged.getText().toString());
		    	values.put("occupiercountry", s2.getSelectedItem().toString());
		    	values.put("wateraccount", txtWaterAccount.getText().toString());
		    	values.put("watermeterno", txtWaterMeterNo.getText().toString());
		    	values.put("others", txtOther.getText().toString());
		    	
		    	// Not connected writes 0 here, against 2 in the insert branch; LoadData tests only
		    	// for 1, so both reload as Disconnected.
		    	if(radConnected.isChecked())
		    		values.put("wmconnection", 1);
		    	else
		    		values.put("wmconnection", 0);
		    	
		    	// surveyID is an int, so it goes straight into the filter: an id of 7 gives "_id =
		    	// 7".
		    	String selection = "_id = " + surveyID;
		    	
		    	// update returns the number of changed rows. 0 means no row had that _id and is
		    	// reported as a failure, unlike the name updates below, which accept 0.
		    	long rows = db.update("VolareIWKSurvey", values, selection, null);
		    	db.close();
		    	
		    	if (rows <= 0)
		    	{
		    		noError = false;
		    		Toast.makeText(this, "Sorry! Could not update survey details!", Toast.LENGTH_LONG).show();
		    	}
		    	
		    	mDbHelper = new VFVDBHelper(this);
		    	db = mDbHelper.getWritableDatabase();
		    	Log.d("VolareContactNo","Got Writable database");
		    	
		    	// Same rule as the insert branch: only enabled, non-empty inputs add rows. Here
		    	// owner and tenant alternate for each contact type, which changes only the order
		    	// in which rows are inserted.
		    	if (txtPhone.getText().toString().equals("") == false && txtPhone.isEnabled())
		    	{
		    		ContentValues values2 = new ContentValues();
			    	values2.put("debtorid", debtorid);
			    	values2.put("debtorcontactid", debtorcontactid);
			    	values2.put("contactno", txtPhone.getText().toString());
			    	values2.put("contacttype", "phone");
			    	values2.put("flagoccupier", 1);
			    	values2.put("fvdatetime", formattedDate1);
			    	values2.put("occupiername", txtName.getText().toString());
			    	rows = db.insert("VolareContactNo", null, values2);
			    	
			    	if (rows <= 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	
		    	
		    	if (txtTenantPhone.getText().toString().equals("") == false && txtTenantPhone.isEnabled())
		    	{
		    		ContentValues values6 = new ContentValues();
			    	values6.put("debtorid", debtorid);
			    	values6.put("debtorcontactid", debtorcontactid);
			    	values6.put("contactno", txtTenantPhone.getText().toString());
			    	values6.put("contacttype", "phone");
			    	values6.put("flagoccupier", 0);
			    	values6.put("fvdatetime", formattedDate1);
			    	values6.put("occupiername", txtTenantName.getText().toString());
			    	rows = db.insert("VolareContactNo", null, values6);
			    	
			    	if (rows <= 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	
		    	
		    	if (txtMobile.getText().toString().equals("") == false && txtMobile.isEnabled())
		    	{
		    		ContentValues values3 = new ContentValues();
			    	values3.put("debtorid", debtorid);
			    	values3.put("debtorcontactid", debtorcontactid);
			    	values3.put("contactno", txtMobile.getText().toString());
			    	values3.put("contacttype", "mobile");
			    	values3.put("flagoccupier", 1);
			    	values3.put("fvdatetime", formattedDate1);
			    	values3.put("occupiername", txtName.getText().toString());
			    	rows = db.insert("VolareContactNo", null, values3);
			    	
			    	if (rows <= 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	
		    	
		    	if (txtTenantMobile.getText().toString().equals("") == false && txtTenantMobile.isEnabled())
		    	{
		    		ContentValues values7 = new ContentValues();
			    	values7.put("debtorid", debtorid);
			    	values7.put("debtorcontactid", debtorcontactid);
			    	values7.put("contactno", txtTenantMobile.getText().toString());
			    	values7.put("contacttype", "mobile");
			    	values7.put("flagoccupier", 0);
			    	values7.put("fvdatetime", formattedDate1);
			    	values7.put("occupiername", txtTenantName.getText().toString());
			    	rows = db.insert("VolareContactNo", null, values7);
			    	
			    	if (rows <= 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	
		    	
		    	if (txtFax.getText().toString().equals("") == false && txtFax.isEnabled())
		    	{
		    		ContentValues values4 = new ContentValues();
			    	values4.put("debtorid", debtorid);
			    	values4.put("debtorcontactid", debtorcontactid);
			    	values4.put("contactno", txtFax.getText().toString());
			    	values4.put("contacttype", "fax");
			    	values4.put("flagoccupier", 1);
			    	values4.put("fvdatetime", formattedDate1);
			    	values4.put("occupiername", txtName.getText().toString());
			    	rows = db.insert("VolareContactNo", null, values4);
			    	
			    	if (rows <= 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	
		    	
		    	if (txtTenantFax.getText().toString().equals("") == false && txtTenantFax.isEnabled())
		    	{
		    		ContentValues values8 = new ContentValues();
			    	values8.put("debtorid", debtorid);
			    	values8.put("debtorcontactid", debtorcontactid);
			    	values8.put("contactno", txtTenantFax.getText().toString());
			    	values8.put("contacttype", "fax");
			    	values8.put("flagoccupier", 0);
			    	values8.put("fvdatetime", formattedDate1);
			    	values8.put("occupiername", txtTenantName.getText().toString());
			    	rows = db.insert("VolareContactNo", null, values8);
			    	
			    	if (rows <= 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	
		    	
		    	if (txtEmail.getText().toString().equals("") == false && txtEmail.isEnabled())
		    	{
		    		ContentValues values5 = new ContentValues();
			    	values5.put("debtorid", debtorid);
			    	values5.put("debtorcontactid", debtorcontactid);
			    	values5.put("contactno", txtEmail.getText().toString());
			    	values5.put("contacttype", "email");
			    	values5.put("flagoccupier", 1);
			    	values5.put("fvdatetime", formattedDate1);
			    	values5.put("occupiername", txtName.getText().toString());
			    	rows = db.insert("VolareContactNo", null, values5);
			    	
			    	if (rows <= 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	
		    	
		    	if (txtTenantEmail.getText().toString().equals("") == false && txtTenantEmail.isEnabled())
		    	{
		    		ContentValues values9 = new ContentValues();
			    	values9.put("debtorid", debtorid);
			    	values9.put("debtorcontactid", debtorcontactid);
			    	values9.put("contactno", txtTenantEmail.getText().toString());
			    	values9.put("contacttype", "email");
			    	values9.put("flagoccupier", 0);
			    	values9.put("fvdatetime", formattedDate1);
			    	values9.put("occupiername", txtTenantName.getText().toString());
			    	rows = db.insert("VolareContactNo", null, values9);
			    	
			    	if (rows <= 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	
		    	// Same owner rename as in the insert branch, limited to rows with flagoccupier 1
		    	// for this pair.
		    	if (gotContactData == true && txtName.getText().toString().equals("") == false && txtName.isEnabled())
		    	{
		    		ContentValues nameValues = new ContentValues();
			    	nameValues.put("occupiername", txtName.getText().toString());
			    	String nameFilter = "debtorid = " + DatabaseUtils.sqlEscapeString(String.valueOf(debtorid))
			    			+ " and debtorcontactid = " + DatabaseUtils.sqlEscapeString(String.valueOf(debtorcontactid)) + " and flagoccupier = 1 ";
			    	rows = db.update("VolareContactNo", nameValues, nameFilter, null);
			    	
			    	if (rows < 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	if (gotContactData == true && txtTenantName.getText().toString().equals("") == false && txtTenantName.isEnabled())
		    	{
		    		ContentValues nameValues = new ContentValues();
			    	nameValues.put("occupiername", txtTenantName.getText().toString());
			    	String nameFilter = "debtorid = " + DatabaseUtils.sqlEscapeString(String.valueOf(debtorid))
			    			+ " and debtorcontactid = " + DatabaseUtils.sqlEscapeString(String.valueOf(debtorcontactid)) + " and flagoccupier = 0 ";
			    	rows = db.update("VolareContactNo", nameValues, nameFilter, null);
			    	
			    	if (rows < 0)
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add contact!", Toast.LENGTH_LONG).show();
			    	}
		    	}
		    	
		    	
		    	db.close();
		    	// The text is trimmed before testing, so a remark of only spaces is not stored in
		    	// this branch.
		    	if (txtIWKRemark.getText().toString().trim().equalsIgnoreCase("") == false)
				{
					mDbHelper = new VFVDBHelper(this);
			    	db = mDbHelper.getWritableDatabase();
			    	Log.d("VolareFieldVisitRemark","Got Writable database");
			    	
			    	ContentValues values10 = new ContentValues();
			    	values10.put("debtorid", debtorid);
			    	values10.put("DebtorContactID", debtorcontactid);
			    	values10.put("remark", txtIWKRemark.getText().toString());
			    	values10.put("status", txtStatus.getText().toString());
			    	values10.put("classcode", txtPropertyType.getText().toString());
			    	values10.put("createddatetime", formattedDate1);
			    	values10.put("IsUpdatedToVolareServer", 0);

			    	rows = db.insert("VolareFieldVisitRemark", null, values10);
			    	db.close();
			    	
			    	if(rows > 0)
			    	{
			    		Intent returnIntent = new Intent();
			    		setResult(RESULT_CANCELED,returnIntent);
			    	}
			    	else
			    	{
			    		noError = false;
			    		Toast.makeText(this, "Sorry! Could not add remark!", Toast.LENGTH_LONG).show();
			    	}
				}
			}
			
			// On success the activity finishes. After any failure it stays open with the form
			// unchanged, and gotSurveyData is not changed, so another Save takes the same branch.
			if (noError)
			{
				Toast.makeText(this, "Save Successfully!", Toast.LENGTH_LONG).show();
				finish();
			}
			else
			{
				Toast.makeText(this, "Not all data is saved!", Toast.LENGTH_LONG).show();
			}
    	}
    	catch (Exception ex)
    	{
    		// Only the exception message is shown. Writes that completed before the exception stay
    		// in the database, and the activity remains open.
    		Toast.makeText(this, ex.getMessage(), Toast.LENGTH_LONG).show();
    	}
		
	
	}

	/**
	 * Enables txtName while Owner is checked and disables it otherwise. Re-enabling a name that
	 * DisableFields locked lets the next Save rewrite occupiername on the owner contact rows, when
	 * gotContactData is true.
	 */
	public void radOwner_Click(View v)
	{
		RadioButton radOwner = (RadioButton) findViewById(R.id.radOwner);
		if (radOwner.isChecked())
		{
			((EditText) findViewById(R.id.txtName)).setEnabled(true);
		}
		else
		{
			((EditText) findViewById(R.id.txtName)).setEnabled(false);
		}
	}
	
	/**
	 * Acts on txtName, the same field radOwner_Click controls, not on txtTenantName, so either
	 * radio being checked enables it.
	 */
	public void radTenant_Click(View v)
	{
		RadioButton radTenant = (RadioButton) findViewById(R.id.radTenant);
		if (radTenant.isChecked())
		{
			((EditText) findViewById(R.id.txtName)).setEnabled(true);
		}
		else
		{
			((EditText) findViewById(R.id.txtName)).setEnabled(false);
		}
	}
	
	/**
	 * txtAddChanged follows radNo: it is editable while No is checked and locked otherwise. This
	 * matches LoadData, which fills propaddchanged only when flagPropAddChanged is 1, the value
	 * btnSave_Click stores for No.
	 */
	public void radNo_Click(View v)
	{
		RadioButton radNo = (RadioButton) findViewById(R.id.radNo);
		if (radNo.isChecked())
		{
			((EditText) findViewById(R.id.txtAddChanged)).setEnabled(true);
		}
		else
		{
			((EditText) findViewById(R.id.txtAddChanged)).setEnabled(false);
		}
	}
	
	/**
	 * Reads radNo rather than radYes, so in both handlers the state of the No button decides
	 * whether txtAddChanged is editable.
	 */
	public void radYes_Click(View v)
	{
		RadioButton radNo = (RadioButton) findViewById(R.id.radNo);
		if (radNo.isChecked())
		{
			((EditText) findViewById(R.id.txtAddChanged)).setEnabled(true);
		}
		else
		{
			((EditText) findViewById(R.id.txtAddChanged)).setEnabled(false);
		}
	}

	/**
	 * Clears the form without closing the activity or touching the database. Each input is reset
	 * only while it is enabled, so values LoadData filled and DisableFields locked stay on screen.
	 */
	public void btnCancel_Click(View v)
	{
		Spinner s = (Spinner) findViewById(R.id.spinner);
		// Position 0 is the blank entry in all three spinners, which the empty-form check in
		// btnSave_Click and DisableFields both treat as no choice.
		if (s.isEnabled())
			s.setSelection(0);
		
		Spinner s2 = (Spinner) findViewById(R.id.nat_spinner);
		if (s2.isEnabled())
			s2.setSelection(0);
		
		Spinner s3 = (Spinner) findViewById(R.id.cond_spinner);
		if (s3.isEnabled())
			s3.setSelection(0);
		
		EditText txtNameofShop = (EditText) findViewById(R.id.txtNameofShop);
		if (txtNameofShop.isEnabled())
			txtNameofShop.setText("");
		
		// txtCondition is cleared like the other inputs; its enabled state comes only from the
		// condition spinner's listener.
		EditText txtCondition = (EditText) findViewById(R.id.txtCondition);
		if (txtCondition.isEnabled())
			txtCondition.setText("");
		
		EditText txtAddChanged = (EditText) findViewById(R.id.txtAddChanged);
		if (txtAddChanged.isEnabled())
			txtAddChanged.setText("");
		
		EditText txtNB = (EditText) findViewById(R.id.txtNB);
		if (txtNB.isEnabled())
			txtNB.setText("");
		
		EditText txtEmail = (EditText) findViewById(R.id.txtEmail);
		if (txtEmail.isEnabled())
			txtEmail.setText("");
		
		EditText txtTenantEmail = (EditText) findViewById(R.id.txtTenantEmail);
		if (txtTenantEmail.isEnabled())
			txtTenantEmail.setText("");
		
		EditText txtPhone = (EditText) findViewById(R.id.txtPhone);
		if (txtPhone.isEnabled())
			txtPhone.setText("");
		
		EditText txtTenantPhone = (EditText) findViewById(R.id.txtTenantPhone);
		if (txtTenantPhone.isEnabled())
			txtTenantPhone.setText("");
		
		EditText txtTenantFax = (EditText) findViewById(R.id.txtTenantFax);
		if (txtTenantFax.isEnabled())
			txtTenantFax.setText("");
		
		EditText txtFax = (EditText) findViewById(R.id.txtFax);
		if (txtFax.isEnabled())
			txtFax.setText("");
		
		EditText txtPropertyType = (EditText) findViewById(R.id.txtPropertyType);
		if (txtPropertyType.isEnabled())
			txtPropertyType.setText("");
		
		EditText txtMobile = (EditText) findViewById(R.id.txtMobile);
		if (txtMobile.isEnabled())
			txtMobile.setText("");
		
		EditText txtTenantMobile = (EditText) findViewById(R.id.txtTenantMobile);
		if (txtTenantMobile.isEnabled())
			txtTenantMobile.setText("");
		
		EditText txtName = (EditText) findViewById(R.id.txtName);
		if (txtName.isEnabled())
			txtName.setText("");
		
		EditText txtTenantName = (EditText) findViewById(R.id.txtTenantName);
		if (txtTenantName.isEnabled())
			txtTenantName.setText("");
		
		EditText txtOthers = (EditText) findViewById(R.id.txtOthers);
		if (txtOthers.isEnabled())
			txtOthers.setText("");
		
		EditText txtNameofShop2 = (EditText) findViewById(R.id.txtNameofShop);
		if (txtNameofShop2.isEnabled())
			txtNameofShop2.setText("");
		
		EditText txtWaterAccount = (EditText) findViewById(R.id.txtWaterAccount);
		if (txtWaterAccount.isEnabled())
			txtWaterAccount.setText("");
		
		EditText txtDRCode = (EditText) findViewById(R.id.txtDRCode);
		if (txtDRCode.isEnabled())
			txtDRCode.setText("");
		
		EditText txtIWKRemark = (EditText) findViewById(R.id.txtIWKRemark);
		if (txtIWKRemark.isEnabled())
			txtIWKRemark.setText("");
		
		EditText txtWaterMeterNo = (EditText) findViewById(R.id.txtWaterMeterNo);
		if (txtWaterMeterNo.isEnabled())
			txtWaterMeterNo.setText("");
		
		// Unchecks each radio that is still enabled, so a pair locked by DisableFields keeps its
		// loaded choice.
		RadioButton radNo = (RadioButton) findViewById(R.id.radNo);
		if (radNo.isEnabled())
			radNo.setChecked(false);
		
		RadioButton radYes = (RadioButton) findViewById(R.id.radYes);
		if (radYes.isEnabled())
			radYes.setChecked(false);
		
		RadioButton radOwner = (RadioButton) findViewById(R.id.radOwner);
		if (radOwner.isEnabled())
			radOwner.setChecked(false);
		
		RadioButton radTenant = (RadioButton) findViewById(R.id.radTenant);
		if (radTenant.isEnabled())
			radTenant.setChecked(false);
		
		RadioButton radConnected = (RadioButton) findViewById(R.id.radConnected);
		if (radConnected.isEnabled())
			radConnected.setChecked(false);
		
		RadioButton radDisconnected = (RadioButton) findViewById(R.id.radDisconnected);
		if (radDisconnected.isEnabled())
			radDisconnected.setChecked(false);
	}
	
}
