/*
 * Walks a store registration through to login. It covers the verification-code button, picking and
 * removing a shop image, the required-field and password-length checks, and a successful submit
 * whose new store can then log in. AsyncTasks are sent to a cached thread pool, so the countdown
 * runs on a real thread while the test idles the main looper. The pool and the temporary image are
 * released in finally.
 */
package com.bradano.easyphotobusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.bradano.easyphotobusiness.tools.SPTool;
import com.bradano.easyphotobusiness.ui.activities.LoginActivity;
import com.bradano.easyphotobusiness.ui.activities.RegisterActivity;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.ui.AlbumActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RegisterJobTest extends AppTestCase {

    /**
     * Hands the activity an album result holding one file, as the album screen would return it;
     * the 0 is passed as it stands.
     */
    private static void pick(RegisterActivity register, File image) {
        AlbumFile file = new AlbumFile();
        file.setPath(image.getPath());
        ArrayList<AlbumFile> result = new ArrayList<>();
        result.add(file);
        register.onAction(0, result);
    }

    /** Code (empty phone, countdown, send_message), image pick/delete, password rule, multipart register, then login. */
    @Test
    public void registersANewStoreThatCanLogIn() throws Exception {
        ExecutorService countDown = Executors.newCachedThreadPool();
        // overrideExecutor makes ShadowPausedAsyncTask run background work on this pool, so the
        // countdown advances without the test stepping it.
        ShadowPausedAsyncTask.overrideExecutor(countDown);
        File image = File.createTempFile("shop", ".png");
        // The PNG is copied out of the test resources into a real file because the album result
        // carries only a path.
        try (InputStream in = getClass().getResourceAsStream("/storeserver/sample.png")) {
            Files.copy(in, image.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        try {
            RegisterActivity register = start(RegisterActivity.class);
            TextView codeButton = register.findViewById(R.id.tv_get_verify_code);
            click(codeButton);
            assertEquals("请先填写手机号", toast());
            type(register, R.id.et_phone, "13900001111");
            click(codeButton);
            // With a phone number entered, the button drops its listener, so it cannot be tapped
            // again while it counts.
            assertFalse(codeButton.hasOnClickListeners());
            assertEquals("验证码已发送", toast());
            // The first value, 60s, comes from the background thread through the main looper, so
            // the loop polls for up to 2.5 s.
            for (long end = System.currentTimeMillis() + 2500; !"60s".equals(codeButton.getText().toString())
                    && System.currentTimeMillis() < end; Thread.sleep(50)) {
                ShadowLooper.idleMainLooper();
            }
            assertEquals("60s", codeButton.getText().toString());

            click(register, R.id.iv_image);
            // Tapping the image slot opens the album screen; pick then supplies the result in
            // place of a real choice.
            assertEquals(AlbumActivity.class.getName(), nextStarted().getComponent().getClassName());
            View delete = register.findViewById(R.id.iv_delete_image);
            pick(register, image);
            assertEquals(View.VISIBLE, delete.getVisibility());
            click(delete);
            assertEquals(View.GONE, delete.getVisibility());

            // The code that was sent is read back from the server for this phone number.
            type(register, R.id.et_verify_code, server.lastCode("13900001111"));
            type(register, R.id.et_password, "short");
            type(register, R.id.et_contact_phone, "0571-88886666");
            type(register, R.id.et_shop_name, "新店");
            type(register, R.id.et_shop_address, "杭州市文一路1号");
            // With no image the form counts as incomplete even though every text field is filled;
            // the password length is checked only once the image is present.
            click(register, R.id.btn_register);
            assertEquals("请先填写完整所需资料", toast());
            pick(register, image);
            click(register, R.id.btn_register);
            assertEquals("密码长度为8-20位", toast());
            type(register, R.id.et_password, "newpass123");
            click(register, R.id.btn_register);
            assertEquals("注册成功", toast());
            assertTrue(register.isFinishing());

            LoginActivity login = start(LoginActivity.class);
            type(login, R.id.et_username, "13900001111");
            type(login, R.id.et_password, "newpass123");
            click(login, R.id.btn_login);
            // The new store is expected to log in as store id 3.
            assertEquals("3", SPTool.getStoreId(RuntimeEnvironment.getApplication()));
        } finally {
            countDown.shutdownNow();
            image.delete();
        }
    }
}
