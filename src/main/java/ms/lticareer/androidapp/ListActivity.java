/*
 * Shows one of eight content lists, chosen by the "selection" intent extra. When a connection is
 * available, selections 0 to 6 start an AsyncTask: it reads a last stored id from DBHelper, posts
 * it as "LastId" to a web service, adds each returned record to the database, then binds an
 * adapter. Offline, and always for selection 7, the adapter is bound straight from stored rows.
 * Every adapter loads its whole list from the database in its constructor. onItemClick casts the
 * ListView's adapter back to the class that matches selection, so the branches in onCreate and
 * onItemClick must stay in step.
 */
package ms.lticareer.androidapp;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ms.lticareer.entity.Alert;
import ms.lticareer.entity.ImpEvents;
import ms.lticareer.entity.JobAlert;
import ms.lticareer.entity.QBSection;
import ms.lticareer.entity.QuestionBank;
import ms.lticareer.entity.StudyMaterial;
import ms.lticareer.entity.StudyPlan;
import ms.lticareer.entity.WeeklyNews;
import ms.lticareer.entity.WeeklyTest;
import ms.lticareer.helper.AppHttpHelper;
import ms.lticareer.helper.ConnectionDetector;
import ms.lticareer.helper.DBHelper;
import ms.lticareer.helper.WebServices;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * Menu index taken from the launching intent; it picks both the fetch/adapter pair in onCreate
	 * and the click behaviour in onItemClick.
	 */
	private int selection;
	private String[] MainMenu;
	private ListView MainList;
	/**
	 * Shared by all the fetch tasks. Each task creates it in onPreExecute and dismisses it in
	 * onPostExecute. onCreate starts at most one task, so only one dialog exists at a time.
	 */
	private ProgressDialog progressDialog;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.list_activity);
		
		// With no "selection" extra the default 0 applies, so the weekly news list is shown.
		// Values outside 0 to 7 bind no adapter at all, and clicks then do nothing.
		selection = getIntent().getIntExtra("selection", 0);
		
		// The string array is loaded here, and the title is then cleared to an empty string.
		MainMenu = this.getResources().getStringArray(R.array.mainMenu_array);
		this.setTitle("");
		MainList = (ListView) this.findViewById(R.id.MainList);
		
		// Online, each list is refreshed from the server before it is shown. Offline, the same
		// adapters show only what earlier fetches stored.
		if(ConnectionDetector.isConnectingToInternet(this)){
			if(selection == 0)
				this.GetLatestWeeklyNews();
			else if(selection == 1)
				this.GetLatestImpEvents();
			else if(selection == 2)
				this.GetLatestJobAlert();
			else if(selection == 3)
				this.GetLatestQuestionBank();
			else if(selection == 4)
				this.GetLatestWeeklyTest();
			else if(selection == 5)
				this.GetLatestStudyMaterial();
			else if(selection == 6)
				this.GetLatestStudyPlan();
			else if(selection == 7){
				// Alerts have no fetch method, so both branches bind the same database-backed
				// adapter.
				MainList.setAdapter(new AlertListAdapter());
			}
		}else{
			// Offline: show whatever is already stored locally
			if(selection == 0)
				MainList.setAdapter(new WeeklyNewsListAdapter());
			else if(selection == 1)
				MainList.setAdapter(new ImpEventsListAdapter());
			else if(selection == 2)
				MainList.setAdapter(new JobAlertListAdapter());
			else if(selection == 3)
				MainList.setAdapter(new QuestionBankListAdapter());
			else if(selection == 4)
				MainList.setAdapter(new WeeklyTestListAdapter());
			else if(selection == 5)
				MainList.setAdapter(new StudyMaterialListAdapter());
			else if(selection == 6)
				MainList.setAdapter(new StudyPlanListAdapter());
			else if(selection == 7){
				MainList.setAdapter(new AlertListAdapter());
			}
		}
		
		
		// The listener is registered even before an async task has bound an adapter. Clicks can
		// only arrive once rows exist, and that means after an adapter is set.
		MainList.setOnItemClickListener(this);
	}

	/**
	 * The cast on each branch relies on the adapter bound for the same selection. Every adapter's
	 * getItem returns null, so the handler reads the adapter's list field directly, using the same
	 * index that getView used for that row. Selection 7 has no branch, so tapping an alert does
	 * nothing.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		
		if(selection==0){
			WeeklyNewsListAdapter obj = (WeeklyNewsListAdapter) parent.getAdapter();
			WeeklyNews weeklyNews = obj.weeklyNewsList.get(position);
			// The stored FileName is opened with ACTION_VIEW, so whichever app handles that URI
			// shows the file. If no app can handle it, startActivity throws
			// ActivityNotFoundException.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(weeklyNews.FileName));
			startActivity(intent);
		}
		else if(selection==1){
			ImpEventsListAdapter obj = (ImpEventsListAdapter) parent.getAdapter();
			ImpEvents impEvents = obj.impEventsList.get(position);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(impEvents.FileName));
			startActivity(intent);
		}
		else if(selection==2){
			JobAlertListAdapter obj = (JobAlertListAdapter) parent.getAdapter();
			JobAlert jobAlert = obj.jobAlertList.get(position);
			// Job alerts open their Url field rather than a file name.
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(jobAlert.Url));
			startActivity(intent);
		}
		else if(selection==3){
			QuestionBankListAdapter obj = (QuestionBankListAdapter) parent.getAdapter();
			Intent intent1 = new Intent(this, SubListActivity.class);
			intent1.putExtra("selection", selection);
			// Only the section name is passed on, together with selection 3. The next screen gets
			// the section string, not the position or an id.
			intent1.putExtra("data", obj.sections.get(position).Section);
			startActivity(intent1);
		}
		else if(selection==4){
			WeeklyTestListAdapter obj = (WeeklyTestListAdapter) parent.getAdapter();
			Intent intent1 = new Intent(this, TestActivity.class);
			// The test id is passed with type "dt"; TestActivity receives both extras.
			intent1.putExtra("data",obj.weeklyTestList.get(position).WeeklyTestId);
			intent1.putExtra("type", "dt");
			startActivity(intent1);
		}
		else if(selection==5){
			StudyMaterialListAdapter obj = (StudyMaterialListAdapter) parent.getAdapter();
			StudyMaterial studyMaterial = obj.studyMaterialList.get(position);
			Intent intent1 = new Intent(this, SubMaterialActivity.class);
			// Only the MaterialType of the tapped row is sent. Each row in this list stands for
			// one distinct material type.
			intent1.putExtra("data",studyMaterial.MaterialType);
			startActivity(intent1);
		}
		else if(selection==6){
			StudyPlanListAdapter obj = (StudyPlanListAdapter) parent.getAdapter();
			StudyPlan studyPlan = obj.studyPlanList.get(position);
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(studyPlan.FileName));
			startActivity(intent);
		}
	}
	
	/**
	 * Refreshes weekly tests from the server, then shows every stored test. The other GetLatest
	 * methods use the same three-step flow and differ only in the DB getter, the service, the JSON
	 * array key, the insert method and the adapter.
	 */
	public void GetLatestWeeklyTest()
	{
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				// Runs on the UI thread before doInBackground. The dialog is stored in the shared
				// field so onPostExecute can dismiss it. Touches outside the dialog do not close
				// it.
				progressDialog = new ProgressDialog(ListActivity.this);
				progressDialog.setMessage("Please wait...");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				
			}

			@Override
			protected Object doInBackground(Void... param) {
				Object obj;
				try {
					DBHelper db = new DBHelper(ListActivity.this);
					// A new DBHelper is opened on the background thread. The id it returns is sent
					// as "LastId", and returned records are added to what is already stored, so
					// each call extends the local table.
					long LastId = db.getLastWeeklyTestId();					
					
					AppHttpHelper helper = new AppHttpHelper(ListActivity.this);					
					JSONObject sendObj = new JSONObject();
					sendObj.put("LastId", LastId);					
					// May return null; onPostExecute treats null as a generic error.
					obj = helper.postResponse(WebServices.GetWeeklyTest, sendObj);
				} catch (Exception e) {
					// The exception is returned rather than thrown, so its message can be shown as
					// a toast on the UI thread in onPostExecute.
					obj = e;
				}
				return obj;
			}

			@Override
			protected void onPostExecute(Object result) {
				super.onPostExecute(result);

				// Skips the dismiss when the activity has already been destroyed, for example
				// after the user left during the request.
				if (!isDestroyed()) progressDialog.dismiss();

				// A null response shows the fixed "Error Occoured" text.
				if (result == null) {
					showToast("Error Occoured");
				} else if (result instanceof Exception) {
					showToast(((Exception)result).getMessage());
				} else {
					JSONObject resultObj = (JSONObject)result;
					// Status is compared as text, ignoring case. optString yields an empty string
					// when Status is absent, so a reply without Status matches neither branch: no
					// toast appears and no adapter is bound.
					if(resultObj.optString("Status").equalsIgnoreCase("0"))
						showToast(resultObj.optString("Message"));
					else if(resultObj.optString("Status").equalsIgnoreCase("1"))
					{
												
						try{
							// getJSONArray throws JSONException when the key is missing or not an
							// array. The catch below turns that into a toast, and no adapter is
							// set.
							JSONArray jsonArr = resultObj.getJSONArray("WeeklyTests");
							// An empty array skips the inserts, but the adapter is still bound, so
							// previously stored tests are shown.
							if(jsonArr.length() > 0){
								DBHelper db = new DBHelper(ListActivity.this);
								for (int i = 0; i < jsonArr.length(); i++)								
								{
									db.AddWeeklyTest(jsonArr.getJSONObject(i));
								}
							}
							// The new adapter re-reads every weekly test from the database,
							// including the rows just inserted.
							MainList.setAdapter(new WeeklyTestListAdapter());
						}catch(Exception ex){
							showToast(ex.getMessage());
						}
					}
				}
			}
		}.execute();
	}
	
	/**
	 * Same flow as GetLatestWeeklyTest for job alerts: getLastJobAlertId, then GetJobAlerts, then
	 * the "JobAlerts" array, then AddJobAlert, then JobAlertListAdapter.
	 */
	public void GetLatestJobAlert()
	{
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				progressDialog = new ProgressDialog(ListActivity.this);
				progressDialog.setMessage("Please wait...");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				
			}

			@Override
			protected Object doInBackground(Void... param) {
				Object obj;
				try {
					DBHelper db = new DBHelper(ListActivity.this);
					long LastId = db.getLastJobAlertId();					
					
					AppHttpHelper helper = new AppHttpHelper(ListActivity.this);					
					JSONObject sendObj = new JSONObject();
					sendObj.put("LastId", LastId);					
					obj = helper.postResponse(WebServices.GetJobAlerts, sendObj);
				} catch (Exception e) {
					obj = e;
				}
				return obj;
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
					JSONObject resultObj = (JSONObject)result;
					if(resultObj.optString("Status").equalsIgnoreCase("0"))
						showToast(resultObj.optString("Message"));
					else if(resultObj.optString("Status").equalsIgnoreCase("1"))
					{
						
						try{
							// A reply of Status "1" without this key raises JSONException, which
							// is reported as a toast.
							JSONArray jsonArr = resultObj.getJSONArray("JobAlerts");
							if(jsonArr.length() > 0){
								DBHelper db = new DBHelper(ListActivity.this);
								for (int i = 0; i < jsonArr.length(); i++)								
								{
									db.AddJobAlert(jsonArr.getJSONObject(i));
								}
							}
							// Bound after the inserts so the list reflects the merged local data.
							MainList.setAdapter(new JobAlertListAdapter());
						}catch(Exception ex){
							showToast(ex.getMessage());
						}
					}
				}
			}
		}.execute();
	}

	/**
	 * Same flow for important events: getLastImpEventsId, then GetImpEvents, then the "ImpEvents"
	 * array, then AddImpEvents, then ImpEventsListAdapter.
	 */
	public void GetLatestImpEvents()
	{
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				progressDialog = new ProgressDialog(ListActivity.this);
				progressDialog.setMessage("Please wait...");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				
			}

			@Override
			protected Object doInBackground(Void... param) {
				Object obj;
				try {
					DBHelper db = new DBHelper(ListActivity.this);
					long LastId = db.getLastImpEventsId();					
					
					AppHttpHelper helper = new AppHttpHelper(ListActivity.this);					
					JSONObject sendObj = new JSONObject();
					sendObj.put("LastId", LastId);					
					obj = helper.postResponse(WebServices.GetImpEvents, sendObj);
				} catch (Exception e) {
					obj = e;
				}
				return obj;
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
					JSONObject resultObj = (JSONObject)result;
					if(resultObj.optString("Status").equalsIgnoreCase("0"))
						showToast(resultObj.optString("Message"));
					else if(resultObj.optString("Status").equalsIgnoreCase("1"))
					{
						
						try{
							JSONArray jsonArr = resultObj.getJSONArray("ImpEvents");
							if(jsonArr.length() > 0){
								DBHelper db = new DBHelper(ListActivity.this);
								for (int i = 0; i < jsonArr.length(); i++)								
								{
									db.AddImpEvents(jsonArr.getJSONObject(i));
								}
							}
							// Rebuilt from the database whether or not the server returned
							// anything new.
							MainList.setAdapter(new ImpEventsListAdapter());
						}catch(Exception ex){
							showToast(ex.getMessage());
						}
					}
				}
			}
		}.execute();
	}

	/**
	 * Same flow for weekly news: getLastWeeklyNewsId, then GetWeeklyNews, then the "WeeklyNews"
	 * array, then AddWeeklyNews, then WeeklyNewsListAdapter.
	 */
	public void GetLatestWeeklyNews()
	{
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				progressDialog = new ProgressDialog(ListActivity.this);
				progressDialog.setMessage("Please wait...");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				
			}

			@Override
			protected Object doInBackground(Void... param) {
				Object obj;
				try {
					DBHelper db = new DBHelper(ListActivity.this);
					long LastId = db.getLastWeeklyNewsId();					
					
					AppHttpHelper helper = new AppHttpHelper(ListActivity.this);					
					JSONObject sendObj = new JSONObject();
					sendObj.put("LastId", LastId);					
					obj = helper.postResponse(WebServices.GetWeeklyNews, sendObj);
				} catch (Exception e) {
					obj = e;
				}
				return obj;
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
					JSONObject resultObj = (JSONObject)result;
					if(resultObj.optString("Status").equalsIgnoreCase("0"))
						showToast(resultObj.optString("Message"));
					else if(resultObj.optString("Status").equalsIgnoreCase("1"))
					{
						
						try{
							JSONArray jsonArr = resultObj.getJSONArray("WeeklyNews");
							if(jsonArr.length() > 0){
								DBHelper db = new DBHelper(ListActivity.this);
								for (int i = 0; i < jsonArr.length(); i++)								
								{
									db.AddWeeklyNews(jsonArr.getJSONObject(i));
								}
							}
							// Rows opened from this list use the FileName stored by AddWeeklyNews.
							MainList.setAdapter(new WeeklyNewsListAdapter());
						}catch(Exception ex){
							showToast(ex.getMessage());
						}
					}
				}
			}
		}.execute();
	}
	
	/**
	 * Same flow for the question bank: getLastQuestionBankId, then GetQuestionBank, then the
	 * "QuestionBanks" array, then AddQuestionBank. The adapter lists distinct sections, not
	 * individual questions.
	 */
	public void GetLatestQuestionBank()
	{
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				progressDialog = new ProgressDialog(ListActivity.this);
				progressDialog.setMessage("Please wait...");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				
			}

			@Override
			protected Object doInBackground(Void... param) {
				Object obj;
				try {
					DBHelper db = new DBHelper(ListActivity.this);
					long LastId = db.getLastQuestionBankId();					
					
					AppHttpHelper helper = new AppHttpHelper(ListActivity.this);					
					JSONObject sendObj = new JSONObject();
					sendObj.put("LastId", LastId);					
					obj = helper.postResponse(WebServices.GetQuestionBank, sendObj);
				} catch (Exception e) {
					obj = e;
				}
				return obj;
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
					JSONObject resultObj = (JSONObject)result;
					if(resultObj.optString("Status").equalsIgnoreCase("0"))
						showToast(resultObj.optString("Message"));
					else if(resultObj.optString("Status").equalsIgnoreCase("1"))
					{
						
						try{
							JSONArray jsonArr = resultObj.getJSONArray("QuestionBanks");
							if(jsonArr.length() > 0){
								DBHelper db = new DBHelper(ListActivity.this);
								for (int i = 0; i < jsonArr.length(); i++)								
								{
									db.AddQuestionBank(jsonArr.getJSONObject(i));
								}
							}
							// Sections are regrouped from all stored questions, so newly inserted
							// questions can add new section rows.
							MainList.setAdapter(new QuestionBankListAdapter());
						}catch(Exception ex){
							showToast(ex.getMessage());
						}
					}
				}
			}
		}.execute();
	}
	
	/**
	 * Same flow for study material: getLastStudyMaterialId, then GetStudyMaterial, then the
	 * "StudyMaterial" array, then AddStudyMaterial, then StudyMaterialListAdapter.
	 */
	public void GetLatestStudyMaterial()
	{
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				progressDialog = new ProgressDialog(ListActivity.this);
				progressDialog.setMessage("Please wait...");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				
			}

			@Override
			protected Object doInBackground(Void... param) {
				Object obj;
				try {
					DBHelper db = new DBHelper(ListActivity.this);
					long LastId = db.getLastStudyMaterialId();					
					
					AppHttpHelper helper = new AppHttpHelper(ListActivity.this);					
					JSONObject sendObj = new JSONObject();
					sendObj.put("LastId", LastId);					
					obj = helper.postResponse(WebServices.GetStudyMaterial, sendObj);
				} catch (Exception e) {
					obj = e;
				}
				return obj;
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
					JSONObject resultObj = (JSONObject)result;
					if(resultObj.optString("Status").equalsIgnoreCase("0"))
						showToast(resultObj.optString("Message"));
					else if(resultObj.optString("Status").equalsIgnoreCase("1"))
					{						
						try{
							JSONArray jsonArr = resultObj.getJSONArray("StudyMaterial");
							if(jsonArr.length() > 0){
								DBHelper db = new DBHelper(ListActivity.this);
								for (int i = 0; i < jsonArr.length(); i++)								
								{
									db.AddStudyMaterial(jsonArr.getJSONObject(i));
								}
							}
							MainList.setAdapter(new StudyMaterialListAdapter());
						}catch(Exception ex){
							showToast(ex.getMessage());
						}
					}
				}
			}
		}.execute();
	}
	
	/**
	 * Same flow for study plans, but it calls the GetStudyFlowchart service. The chain is
	 * getLastStudyPlanId, then the "StudyPlan" array, then AddStudyPlan, then
	 * StudyPlanListAdapter.
	 */
	public void GetLatestStudyPlan()
	{
		new AsyncTask<Void, Void, Object>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				
				progressDialog = new ProgressDialog(ListActivity.this);
				progressDialog.setMessage("Please wait...");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
				
			}

			@Override
			protected Object doInBackground(Void... param) {
				Object obj;
				try {
					DBHelper db = new DBHelper(ListActivity.this);
					long LastId = db.getLastStudyPlanId();					
					
					AppHttpHelper helper = new AppHttpHelper(ListActivity.this);					
					JSONObject sendObj = new JSONObject();
					sendObj.put("LastId", LastId);					
					obj = helper.postResponse(WebServices.GetStudyFlowchart, sendObj);
				} catch (Exception e) {
					obj = e;
				}
				return obj;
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
					JSONObject resultObj = (JSONObject)result;
					if(resultObj.optString("Status").equalsIgnoreCase("0"))
						showToast(resultObj.optString("Message"));
					else if(resultObj.optString("Status").equalsIgnoreCase("1"))
					{
						
						try{
							JSONArray jsonArr = resultObj.getJSONArray("StudyPlan");
							if(jsonArr.length() > 0){
								DBHelper db = new DBHelper(ListActivity.this);
								for (int i = 0; i < jsonArr.length(); i++)								
								{
									db.AddStudyPlan(jsonArr.getJSONObject(i));
								}
							}
							// Each row's FileName is later opened with ACTION_VIEW by onItemClick.
							MainList.setAdapter(new StudyPlanListAdapter());
						}catch(Exception ex){
							showToast(ex.getMessage());
						}
					}
				}
			}
		}.execute();
	}

	/**
	 * Lists all stored study plans. Like the other adapters, it loads everything once in its
	 * constructor and does not see later inserts until a new instance is bound.
	 */
	class StudyPlanListAdapter extends BaseAdapter
	{
		ArrayList<StudyPlan> studyPlanList;
		public StudyPlanListAdapter()
		{
			DBHelper db = new DBHelper(ListActivity.this);
			// The returned list is cast to ArrayList, because the click handler reads the field by
			// index.
			this.studyPlanList = (ArrayList<StudyPlan>) db.getAllStudyPlan();
		}

		public int getCount() {
			return studyPlanList.size();
		}

		/**
		 * getItem and getItemId are placeholders; callers must use studyPlanList with the position
		 * instead.
		 */
		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		/**
		 * The passed row is ignored and a fresh view is inflated on every call, so rows are never
		 * recycled.
		 */
		public View getView(int position, View row, ViewGroup parent) {
			row = getLayoutInflater().inflate(R.layout.list_item_studymaterial_plan, parent, false);
			TextView txt = (TextView) row.findViewById(R.id.tv);
			txt.setText(studyPlanList.get(position).Title);
			
			ImageView img = (ImageView) row.findViewById(R.id.img);
			img.setBackgroundResource(R.drawable.icon_studyflow);

			return (row);
		}
	}
	
	/**
	 * One row per distinct material, as returned by getAllStudyMaterialDistinct. A click passes
	 * that row's MaterialType to SubMaterialActivity.
	 */
	class StudyMaterialListAdapter extends BaseAdapter
	{
		ArrayList<StudyMaterial> studyMaterialList;
		public StudyMaterialListAdapter()
		{
			DBHelper db = new DBHelper(ListActivity.this);
			this.studyMaterialList = (ArrayList<StudyMaterial>) db.getAllStudyMaterialDistinct();
		}

		public int getCount() {
			return studyMaterialList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View row, ViewGroup parent) {
			// Reuses the job alert row layout.
			row = getLayoutInflater().inflate(R.layout.list_item_jobalert, parent, false);
			TextView txt = (TextView) row.findViewById(R.id.tv);
			// MaterialType 1 gives the Gujarat label; any other value, for example 2 or 0, gives
			// the Central label.
			txt.setText((studyMaterialList.get(position).MaterialType == 1)? "Gujarat Government Exam" : "Central Government Exam");
			
			ImageView img = (ImageView) row.findViewById(R.id.img);
			img.setBackgroundResource(R.drawable.icon_materialdownload);

			return (row);
		}
	}
	
	/**
	 * Lists every stored weekly test. onItemClick reads weeklyTestList at the tapped position to
	 * get WeeklyTestId.
	 */
	class WeeklyTestListAdapter extends BaseAdapter
	{
		ArrayList<WeeklyTest> weeklyTestList;
		public WeeklyTestListAdapter()
		{
			DBHelper db = new DBHelper(ListActivity.this);
			this.weeklyTestList = (ArrayList<WeeklyTest>) db.getAllWeeklyTest();
		}

		public int getCount() {
			return weeklyTestList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View row, ViewGroup parent) {
			row = getLayoutInflater().inflate(R.layout.list_item_weeklytest, parent, false);
			TextView txt = (TextView) row.findViewById(R.id.tv);
			// Date and title are joined with a colon. For example, TestDate "T1" and Title "Quiz"
			// display as "T1:Quiz".
			txt.setText(weeklyTestList.get(position).TestDate + ":" + weeklyTestList.get(position).Title);
			
			TextView txtdt = (TextView) row.findViewById(R.id.tvTitle);
			// For example, a Total of 25 shows "Questions : 25".
			txtdt.setText("Questions : " + weeklyTestList.get(position).Total);
		
			ImageView img = (ImageView) row.findViewById(R.id.img);
			img.setBackgroundResource(R.drawable.icon_weeklytest);

			return (row);
		}
	}
	
	/**
	 * Rows are distinct question sections, not questions. getCount and getView read only the
	 * sections list.
	 */
	class QuestionBankListAdapter extends BaseAdapter
	{
		ArrayList<QuestionBank> questionBankList;
		ArrayList<QBSection> sections;
		public QuestionBankListAdapter()
		{
			DBHelper db = new DBHelper(ListActivity.this);
			// The click handler reads sections at the tapped position and passes its Section text
			// to SubListActivity.
			this.sections = (ArrayList<QBSection>) db.getAllDistinctSection();
		}

		public int getCount() {
			return sections.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View row, ViewGroup parent) {
			row = getLayoutInflater().inflate(R.layout.list_item_questionbank, parent, false);
			TextView txt = (TextView) row.findViewById(R.id.tv);
			txt.setText(sections.get(position).Section);
			
			ImageView img = (ImageView) row.findViewById(R.id.img);
			img.setBackgroundResource(R.drawable.icon_questionbank);

			return (row);
		}
	}

	/**
	 * Lists every stored weekly news item. Its list field is read by onItemClick to find the
	 * FileName to open.
	 */
	class WeeklyNewsListAdapter extends BaseAdapter
	{
		ArrayList<WeeklyNews> weeklyNewsList;
		public WeeklyNewsListAdapter()
		{
			DBHelper db = new DBHelper(ListActivity.this);
			this.weeklyNewsList = (ArrayList<WeeklyNews>) db.getAllWeeklyNews();
		}

		public int getCount() {
			return weeklyNewsList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View row, ViewGroup parent) {
			row = getLayoutInflater().inflate(R.layout.list_item_weeklynews, parent, false);
			TextView txt = (TextView) row.findViewById(R.id.tv);
			// Only the title is set here. The ImpEvents adapter, which shares this layout, also
			// fills the dt view.
			txt.setText(weeklyNewsList.get(position).NewsTitle);
			
			ImageView img = (ImageView) row.findViewById(R.id.img);
			img.setBackgroundResource(R.drawable.icon_news);

			return (row);
		}
	}
	
	/**
	 * Lists every stored job alert. onItemClick opens the Url of the tapped entry.
	 */
	class JobAlertListAdapter extends BaseAdapter
	{
		ArrayList<JobAlert> jobAlertList;
		public JobAlertListAdapter()
		{
			DBHelper db = new DBHelper(ListActivity.this);
			this.jobAlertList = (ArrayList<JobAlert>) db.getAllJobAlert();
		}

		public int getCount() {
			return jobAlertList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View row, ViewGroup parent) {
			row = getLayoutInflater().inflate(R.layout.list_item_jobalert, parent, false);
			TextView txt = (TextView) row.findViewById(R.id.tv);
			txt.setText(jobAlertList.get(position).Title);
			
			ImageView img = (ImageView) row.findViewById(R.id.img);
			img.setBackgroundResource(R.drawable.icon_news);

			return (row);
		}
	}
	
	/**
	 * Lists every stored important event. It reuses the weekly news layout and also fills the dt
	 * TextView with CreatedOn.
	 */
	class ImpEventsListAdapter extends BaseAdapter
	{
		ArrayList<ImpEvents> impEventsList;
		public ImpEventsListAdapter()
		{
			DBHelper db = new DBHelper(ListActivity.this);
			this.impEventsList = (ArrayList<ImpEvents>) db.getAllImpEvents();
		}

		public int getCount() {
			return impEventsList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View row, ViewGroup parent) {
			row = getLayoutInflater().inflate(R.layout.list_item_weeklynews, parent, false);
			TextView txt = (TextView) row.findViewById(R.id.tv);
			txt.setText(impEventsList.get(position).EventTitle);
			TextView txtdt = (TextView) row.findViewById(R.id.dt);
			// CreatedOn is shown exactly as stored, with no date formatting.
			txtdt.setText(impEventsList.get(position).CreatedOn);
			
			ImageView img = (ImageView) row.findViewById(R.id.img);
			img.setBackgroundResource(R.drawable.icon_impevents);

			return (row);
		}
	}
	
	/**
	 * Alerts are only read from the local database; nothing in this activity fetches or stores
	 * them. onItemClick has no branch for selection 7, so rows only display their text.
	 */
	class AlertListAdapter extends BaseAdapter
	{
		ArrayList<Alert> alertList;
		
		public AlertListAdapter()
		{
			DBHelper db = new DBHelper(ListActivity.this);
			this.alertList = (ArrayList<Alert>) db.getAllAlert();
		}
		
		public int getCount() {
			return alertList.size();
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return 0;
		}

		public View getView(int position, View row, ViewGroup parent) {
			
			// Uses the generic list_item layout, which is expected to contain the tv and img views
			// found below.
			row = getLayoutInflater().inflate(R.layout.list_item, parent, false);
			
			TextView txt = (TextView) row.findViewById(R.id.tv);
			txt.setText(alertList.get(position).AlertText);

			ImageView img = (ImageView) row.findViewById(R.id.img);			
			img.setBackgroundResource(R.drawable.icon_alerts);

			return (row);
		}
	}
}
