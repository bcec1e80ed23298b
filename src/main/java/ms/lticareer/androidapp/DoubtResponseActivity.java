/*
 * Shows one discussion thread, whose id, title and text arrive as intent extras, with its stored
 * replies, and lets the user post a reply. GetLatestDoubtResponse sends the last stored reply id
 * to GetResponseDoubt and stores each returned reply through DBHelper. It then sets a new adapter
 * that loads only replies matching DoubtId. The send button reuses the thread dialog layout with
 * its title row hidden. It posts the reply text, DoubtId and session user to AddResponseDoubt,
 * then stores the single echoed reply. The displayed rows always come from the database, never
 * straight from a response.
 */
package ms.lticareer.androidapp;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ms.lticareer.entity.DoubtResponse;
import ms.lticareer.helper.AppHttpHelper;
import ms.lticareer.helper.AppSession;
import ms.lticareer.helper.AppUtility;
import ms.lticareer.helper.DBHelper;
import ms.lticareer.helper.WebServices;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * This allows user to post a reply over particular question in conversetional format.
 * 
 */
public class DoubtResponseActivity extends BaseActivity implements View.OnClickListener{

	private ListView MainList;
	private Button btnSend;
	private TextView tvTitle, tvDoubtText;
	/**
	 * The thread id from the DoubtId extra, 0 when the extra is missing. It filters the adapter
	 * and is sent with each new reply.
	 */
	private long DoubtId;
	/**
	 * Shared by the fetch and reply tasks. Each onPreExecute replaces it, and each onPostExecute
	 * dismisses whatever dialog it holds then.
	 */
	private ProgressDialog progressDialog;
	
