/*
 * Stores and reads string values by key in the app-private SharedPreferences file "data", so a
 * value written by setSettingsValue is later returned by getSettingsValue.
 */
package com.soldevel.app.Database;

import android.content.Context;
import android.content.SharedPreferences;

public class GeneralFunctions {


	public static void setSettingsValue(Context mcontext, String keyword, String rdata) {

		SharedPreferences dataStore = mcontext.getSharedPreferences("data", Context.MODE_PRIVATE);
		SharedPreferences.Editor data;

		data = dataStore.edit(); 

		data.putString(keyword, rdata);

		// commit() writes to storage before returning; its boolean result is ignored.
		data.commit();

	}
	public static String getSettingsValue(Context mcontext,String keyword,String def) {
		SharedPreferences dataStore = mcontext.getSharedPreferences("data", Context.MODE_PRIVATE);
		String data = dataStore.getString(keyword, def);

		return data;

	}
	
}
