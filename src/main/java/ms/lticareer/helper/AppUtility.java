/*
 * Static helpers that read EditText contents and test strings for emptiness, plus two static
 * strings shared across the process.
 */
package ms.lticareer.helper;

import android.widget.EditText;

public class AppUtility {

    public static String ScrollMessage;

    public static String PopupImageUrl;

    public static String trim(EditText et) {
        return et.getText().toString().trim();
    }

    /**
     * Does not trim, so a field holding only spaces is not empty.
     */
    public static Boolean isEmpty(EditText et) {
        return et.getText().toString().isEmpty();
    }

    /**
     * Null counts as empty; a whitespace-only string does not.
     */
    public static Boolean isEmpty(String str) {
        if (str == null || str.isEmpty())
            return true;

        return false;
    }
}
