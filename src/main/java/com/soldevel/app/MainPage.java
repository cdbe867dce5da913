/*
 * Shows the home screen with a completed/total account count and the server in use, and runs a
 * user-confirmed sync with a remote web service in a background task. The sync picks a server (the
 * local address when it answers a reachability check, otherwise the public one), then posts unsent
 * audio, images, contact numbers, surveys and remarks from the local SQLite database, and flags
 * rows as sent when the server's reply contains "success". It then calls
 * DeleteUpdatedAndPendingAccounts, downloads the account list with its follow-ups, and inserts
 * each account whose debtor contact id is not already stored. The upload, update and insert
 * methods share the fields uploaderrors, uploadpartialfail, targetWebServer and the two counters,
 * so they rely on doInBackground having reset the error list and chosen the server first. Failures
 * are collected as messages, not thrown, and are shown together in one dialog when the task ends.
 */
package com.soldevel.app;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevel.app.Database.DataAccess;
import com.soldevel.app.Database.GeneralFunctions;
import com.soldevel.app.Database.VFVDBHelper;
import com.soldevel.app.Objects.Account;
import com.soldevel.app.Objects.Followup;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONObject;

public class MainPage extends Activity {
	/**
	 * Accounts from the latest download, assigned in doInBackground from findAllItems and walked
	 * once to insert the new ones.
	 */
	List<Account> myaccounts;
	/**
	 * Messages gathered during one sync; it is null until the first sync starts, so the methods
	 * that add to it must only run after doInBackground has created it.
	 */
	private List<String> uploaderrors;
	/**
	 * Count of downloaded accounts passed to CreateAccount; reset in onPreExecute and shown in the
	 * closing toast.
	 */
	int totalimported = 0;
	/**
	 * Count of downloaded accounts skipped because their debtor contact id already exists locally;
	 * reset together with totalimported.
	 */
	int totalduplicate = 0;
	DataAccess da = new DataAccess(MainPage.this);
	/**
	 * Set true when the user confirms a sync and read only to decide whether images are uploaded.
	 */
	private boolean successfulupload = false;
	/**
	 * Set true by any upload step whose request throws or whose reply lacks "success".
	 */
	private boolean uploadpartialfail = false;
	/**
	 * Base URL for every service call; empty until a sync chooses a server, and while empty
	 * setAccountSummary shows GeneralData.webserviceaddress instead.
	 */
	private String targetWebServer = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		new UpdateLocation(MainPage.this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		setAccountSummary();
	}

	/**
	 * Reads both counts from a new AccountStatusSummary and formats them as completed over total;
	 * for example 3 completed of 10 accounts shows "3/10 Completed".
	 */
	public void setAccountSummary() {
		
		AccountStatusSummary assum = new AccountStatusSummary(MainPage.this);
		int totalacc = assum.getTotalAccountCount();
		int totalcompleted = assum.getCompletedAccountCount();
		TextView tv = (TextView) findViewById(R.id.txtAccountSummary);
		tv.setText(String.valueOf(totalcompleted) + "/"
				+ String.valueOf(totalacc) + " Completed");

		TextView tv1 = (TextView) findViewById(R.id.txtLocationUpdate);
		if (targetWebServer.equals(""))
		{
			tv1.setText("Using Server: " + GeneralData.webserviceaddress.replace("http://", ""));	
		}
		else
		{
			tv1.setText("Using Server: " + targetWebServer.replace("http://", ""));	
		}
		
		
	}

	/**
	 * Button handler that opens the search screen.
	 */
	public void loadsearchpage(View v) {
		Intent myIntent = new Intent(MainPage.this, SearchPage.class);
		startActivity(myIntent);
	}

	/**
	 * Treats a latitude of zero or below as no location fix and only warns; otherwise it opens the
	 * summary of the nearest incomplete account.
	 */
	public void shownextnearestincomplete(View v) {
		if (UpdateLocation.getLatitude() <= 0) {
			Toast.makeText(MainPage.this,
					"Please ensure the location service is enabled!",
					Toast.LENGTH_LONG).show();
		} else {
			Account a = da.GetNextNearestAccount();
			// A debtor contact id of zero or below means no account was found, and nothing
			// happens; the ids are passed as strings in the intent extras.
			if (a.getDebtorContactID() > 0) {
				Intent myIntent = new Intent(MainPage.this,
						AccountSummary.class);
				myIntent.putExtra("debtorId", String.valueOf(a.getId()));
				myIntent.putExtra("debtorcontactId",
						String.valueOf(a.getDebtorContactID()));
				startActivity(myIntent);
			}
		}
	}

	/**
	 * Button handler that opens the full account list screen.
	 */
	public void viewallaccount(View v) {
		Intent myIntent = new Intent(MainPage.this, SearchResult.class);
		startActivity(myIntent);
	}

	/**
	 * Opens the same search screen as loadsearchpage; the actual sync starts from
	 * btnSynch_Clicked.
	 */
	public void synchwithserver(View v) {
		Intent myIntent = new Intent(MainPage.this, SearchPage.class);
		startActivity(myIntent);

	}

