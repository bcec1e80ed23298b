/*
 * Runs a multiple-choice quiz over questions loaded from the local database for one question bank
 * or weekly test. The list and the index pos are the shared state. showQuestion redraws the screen
 * from the question at pos. onClick moves pos, records the chosen option in that question's SAns,
 * or tallies every question into a TestResult for TestResultActivity. An answer is final: once
 * SAns is non-zero the option buttons stay disabled for that question, and the right and wrong
 * marks are redrawn from SAns and CAns whenever it is shown again.
 */
package ms.lticareer.androidapp;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;

import ms.lticareer.entity.Question;
import ms.lticareer.entity.TestResult;
import ms.lticareer.helper.DBHelper;

public class TestActivity extends BaseActivity implements View.OnClickListener {

	ArrayList<Question> questionList;
	TextView tvQuestion;
	TextView tvCounter;
	Button btn1,btn2,btn3,btn4,btn5;
	Button btnFinish;
	Button btnScratchPad;
	Button btnPrev,btnNext;
	
	/**
	 * Index of the shown question; it starts at 0 by field default and stays within 0 to size - 1
	 * through the clamping in onClick.
	 */
	int pos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.test_activity);
		tvQuestion=(TextView)findViewById(R.id.tvQuestion);
		tvCounter=(TextView)findViewById(R.id.tvCounter);
		btnPrev=(Button)findViewById(R.id.button6);
		btnNext=(Button)findViewById(R.id.button7);
		btnPrev.setOnClickListener(this);
		btnNext.setOnClickListener(this);
 
		btn1=(Button)findViewById(R.id.button1);
		btn1.setOnClickListener(this);

		btn2=(Button)findViewById(R.id.button2);
		btn2.setOnClickListener(this);

		btn3=(Button)findViewById(R.id.button3);
		btn3.setOnClickListener(this);

		btn4=(Button)findViewById(R.id.button4);
		btn4.setOnClickListener(this);

		btn5=(Button)findViewById(R.id.button5);
		btn5.setOnClickListener(this);

		btnFinish=(Button)findViewById(R.id.button8);
		btnFinish.setOnClickListener(this);
		btnScratchPad=(Button)findViewById(R.id.button9);
		btnScratchPad.setOnClickListener(this);

		setTitle("");
		// "type" decides the filter column and the long "data" extra gives the id, 0 when absent.
		String type=getIntent().getStringExtra("type");
		DBHelper db=new DBHelper(TestActivity.this);
		questionList=(ArrayList<Question>)db.getAllQuestion(getIntent().getLongExtra("data", 0),(type.equals("qb"))?"QuestionBankId":"WeeklyTestId"); 
		// Leaving early on an empty list keeps showQuestion from reading position 0 of an empty
		// list.
		if(questionList.isEmpty())
		{
			showToast("No questions available.");
			finish();
			return;
		}

		showQuestion();
	}
	
