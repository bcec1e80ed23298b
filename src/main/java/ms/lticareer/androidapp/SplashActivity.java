/*
 * Routes the launch screen: it reads the stored session and sends a user with no saved id or name
 * to the login screen. A user with session data goes to the main screen. When offline, that
 * happens after a two-second pause. When online, it happens after two content requests. The first
 * request stores a scroll message and the second stores a popup image address, both in shared
 * AppUtility fields, and only the second request's completion starts the main screen.
 */
package ms.lticareer.androidapp;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import ms.lticareer.helper.AppHttpHelper;
import ms.lticareer.helper.AppSession;
import ms.lticareer.helper.AppUtility;
import ms.lticareer.helper.ConnectionDetector;
import ms.lticareer.helper.WebServices;

import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_activity);
        setTitle("");

        // The session must be read before its fields are checked; any one of the three fields
        // being non-null counts as a signed-in user.
        AppSession session = AppSession.getInstance(this);
        session.ReadSession();

        if(session.SystemUserId != null || session.FirstName != null || session.LastName != null)
        {
            // Offline, both content requests are skipped, so AppUtility keeps whatever scroll
            // message and image address it already held.
            if (!ConnectionDetector.isConnectingToInternet(this)) {

                // The Handler is created on the main thread, so run() executes there 2 * 1000 =
                // 2000 ms later; finish() drops the splash so Back does not return to it.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        Intent i = new Intent(SplashActivity.this, MainActivity.class);

                        startActivity(i);

                        finish();
                    }
                }, 2 * 1000);
            }
            else {
                try {

                    // Fetches the "AndroidScroll" content. doInBackground returns either the
                    // response JSON or the caught exception, and onPostExecute tells them apart
                    // with instanceof, so a request error becomes a toast. This task never starts
                    // another screen.
                    new AsyncTask<Void, Void, Object>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Object doInBackground(Void... param) {
                            Object msg = null;
                            try {

                                AppHttpHelper http = new AppHttpHelper(SplashActivity.this);
                                JSONObject JSON = new JSONObject();
                                JSON.put("ContentKey", "AndroidScroll");
                                msg = http.postResponse(WebServices.GetContent, JSON);

                            } catch (Exception e) {
                                msg = e;
                            }
                            return msg;
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            super.onPostExecute(result);
                            if (result == null)
                                showToast("Error Occoured");
                            else if (result instanceof java.lang.Exception)
                                showToast(((Exception) result).getMessage());
                            else {
                                JSONObject json = (JSONObject) result;

                                // optString yields an empty string for a missing key, so a
                                // response without Status matches neither branch and is ignored
                                // without a message.
                                if (json.optString("Status").equalsIgnoreCase("0")) {
                                    showToast(json.optString("Message"));
                                } else if (json.optString("Status").equalsIgnoreCase("1")) {

                                    String str = json.optString("ContentValue");

                                    // A blank or whitespace-only value leaves the previous scroll
                                    // message in place.
                                    if (!(str == null || str.trim().length() == 0)) {
                                        AppUtility.ScrollMessage = str;
                                    }
                                }
                            }
                        }
                    }.execute();

                    // Fetches "AndroidPopupImage" the same way. On current platform versions
                    // execute() runs tasks one at a time on a shared background thread, so this
                    // request begins after the first one's background work ends.
                    new AsyncTask<Void, Void, Object>() {
                        @Override
                        protected void onPreExecute() {
                            super.onPreExecute();
                        }

                        @Override
                        protected Object doInBackground(Void... param) {
                            Object msg = null;
                            try {
                                AppHttpHelper http = new AppHttpHelper(SplashActivity.this);
                                JSONObject JSON = new JSONObject();
                                JSON.put("ContentKey", "AndroidPopupImage");
                                msg = http.postResponse(WebServices.GetContent, JSON);

                            } catch (Exception e) {
                                msg = e;
                            }
                            return msg;

                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            super.onPostExecute(result);
                            if (result == null)
                                showToast("Error Occoured");
                            else if (result instanceof java.lang.Exception)
                                showToast(((Exception) result).getMessage());
                            else {
                                JSONObject json = (JSONObject) result;

                                if (json.optString("Status").equalsIgnoreCase("0")) {
                                    showToast(json.optString("Message"));
                                } else if (json.optString("Status").equalsIgnoreCase("1")) {

                                    String str = json.optString("ContentValue");

                                    if (!(str == null || str.trim().length() == 0)) {
                                        // The returned value is a file name, which is appended to
                                        // a fixed uploads path to form the full image address.
                                        AppUtility.PopupImageUrl = "http://examprep.example/Uploads/toppers/" + str;
                                    }
                                }

                            }

                            // Continue to the main screen whatever the outcome of the request
                            Intent i = new Intent(SplashActivity.this, MainActivity.class);

                            // Reached after null, exception and status 0 results as well as
                            // success, so a failed request still leads to the main screen.
                            startActivity(i);

                            finish();
                        }
                    }.execute();

                } catch (Exception e) {
                    // Only failures while creating or starting the tasks land here; errors inside
                    // a request are returned as results instead.
                    e.printStackTrace();
                }
            }
        }
        else
        {
            // Without session data, the login screen replaces the splash.
            Intent i = new Intent(this, LoginActivity.class);
            startActivity(i);
            finish();
        }
    }

}
