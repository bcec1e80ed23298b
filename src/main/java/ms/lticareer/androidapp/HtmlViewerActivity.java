/*
 * Shows the About Us or Contact Us HTML page in a WebView, picked by the "selection" string extra.
 * onCreate uses the text cached in the AppSession singleton when both pages are cached. Otherwise
 * loadContent fetches the selected page from the GetContent service on a background task, stores
 * it in the matching session field, saves the session and renders it. The session object is shared
 * between onCreate and the task's UI-thread callbacks.
 */
package ms.lticareer.androidapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.webkit.WebView;

import ms.lticareer.helper.AppHttpHelper;
import ms.lticareer.helper.AppSession;
import ms.lticareer.helper.AppUtility;
import ms.lticareer.helper.WebServices;

import org.json.JSONObject;

public class HtmlViewerActivity extends BaseActivity {
	private WebView web;
	private String selection;
	private ProgressDialog progressDialog;
	private AppSession session;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.htmlviewer_activity);
		selection = getIntent().getStringExtra("selection");
		this.setTitle("");
		web = (WebView) findViewById(R.id.webView1);

		session = AppSession.getInstance(this);
		if (session != null) {
			// A fetch happens when either page is missing from the cache. So opening About Us
			// while only Contact Us is missing still calls the server, and the fetch then
			// refreshes only the selected page.
			if (AppUtility.isEmpty(session.AboutUs)
					|| AppUtility.isEmpty(session.ContactUs))
				loadContent(this);
			else {
				// Only the cached About Us text is wrapped in a justified div; content shown
				// straight after a fetch is loaded as the server returned it.
				if (selection.equals("AboutUs"))
					web.loadData("<div style='text-align: justify;'>" + session.AboutUs + "</div>", "text/html", "UTF-8");
				else
					web.loadData(session.ContactUs, "text/html", "UTF-8");
			}
		}
	}

	/**
	 * Runs an AsyncTask whose background step returns either the service response or the caught
	 * exception, so onPostExecute on the UI thread can tell success from failure by the result's
	 * type.
	 */
	public void loadContent(Context context){
        try {
            new AsyncTask<Void, Void, Object>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setCanceledOnTouchOutside(false);
                    progressDialog.show();
                }

                @Override
                protected Object doInBackground(Void... params) {
                    try {
                        AppHttpHelper objSend = new AppHttpHelper(context);
                        JSONObject json = new JSONObject();
                        json.put("ContentKey", selection);
                        return objSend.postResponse(WebServices.GetContent, json);
                    } catch (Exception ex) {
                        return ex;
                    }
                }

                @Override
                protected void onPostExecute(Object result) {
                    super.onPostExecute(result);
                    // The dialog is dismissed only while the activity is alive, because its window
                    // no longer exists after destruction.
                    if (!isDestroyed()) progressDialog.dismiss();
                    if (result == null)
                        showToast("Error Occoured");
                    else if (result instanceof Exception)
                        showToast(((Exception) result).getMessage());
                    else {
                        JSONObject response = (JSONObject) result;
                        if (response.optString("Status").equalsIgnoreCase("0"))
                            showToast(response.optString("Message"));
                        else if (response.optString("Status").equalsIgnoreCase("1")) {
                            // A selection other than AboutUs or ContactUs updates no cache field,
                            // but it is still saved and displayed.
                            if(selection.equals("AboutUs"))
                                session.AboutUs = response.optString("ContentValue");
                            else if(selection.equals("ContactUs"))
                                session.ContactUs = response.optString("ContentValue");
                            session.SaveSession();
                            web.loadData(response.optString("ContentValue"), "text/html", "UTF-8");
                        }
                    }
                }
            }.execute();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }
}
