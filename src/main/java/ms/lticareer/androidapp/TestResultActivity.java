/*
 * Displays the four counts of the TestResult that TestActivity passes under the "result" extra.
 */
package ms.lticareer.androidapp;

import android.os.Bundle;
import android.widget.TextView;

import ms.lticareer.entity.TestResult;

public class TestResultActivity extends BaseActivity {

	TextView tvTotal;
	TextView tvAttended;
	TextView tvCorrect;
	TextView tvIncorrect;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.testresult_activity);
		tvTotal=(TextView)findViewById(R.id.tvTotal);
		tvAttended=(TextView)findViewById(R.id.tvAttended);
		tvCorrect=(TextView)findViewById(R.id.tvCorrect);
		tvIncorrect=(TextView)findViewById(R.id.tvIncorrect);
		TestResult tResult=(TestResult)getIntent().getSerializableExtra("result");
		// The empty-string prefix turns each int into text; setText with a bare int would treat it
		// as a string resource id.
		tvTotal.setText(""+tResult.Total);
		tvAttended.setText(""+tResult.Attended);
		tvCorrect.setText(""+tResult.Correct);
		tvIncorrect.setText(""+tResult.Incorrect);
		setTitle("");
	}
	
}
