package ms.lticareer.androidapp;

import android.app.Activity;
import android.widget.Toast;

public class BaseActivity extends Activity {
	
	/**
	 * 
	 * Encapsulation for toast message to view the application specific message
	 */
	public void showToast(String message)
	{
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
}
