/*
 * Handles an incoming push broadcast. It forwards any registration id in the extras to native
 * code, then posts a status-bar notification for a non-empty message from the expected sender.
 * Finally it passes the intent on through startWakefulService. The notification is built on the UI
 * thread of the object returned by TrainCrasher.getContext(), which is cast to Activity.
 */
package kr.co.ellevia.TrainCrasherFacebook;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.WakefulBroadcastReceiver;

public class GCMBroadcastReceiver extends WakefulBroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {


		Bundle bundle = intent.getExtras();
     
		// Every extra is passed to DLog; a key equal to registration_id, ignoring case, also has
		// its value sent to TrainCrasher.nativeSetRegistrationId.
		for (String key : bundle.keySet())
		{
			Object data_ = bundle.get(key);
			
			DLog.i("GCM AYO", key + " = " + data_.toString());
			
			if(key.equalsIgnoreCase("registration_id"))
			{
				TrainCrasher.nativeSetRegistrationId(data_.toString()); 
			}
		}
		
		final Object from_ = bundle.get("from");
		final Object message_ = bundle.get("message");
		
		if(!(from_ == null || message_ == null))
		{
			// only messages from the app's own GCM sender are shown
			if(from_.toString().equalsIgnoreCase(TrainCrasher.GCM_SENDER_ID) && !message_.toString().equalsIgnoreCase(""))
			{
				((Activity)TrainCrasher.getContext()).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						NotificationManager mNotificationManager = (NotificationManager) TrainCrasher.getContext().getSystemService(Context.NOTIFICATION_SERVICE); 
						Intent intent = new Intent(TrainCrasher.getContext(), TrainCrasher.class); 
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
						intent.putExtra("msg", message_.toString()); 

						// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
						// replaces its msg extra with the newest message.
						PendingIntent contentIntent = PendingIntent.getActivity(TrainCrasher.getContext(), 0, intent,PendingIntent.FLAG_UPDATE_CURRENT); 
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(TrainCrasher.getContext()) 

						        .setSmallIcon(R.drawable.tc_notification) 
						        .setContentTitle("트레인크래셔") 
						        .setStyle(new NotificationCompat.BigTextStyle().bigText(message_.toString())) 
						        .setContentText(message_.toString()) 
						        .setAutoCancel(true)   
						        .setVibrate(new long[] {0, 500}); 

						mBuilder.setContentIntent(contentIntent); 
						// The fixed id 1000 makes each new message replace the previous
						// notification instead of adding another.
						mNotificationManager.notify(1000, mBuilder.build());
					}
				});
			}
		}
		
		DLog.i("GcmBroadcastReceiver.java | onReceive", "|=================|");
		
		// The received intent itself is retargeted to TrainCrasher by component and started
		// through startWakefulService; this runs whether or not a notification was shown.
		ComponentName comp = new ComponentName(context.getPackageName(), TrainCrasher.class.getName());
		startWakefulService(context, (intent.setComponent(comp)));
		setResultCode(Activity.RESULT_OK);
	}
}