	/**
	 * 
	 * Fetches the responses newer than the last stored one from the server, stores them and refreshes the list
	 */
	public void GetLatestDoubtResponse()
	{
		// The request runs on a background thread. Its result is null, a caught Exception, or the
		// response JSONObject, and each is handled separately below.
		new AsyncTask<Void, Void, Object>(){
			@Override
	        protected void onPreExecute() {
	            super.onPreExecute();
	            progressDialog = new ProgressDialog(DoubtResponseActivity.this);
	            progressDialog.setMessage("Please wait...");
	            progressDialog.setCanceledOnTouchOutside(false);
	            progressDialog.show();
	        }

			@Override
			protected Object doInBackground(Void... params) {
				Object result ;
				try {
					DBHelper db=new DBHelper(DoubtResponseActivity.this);
					// The request carries only LastId, with no DoubtId. Every returned reply is
					// stored, and the list still filters by DoubtId when the adapter reloads.
					long LastId = db.getLastDoubtResponseId();
					AppHttpHelper helper = new AppHttpHelper(DoubtResponseActivity.this);
					JSONObject json = new JSONObject();
					json.put("LastId", LastId);
					result = helper.postResponse(WebServices.GetResponseDoubt, json);
				} catch (Exception ex) {
					// Errors are passed to onPostExecute as the result so they can be shown as a
					// toast on the main thread.
					result = ex;
				}
				return result;
			}
			
			@Override 
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);
				// The dismiss is skipped after destruction, but the branches below still run.
				if (!isDestroyed()) progressDialog.dismiss();
				if (result == null) {
					showToast("Error Occoured");
				} else if (result instanceof Exception) {
					showToast(((Exception)result).getMessage());
				} else {
					JSONObject json = (JSONObject)result;
					// "0" shows the server's Message and "1" stores the replies. Any other or
					// missing Status leaves the list unchanged without a toast.
					if(json.optString("Status").equalsIgnoreCase("0"))
					{
						showToast(json.optString("Message"));
					}
					else if(json.optString("Status").equalsIgnoreCase("1"))
					{
						try{
							JSONArray jsonArr = json.getJSONArray("DoubtResponses");
							if(jsonArr.length()>0)
							{
								DBHelper db=new DBHelper(DoubtResponseActivity.this);
								for(int i=0; i<jsonArr.length(); i++){
									db.AddDoubtResponse(jsonArr.getJSONObject(i));
								}
							}
							// Runs even when no replies came back, so the list shows at least the
							// replies already stored for this thread.
							MainList.setAdapter(new DoubtResponseListAdapter());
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
        setContentView(R.layout.doubt_response_activity);
        setTitle("");            
        MainList=(ListView) findViewById(R.id.MainList);
        tvTitle=(TextView) findViewById(R.id.tvTitle);
        tvDoubtText=(TextView) findViewById(R.id.tvDoubtText);
        btnSend=(Button) findViewById(R.id.btnSend);
        btnSend.setOnClickListener(this);
        // Read before GetLatestDoubtResponse starts, because the adapter built in its callback
        // filters on this value.
        DoubtId=getIntent().getLongExtra("DoubtId", 0);
        tvTitle.setText(getIntent().getStringExtra("Title"));
        tvDoubtText.setText(getIntent().getStringExtra("DoubtText"));
        GetLatestDoubtResponse();         
    }
    
    /**
     * 
     * Handles the send button click by opening the reply dialog.
     */
	@Override
	public void onClick(View v) {
		if(v.getId()==btnSend.getId())
		{
			// The reply dialog reuses the thread form's layout. The title label and field are made
			// INVISIBLE below, so they keep their space, and only etDoubtText is checked and sent.
			final Dialog dialog = new Dialog(this);
            dialog.setContentView(R.layout.ask_doubt_dialog);
            dialog.setTitle("Discussion");
            dialog.setCanceledOnTouchOutside(false);              
            // These local tvTitle and btnSend shadow the activity fields of the same names; they
            // refer to views inside the dialog.
            TextView tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
            final EditText etTitle = (EditText) dialog.findViewById(R.id.etTitle);
            final EditText etDoubtText = (EditText) dialog.findViewById(R.id.etDoubtText);
            Button btnSend = (Button) dialog.findViewById(R.id.btnSend);
            Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
            tvTitle.setVisibility(View.INVISIBLE);
            etTitle.setVisibility(View.INVISIBLE);
            btnSend.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Only the reply body is required. An empty one keeps the dialog open and
                    // sends nothing.
                    if(AppUtility.isEmpty(etDoubtText))
                    {
                    	showToast("Details is mandatory.");
                    }
                    else
                    {
                    	new AsyncTask<Void, Void, Object>(){
                			@Override
                	        protected void onPreExecute() {
                	            super.onPreExecute();
                	            progressDialog = new ProgressDialog(DoubtResponseActivity.this);
                	            progressDialog.setMessage("Please wait...");
                	            progressDialog.setCanceledOnTouchOutside(false);
                	            progressDialog.show();
                	        }

                			@Override
                			protected Object doInBackground(Void... params) {
                				Object result ;
                				try {
                					AppSession session = AppSession.getInstance(DoubtResponseActivity.this);		
                					AppHttpHelper helper = new AppHttpHelper(DoubtResponseActivity.this);
                					JSONObject json = new JSONObject();
                					// DoubtId ties the reply to the open thread. The text is
                					// trimmed by AppUtility.trim, and the author id and "first
                					// last" name come from AppSession.
                					json.put("DoubtId", DoubtId);
                					json.put("ResponseText", AppUtility.trim(etDoubtText));
                					json.put("SystemUserId", session.SystemUserId);
                					json.put("SystemUserName", session.FirstName + " " + session.LastName);
                					result = helper.postResponse(WebServices.AddResponseDoubt, json);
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
                							// Only the first echoed reply is stored. The toast,
                							// list refresh and dialog close happen only when the
                							// array has at least one element.
                							JSONArray jsonArr = json.getJSONArray("DoubtResponses");
                							if(jsonArr.length()>0)
                							{
                								DBHelper db=new DBHelper(DoubtResponseActivity.this);
                								db.AddDoubtResponse(jsonArr.getJSONObject(0));
                								showToast("Discussion submitted successfully.");
            									MainList.setAdapter(new DoubtResponseListAdapter());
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
                    // Closes the dialog without posting.
                    dialog.dismiss();
                }
            });
            dialog.show();
		}		
	}
	
	/**
	 * 
	 *  This is an extended class of BaseAdapter for the Doubt response list
	 */
	class DoubtResponseListAdapter extends BaseAdapter
	{
		ArrayList<DoubtResponse>doubtResponseList;
		
		public DoubtResponseListAdapter()
		{
			DBHelper db=new DBHelper(DoubtResponseActivity.this);
			// Filters by the activity's DoubtId at construction time, so the list holds only this
			// thread's replies as stored at that moment. The cast expects DBHelper to return an
			// ArrayList.
			doubtResponseList=(ArrayList<DoubtResponse>) db.getAllDoubtResponseByDoubtId(DoubtId);
		}

		@Override
		public int getCount() {
			// The row count comes from this snapshot, not from the database.
			return doubtResponseList.size();
		}

		@Override
		public Object getItem(int position) {	
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated each time, without reuse. Unlike the thread list, the date
			// line shows CreatedOn, giving "<CreatedOn> (from A B)".
			View row = getLayoutInflater().inflate(R.layout.list_item_doubt_response, parent, false);
			TextView txt = (TextView) row.findViewById(R.id.tv);
			txt.setText(doubtResponseList.get(position).ResponseText);
			TextView txtdt = (TextView) row.findViewById(R.id.dt);
			txtdt.setText(doubtResponseList.get(position).CreatedOn + " (from " + doubtResponseList.get(position).SystemUserName + ")");
			ImageView img=(ImageView) row.findViewById(R.id.img);
			img.setBackgroundResource(R.drawable.icon_doubts);
			return row;
		}
		
	}
	
}
