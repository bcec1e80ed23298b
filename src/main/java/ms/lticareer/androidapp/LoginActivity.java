/*
 * Logs a user in by email or mobile number, or skips the form when the saved session already holds
 * a user. The login button checks connectivity and a non-empty field, then posts the entry to the
 * Login service on an AsyncTask. A status of 1 copies the returned User fields into the AppSession
 * singleton, saves it and replaces this screen with MainActivity, while status 0 shows the
 * server's message. The register button opens RegisterActivity on top of this screen.
 */
package ms.lticareer.androidapp;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import ms.lticareer.helper.AlertDialogManager;
import ms.lticareer.helper.AppHttpHelper;
import ms.lticareer.helper.AppSession;
import ms.lticareer.helper.AppUtility;
import ms.lticareer.helper.ConnectionDetector;
import ms.lticareer.helper.WebServices;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btnLogin, btnRegister;
	private EditText edEmail;
	private ProgressDialog progressDialog;
	AppSession session = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);
		this.setTitle("");

		session = AppSession.getInstance(this);
		session.ReadSession();
		
		// The form is skipped only when SystemUserId, FirstName and LastName are all non-null. A
		// successful login stores them with optString, which gives an empty string rather than
		// null for a missing key, so any completed login passes this check on later launches.
		if (!(session.SystemUserId == null || session.FirstName == null || session.LastName == null))
		{
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			finish();
		}
		else
		{
			// Views and listeners are wired only in this branch; the other branch finishes the
			// activity instead.
			edEmail = (EditText) findViewById(R.id.edEmail);
			btnLogin = (Button) findViewById(R.id.btnLogin);
			btnRegister = (Button) findViewById(R.id.btnRegister);
			btnLogin.setOnClickListener(this);
			btnRegister.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == btnLogin.getId()) {

			if (!ConnectionDetector.isConnectingToInternet(this)) {
				AlertDialogManager alertDialog = new AlertDialogManager();
				alertDialog.showAlertDialog(this, getString(R.string.app_name),
						"Internet Unavailable.", false);
			} else {
				if (validate()) {
					// Hides the keyboard, using the focused view's window token, before the
					// progress dialog appears.
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.hideSoftInputFromWindow(
							getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					new AsyncTask<Void, Void, Object>() {
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							progressDialog = new ProgressDialog(LoginActivity.this);
							progressDialog.setMessage("Please wait...");
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.show();
						}

						@Override
						protected Object doInBackground(Void... params) {
							// Any failure while building or sending the request is returned as the
							// result instead of thrown, so it reaches onPostExecute and is shown
							// as a toast.
							try {
								AppHttpHelper objSend = new AppHttpHelper(LoginActivity.this);
								JSONObject json = new JSONObject();
								json.put("Email", AppUtility.trim(edEmail));
								return objSend.postResponse(WebServices.Login, json);
							} catch (Exception ex) {
								return ex;
							}
						}

						@Override
						protected void onPostExecute(Object result) {
							super.onPostExecute(result);
							if (!isDestroyed()) progressDialog.dismiss();
							if (result == null)
								showToast("Error Occoured");
							else if (result instanceof Exception)
								showToast(((Exception) result).getMessage());
							else {
								JSONObject response = (JSONObject) result;
								// A status other than 0 or 1 is ignored and no message is shown.
								if (response.optString("Status").equalsIgnoreCase("0"))
									showToast(response.optString("Message"));
								else if (response.optString("Status").equalsIgnoreCase("1")) {
									JSONObject jsonUser = response.optJSONObject("User");
									AppSession session = AppSession.getInstance(LoginActivity.this);
									session.Email = jsonUser.optString("Email");
									session.SystemUserId = jsonUser.optString("SystemUserId");
									session.FirstName = jsonUser.optString("FirstName");
									session.LastName = jsonUser.optString("LastName");
									session.MobileNo = jsonUser.optString("MobileNo");
									session.SaveSession();

                                    Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(intent);
									finish();
								}
							}
						}
					}.execute();
				}
			}
		} else if (v.getId() == btnRegister.getId()) {
            Intent i = new Intent(getApplicationContext(), RegisterActivity.class);
            startActivity(i);
		}
	}

	/**
	 * Checks only that the field is non-empty; no email or mobile-number format check happens
	 * here.
	 */
	private boolean validate() {
		boolean ret = true;
		if (AppUtility.isEmpty(edEmail)) {
			ret = false;
			showToast("Enter proper Email Address / Mobile No.");
		}
		return ret;
	}
}
