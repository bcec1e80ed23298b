/*
 * Registers a new user from six form fields and signs them in on success. The register button
 * checks connectivity and that every field is filled, then posts the trimmed values to the
 * Register service on an AsyncTask. Status 1 stores the returned User in the AppSession singleton,
 * saves it, opens MainActivity and finishes this screen, while status 0 shows the server's
 * message. The other button just finishes this screen.
 */
package ms.lticareer.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ms.lticareer.helper.AlertDialogManager;
import ms.lticareer.helper.AppHttpHelper;
import ms.lticareer.helper.AppSession;
import ms.lticareer.helper.AppUtility;
import ms.lticareer.helper.ConnectionDetector;
import ms.lticareer.helper.WebServices;

import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements
		View.OnClickListener {
	private Button btnRegister, btnGoToLogin;
	private EditText edFName, edLName, edEmail, edMobileNo, edLocation, edEducation;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_activity);
		this.setTitle("");

		edFName = (EditText) findViewById(R.id.edFName);
		edLName = (EditText) findViewById(R.id.edLName);
		edEmail = (EditText) findViewById(R.id.edEmail);
		edMobileNo = (EditText) findViewById(R.id.edMobileNo);
		edLocation = (EditText) findViewById(R.id.edLocation);
		edEducation = (EditText) findViewById(R.id.edEducation);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnGoToLogin = (Button) findViewById(R.id.btnGoToLogin);
		btnRegister.setOnClickListener(this);
		btnGoToLogin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Clicks are told apart by view id, so the two buttons must keep distinct ids in the
		// layout.
		if (v.getId() == btnRegister.getId()) {
			if (!ConnectionDetector.isConnectingToInternet(this)) {
				AlertDialogManager alertDialog = new AlertDialogManager();
				alertDialog.showAlertDialog(this, getString(R.string.app_name),
						"Internet Unavailable.", false);
			} else {
				if (validate()) {
					new AsyncTask<Void, Void, Object>() {
						@Override
						protected void onPreExecute() {
							super.onPreExecute();
							progressDialog = new ProgressDialog(RegisterActivity.this);
							progressDialog.setMessage("Please wait...");
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.show();
						}

						@Override
						protected Object doInBackground(Void... params) {
							// Each value is trimmed before sending. Any exception while building
							// or posting the request is returned rather than thrown, so
							// onPostExecute reports it as a toast.
							try {
								AppHttpHelper objSend = new AppHttpHelper(RegisterActivity.this);
								JSONObject json = new JSONObject();
								json.put("FName", AppUtility.trim(edFName));
								json.put("LName", AppUtility.trim(edLName));
								json.put("Email", AppUtility.trim(edEmail));
								json.put("MobileNo", AppUtility.trim(edMobileNo));
								json.put("Location", AppUtility.trim(edLocation));
								json.put("Education", AppUtility.trim(edEducation));
								return objSend.postResponse(WebServices.Register, json);
							} catch (Exception ex) {
								return ex;
							}
						}

						@Override
						protected void onPostExecute(Object result) {
							super.onPostExecute(result);
							// The dialog is dismissed only while the activity exists, because a
							// destroyed activity no longer has the window the dialog was attached
							// to.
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
									showToast("You are registered successfully.");
									// The session fields are filled exactly as after a login, with
									// optString giving non-null values, so a later LoginActivity
									// launch treats the new user as logged in.
									JSONObject jsonUser = response.optJSONObject("User");
									AppSession session = AppSession.getInstance(RegisterActivity.this);
									session.Email = jsonUser.optString("Email");
									session.SystemUserId = jsonUser.optString("SystemUserId");
									session.FirstName = jsonUser.optString("FirstName");
									session.LastName = jsonUser.optString("LastName");
									session.MobileNo = jsonUser.optString("MobileNo");
									session.SaveSession();

                                    Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
                                    startActivity(intent);
									finish();
								}
							}
						}
					}.execute();
				}
			}
		} else if (v.getId() == btnGoToLogin.getId()) {
			// Finishing returns to the screen beneath this one in the back stack, which is
			// LoginActivity when it opened this screen.
			finish();
		}
	}

	/**
	 * All six fields must be non-empty. A single toast covers any missing field, so the user is
	 * not told which one is empty.
	 */
	private boolean validate() {
		boolean ret = true;
		if (AppUtility.isEmpty(edFName)
                || AppUtility.isEmpty(edLName)
                || AppUtility.isEmpty(edEmail)
                || AppUtility.isEmpty(edMobileNo)
                || AppUtility.isEmpty(edLocation)
                || AppUtility.isEmpty(edEducation)) {
			ret = false;
			showToast("All fields are mendatory.");
		}
		return ret;
	}
}
