/*
 * Shows an Android alert dialog with the given title and message and a single OK button.
 */
package ms.lticareer.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class AlertDialogManager {

    public void showAlertDialog(Context context, String title, String message,
                                Boolean showCancel) {
        AlertDialog.Builder alt = new AlertDialog.Builder(context);
        alt.setTitle(title);
        alt.setMessage(message);
        // The empty listener is enough, because AlertDialog dismisses itself after any button
        // press, so OK just closes it.
        alt.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // show() needs a context that can host a window, such as an Activity.
        alt.show();

    }
}
