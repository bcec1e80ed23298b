/*
 * Lists study materials of one type from the local database and hands the tapped item's file name
 * to whichever app can view it. The type comes from the integer "data" extra, which defaults to 1
 * when absent. It must be set before the adapter's constructor runs its query.
 */
package ms.lticareer.androidapp;

import android.content.Intent;
import android.net.Uri;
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
import ms.lticareer.entity.StudyMaterial;
import ms.lticareer.helper.DBHelper;

public class SubMaterialActivity extends BaseActivity implements AdapterView.OnItemClickListener  {
	private ListView MainList;
	private int materialType;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.list_activity);
		materialType=getIntent().getIntExtra("data",1);
		setTitle("");
		
		MainList=(ListView)findViewById(R.id.MainList);
	
		
		MainList.setAdapter(new StudyMaterialListAdapter());		
		MainList.setOnItemClickListener(this);
	}

	

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// The item is taken from the adapter's list by position because getItem returns null.
		StudyMaterialListAdapter obj=(StudyMaterialListAdapter)parent.getAdapter();
		StudyMaterial studyMaterial=obj.studyMaterialList.get(position);

        // FileName is parsed as a URI, so it needs a full address with a scheme for a viewer to
        // match ACTION_VIEW; when no installed app handles the intent, startActivity throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(studyMaterial.FileName));
        startActivity(intent);
	}
	
	class StudyMaterialListAdapter extends BaseAdapter {
		ArrayList<StudyMaterial> studyMaterialList;
		ArrayList<QBSection> sections;
		
		/**
		 * Queries the database on the main thread while the activity is being created.
		 */
		public StudyMaterialListAdapter() {
			DBHelper db=new DBHelper(SubMaterialActivity.this);
            studyMaterialList=(ArrayList<StudyMaterial>)db.getAllStudyMaterial(materialType);
		}
		@Override
		public int getCount() {
			return studyMaterialList.size();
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
			// Each row shows only the title and the download icon.
			View row=getLayoutInflater().inflate(R.layout.list_item_studymaterial_plan, parent,false);
			TextView txt=(TextView)row.findViewById(R.id.tv);
            txt.setText(studyMaterialList.get(position).Title);
			
			
			ImageView img=(ImageView)row.findViewById(R.id.img);
			
			
			img.setBackgroundResource(R.drawable.icon_materialdownload);
			
			return row;
		}
		
	}
}
