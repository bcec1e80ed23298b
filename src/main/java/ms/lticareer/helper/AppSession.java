/*
 * Keeps the user's profile, device token, first-run flag and two text blocks in one process-wide
 * instance, and copies them to and from the private "lti" SharedPreferences file. Callers get the
 * instance through getInstance, set or read its public fields, and call SaveSession to persist
 * them. ReadSession reloads the fields from the file. ClearSession empties the file but leaves the
 * in-memory fields unchanged.
 */
package ms.lticareer.helper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class AppSession {

    /**
     * The shared instance, created by the first getInstance call and kept for the life of the
     * process.
     */
    private static AppSession _session = null;
    /**
     * Set once, from the first getInstance call; only its application context is used.
     */
    private Activity activity;

    public String ContactUs;
    public String AboutUs;
    public String DeviceToken;
    /**
     * True before any ReadSession, the same default ReadSession uses when the key is absent.
     */
    public Boolean IsFirstRun = true;
    public String MobileNo;
    public String SystemUserId;
    public String FirstName;
    public String LastName;
    public String Email;

    /**
     * Private, so getInstance is the only way to obtain an instance.
     */
    private AppSession() {
    }

    /**
     * Returns the existing instance if there is one, so _activity only matters on the first call.
     */
    public static AppSession getInstance(Activity _activity) {
        if (_session == null) {
            _session = new AppSession();
            _session.activity = _activity;
        }

        return _session;
    }

    /**
     * Writes all nine fields in one edit; a null string is stored as if its key were removed, so
     * ReadSession later returns null for it.
     */
    public void SaveSession() {
        // Always the application context, so every caller reaches the same "lti" file.
        SharedPreferences _preference = activity.getApplicationContext().getSharedPreferences("lti", Context.MODE_PRIVATE);
        SharedPreferences.Editor _editor = _preference.edit();
        _editor.putString("SystemUserId", SystemUserId);
        _editor.putString("Email", Email);
        _editor.putString("MobileNo", MobileNo);
        _editor.putString("FirstName", FirstName);
        _editor.putString("LastName", LastName);
        _editor.putString("DeviceToken",DeviceToken);
        _editor.putBoolean("IsFirstRun",IsFirstRun);
        _editor.putString("AboutUs",AboutUs);
        _editor.putString("ContactUs",ContactUs);

        // commit() writes synchronously, so the values are on disk when this method returns.
        _editor.commit();
    }

    /**
     * Overwrites all nine fields from the file; a missing key gives null, or true for IsFirstRun,
     * so reading after ClearSession restores the first-run defaults.
     */
    public void ReadSession() {
        SharedPreferences _preference = activity.getApplicationContext().getSharedPreferences("lti", Context.MODE_PRIVATE);

        Email = _preference.getString("Email", null);
        SystemUserId = _preference.getString("SystemUserId", null);
        FirstName = _preference.getString("FirstName", null);
        LastName = _preference.getString("LastName", null);
        MobileNo = _preference.getString("MobileNo", null);
        DeviceToken = _preference.getString("DeviceToken", null);
        IsFirstRun = _preference.getBoolean("IsFirstRun",true);
        AboutUs = _preference.getString("AboutUs",null);
        ContactUs = _preference.getString("ContactUs",null);
    }

    /**
     * Removes every key from the file but keeps the current field values; call ReadSession
     * afterwards to reset them in memory as well.
     */
    public void ClearSession() {
        SharedPreferences _preference = activity.getApplicationContext().getSharedPreferences("lti", Context.MODE_PRIVATE);
        SharedPreferences.Editor _editor = _preference.edit();
        _editor.clear();
        _editor.commit();
    }
}
