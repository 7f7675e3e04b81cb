/*
 * Robolectric base for the app's job tests. Before each test, a store server replacement starts on
 * a free port, and the JVM's HTTPS proxy and default SSL factory are pointed at it; after each
 * test it is stopped. Subclasses drive screens with start, click and type, and read results with
 * text, toast and nextStarted. They rely on settle to wait until the shared NoHttp queue drains,
 * so that assertions see the server's responses.
 */
package com.bradano.easyphotobusiness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bradano.easyphotobusiness.tools.SPTool;
import com.dalmebex.nohttplibrary.RequestQueueHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import javax.net.ssl.HttpsURLConnection;

import storeserver.StoreServer;

/**
 * Runs each test against a fresh store server replacement on loopback, reached through the JVM's
 * HTTPS proxy settings and trusted as the device would trust the store's certificate, with the
 * app's BaseApplication from the manifest.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /** The seeded store: demo / demo12345. */
    protected static final String STORE_ID = "1";

    protected StoreServer server;

    @Before
    public void startServer() {
        // Port 0 lets the server pick a free port, which is read back through port() for the proxy
        // setting.
        server = StoreServer.start(0);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        HttpsURLConnection.setDefaultSSLSocketFactory(StoreServer.tls().getSocketFactory());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void logIn(String storeId) {
        // Writes the same store id that a real login saves through SPTool, so screens start as
        // that store without going through LoginActivity.
        SPTool.setStoreId(RuntimeEnvironment.getApplication(), storeId);
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, and settle then lets its
        // first requests finish.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** Lets the main looper run until every request has come back (at most 10 s). */
    protected static void settle() {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            // Polling the unfinished count of the one shared queue covers every CustomizeRequest.
            // Reaching the 10 s limit does not fail the test; it just stops waiting.
            if (RequestQueueHelper.getInstance().noHttpRequestQueue.unFinishSize() == 0) {
                break;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        } while (System.currentTimeMillis() < end);
        // A final idle delivers any response callback posted after the last check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(View view) {
        view.performClick();
        settle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    /**
     * Unlike click, this does not call settle.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The intent of the next activity the app started, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
