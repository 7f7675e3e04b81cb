/*
 * Runs the app's real startup path once inside Robolectric and records what appears. start() sets
 * the proxy properties and the default TLS socket factory before any activity exists, so HTTPS
 * connections the app opens while starting already use them. It then builds the launcher activity,
 * polls the main looper until that activity has started another one, and builds that one as well.
 * The private start builds an activity from any intent, save turns an activity's decor view into a
 * PNG, and printTexts walks a view tree; none of them keeps state, and the server lives until the
 * end of the run.
 */
package com.bradano.easyphotobusiness;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import javax.net.ssl.HttpsURLConnection;

import storeserver.StoreServer;

/**
 * Starts the app as the host would: the store server replacement on loopback, the JVM's HTTPS proxy
 * settings pointed at it and its certificate trusted, BaseApplication from the manifest (Robolectric creates it), the
 * manifest's launcher activity, then the activity it starts after its 2 s. Saves a PNG of each
 * screen under target/screens and prints the home screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Integer.getInteger falls back to 0 when store.port is unset or not a number; the proxy
        // port below is read from server.port(), so it always follows the port the server reports
        // rather than the property.
        StoreServer server = StoreServer.start(Integer.getInteger("store.port", 0));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        // Sets the default factory for HttpsURLConnection instances made after this call, so the
        // server's certificate chain from StoreServer.tls() is accepted by connections the app
        // opens.
        HttpsURLConnection.setDefaultSSLSocketFactory(StoreServer.tls().getSocketFactory());

        Application app = RuntimeEnvironment.getApplication();
        // Asks the package manager for the launch intent, so whichever activity the manifest marks
        // as launcher is used and no class is named here.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity launcher = start(launch);
        save(launcher, "launcher");

        Intent next = null;
        // Polls at most 100 times with a 100 ms sleep, about 10 s in all. If the launcher starts
        // nothing in that time, next stays null and start(next) throws a NullPointerException at
        // getComponent().
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(100);
            // Runs the tasks queued on the main looper; getNextStartedActivity then takes and
            // removes the oldest intent the application recorded as started.
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(app).getNextStartedActivity();
        }
        Activity home = start(next);
        // Idles the main looper 20 times with 50 ms sleeps, about 1 s, so work the home screen
        // posted after setup runs before the screenshot is taken.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        save(home, "home");
        printTexts(home.getWindow().getDecorView());
        server.stop();
    }

    private static Activity start(Intent intent) throws ClassNotFoundException {
        // Resolves the target class by name; asSubclass throws ClassCastException when the
        // component is not an Activity. setup() takes the activity through create, start, resume
        // and making it visible.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("started: " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void save(Activity activity, String name) throws Exception {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        View view = activity.getWindow().getDecorView();
        // Measures with EXACTLY specs at the display's pixel size, then lays out at 0,0, so the
        // bitmap below always has the full screen's width and height, whatever size the layout
        // would choose by itself.
        view.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens relative to the working directory if it is missing, and
        // returns false without failing when it already exists.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, so hidden
        // children are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // TextView covers subclasses such as Button and EditText; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
