/*
 * Broadcast receiver that shows two toasts around constructing an UpdateLocation with the received
 * context. It reads nothing from the intent.
 */
package com.soldevel.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

public class MyReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Toast.makeText(context, "Yes i have been called", Toast.LENGTH_LONG)
				.show();
		new UpdateLocation(context);
		Toast.makeText(context, "Yes i have been called 2", Toast.LENGTH_LONG)
				.show();
	}

}
