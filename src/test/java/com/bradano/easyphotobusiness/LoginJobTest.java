/*
 * Walks the login screen against the seeded demo store, with the home screen already open
 * underneath.
 */
package com.bradano.easyphotobusiness;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bradano.easyphotobusiness.tools.SPTool;
import com.bradano.easyphotobusiness.ui.activities.LoginActivity;
import com.bradano.easyphotobusiness.ui.activities.MainActivity;
import com.bradano.easyphotobusiness.ui.activities.RegisterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

public class LoginJobTest extends AppTestCase {

    /** Empty fields and a wrong password are refused; success saves the store, sets the alias, reloads the open home and closes. */
    @Test
    public void logsInAndSavesTheStore() {
        // Clears any alias left from earlier runs, so the final alias check reflects this login.
        JPushInterface.deleteAlias(RuntimeEnvironment.getApplication(), 0);
        // Started first so the test can see this open home screen reload with the store's name
        // once login succeeds.
        MainActivity main = start(MainActivity.class);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_register);
        assertEquals(RegisterActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Checks run in order: username, then password, then the server's verdict.
        click(login, R.id.btn_login);
        assertEquals("用户名不能为空", toast());
        type(login, R.id.et_username, "demo");
        click(login, R.id.btn_login);
        assertEquals("密码不能为空", toast());
        type(login, R.id.et_password, "wrong");
        click(login, R.id.btn_login);
        assertEquals("用户名或密码错误", toast());
        // A refused login saves no store id.
        assertEquals("", SPTool.getStoreId(RuntimeEnvironment.getApplication()));
        type(login, R.id.et_password, "demo12345");
        click(login, R.id.btn_login);
        assertEquals(STORE_ID, SPTool.getStoreId(RuntimeEnvironment.getApplication()));
        // The push alias is set to the store id.
        assertEquals(STORE_ID, JPushInterface.getAlias());
        assertTrue(login.isFinishing());
        // The already-open home screen now shows the signed-in store without being restarted.
        assertEquals("我的", text(main, R.id.tv_title));
        assertEquals("光影照相馆（人民路店）", text(main, R.id.tv_shop_name));
    }
}
