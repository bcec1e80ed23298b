/*
 * Shows the discussion threads stored in the local database, pulls newer threads from the server,
 * and lets the user start a new thread. GetLatestDoubt sends the id from getLastDoubtId to the
 * GetDoubt service on a background thread. It then writes each returned thread through DBHelper
 * and sets a new adapter, whose constructor reads every stored thread back. The ask button opens a
 * dialog that posts title, text and the session user to AddDoubt, then stores the single echoed
 * thread. Tapping a row opens DoubtResponseActivity with that thread's id, title and text.
 */
package ms.lticareer.androidapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ms.lticareer.entity.Doubt;
import ms.lticareer.helper.AppHttpHelper;
import ms.lticareer.helper.AppSession;
import ms.lticareer.helper.AppUtility;
import ms.lticareer.helper.DBHelper;
import ms.lticareer.helper.WebServices;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * This allows user to view the FAQs and post Questions/Doubts through the help of a
 *        ListView.
 * 
 */
public class DoubtActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

	/**
	 * Gets a new adapter after every successful fetch or post, and the item click handler reads
	 * rows back through whatever adapter it currently holds.
	 */
	private ListView MainList;
	private Button btnAskDoubt,btnRefresh;
	/**
	 * Shared by every task in this activity: each onPreExecute assigns a new dialog here, and each
	 * onPostExecute dismisses whichever dialog the field holds at that moment.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * 
	 * Fetches the doubts newer than the last stored one from the server, stores them and refreshes the list
	 */
	public void GetLatestDoubt()
	{
		// The request runs off the main thread. onPostExecute treats a null result, an Exception
		// and a JSONObject as three separate outcomes.
		new AsyncTask<Void, Void, Object>(){
			@Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            progressDialog = new ProgressDialog(DoubtActivity.this);
	            progressDialog.setMessage("Please wait...");
	            progressDialog.setCanceledOnTouchOutside(false);
	            progressDialog.show();
	        }

			@Override
			protected Object doInBackground(Void... params) {
				Object result ;
				try {
					DBHelper db=new DBHelper(DoubtActivity.this);
					// The stored id is sent as LastId so the server returns only threads after it;
					// with a last id of 42 the body is {"LastId":42}. Repeated refreshes therefore
					// add rows rather than reload them all.
					long LastId = db.getLastDoubtId();
					AppHttpHelper helper = new AppHttpHelper(DoubtActivity.this);
					JSONObject json = new JSONObject();
					json.put("LastId", LastId);
					result = helper.postResponse(WebServices.GetDoubt, json);
				} catch (Exception ex) {
					// Any failure here, whether building the JSON or making the call, is returned
					// as the result instead of thrown, so that onPostExecute can show its message
					// on the main thread.
					result = ex;
				}
				return result;
			}
			
			@Override 
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// The dismiss is skipped once the activity is destroyed, but the toasts and
				// adapter update below still run.
				if (!isDestroyed()) progressDialog.dismiss();
				if (result == null) {
					showToast("Error Occoured");
				} else if (result instanceof Exception) {
					showToast(((Exception)result).getMessage());
				} else {
					JSONObject json = (JSONObject)result;
					// Status "0" shows the server's Message and "1" is handled as success. Any
					// other or missing Status falls through with no toast and no list update.
					if(json.optString("Status").equalsIgnoreCase("0"))
					{
						showToast(json.optString("Message"));
					}
					else if(json.optString("Status").equalsIgnoreCase("1"))
					{
						try{
							JSONArray jsonArr = json.getJSONArray("Doubts");
							// An empty array skips the database writes, but the adapter is still
							// rebuilt below, so the list shows what is already stored.
							if(jsonArr.length()>0)
							{
								DBHelper db=new DBHelper(DoubtActivity.this);
								for(int i=0; i<jsonArr.length(); i++){
									db.AddDoubt(jsonArr.getJSONObject(i));
								}
							}
							// The new adapter reloads all threads from DBHelper in its
							// constructor, so rows stored earlier and rows just added appear
							// together.
							MainList.setAdapter(new DoubtListAdapter());
						}
						catch(Exception ex)
						{
							showToast(ex.getMessage());
						}
					}
				}
			} 
		}.execute();
	}
	
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.doubt_activity);
        setTitle("");            
        MainList=(ListView) findViewById(R.id.MainList);
        btnAskDoubt=(Button) findViewById(R.id.btnAskDoubt);
        btnRefresh=(Button) findViewById(R.id.btnRefresh);
        btnAskDoubt.setOnClickListener(this);
        btnRefresh.setOnClickListener(this);
        MainList.setOnItemClickListener(this);
        // The first fetch starts only after MainList and the listeners are set, because the task's
        // callbacks use MainList.
        GetLatestDoubt();        
    }

    /**
     * 
     * Handles the refresh and ask-doubt button clicks.
     */
	@Override
	public void onClick(View v) {
		// Both buttons share this listener, so the clicked view's id decides which action runs.
		if(v.getId()==btnRefresh.getId())
		{
			GetLatestDoubt();
		}
		else if(v.getId()==btnAskDoubt.getId())
		{
			// The dialog and its fields are final so the inner send listener and its task can read
			// the text and dismiss the dialog on success.
			final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.ask_doubt_dialog);
            dialog.setTitle("Start Discussion");
            dialog.setCanceledOnTouchOutside(false);              
            final EditText etTitle = (EditText) dialog.findViewById(R.id.etTitle);
            final EditText etDoubtText = (EditText) dialog.findViewById(R.id.etDoubtText);
            Button btnSend = (Button) dialog.findViewById(R.id.btnSend);
            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
            btnSend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Both fields must pass AppUtility.isEmpty. Otherwise no request is sent and
                    // the dialog stays open for correction.
                    if(AppUtility.isEmpty(etTitle) || AppUtility.isEmpty(etDoubtText))
                    {
                    	showToast("All the information is mandatory.");
                    }
                    else
                    {
                    	new AsyncTask<Void, Void, Object>(){
                			@Override
                	        protected void onPreExecute() {
                	            super.onPreExecute();
                	            progressDialog = new ProgressDialog(DoubtActivity.this);
                	            progressDialog.setMessage("Please wait...");
                	            progressDialog.setCanceledOnTouchOutside(false);
                	            progressDialog.show();
                	        }

                			@Override
                			protected Object doInBackground(Void... params) {
                				Object result ;
                				try {
                					AppSession session = AppSession.getInstance(DoubtActivity.this);		
                					AppHttpHelper helper = new AppHttpHelper(DoubtActivity.this);
                					JSONObject json = new JSONObject();
                					// Title and body are trimmed by AppUtility.trim. The author
                					// comes from the shared AppSession, and the display name is
                					// first name, a space, then last name: "A" and "B" give "A B".
                					json.put("Title", AppUtility.trim(etTitle));
                					json.put("DoubtText", AppUtility.trim(etDoubtText));
                					json.put("SystemUserId", session.SystemUserId);
                					json.put("SystemUserName", session.FirstName + " " + session.LastName);
                					result = helper.postResponse(WebServices.AddDoubt, json);
                				} catch (Exception ex) {
                					result = ex;
                				}
                				return result;
                			}
                			
                			@Override 
                			protected void onPostExecute(Object result) {
                				super.onPostExecute(result);
                				if (!isDestroyed()) progressDialog.dismiss();
                				if (result == null) {
                					showToast("Error Occoured");
                				} else if (result instanceof Exception) {
                					showToast(((Exception)result).getMessage());
                				} else {
                					JSONObject json = (JSONObject)result;
                					if(json.optString("Status").equalsIgnoreCase("0"))
                					{
                						showToast(json.optString("Message"));
                					}
                					else if(json.optString("Status").equalsIgnoreCase("1"))
                					{
                						try{
                							// The server echoes the created thread in the Doubts
                							// array, and only its first element is stored. The
                							// success toast, list refresh and dialog close all
                							// happen only when that array is non-empty; an empty
                							// array leaves the dialog open without a message.
                							JSONArray jsonArr = json.getJSONArray("Doubts");
                							if(jsonArr.length()>0)
                							{
                								DBHelper db=new DBHelper(DoubtActivity.this);
                								db.AddDoubt(jsonArr.getJSONObject(0));
                								showToast("Discussion submitted successfully.");
            									MainList.setAdapter(new DoubtListAdapter());
            									dialog.dismiss();
                							}
                							
                						}
                						catch(Exception ex)
                						{
                							showToast(ex.getMessage());
                						}
                					}
                				}
                			} 
                		}.execute();
                    }
                }
            });
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel closes the dialog without sending anything.
                    dialog.dismiss();
                }
            });
            dialog.show();
		}
	}

	/**
	 * 
	 * This method is an event handler for the list clicking
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The clicked thread is taken from the adapter's own doubtList by position, because this
		// adapter's getItem returns null.
		DoubtListAdapter obj = (DoubtListAdapter) parent.getAdapter();
		Doubt doubt = obj.doubtList.get(position);
		Intent intent = new Intent(DoubtActivity.this, DoubtResponseActivity.class);
		// DoubtResponseActivity reads these extras by the same keys and reads DoubtId with
		// getLongExtra, falling back to 0 if it is absent.
		intent.putExtra("DoubtId", doubt.DoubtId);
		intent.putExtra("Title", doubt.Title);
		intent.putExtra("DoubtText", doubt.DoubtText);
		startActivity(intent);
	}
	
	/**
	 * 
	 *  This is an extended class of BaseAdapter for the Doubts list
	 */
	class DoubtListAdapter extends BaseAdapter
	{
		/**
		 * A snapshot of all stored threads taken once in the constructor. Later database changes
		 * appear only after a new adapter is set.
		 */
		ArrayList<Doubt>doubtList;
		
		public DoubtListAdapter()
		{
			DBHelper db=new DBHelper(DoubtActivity.this);
			// The cast relies on DBHelper.getAllDoubt returning an ArrayList; any other List type
			// would throw ClassCastException here.
			doubtList=(ArrayList<Doubt>) db.getAllDoubt();
		}

		@Override
		public int getCount() {
			return doubtList.size();
		}

		@Override
		public Object getItem(int position) {	
			// Unused for lookups; onItemClick reads doubtList directly instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored. The second line
			// joins UpdatedOn with the author name, giving "<UpdatedOn> (from A B)".
			View row = getLayoutInflater().inflate(R.layout.list_item_doubt, parent, false);
			TextView txt = (TextView) row.findViewById(R.id.tv);
			txt.setText(doubtList.get(position).Title);
			TextView txtdt = (TextView) row.findViewById(R.id.dt);
			txtdt.setText(doubtList.get(position).UpdatedOn + " (from " + doubtList.get(position).SystemUserName + ")");
			ImageView img=(ImageView) row.findViewById(R.id.img);
			img.setBackgroundResource(R.drawable.icon_doubts);
			return row;
		}
		
	}
	
}
