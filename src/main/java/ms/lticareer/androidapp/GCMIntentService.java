/*
 * Handles Google Cloud Messaging intents on the IntentService worker thread. A data message's
 * "message" extra is split into type, title, id and detail. Type 5 is also saved as an alert
 * through DBHelper, and each parsed message raises a notification that opens SplashActivity. The
 * parts are kept in instance fields, so sendNotification must set Title and Detail before
 * showNotification reads them.
 */
package ms.lticareer.androidapp;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.util.Random;

import ms.lticareer.helper.DBHelper;

public class GCMIntentService extends IntentService {

	/**
	 * Fetched from the system on the first notification and reused afterwards.
	 */
	private NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;
    int AlertType;
    String Title,Id,Detail;

    public GCMIntentService() {
        super("GcmIntentService");
    }

    
    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Only non-empty extras of the plain message type are handled; other GCM message types are
        // ignored.
        if (!extras.isEmpty()) { 
            if (GoogleCloudMessaging.
                    MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                try {
                    sendNotification(extras);
                } catch (RuntimeException e) {
                    e.printStackTrace();    // not of the form "type$title$id$detail"
                }
            }
        }
    }
    

    // The message has the form "type$title$id$detail".
    private void sendNotification(Bundle extras) {
        // split takes a regex, so the $ is escaped. "5$Hi$12$Body" gives type 5, title Hi, id 12
        // and detail Body. Fewer than four parts, a missing message or a non-numeric type throws a
        // RuntimeException, which onHandleIntent catches.
        String[] data=extras.getString("message").split("\\$");
        AlertType=Integer.parseInt(data[0]);
		Title=data[1];
		Id=data[2];
		Detail=data[3];

		// Type 5 alerts are also stored locally.
		if(AlertType==5){
			DBHelper db=new DBHelper(GCMIntentService.this);
			db.AddAlert(Integer.parseInt(Id),Detail);
		}
		
		Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
		// Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one PendingIntent
		// to SplashActivity.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent,PendingIntent.FLAG_UPDATE_CURRENT);
		showNotification(getString(R.string.app_name), contentIntent);
    }
    private void showNotification(String text, PendingIntent contentIntent) {
        if(mNotificationManager == null)
        {
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        mBuilder = new NotificationCompat.Builder(this).setWhen(System.currentTimeMillis()).setAutoCancel(true)
        		.setSmallIcon(R.drawable.lti_logo_app).setContentTitle(Title).setContentText(Detail)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(Detail)).setTicker(Detail)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
        mBuilder.setContentIntent(contentIntent); 
        Random random = new Random();
        // nextInt(8999) + 1000 gives ids from 1000 to 9998, so a new notification usually gets its
        // own slot. Drawing the same id again replaces the earlier notification.
        int m = random.nextInt(9999 - 1000) + 1000;
        mNotificationManager.notify(m, mBuilder.build());
    }
    
}
