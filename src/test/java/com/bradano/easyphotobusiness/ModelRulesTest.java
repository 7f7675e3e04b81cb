/*
 * Checks how request failures reach the user, and checks the countdown task behind the
 * verification-code button. The failure cases are a store id the server rejects, a response body
 * that is not JSON, and a proxy that refuses connections both with and without an active network.
 * Each test drives a real activity, then reads the latest toast or view text. The settle and
 * idleMainLooper calls let queued main-thread work run before each assertion.
 */
package com.bradano.easyphotobusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.bradano.easyphotobusiness.model.UserModel;
import com.bradano.easyphotobusiness.ui.activities.MainActivity;
import com.bradano.easyphotobusiness.ui.activities.RegisterActivity;
import com.dalmebex.framelibrary.frame.runnable.CountDownAyncTask;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ModelRulesTest extends AppTestCase {

    /** A non-200 status shows the server's message; a body that is not JSON shows json_error. */
    @Test
    public void userModelHandlesFailedStatusAndBadJson() {
        // The test expects the server to answer store "99" with a non-200 status, so
        // MainActivity's first load toasts the server's message and keeps the logged-out title.
        logIn("99");
        MainActivity main = start(MainActivity.class);
        assertEquals("门店不存在，请重新登录", toast());
        assertEquals("请登录", text(main, R.id.tv_title));
        UserModel model = new UserModel(main, main);
        // Requesting an image address with the personal-center tag hands a PNG body to the JSON
        // parsing, which is expected to give json_error and leave the title unchanged.
        model.request(1, "https://shop-api.example/uploads/store/1.png", model.personalCenterTag, null);
        settle();
        assertEquals(main.getString(R.string.json_error), toast());
        assertEquals("请登录", text(main, R.id.tv_title));
    }

    /** A connection failure says retry later, or check the network when none is connected. */
    @Test
    public void baseModelFailureMessagesFollowConnectivity() {
        // Pointing the HTTPS proxy at port 1 makes the requests fail to connect; the property
        // stays set for the rest of this test, so the reload below fails the same way.
        System.setProperty("https.proxyPort", "1");
        logIn(STORE_ID);
        start(MainActivity.class);
        assertEquals("出错了，请稍后重试", toast());
        Context app = RuntimeEnvironment.getApplication();
        // With no active network the same connection failure is expected to switch to the
        // check-the-network message.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // A broadcast whose action is MainActivity's simple name makes the activity load again,
        // which repeats the failing request.
        app.sendBroadcast(new Intent(MainActivity.class.getSimpleName()));
        settle();
        assertEquals("出错了，请检查网络", toast());
    }

    /** The countdown publishes n..1 a second apart, then restores the code button; 0 ends at once. */
    @Test
    public void countDownPublishesThenEnds() throws InterruptedException {
        final RegisterActivity register = start(RegisterActivity.class);
        TextView button = register.findViewById(R.id.tv_get_verify_code);
        // The button is first put into its counting state, with its text set and its listener
        // removed, so that the end callback's restore shows up in the assertions.
        button.setText("60s");
        button.setOnClickListener(null);
        final List<String> events = new ArrayList<>();
        CountDownAyncTask.OnActionCallback callback = new CountDownAyncTask.OnActionCallback() {
            @Override
            public void countDownOnProgressUpdate(int count) {
                events.add(count + "");
                register.countDownOnProgressUpdate(count);
            }

            @Override
            public void countDownOnPostExecute() {
                events.add("end");
                register.countDownOnPostExecute();
            }
        };
        new CountDownAyncTask(callback).execute(2);
        // The task posts its updates to the main looper, so this loop idles that looper every 50
        // ms until "end" arrives or 3.5 s pass, which is enough for a count of 2 a second apart.
        for (long end = System.currentTimeMillis() + 3500; !events.contains("end") && System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("2", "1", "end"), events);
        assertEquals("获取验证码", button.getText().toString());
        assertTrue(button.hasOnClickListeners());
        events.clear();
        long start = System.currentTimeMillis();
        // A count of 0 should publish nothing and end at once; the 500 ms limit checks that it
        // does not wait a second first.
        new CountDownAyncTask(callback).execute(0);
        for (long end = start + 500; events.isEmpty() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            ShadowLooper.idleMainLooper();
        }
        assertEquals(Arrays.asList("end"), events);
    }
}
