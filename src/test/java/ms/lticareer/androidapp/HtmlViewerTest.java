/*
 * Checks that the about and contact pages are fetched from the stub and loaded into the web view.
 * Once fetched, a page is kept and shows at once when opened again.
 */
package ms.lticareer.androidapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class HtmlViewerTest extends AppTest {

    private static final String ABOUT = "<h2>About Us</h2><p>Acme Academy coaches students for government exams with classes, study material and weekly tests.</p>";

    /**
     * Returns the Robolectric shadow of the page's web view, whose last load data is what the page
     * shows.
     */
    private static ShadowWebView open(String selection) {
        HtmlViewerActivity page = Robolectric.buildActivity(HtmlViewerActivity.class,
                new Intent().putExtra("selection", selection)).setup().get();
        return shadowOf((WebView) page.findViewById(R.id.webView1));
    }

    @Test
    public void aboutAndContactLoadFromServiceThenFromSession() throws Exception {
        ShadowWebView about = open("AboutUs");
        waitFor(() -> about.getLastLoadData() != null);
        // A fetched page is loaded exactly as the service sent it. The kept copy comes wrapped in
        // a justify div, so the wrapper tells the two paths apart.
        assertEquals(ABOUT, about.getLastLoadData().data);
        ShadowWebView contact = open("ContactUs");
        waitFor(() -> contact.getLastLoadData() != null);
        assertEquals(true, contact.getLastLoadData().data.contains("info@acmeacademy.example"));

        // Both are kept now: the page shows at once, before any request could answer.
        assertEquals("<div style='text-align: justify;'>" + ABOUT + "</div>", open("AboutUs").getLastLoadData().data);
    }
}