private void showQuestion()
{
	// Shown one-based, so pos 0 of 12 questions reads "1 / 12".
	tvCounter.setText(""+(pos+1)+" / "+questionList.size());
	tvQuestion.setText(questionList.get(pos).Quest);
	btn1.setText(questionList.get(pos).Ans1);
	btn2.setText(questionList.get(pos).Ans2);
	btn3.setText(questionList.get(pos).Ans3);
	btn4.setText(questionList.get(pos).Ans4);
	btn5.setText(questionList.get(pos).Ans5);
	// Every button is reset to its letter icon and default color first, because the same buttons
	// serve every question and would otherwise keep the previous question's marks.
	btn1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.a, 0,0, 0);
	btn2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.b, 0,0, 0);
	btn3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.c, 0,0, 0);
	btn4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.d, 0,0, 0);
	btn5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.e, 0,0, 0);
	btn1.setBackgroundColor(Color.parseColor("#26196b"));
	btn2.setBackgroundColor(Color.parseColor("#26196b"));
	btn3.setBackgroundColor(Color.parseColor("#26196b"));
	btn4.setBackgroundColor(Color.parseColor("#26196b"));
	btn5.setBackgroundColor(Color.parseColor("#26196b"));
	// SAns 0 means unanswered; values 1 to 5 map to btn1 to btn5, and CAns uses the same
	// numbering.
	if(questionList.get(pos).SAns!=0)
	{
		btn1.setEnabled(false);
		btn2.setEnabled(false);
		btn3.setEnabled(false);
		btn4.setEnabled(false);
		btn5.setEnabled(false);
		
		if(questionList.get(pos).SAns==1)
			btn1.setBackgroundColor(Color.parseColor("#627caf"));
		else if(questionList.get(pos).SAns==2)
			btn2.setBackgroundColor(Color.parseColor("#627caf"));
		else if(questionList.get(pos).SAns==3)
			btn3.setBackgroundColor(Color.parseColor("#627caf"));
		else if(questionList.get(pos).SAns==4)
			btn4.setBackgroundColor(Color.parseColor("#627caf"));
		else if(questionList.get(pos).SAns==5)
			btn5.setBackgroundColor(Color.parseColor("#627caf"));
		
		
		// A correct answer needs only the tick on the chosen button; otherwise the tick goes on
		// the correct option and a cross on the chosen one.
		if(questionList.get(pos).SAns==questionList.get(pos).CAns)
		{
			if(questionList.get(pos).SAns==1)
				btn1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			else if(questionList.get(pos).SAns==2)
				btn2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			else if(questionList.get(pos).SAns==3)
				btn3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			else if(questionList.get(pos).SAns==4)
				btn4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			else if(questionList.get(pos).SAns==5)
				btn5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
		}
		else
		{
			if(questionList.get(pos).CAns==1)
				btn1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			else if(questionList.get(pos).CAns==2)
				btn2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			else if(questionList.get(pos).CAns==3)
				btn3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			else if(questionList.get(pos).CAns==4)
				btn4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			else if(questionList.get(pos).CAns==5)
				btn5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			
			if(questionList.get(pos).SAns==1)
				btn1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0,0, 0);
			else if(questionList.get(pos).SAns==2)
				btn2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0,0, 0);
			else if(questionList.get(pos).SAns==3)
				btn3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0,0, 0);
			else if(questionList.get(pos).SAns==4)
				btn4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0,0, 0);
			else if(questionList.get(pos).SAns==5)
				btn5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0,0, 0);
			
			
		}
	}
	else
	{
		// Unanswered questions must re-enable the buttons, since the previous question may have
		// left them disabled.
		btn1.setEnabled(true);
		btn2.setEnabled(true);
		btn3.setEnabled(true);
		btn4.setEnabled(true);
		btn5.setEnabled(true);
	}
}
	@Override
	public void onClick(View v) {
		// The scratch pad receives the current question text, and this activity stays in the back
		// stack, so returning resumes the same question.
		if(v.getId()==btnScratchPad.getId())
		{
			Intent i=new Intent(this,CustomDrawingActivity.class);
			i.putExtra("message", questionList.get(pos).Quest);
			startActivity(i);
			return;
		}
		if(v.getId()==btnFinish.getId())
		{
			// For example, 10 questions with 6 answered, 4 of them correctly, give Total 10,
			// Attended 6, Correct 4 and Incorrect 2; unanswered questions count only toward Total.
			TestResult tResult=new TestResult();
			tResult.Total=questionList.size();
			for(int i=0;i<questionList.size();i++)
			{
				if(questionList.get(i).SAns!=0)
				{
					tResult.Attended++;
					
					if(questionList.get(i).SAns==questionList.get(i).CAns)
						tResult.Correct++;
					else
						tResult.Incorrect++;
				}
			}
			// TestResultActivity reads this back with getSerializableExtra, so it travels as a
			// Serializable extra; finish() keeps Back from reopening the finished quiz.
			Intent i=new Intent(this,TestResultActivity.class);
			i.putExtra("result", tResult);
			
			startActivity(i);
			finish();
			return;
		}
		if(v.getId()==btnPrev.getId())
		{
			// At the first question pos is restored to 0 and nothing is redrawn; Next at the last
			// question likewise undoes its increment.
			pos--;
			if(pos<0)
				pos=0;
			else
			showQuestion();
		}
		else if(v.getId()==btnNext.getId())
		{
			pos++;
			if(pos==questionList.size())
				pos--;
			else
			showQuestion();
		}
		else
		{
			
		
		// Only the five option buttons reach this branch, since every other view with this
		// listener is handled above; disabling them all makes the choice final.
		btn1.setEnabled(false);
		btn2.setEnabled(false);
		btn3.setEnabled(false);
		btn4.setEnabled(false);
		btn5.setEnabled(false);

		if(v.getId()==btn1.getId()) {
			questionList.get(pos).SAns=1;

			// The tick is set first and replaced by a cross on the same button when the choice is
			// wrong, since v is that button; each option repeats this pattern.
			btn1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			if(questionList.get(pos).CAns!=1)
			((Button)v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0,0, 0);
		}
		else if(v.getId()==btn2.getId())
		{
			questionList.get(pos).SAns=2;
			btn2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			if(questionList.get(pos).CAns!=2)
			((Button)v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0,0, 0);
		}
		else if(v.getId()==btn3.getId())
		{
			questionList.get(pos).SAns=3;

			btn3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			if(questionList.get(pos).CAns!=3)
			((Button)v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0,0, 0);
		}
		else if(v.getId()==btn4.getId())
		{
			questionList.get(pos).SAns=4;

			btn4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			if(questionList.get(pos).CAns!=4)
			((Button)v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0,0, 0);
		}
		else if(v.getId()==btn5.getId())
		{
			questionList.get(pos).SAns=5;

			btn5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			if(questionList.get(pos).CAns!=5)
			((Button)v).setCompoundDrawablesWithIntrinsicBounds(R.drawable.wrong, 0,0, 0);
		}
		((Button)v).setBackgroundColor(Color.parseColor("#627caf"));
		// For a wrong choice the correct option also gets a tick, matching what showQuestion draws
		// when the question is revisited.
		if(questionList.get(pos).CAns!=questionList.get(pos).SAns)
		{
			if(questionList.get(pos).CAns==1)
				btn1.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			else if(questionList.get(pos).CAns==2)
				btn2.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			else if(questionList.get(pos).CAns==3)
				btn3.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			else if(questionList.get(pos).CAns==4)
				btn4.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
			else if(questionList.get(pos).CAns==5)
				btn5.setCompoundDrawablesWithIntrinsicBounds(R.drawable.right, 0,0, 0);
		}
		}
	}
	
}
