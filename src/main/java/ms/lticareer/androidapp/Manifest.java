/*
 * Holds the GCM C2D_MESSAGE permission name as a string constant.
 */
package ms.lticareer.androidapp;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.androidexample.gcm.permission.C2D_MESSAGE";
    }
}
