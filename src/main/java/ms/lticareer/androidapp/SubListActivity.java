/*
 * Lists the question banks of one section, read from the local database when the adapter is built,
 * and opens TestActivity for the tapped bank. The section name arrives as the "data" extra. The
 * adapter reads it from the activity field, so onCreate must set it before creating the adapter.
 */
package ms.lticareer.androidapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import ms.lticareer.entity.QBSection;
import ms.lticareer.entity.QuestionBank;
import ms.lticareer.helper.DBHelper;

public class SubListActivity extends BaseActivity implements AdapterView.OnItemClickListener  {
	private ListView MainList;
	private String section;
	private int selection;
	private String[] MainMenu;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_activity);
		selection=getIntent().getIntExtra("selection", 0);
		section=getIntent().getStringExtra("data");
        MainMenu = getResources().getStringArray(R.array.mainMenu_array);
		setTitle("");
		
		MainList=(ListView)findViewById(R.id.MainList);
	
		
		MainList.setAdapter(new QuestionBankListAdapter());		
		MainList.setOnItemClickListener(this);
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// getItem returns null, so the tapped bank is read straight from the adapter's list by
		// position.
		QuestionBankListAdapter obj=(QuestionBankListAdapter)parent.getAdapter();
		
		Intent i=new Intent(getApplicationContext(),TestActivity.class);
		i.putExtra("data", obj.questionBankList.get(position).QuestionBankId);
		// "qb" makes TestActivity filter questions by QuestionBankId rather than WeeklyTestId.
		i.putExtra("type", "qb");
		startActivity(i);
	}
	
	class QuestionBankListAdapter extends BaseAdapter {
		ArrayList<QuestionBank> questionBankList;
		ArrayList<QBSection> sections;
		
		/**
		 * Runs the database query on the calling thread, here the main thread during onCreate.
		 */
		public QuestionBankListAdapter() {
			DBHelper db=new DBHelper(SubListActivity.this);
			questionBankList=(ArrayList<QuestionBank>)db.getAllQuestionBank(section); 
		}
		@Override
		public int getCount() {
			return questionBankList.size();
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
			// Inflates a row on each call; the row shows the topic, the question count such as
			// "Questions : 25", and a fixed icon.
			View row=getLayoutInflater().inflate(R.layout.list_item_questionbankdetail, parent,false);
			TextView txt=(TextView)row.findViewById(R.id.tv);
			txt.setText(questionBankList.get(position).Topic);
			
			txt=(TextView)row.findViewById(R.id.tvTitle);
			txt.setText("Questions : " + questionBankList.get(position).Total);
			
			ImageView img=(ImageView)row.findViewById(R.id.img);
			
			
			img.setBackgroundResource(R.drawable.icon_questionbank);
			
			return row;
		}
		
	}
}
