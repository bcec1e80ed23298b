package ms.lticareer.androidapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import ms.lticareer.helper.AppSession;
import ms.lticareer.helper.AppUtility;
import ms.lticareer.stubs.MobileService;

/**
 * Runs the app under Robolectric against the stub web service, started once and shared by every
 * test: the service address and the http proxy (for the popup image host) point at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    static MobileService stub;

    @BeforeClass
    public static void startStub() throws Exception {
        if (stub != null)
            return;
        stub = MobileService.start("stubs/mobileservice.json");
        System.setProperty("lticareer.service.url", stub.url());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.port()));
    }

    /** The app keeps its session and server content in statics, which outlive a test's process here. */
    @Before
    public void forgetStatics() throws Exception {
        Field session = AppSession.class.getDeclaredField("_session");
        session.setAccessible(true);
        session.set(null, null);
        AppUtility.ScrollMessage = null;
        AppUtility.PopupImageUrl = null;
    }

    /** Lets the main looper run, delayed posts included, until the condition holds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean())
                return;
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the activity starts another one, which must be of the given class, and opens it. */
    static <T extends Activity> T next(Activity from, Class<T> expected) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(expected, started[0]).setup().get();
    }

    /**
     * Runs the step with the background work of the tasks it starts held back, then destroys the
     * screen and closes its windows as a rotation does on a device, then lets that work finish.
     */
    static void rotateWhileBusy(ActivityController<? extends Activity> screen, Runnable step) {
        List<Runnable> held = new ArrayList<Runnable>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        try {
            step.run();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        screen.pause().stop().destroy();
        WindowManagerGlobal.getInstance().closeAll(screen.get().getActivityToken(), "rotation", "Activity");
        for (Runnable work : held)
            work.run();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String toastAfter(Runnable action) throws InterruptedException {
        ShadowToast.reset();
        action.run();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** The text of the given view in each row of a list, as its adapter draws them. */
    static List<String> rows(ListView list, int id) {
        assertNotNull("list has no adapter", list.getAdapter());
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** Registers a new student through the stub and stores the session as the app does at login. */
    static void signIn(Activity activity, String name) throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        String unique = name + System.nanoTime();
        type(register, R.id.edFName, name);
        type(register, R.id.edLName, "Student");
        type(register, R.id.edEmail, unique + "@example.com");
        type(register, R.id.edMobileNo, unique);
        type(register, R.id.edLocation, "Ahmedabad");
        type(register, R.id.edEducation, "B.Com");
        register.findViewById(R.id.btnRegister).performClick();
        waitFor(register::isFinishing);
        while (shadowOf(register).getNextStartedActivity() != null)
            ;                                                   // leaves no started screen behind
        AppSession.getInstance(activity).ReadSession();
    }
}