	/**
	 * Inserts one downloaded account with today's date as its download date, then inserts each of
	 * its follow-ups keyed by the account's debtor contact id; every failure goes to uploaderrors
	 * instead of being thrown.
	 */
	private void CreateAccount(Account acc) {

		try {
			VFVDBHelper dbhelper = new VFVDBHelper(MainPage.this);
			SQLiteDatabase db = dbhelper.getWritableDatabase();
			Log.d("Account", "Got Writable database");

			Calendar c = Calendar.getInstance();
			System.out.println("Current time => " + c.getTime());

			// The download date is stored as text in yyyy-MM-dd form, for example 2024-03-05 style
			// values.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String formattedDate = df.format(c.getTime());

			ContentValues values = new ContentValues();

			values.put("accountno", acc.getAccountNo());
			values.put("batchno", acc.getBatchNo());
			values.put("debtorid", acc.getId());
			values.put("downloadeddate", formattedDate);
			values.put("collector", acc.getCollector());
			values.put("cardno", acc.getCardNo());
			values.put("newic", acc.getNewIC());
			values.put("oldic", acc.getOldIC());
			values.put("name", acc.getName());
			values.put("serviceno", acc.getServiceNo());
			values.put("filenumber", acc.getFileNumber());
			values.put("expirydate", acc.getExpiryDate());
			values.put("contactid", acc.getContactId());
			values.put("address", acc.getAddress());
			values.put("city", acc.getCity());
			values.put("state", acc.getState());
			values.put("postcode", acc.getPostcode());
			values.put("geocode", acc.getGeoCode());
			values.put("debtorcontactid", acc.getDebtorContactID());
			values.put("surveyFormat", acc.getSurveyFormat());		
			values.put("OutstandingBalance", acc.getOutstandingAmount());
			values.put("TotalDebt", acc.getTotalDebt());
			values.put("deposit", acc.getDeposit());
			
			

			// Inserting Row
			long rows = db.insert("VolareAccount", null, values);
			// The handle is closed before the follow-up inserts because createfollowupfordebtor
			// opens its own.
			db.close();

			// SQLiteDatabase.insert returns -1 on failure, so follow-ups are only added when the
			// account row went in.
			if (rows > 0) {
				for (int i = 0; i < acc.getFulist().size(); i++) {
					createfollowupfordebtor(acc.getFulist().get(i),
							acc.getDebtorContactID());
				}
			} else {
				uploaderrors.add("Sorry! Could not add account!");
			}
		} catch (Exception ex) {
			uploaderrors.add(ex.getMessage());
		}

	}

	/**
	 * Inserts one follow-up row with the given debtor contact id; the debtor id is stored as a
	 * string, and a failed insert or exception adds a message to uploaderrors.
	 */
	public void createfollowupfordebtor(Followup fu, long debtorcontactid) {
		try {
			VFVDBHelper dbhelper = new VFVDBHelper(MainPage.this);
			SQLiteDatabase db = dbhelper.getWritableDatabase();
			Log.d("followup", "Got Writable database");

			Calendar c = Calendar.getInstance();
			System.out.println("Current time => " + c.getTime());

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			String formattedDate = df.format(c.getTime());

			ContentValues values = new ContentValues();

			values.put("debtorid", String.valueOf(fu.getDebtorID()));
			values.put("followupdatetime", fu.getFollowupTime());
			values.put("remark", fu.getRemark());
			values.put("remarkby", fu.getRemarkBy());
			values.put("status", fu.getStatus());
			values.put("telno", fu.getTelNo());
			values.put("debtorcontactid", debtorcontactid);

			// Inserting Row
			long rows = db.insert("VolareFollowup", null, values);
			db.close();

			if (rows <= 0) {
				uploaderrors.add("Sorry! Could not add account!");
			}
		} catch (Exception ex) {
			uploaderrors.add(ex.getMessage());
		}
	}

	/**
	 * POSTs the login id, user name and password as form fields to GetAccounts, reads the whole
	 * reply and parses it as a JSON array of accounts, each with a FollowupList array. Any
	 * exception, such as a network error or a missing key (getString and getLong throw
	 * JSONException), adds "Get job failed" to uploaderrors and returns the accounts parsed before
	 * it, so the failing object and all after it are dropped.
	 */
	public List<Account> findAllItems() {
		HttpClient httpclient;
		HttpPost httppost;

		List<Account> foundItems = new ArrayList<Account>();
		try {
			httpclient = new DefaultHttpClient();
			httppost = new HttpPost(targetWebServer
					+ "/AndroidService.asmx/GetAccounts");
			List<NameValuePair> postParams = new ArrayList<NameValuePair>();
			postParams.add(new BasicNameValuePair("loginid", String
					.valueOf(GeneralData.LoginID)));
			postParams.add(new BasicNameValuePair("userName", String
					.valueOf(GeneralData.UserName)));
			postParams.add(new BasicNameValuePair("password", String
					.valueOf(GeneralData.Password)));
			httppost.setEntity(new UrlEncodedFormEntity(postParams));

			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			InputStream is = null;
			String result = null;
			is = entity.getContent();
			// Read response to string
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					is, "iso-8859-1"), 8);
			StringBuilder sb = new StringBuilder();
			String line = null;
			// readLine strips line breaks, so each line is re-joined with "\n"; the JSON parser
			// ignores that whitespace.
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
			is.close();
			result = sb.toString();
			// Convert String to json object
			Log.v("ninia", result);

