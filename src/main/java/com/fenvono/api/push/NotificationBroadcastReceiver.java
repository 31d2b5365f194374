/*
 * Reports a dismissed notification: on the notification_cancelled action it sends the PID and SALT
 * extras through HTTPHelper; other actions are ignored.
 */
package com.fenvono.api.push;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.fenvono.api.curl.HTTPHelper;

public class NotificationBroadcastReceiver extends WakefulBroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {    	    
	    String action = intent.getAction();
	    if ("notification_cancelled".equals(action)) {       	
	    	int PID										= intent.getIntExtra("PID", 0);
	    	String SALT									= intent.getStringExtra("SALT");
	    	HTTPHelper httpHelper						= new HTTPHelper(context);
	    	// A missing PID becomes 0 and a missing SALT is concatenated as the text null.
	    	httpHelper.request(null, httpHelper.getLink(2), "type=7&pid=" +PID+ "&salt=" +SALT, httpHelper.getUa(2));
	    }
	}
}
