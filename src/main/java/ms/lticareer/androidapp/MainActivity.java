/*
 * Home screen for a logged-in user: a list of sixteen menu rows with parallel icons, where the
 * clicked position decides which screen or intent opens. On creation it greets the user from the
 * saved AppSession and clears the first-run flag. When online and no device token is known, it
 * registers for GCM push messages. It also shows a scrolling message and an optional popup image,
 * both read from static AppUtility fields. Registration runs on its own AsyncTask that tries up to
 * three times and saves the session only after the server accepts the token, and Back must be
 * pressed twice to leave.
 */
package ms.lticareer.androidapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import ms.lticareer.helper.AppHttpHelper;
import ms.lticareer.helper.AppSession;
import ms.lticareer.helper.AppUtility;
import ms.lticareer.helper.ConnectionDetector;
import ms.lticareer.helper.WebServices;

import org.json.JSONObject;

public class MainActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private String[] MainMenu;
	private ListView MainMenuList;
	private TextView tvUser, tvMessage;
	private boolean doubleBackToExitPressedOnce = false;
	/**
	 * Icons are in the same order as the mainMenu_array strings. The adapter indexes both by list
	 * position and onItemClick relies on that order, so a new menu entry needs an icon here at the
	 * same index.
	 */
	private int[] list_item_images = { R.drawable.icon_news,
			R.drawable.icon_impevents, R.drawable.icon_job,
			R.drawable.icon_questionbank, R.drawable.icon_weeklytest,
			R.drawable.icon_materialdownload, R.drawable.icon_studyflow,
			R.drawable.icon_alerts, R.drawable.icon_doubts,
			R.drawable.icon_officialweb, R.drawable.icon_share,
			R.drawable.icon_aboutus, R.drawable.icon_contactus,
			R.drawable.icon_mailaddress, R.drawable.icon_rateus,
			R.drawable.icon_logout };

	private static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	AppSession session = null;

	ProgressDialog progressDialog;
	private ImageView image;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		this.setTitle("");

		MainMenuList = (ListView) findViewById(R.id.MainMenu);
		MainMenuList.setAdapter(new DataListAdapter());
		MainMenuList.setOnItemClickListener(this);

		session = AppSession.getInstance(this);
		session.ReadSession();

		tvUser = (TextView) findViewById(R.id.tvUser);
		tvUser.setText("Welcome " + session.FirstName + " " + session.LastName);

		if (session.IsFirstRun) {
			session.IsFirstRun = false;
			session.SaveSession();
		}
		
		if (ConnectionDetector.isConnectingToInternet(this)) {
			// An offline launch skips registration; it is tried again on a later onCreate while
			// the token is still null.
			if (session.DeviceToken == null)
				registerForGCM(this);
		}
		
		tvMessage = (TextView) findViewById(R.id.tvMessage);
		if (AppUtility.ScrollMessage != null && !AppUtility.ScrollMessage.trim().isEmpty())
			tvMessage.setText(AppUtility.ScrollMessage);
		else
			tvMessage.setText("When you are online, message from Acme Academy will be shown here. In case you are not able to see any message here, close the Application and then Open it again.");
		// A TextView's marquee scrolling runs only while the view is selected, if the layout
		// enables marquee.
		tvMessage.setSelected(true);
		
		if (AppUtility.PopupImageUrl != null && !AppUtility.PopupImageUrl.trim().isEmpty())
		{
			Handler handler = new Handler();
			// The popup is shown 500 ms later. The runnable checks isDestroyed first because the
			// activity may have closed during that delay.
			handler.postDelayed(new Runnable(){
				@Override
				public void run() {
					if (isDestroyed()) return;
					Dialog dialog=new Dialog(MainActivity.this);
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					dialog.setContentView(R.layout.custom);
					// The dialog's ImageView is stored in the image field before the download
					// starts, because the shared asyncTask writes the bitmap into it in
					// onPostExecute.
					image = (ImageView) dialog.findViewById(R.id.image);
					try {
						URL url = new URL(AppUtility.PopupImageUrl);
						asyncTask.execute(url);
					} 
					catch (Exception e) {
						e.printStackTrace();
					}
					dialog.show();
				}}, 500L);
			
		}
	}

	/**
	 * A single AsyncTask instance held in a field. An AsyncTask can execute only once, and this
	 * one is started only from the popup runnable, which runs at most once per activity instance.
	 */
	AsyncTask<URL, Void, Boolean> asyncTask = new AsyncTask<URL, Void, Boolean>() {
		public IOException error;
		public Bitmap mIcon_val;	
		@Override
		protected Boolean doInBackground(URL... params) {
			try {
				// Reads the whole stream and decodes it into a bitmap. Only IOException is caught;
				// it is stored in error and gives a false result, which clears the image.
				InputStream in = params[0].openConnection().getInputStream();
				mIcon_val = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
				error = e;
				return false;
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result)
				image.setImageBitmap(mIcon_val);
			else
				image.setImageBitmap(null);
		}
	};

	class DataListAdapter extends BaseAdapter {
		public DataListAdapter() {
			MainMenu = getResources().getStringArray(R.array.mainMenu_array);
		}

		public int getCount() {
			return MainMenu.length;
		}

		/**
		 * No item objects or ids are needed, because onItemClick works from the position alone.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
            View row= getLayoutInflater().inflate(R.layout.list_item, parent, false);
            TextView txt = (TextView) row.findViewById(R.id.tv);
            txt.setText(MainMenu[position]);
            ImageView img = (ImageView) row.findViewById(R.id.img);
            img.setBackgroundResource(list_item_images[position]);
			return row;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		// Positions 0 to 7 open ListActivity, passing the position as an int extra named
		// selection; for example, tapping the fourth row sends 3.
		if (position <= 7) {
			Intent intent = new Intent(this, ListActivity.class);
			intent.putExtra("selection", position);
			startActivity(intent);
		} else if (position == 8) {
			if (ConnectionDetector.isConnectingToInternet(this)) {
				Intent intent = new Intent(this, DoubtActivity.class);
				startActivity(intent);
			} else {
				showToast("You must be online to use this feature.");
			}
		} else if (position == 9) {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("http://acmeacademy.example"));
			startActivity(intent);
		} else if (position == 10) {
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Acme Academy Android App");
			String sAux = "Hey there, Acme Academy has their own Android Applicatoin now. You can access all information from this Android app that is available through their Website.";
			intent.putExtra(android.content.Intent.EXTRA_TEXT, sAux);
			startActivity(Intent.createChooser(intent, "How do you want to share?"));
		} else if (position == 11) {
            // About Us and Contact Us pass the string keys that HtmlViewerActivity uses both as
            // its cache switch and as the ContentKey sent to the server.
            Intent i = new Intent(getApplicationContext(), HtmlViewerActivity.class);
            i.putExtra("selection", "AboutUs");
            startActivity(i);
		} else if (position == 12) {
            Intent i = new Intent(getApplicationContext(), HtmlViewerActivity.class);
            i.putExtra("selection", "ContactUs");
            startActivity(i);
		} else if (position == 13) {
		} else if (position == 14) {
			final Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id="
							+ getApplicationContext().getPackageName()));
			startActivity(rateIntent);
		} else if (position == 15) {
			// Logout clears the session, drops this activity's reference to it and replaces this
			// screen with LoginActivity.
			session.ClearSession();
			session = null;
            Intent i = new Intent(getApplicationContext(), LoginActivity.class);
            startActivity(i);
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only onResume resets the double-press flag. After one press, a second press at any later
		// time exits, until the activity is resumed again.
		doubleBackToExitPressedOnce = false;
	}

	@Override
	public void onBackPressed() {
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
		} else {
			doubleBackToExitPressedOnce = true;
			showToast("Press once again to exit!");
		}
	}
	
	/**
	 * Registers with GCM on a background task that shares the session field with the UI thread.
	 * The token is written into the session at once, but SaveSession stores it only after
	 * SetDeviceId answers with status 1.
	 */
	private void registerForGCM(final Context context)
    {
        try {
        	new AsyncTask<Void, Void, Object>() {
	            @Override
	        	protected void onPreExecute() {
	                super.onPreExecute();
	                progressDialog = new ProgressDialog(MainActivity.this);
	                progressDialog.setMessage("Please wait...");
	                progressDialog.setCanceledOnTouchOutside(false);
	                progressDialog.show();
	            }

	            @Override
	            protected Object doInBackground(Void... params) {
	                String msg="";
	                int noOfAttemps = 3;
	                // Retry registration; every attempt that leaves no token counts
	                do
	                {
	                	try {
	                		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(context);
		                    session.DeviceToken = gcm.register(SENDER_ID);
		                    if(!AppUtility.isEmpty(session.DeviceToken))
		                    {
		                        AppHttpHelper objSend = new AppHttpHelper(MainActivity.this);
		                        JSONObject json = new JSONObject();
		                        json.put("SystemUserId", session.SystemUserId);
		                        json.put("DeviceId", session.DeviceToken);
		                        return objSend.postResponse(WebServices.SetDeviceId, json);
		                    }
		                    // The one-second pause runs only after a registration that returned an
		                    // empty token; a thrown exception skips it and retries at once.
		                    Thread.sleep(1000);
	                	} catch (IOException ex) {
	                        msg = "Error :"+ ex.getMessage();
	                    }
	                    catch (Exception ex) 
	                    {
	                    	msg = ex.getMessage();
	                    }
	                }
	                while(AppUtility.isEmpty(session.DeviceToken) && --noOfAttemps>0);
	                // Returns the last error message, or an empty string when every attempt
	                // returned an empty token without throwing; onPostExecute shows either as a
	                // toast.
	                return msg;
	            }

	            @Override
	            protected void onPostExecute(Object result) {
	                super.onPostExecute(result);
	                if (!isDestroyed()) progressDialog.dismiss();
	                if (result == null)
	                    showToast("Error Occoured");
	                else if (result instanceof Exception)
	                    showToast(((Exception) result).getMessage());
	                else if (result instanceof String)
	                    showToast((String) result);
	                else {
	                    JSONObject response = (JSONObject) result;
	                    if (response.optString("Status").equalsIgnoreCase("0"))
	                        showToast(response.optString("Message"));
	                    else if (response.optString("Status").equalsIgnoreCase("1")) {
	                        session.SaveSession();
	                    }
	                }
	            }
	        }.execute();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