			JSONArray items = new JSONArray(result);
			for (int i = 0; i < items.length(); i++) {
				JSONObject obj = items.getJSONObject(i);
				Account a = new Account();
				a.setAccountNo(obj.getString("AccountNo"));
				a.setId(obj.getLong("Debtorid"));

				a.setFileNumber(obj.getString("FileNumber"));
				a.setCollector(obj.getString("Collector"));
				a.setCardNo(obj.getString("CardNo"));
				a.setBatchNo(obj.getString("Batchno"));
				a.setName(obj.getString("Name"));
				a.setNewIC(obj.getString("NewIC"));
				a.setOldIC(obj.getString("OldIC"));
				a.setServiceNo(obj.getString("ServiceNo"));
				a.setGeoCode(obj.getString("GeoCode"));
				a.setExpiryDate(obj.getString("ExpiryDate"));
				a.setSurveyFormat(obj.getString("SurveyFormat"));

				a.setContactId(obj.getLong("Contactid"));
				a.setAddress(obj.getString("Address"));
				a.setCity(obj.getString("City"));
				a.setState(obj.getString("State"));
				a.setPostcode(obj.getString("Postcode"));
				a.setDebtorContactID(obj.getLong("DebtorContactID"));
				a.setTotalDebt(obj.getDouble("TotalDebt"));
				a.setOutstandingAmount(obj.getDouble("OutstandingAmount"));
				a.setDeposit(obj.getDouble("Deposit"));

				// Mask financial fields for clients listed in the settings
				if (obj.has("ClientID"))
					if (obj.getString("ClientID").length() > 0) {
						Pattern p = Pattern.compile(Pattern.quote("#"
								+ obj.getString("ClientID") + "#"));
						Matcher m = p.matcher(GeneralFunctions
								.getSettingsValue(getApplicationContext(),
										"HideFinancialFields", ""));
						if (m.find()) {
							// The three amounts are overwritten with the constant 1234.4321, so
							// the received figures are never stored for that client.
							a.setTotalDebt(1234.4321);
							a.setOutstandingAmount(1234.4321);
							a.setDeposit(1234.4321);
						}
					}
				JSONArray fuarray = obj.getJSONArray("FollowupList");
				List<Followup> fulist = new ArrayList<Followup>();
				for (int j = 0; j < fuarray.length(); j++) {
					JSONObject Fuobj = fuarray.getJSONObject(j);
					Followup f = new Followup();
					// Each follow-up takes its debtor id from the parent account, not from the
					// follow-up JSON.
					f.setDebtorID(a.getId());
					f.setFollowupTime(Fuobj.getString("FollowupTime"));
					f.setID(Fuobj.getLong("Id"));
					f.setRemark(Fuobj.getString("Remark"));
					f.setRemarkBy(Fuobj.getString("RemarkBy"));
					f.setStatus(Fuobj.getString("status"));
					f.setTelNo(Fuobj.getString("telno"));
					fulist.add(f);
				}
				a.setFulist(fulist);
				foundItems.add(a);
			}
			return foundItems;

		} catch (Exception e) {
			uploaderrors.add("Get job failed\n" + e);
		}

		return foundItems;
	}

	/**
	 * Asks for confirmation before a sync; the dialog cannot be cancelled by back, so only Yes
	 * starts a new DownloadChanges task and No just closes it.
	 */
	public void btnSynch_Clicked(View v) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setTitle("Perform Sync?");

		alertDialogBuilder
				.setMessage(
						"1.All pending accounts \n"
								+ "2.All completed accounts which sent to server \n"
								+ "WILL BE DELETED! Do you want to proceed?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// perform upload and download in background
						successfulupload = true;
						new DownloadChanges().execute();
						dialog.cancel();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Runs the whole sync off the UI thread behind a horizontal progress dialog; the increments
	 * passed to publishProgress are 10, 20, 20, 20, 20 and 10, which add up to 100, the dialog's
	 * default maximum.
	 */
	private class DownloadChanges extends AsyncTask<Void, String, Void> {
		private ProgressDialog dialog = new ProgressDialog(MainPage.this);

		/**
		 * Runs on the UI thread before doInBackground, so each sync starts its new and duplicate
		 * counts at zero.
		 */
		protected void onPreExecute() {
			totalimported = 0;
			totalduplicate = 0;
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setMessage("Please wait..");
			dialog.setTitle("Sync in progress");
			dialog.show();

		}

		// value[0] is the progress increment, value[1] the message
		protected void onProgressUpdate(String... value) {
			dialog.setMessage(value[1]);
			dialog.incrementProgressBy(Integer.parseInt(value[0]));

		}

		/**
		 * Order matters: the server is chosen first because every upload and the download build
		 * their URLs from targetWebServer, and all uploads run before
		 * DeleteUpdatedAndPendingAccounts and the download. Any Throwable ends the remaining steps
		 * and is only printed, leaving onPostExecute to report what uploaderrors already holds.
		 */
		protected Void doInBackground(Void... unused) {
			
			try {
				// Keeps the progress dialog from being dismissed by back or an outside touch while
				// the sync runs.
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);

				// A fresh list per sync; it must exist before any upload or database helper adds
				// to it.
				uploaderrors = new ArrayList<String>();
				
				Log.v("douda", GeneralData.webserviceaddresslocal);
				// With no local address configured the public address is used without a
				// reachability check.
				if (GeneralData.webserviceaddresslocal == null || GeneralData.webserviceaddresslocal.equals(""))
				{
					targetWebServer = GeneralData.webserviceaddress;
				}
				else
				{
					// check whether the local server answers a ping
					Boolean pingresult = false;
					publishProgress("0", "Checking if local server is available...");

					try{
				         // Only the part before the first colon is checked, so a value like
				         // server:8080 is tested as server, with a 2000 ms timeout.
				         pingresult = InetAddress.getByName(GeneralData.webserviceaddresslocal.split(":",0)[0]).isReachable(2000);	
				         Log.v("ninia", "ping test result " + pingresult + "");
				         
					}catch(Exception e)
					{
						Log.d("TAG_NAME", e.getMessage());	
					}
					
					if (pingresult)
					{
						publishProgress("0", "Local server available..Using local server...");
						targetWebServer = "http://"+ GeneralData.webserviceaddresslocal;
					}
					else
					{
						publishProgress("0", "Local server not available..Checking public server...");
						
						publishProgress("0", "Use public server as sync server...");
						targetWebServer = GeneralData.webserviceaddress;
					}
				}
				
				
				publishProgress("10", "Uploading audio...");
				UploadAudios();
				if (successfulupload) {
					publishProgress("20", "Uploading images...");
					// UPLOAD IMAGE
					List<String> debtorcontactidlist = new ArrayList<String>();
					// debtors with an image not sent: none of their images is flagged as sent
					List<String> notsentlist = new ArrayList<String>();

					// Each pending image row is posted in its own multipart request, and the
					// result is tracked per debtor contact id.
					VFVDBHelper mDbHelper = new VFVDBHelper(MainPage.this);
					SQLiteDatabase db = mDbHelper.getReadableDatabase();
					// The left join against the account table supplies contactid; an image with no
					// matching account is still sent, with a null contactid.
					String query = BuildFVImagesQuery();
					Log.v("ninia", query);
					Cursor cursor = db.rawQuery(query, null);
					// totalnum feeds the "n/total" progress text, with nownum counting from 1.
					int totalnum = cursor.getCount();
					int nownum = 1;
					if (cursor != null && cursor.moveToFirst()) {
						while (!cursor.isAfterLast()) {
							JSONArray resultSet = new JSONArray();
							// Every row's debtor contact id is recorded first; after the loop,
							// each id in this list that never reached notsentlist has its images
							// flagged as sent.
							debtorcontactidlist.add(cursor.getString(cursor
									.getColumnIndex("debtorcontactid")));
							JSONObject rowObject = new JSONObject();
							MultipartEntityBuilder multiPartEntityBuilder = MultipartEntityBuilder
									.create();
							try {
								rowObject.put("debtorcontactid", cursor
										.getString(cursor
												.getColumnIndex("debtorcontactid")));
								rowObject.put(
										"debtorid",
										cursor.getString(cursor
												.getColumnIndex("debtorid")));

								String filepath = cursor.getString(cursor
										.getColumnIndex("imagepath"));
								// Keeps the text after the last slash for the progress message;
								// for example "/sdcard/pics/a.jpg" gives "a.jpg".
								String filename = filepath.substring(filepath
										.lastIndexOf("/") + 1);
								publishProgress("0",
										"Uploading " + filename + " "
												+ nownum + "/" + totalnum);
								BitmapUtil.formatImage(filepath,
										getApplicationContext());
								File f = new File(cursor.getString(cursor
										.getColumnIndex("imagepath")));

								// The file goes in the "image" part, and the JSON row, user name
								// and password follow as plain text parts.
								multiPartEntityBuilder
										.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
								FileBody bin = new FileBody(f);
								multiPartEntityBuilder.addPart("image", bin);
								rowObject.put(
										"createddate",
										cursor.getString(cursor
												.getColumnIndex("createddate")));
								rowObject.put(
										"contactid",
										cursor.getString(cursor
												.getColumnIndex("contactid")));
								rowObject
										.put("latcoordinate", cursor
												.getString(cursor
														.getColumnIndex("latcoordinate")));
								rowObject
										.put("longcoordinate", cursor
												.getString(cursor
														.getColumnIndex("longcoordinate")));

							} catch (Exception ecp) {
								uploadpartialfail = true;
								uploaderrors.add("Prepare image failed\n"
										+ ecp);
							}

							nownum++;
							// resultSet holds exactly this one row when it is posted.
							resultSet.put(rowObject);
							try {
								Log.v("ninia", "" + resultSet.length());
								if (resultSet.length() > 0) {
									// create a new HttpClient and Post Header
									HttpParams params = new BasicHttpParams();
									HttpProtocolParams.setVersion(params,
											HttpVersion.HTTP_1_1);
									HttpClient httpclient = new DefaultHttpClient(
											params);

									HttpPost httppost = new HttpPost(targetWebServer
											+ "/AndroidService.asmx/PostData");

									multiPartEntityBuilder
											.addPart(
													"data",
													new StringBody(resultSet
															.toString(),
															ContentType.TEXT_PLAIN));
									multiPartEntityBuilder.addPart(
											"userName",
											new StringBody(String
													.valueOf(GeneralData.UserName),
													ContentType.TEXT_PLAIN));
									multiPartEntityBuilder.addPart(
											"password",
											new StringBody(String
													.valueOf(GeneralData.Password),
													ContentType.TEXT_PLAIN));
									httppost.setEntity(multiPartEntityBuilder
											.build());

									HttpResponse response = httpclient
											.execute(httppost);
									HttpEntity entity = response.getEntity();
									InputStream is = null;
									String result = null;
									is = entity.getContent();
									// Read response to string
									BufferedReader reader = new BufferedReader(
											new InputStreamReader(is,
													"iso-8859-1"), 8);
									StringBuilder sb = new StringBuilder();
									String line = null;
									while ((line = reader.readLine()) != null) {
										sb.append(line + "\n");
									}
									is.close();
									result = sb.toString();
									Log.v("sos", result);
									// Success is any case-insensitive "success" anywhere in the
									// reply body; anything else keeps this debtor's images
									// unflagged.
									if (!result.toLowerCase().contains("success")) {
										uploadpartialfail = true;
										// Because UpdateDBImage flags by debtor contact id, one
										// failed image keeps every image of that debtor unflagged,
										// so all of them are posted again next sync.
										notsentlist.add(cursor.getString(cursor
												.getColumnIndex("debtorcontactid")));
									}
								}
							} catch (Exception ex) {
								uploaderrors
										.add("Image upload failed " + ex);
								uploadpartialfail = true;
								notsentlist.add(cursor.getString(cursor
										.getColumnIndex("debtorcontactid")));
								ex.printStackTrace();
							}

							cursor.moveToNext();

						}
						// Flagging waits until all rows are tried; for example a debtor with two
						// images where one fails is skipped here, and both stay pending.
						for (int i = 0; i < debtorcontactidlist.size(); i++) {
							if (!notsentlist.contains(debtorcontactidlist.get(i)))
								UpdateDBImage(debtorcontactidlist.get(i));
						}
					}
					cursor.close();
					mDbHelper.close();
				}

				// Contact numbers, surveys and remarks are uploaded in that order, each adding to
				// uploaderrors rather than stopping the sync on IO failure.
				publishProgress("20", "Uploading contacts...");
				UploadContactNo();
				publishProgress("20", "Uploading survey...");
				UploadIWKSurvey();
				publishProgress("20", "Sync webservices...");
				UploadViaWebservice();
				publishProgress("10", "Sync task...");
				// Runs only after every upload step has been attempted.
				da.DeleteUpdatedAndPendingAccounts();
				myaccounts = findAllItems();

				// An account is inserted only when no local row has its debtor contact id;
				// totalimported counts each insert attempt, including ones whose failure
				// CreateAccount only records in uploaderrors.
				for (int i = 0; i < myaccounts.size(); i++) {
					if (da.findAccountByDebtorField("debtorcontactid",
							String.valueOf(myaccounts.get(i).getDebtorContactID()))
							.size() == 0) {
						CreateAccount(myaccounts.get(i));
						totalimported++;
					} else {
						totalduplicate++;
					}
				}
				

			} catch (Throwable e) {

				e.printStackTrace();

			}
			return null;
		}

		/**
		 * Runs on the UI thread: it closes the progress dialog, refreshes the summary, shows
		 * collected errors numbered from 1, and always shows the new and duplicate counts.
		 */
		protected void onPostExecute(Void unused) {

			if (dialog.isShowing()) {
				dialog.dismiss();
			}
			setAccountSummary();
			try {

				if (uploaderrors.size() > 0) {
					String errormessage = "";
					// For example two errors build "1:first\n2:second\n".
					for (int i = 0; i < uploaderrors.size(); i++) {
						errormessage = errormessage + (i + 1) + ":"
								+ uploaderrors.get(i) + "\n";
					}

					new AlertDialog.Builder(MainPage.this)
							.setTitle("Sync Error")
							.setMessage(
									"Some item has beend Sync failed due to below reasons.\n"
											+ errormessage + "\n")
							.setPositiveButton(android.R.string.ok,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
										}
									}).setIcon(android.R.drawable.ic_dialog_alert)
							.show();
				}
				Toast.makeText(
						MainPage.this,
						"New:" + String.valueOf(totalimported)
								+ ", Duplicate:"
								+ String.valueOf(totalduplicate),
						Toast.LENGTH_LONG).show();

			} catch (Exception e) {
			}

		}

	}

	/**
	 * Builds SQL that marks every remark row for the debtor contact id as sent; the id is placed
	 * inside single quotes in the text, for example "77" gives "... where debtorcontactid = '77'".
	 */
	public String BuidUpdateStatement(String debtorcontactid) {

		String statement = "Update VolareFieldVisitRemark set IsUpdatedToVolareServer='1' where debtorcontactid = '"
				+ debtorcontactid + "'";

		return statement;
	}
	
	/**
	 * Same as BuidUpdateStatement, for the contact number rows of a debtor contact id.
	 */
	public String BuidUpdateContactNoStatement(String debtorcontactid) {

		String statement = "Update VolareContactNo set IsUpdatedToVolareServer='1' where debtorcontactid = '"
				+ debtorcontactid + "'";

		return statement;
	}
	
	/**
	 * Same as BuidUpdateStatement, for the survey rows of a debtor contact id.
	 */
	public String BuidUpdateIWKSurveyStatement(String debtorcontactid) {

		String statement = "Update VolareIWKSurvey set IsUpdatedToVolareServer='1' where debtorcontactid = '"
				+ debtorcontactid + "'";

		return statement;
	}

	/**
	 * Runs the remark update through its own writable handle and closes it; any exception goes to
	 * uploaderrors.
	 */
	public void UpdateDB(String debtorcontactid) {
		try {
			VFVDBHelper dbhelper = new VFVDBHelper(MainPage.this);
			SQLiteDatabase db = dbhelper.getWritableDatabase();
			Log.d("VolareFieldVisitRemark", "Got Writable database");

			db.execSQL(BuidUpdateStatement(debtorcontactid));

			db.close();

		} catch (Exception ex) {
			uploaderrors.add(ex.getMessage());
		}
	}

	
	/**
	 * Runs the contact number update through its own writable handle; any exception goes to
	 * uploaderrors.
	 */
	public void UpdateContactNoDB(String debtorcontactid) {
		try {
			VFVDBHelper dbhelper = new VFVDBHelper(MainPage.this);
			SQLiteDatabase db = dbhelper.getWritableDatabase();
			Log.d("VolareContactNo", "Got Writable database");

			db.execSQL(BuidUpdateContactNoStatement(debtorcontactid));

			db.close();

		} catch (Exception ex) {
			uploaderrors.add(ex.getMessage());
		}
	}
	
	/**
	 * Runs the survey update through its own writable handle; any exception goes to uploaderrors.
	 */
	public void UpdateIWKSurveyDB(String debtorcontactid) {
		try {
			VFVDBHelper dbhelper = new VFVDBHelper(MainPage.this);
			SQLiteDatabase db = dbhelper.getWritableDatabase();
			Log.d("VolareContactNo", "Got Writable database");

			db.execSQL(BuidUpdateIWKSurveyStatement(debtorcontactid));

			db.close();

		} catch (Exception ex) {
			uploaderrors.add(ex.getMessage());
		}
	}

	
	/**
	 * Builds SQL that marks every recording row for the debtor contact id as sent, quoting the id
	 * as the other builders do.
	 */
	public String BuidUpdateStatementAudio(String debtorcontactid) {

		String statement = "Update VolareFieldVisitAudio set isupdatedtovolareserver='1' where debtorcontactid = '"
				+ debtorcontactid + "'";

		return statement;
	}

	/**
	 * Runs the recording update through its own writable handle; any exception goes to
	 * uploaderrors.
	 */
	public void UpdateDBAudio(String debtorcontactid) {
		try {
			VFVDBHelper dbhelper = new VFVDBHelper(MainPage.this);
			SQLiteDatabase db = dbhelper.getWritableDatabase();
			Log.d("VolareFieldVisitRemark", "Got Writable database");

			db.execSQL(BuidUpdateStatementAudio(debtorcontactid));

			db.close();
		} catch (Exception ex) {
			Log.v("ninia", "masakadayo");
			uploaderrors.add(ex.getMessage());
		}
	}

	/**
	 * Builds SQL that marks every image row for the debtor contact id as sent, so flagging is per
	 * debtor and not per image.
	 */
	public String BuidUpdateStatementImage(String debtorcontactid) {

		String statement = "Update VolareFieldVisitImages set isupdatedtovolareserver='1' where debtorcontactid = '"
				+ debtorcontactid + "'";

		return statement;
	}

	/**
	 * Runs the image update through its own writable handle; any exception goes to uploaderrors.
	 */
	public void UpdateDBImage(String debtorcontactid) {
		try {
			VFVDBHelper dbhelper = new VFVDBHelper(MainPage.this);
			SQLiteDatabase db = dbhelper.getWritableDatabase();
			Log.d("VolareFieldVisitRemark", "Got Writable database");

			db.execSQL(BuidUpdateStatementImage(debtorcontactid));

			db.close();
		} catch (Exception ex) {
			uploaderrors.add(ex.getMessage());
		}
	}

	/**
	 * Selects unsent image rows with their debtor ids, path, creation date and coordinates, plus
	 * the matching account's contactid; the left outer join keeps images that have no account row.
	 */
	private String BuildFVImagesQuery() {
		String imageTable = "VolareFieldVisitImages";
		String accountTable = "VolareAccount";
		String imageKey = "debtorcontactid";
		String accountKey = "debtorcontactid";

		return "SELECT " + imageTable + ".debtorcontactid," + imageTable + ".debtorid,imagepath,"
				+ imageTable + ".createddate," + accountTable + ".contactid ," + imageTable
				+ ".longcoordinate," + imageTable + ".latcoordinate FROM " + imageTable
				+ " left outer join " + accountTable + " on(" + accountTable + "." + accountKey + "=" + imageTable
				+ "." + imageKey + ") where IsUpdatedToVolareServer='0'";

	}

	/**
	 * Selects unsent recording rows with date, ids and audiopath plus the matching account's
	 * contactid; UploadAudios copies each of these columns by name, replacing audiopath with the
	 * file contents.
	 */
	private String BuildFVRecordingQuery() {
		String audioTable = "VolareFieldVisitAudio";
		String accountTable = "VolareAccount";
		String audioKey = "debtorcontactid";
		String accountKey = "debtorcontactid";

		return "SELECT " + audioTable + ".createddate," + audioTable + ".debtorcontactid,"
				+ audioTable + ".debtorid,audiopath," + accountTable + ".contactid FROM " + audioTable
				+ " left outer join " + accountTable + " on(" + accountTable + "." + accountKey + "="
				+ audioTable + "." + audioKey + ") where isupdatedtovolareserver='0'";

	}

	/**
	 * Sends every unsent contact number row in one JSON array to SynchContactNumber, each row
	 * holding all its columns as strings with null turned into "" plus collectorid. One reply
	 * decides the whole batch: on "success" every listed debtor contact id is flagged, otherwise
	 * none. Only IOException is caught here; other exceptions reach doInBackground's catch and end
	 * the sync.
	 */
	private void UploadContactNo() {
		List<String> debtorcontactidlist = new ArrayList<String>();
		JSONArray resultSet = new JSONArray();
		VFVDBHelper mDbHelper = new VFVDBHelper(MainPage.this);
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		String query = "SELECT *  FROM VolareContactNo where IsUpdatedToVolareServer='0'";
		Cursor cursor = db.rawQuery(query, null);
		JSONObject rowObject = new JSONObject();
		if (cursor != null) {

			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {

					int totalColumn = cursor.getColumnCount();
					debtorcontactidlist
							.add(cursor.getString(cursor
									.getColumnIndex("debtorcontactid")));
					rowObject = new JSONObject();
					// Copies each column by name; a column that fails to copy is logged and left
					// out of the row.
					for (int i = 0; i < totalColumn; i++) {
						if (cursor.getColumnName(i) != null) {
							try {
								if (cursor.getString(i) != null) {
									Log.d("TAG_NAME", cursor.getString(i));
									rowObject.put(cursor.getColumnName(i),
											cursor.getString(i));
								} else {
									rowObject.put(cursor.getColumnName(i), "");
								}
							} catch (Exception e) {
								Log.d("TAG_NAME", e.getMessage());
							}
						}

					}
					// Added after the columns, so it replaces any column with the same name.
					try{
						rowObject.put("collectorid", GeneralData.LoginID);
					}catch(Exception e){
						
					}
					
					
					resultSet.put(rowObject);
					cursor.moveToNext();
				}
			}
		}
		cursor.close();
		mDbHelper.close();
		try {
			// No request is made when nothing is pending.
			if (resultSet.length() > 0) {
				// create a new HttpClient and Post Header
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(targetWebServer
						+ "/AndroidService.asmx/SynchContactNumber");

				// The capacity of 1 is only a starting size; the list grows to hold the three form
				// fields.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						1);
				nameValuePairs.add(new BasicNameValuePair("JsonString",
						resultSet.toString()));
				nameValuePairs.add(new BasicNameValuePair("userName", String
						.valueOf(GeneralData.UserName)));
				nameValuePairs.add(new BasicNameValuePair("password", String
						.valueOf(GeneralData.Password)));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();

				InputStream is = null;
				String result = null;

				is = entity.getContent();

				// Read response to string
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				result = sb.toString();

				if (result.toLowerCase().contains("success")) {
					for (int i = 0; i < debtorcontactidlist.size(); i++) {
						UpdateContactNoDB(debtorcontactidlist.get(i));
					}
				} else {
					uploadpartialfail = true;
					Log.v("ninia", "kokodayo uploadaudio contact");
				}

			}
		} catch (IOException ex) {
			uploadpartialfail = true;
			uploaderrors.add("Upload contact failed\n" + ex);
			ex.printStackTrace();
		}

	}

	/**
	 * Sends every unsent survey row in one JSON array to SynchIWKSurvey, built the same way as in
	 * UploadContactNo but with both collectorid and collectorname added. On "success" every listed
	 * debtor contact id is flagged, otherwise none; only IOException is caught here.
	 */
	private void UploadIWKSurvey() {
		List<String> debtorcontactidlist = new ArrayList<String>();
		JSONArray resultSet = new JSONArray();
		VFVDBHelper mDbHelper = new VFVDBHelper(MainPage.this);
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		String query = "SELECT *  FROM VolareIWKSurvey where IsUpdatedToVolareServer='0'";
		Cursor cursor = db.rawQuery(query, null);
		JSONObject rowObject = new JSONObject();
		if (cursor != null) {

			if (cursor.moveToFirst()) {
				while (!cursor.isAfterLast()) {

					int totalColumn = cursor.getColumnCount();
					debtorcontactidlist
							.add(cursor.getString(cursor
									.getColumnIndex("debtorcontactid")));
					rowObject = new JSONObject();
					for (int i = 0; i < totalColumn; i++) {
						if (cursor.getColumnName(i) != null) {
							try {
								if (cursor.getString(i) != null) {
									Log.d("TAG_NAME", cursor.getString(i));
									rowObject.put(cursor.getColumnName(i),
											cursor.getString(i));
								} else {
									rowObject.put(cursor.getColumnName(i), "");
								}
							} catch (Exception e) {
								Log.d("TAG_NAME", e.getMessage());
							}
						}

					}
					try{
						rowObject.put("collectorid", GeneralData.LoginID);
						rowObject.put("collectorname", GeneralData.UserName);
					}catch(Exception e){
						
					}
					
					resultSet.put(rowObject);
					cursor.moveToNext();
				}
			}
		}
		cursor.close();
		mDbHelper.close();
		try {
			if (resultSet.length() > 0) {
				// create a new HttpClient and Post Header
				HttpClient httpclient = new DefaultHttpClient();
				HttpPost httppost = new HttpPost(targetWebServer
						+ "/AndroidService.asmx/SynchIWKSurvey");

				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
						1);
				nameValuePairs.add(new BasicNameValuePair("JsonString",
						resultSet.toString()));
				nameValuePairs.add(new BasicNameValuePair("userName", String
						.valueOf(GeneralData.UserName)));
				nameValuePairs.add(new BasicNameValuePair("password", String
						.valueOf(GeneralData.Password)));
				httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

				HttpResponse response = httpclient.execute(httppost);
				HttpEntity entity = response.getEntity();

				InputStream is = null;
				String result = null;

				is = entity.getContent();

				// Read response to string
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is, "iso-8859-1"), 8);
				StringBuilder sb = new StringBuilder();
				String line = null;
				while ((line = reader.readLine()) != null) {
					sb.append(line + "\n");
				}
				is.close();
				result = sb.toString();

				if (result.toLowerCase().contains("success")) {
					for (int i = 0; i < debtorcontactidlist.size(); i++) {
						UpdateIWKSurveyDB(debtorcontactidlist.get(i));
					}
				} else {
					uploadpartialfail = true;
					Log.v("ninia", "kokodayo uploadaudio IWK");
				}

			}
		} catch (IOException ex) {
			uploadpartialfail = true;
			uploaderrors.add("Upload survey failed\n" + ex);
			ex.printStackTrace();
		}

	}

	
	/**
	 * Posts each unsent remark row in its own request to SynchFieldVisit and tracks failures per
	 * debtor contact id, as the image upload does, flagging the rest afterwards.
	 */
	private void UploadViaWebservice() {
		List<String> debtorcontactidlist = new ArrayList<String>();
		// debtors with a remark not sent: none of their remarks is flagged as sent
		List<String> notsentlist = new ArrayList<String>();

		VFVDBHelper mDbHelper = new VFVDBHelper(MainPage.this);
		SQLiteDatabase db = mDbHelper.getReadableDatabase();
		String query = "SELECT *  FROM VolareFieldVisitRemark where IsUpdatedToVolareServer='0'";
		Cursor cursor = db.rawQuery(query, null);
		// Each row adds one id before count advances, so debtorcontactidlist.get(count) is always
		// the current row's id.
		int count = 0;
		try{
		
			if (cursor != null) {

				if (cursor.moveToFirst()) {
					// each remark row is posted on its own
					while (!cursor.isAfterLast()) {
						JSONArray resultSet = new JSONArray();
						debtorcontactidlist.add(cursor.getString(cursor
								.getColumnIndex("DebtorContactID")));
						JSONObject rowObject = new JSONObject();
					
						try {
						
							rowObject.put(
									"DebtorContactID",
									cursor.getString(cursor
											.getColumnIndex("DebtorContactID")));
							
							rowObject.put(
									"debtorid",
									cursor.getString(cursor
											.getColumnIndex("debtorid")));
							rowObject.put("createddatetime", cursor.getString(cursor
									.getColumnIndex("createddatetime")));
							rowObject.put(
									"remark",
									cursor.getString(cursor
											.getColumnIndex("remark")));
							// A null status is sent as "" so the key is always present.
							if (cursor.getString(cursor
									.getColumnIndex("status")) == null) {
								rowObject.put("status", "");
							} else {
								rowObject.put(
										"status",
										cursor.getString(cursor
												.getColumnIndex("status")));
							}
							rowObject.put("collectorid", GeneralData.LoginID);
							rowObject.put("collectorname", GeneralData.UserName);
							
							
						} catch (Exception ecp) {
							Log.d("TAG_NAME", ecp.getMessage());
							uploaderrors.add("Upload Followup Failed"+ecp.getStackTrace());
						}
						
						resultSet.put(rowObject);

						try {
							
							if (resultSet.length() > 0) {
								// create a new HttpClient and Post Header
								HttpClient httpclient = new DefaultHttpClient();
								HttpPost httppost = new HttpPost(targetWebServer
										+ "/AndroidService.asmx/SynchFieldVisit");

								List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
										1);
								nameValuePairs
										.add(new BasicNameValuePair(
												"JsonString", resultSet
														.toString()));
								nameValuePairs.add(new BasicNameValuePair(
										"userName", String
												.valueOf(GeneralData.UserName)));
								nameValuePairs.add(new BasicNameValuePair(
										"password", String
												.valueOf(GeneralData.Password)));
								httppost.setEntity(new UrlEncodedFormEntity(
										nameValuePairs));

								HttpResponse response = httpclient
										.execute(httppost);
								HttpEntity entity = response.getEntity();

								InputStream is = null;
								String result = null;
								
								is = entity.getContent();
								// Read response to string
								BufferedReader reader = new BufferedReader(
										new InputStreamReader(is, "iso-8859-1"),
										8);
								StringBuilder sb = new StringBuilder();
								String line = null;
								while ((line = reader.readLine()) != null) {
									sb.append(line + "\n");
								}
								is.close();
								result = sb.toString();

								// A reply without "success" keeps every remark of this debtor
								// unflagged for the next sync.
								if (!result.toLowerCase().contains("success")) {
									uploadpartialfail = true;
									notsentlist.add(debtorcontactidlist.get(count));
									Log.v("ninia", "kokodayo uploadaudio webservice");
								}
						
							}
						
						} catch (Exception ex) {
							uploadpartialfail = true;
							notsentlist.add(debtorcontactidlist.get(count));
							uploaderrors.add("Error"+ex.toString());
						}

						cursor.moveToNext();
						count++;
					}
					// Flags each debtor whose remarks all posted; a debtor with one failed remark
					// keeps all of them pending.
					for (int i = 0; i < debtorcontactidlist.size(); i++) {
						if (!notsentlist.contains(debtorcontactidlist.get(i)))
							UpdateDB(debtorcontactidlist.get(i));
					}
				}
			}
			cursor.close();
			mDbHelper.close();

		}catch (Exception ex) {
			uploadpartialfail = true;
			uploaderrors.add("Upload followup failed\n" + ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Reads each unsent recording row, replaces its audiopath with the file's bytes encoded in
	 * Base64 as audiodata, and posts all readable rows in one request to
	 * SynchFieldVisitRecordings. On "success" every debtor with no unreadable recording is flagged
	 * as sent. The annotation matches android.util.Base64, which needs API level 8.
	 */
	@TargetApi(Build.VERSION_CODES.FROYO)
	private void UploadAudios() {
		
		try {
			
			List<String> debtorcontactidlist = new ArrayList<String>();
			// debtors with a recording that could not be read: not sent, not flagged as sent
			List<String> unreadablelist = new ArrayList<String>();

			VFVDBHelper dbhelper = new VFVDBHelper(MainPage.this);
			SQLiteDatabase db = dbhelper.getReadableDatabase();
			String query = BuildFVRecordingQuery();
			JSONArray resultSet = new JSONArray();
			Cursor cursor = db.rawQuery(query, null);

			if (cursor != null) {
				// Move to first if curser is not null
				if (cursor.moveToFirst()) {
					while (!cursor.isAfterLast()) {
					
						JSONObject rowObject = new JSONObject();
						int totalColumn = cursor.getColumnCount();
						debtorcontactidlist.add(cursor.getString(cursor
								.getColumnIndex("debtorcontactid")));
						for (int i = 0; i < totalColumn; i++) {
							if (cursor.getColumnName(i) != null) {
								try {
									
									if (cursor.getString(i) != null) {
										Log.d("TAG_NAME", cursor.getString(i));
										if(cursor.getColumnName(i).equals("audiopath"))
										{
											// send the audio file itself as Base64 instead of its path
											byte[] b = FileUtils.readFileToByteArray(new File(cursor.getString(i)));
						                    String encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
											rowObject.put("audiodata", encodedImage);
										}
										else
										{
											rowObject.put(cursor.getColumnName(i),cursor.getString(i));
										}
										
									} else {
										rowObject.put(cursor.getColumnName(i), "");
									}

								} catch (Exception e) {
									uploaderrors.add("Prepare audio failed\n" + e);
									// The last id in the list is the current row's, so that debtor
									// is marked unreadable.
									unreadablelist.add(debtorcontactidlist.get(debtorcontactidlist.size() - 1));
								}
							}
						}
						// A row with any failed column is left out of the request entirely.
						if (!unreadablelist.contains(debtorcontactidlist.get(debtorcontactidlist.size() - 1)))
							resultSet.put(rowObject);
						cursor.moveToNext();
					}
				}
			}
			cursor.close();
			dbhelper.close();

			try {
				if (resultSet.length() > 0) {
					// create a new HttpClient and Post Header
					HttpClient httpclient = new DefaultHttpClient();
					HttpPost httppost = new HttpPost(targetWebServer
							+ "/AndroidService.asmx/SynchFieldVisitRecordings");

					List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
							1);
					nameValuePairs.add(new BasicNameValuePair("JsonString",
							resultSet.toString()));
					nameValuePairs.add(new BasicNameValuePair("userName", String
									.valueOf(GeneralData.UserName)));
					nameValuePairs.add(new BasicNameValuePair("password", String
									.valueOf(GeneralData.Password)));
					httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
					HttpResponse response = httpclient.execute(httppost);
					HttpEntity entity = response.getEntity();

					InputStream is = null;
					String result = null;

					is = entity.getContent();

					// Read response to string
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(is, "iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						sb.append(line + "\n");
					}
					is.close();
					result = sb.toString();
					Log.v("ninia", "majikayo" + result);
					// Because flagging is per debtor contact id, a debtor with any unreadable
					// recording keeps all its recordings unflagged, even ones that were sent.
					if (result.toLowerCase().contains("success")) {
						for (int i = 0; i < debtorcontactidlist.size(); i++) {
							if (!unreadablelist.contains(debtorcontactidlist.get(i)))
								UpdateDBAudio(debtorcontactidlist.get(i));
						}
					} else {
						uploadpartialfail = true;
						Log.v("ninia", targetWebServer
								+ "/AndroidService.asmx/SynchFieldVisitRecordings");
						Log.v("ninia", "kokodayo uploadaudio");
					}

				}
			} catch (Exception ex) {
				uploaderrors.add("Upload audio failed\n" + ex);
				uploadpartialfail = true;
				ex.printStackTrace();
			}
		} catch (Exception ex) {
			uploaderrors.add("Upload audio failed\n" + ex);
			uploadpartialfail = true;
		}
	}
}
