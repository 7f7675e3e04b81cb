/*
 * Signs a store in with a username and password. login checks both trimmed fields, then sends one
 * signed request through UserModel. On success, requestSuccess stores the returned store id, which
 * FilterActivity later sends with its queries. It also uses that id as the notification alias,
 * broadcasts to MainActivity and closes. Failures only show the server message and leave the form
 * open for another try.
 */
package com.bradano.easyphotobusiness.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotobusiness.R;
import com.bradano.easyphotobusiness.entity.LoginEntity;
import com.bradano.easyphotobusiness.model.UserModel;
import com.bradano.easyphotobusiness.tools.NotificationUtils;
import com.bradano.easyphotobusiness.tools.SPTool;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.tools.ActivityManager;
import com.dalmebex.utilslibrary.Md5SignUtils;

import java.util.Map;
import java.util.TreeMap;

public class LoginActivity extends BaseActivity implements BaseModel.ResultCallBack {

    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected EditText etUsername;
    protected EditText etPassword;
    protected Button btnLogin;
    protected Button btnRegister;
    private UserModel userModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initData();
        initView();
        initParams();
    }

    @Override
    public void initData() {
        userModel = new UserModel(this, this);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);

        etUsername = findViewById(R.id.et_username);
        etPassword = findViewById(R.id.et_password);

        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(this);

        btnRegister = findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        tvTitle.setText("登录");
    }

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void requestStart(int requestTag) {

    }

    @Override
    public void requestSuccess(int requestTag, Object data) {
        if (requestTag == userModel.loginTag) {
            LoginEntity loginEntity = (LoginEntity) data;
            // The id is saved before the broadcast, so anything reacting to the broadcast can
            // already read it.
            SPTool.setStoreId(this, loginEntity.getData().getStore_id());
            NotificationUtils.setAlias(this, loginEntity.getData().getStore_id());
            // The broadcast action is MainActivity's simple class name, so receivers filtering on
            // that string learn that the login succeeded.
            sendBroadcast(new Intent(MainActivity.class.getSimpleName()));
            finish();
        }
    }

    @Override
    public void requestFailed(int requestTag, String errorMsg) {
        // The form is left as it is, so the user can correct the input and tap login again.
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void requestFinish(int requestTag) {

    }

    private void login() {
        // Both fields are trimmed, so input made only of spaces counts as empty.
        String username = etUsername.getText().toString().trim();
        String password = etPassword.getText().toString().trim();
        // The username is checked first, so when both fields are empty only the username toast
        // appears.
        if (TextUtils.isEmpty(username)) {
            Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (TextUtils.isEmpty(password)) {
            Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // A sorted TreeMap, as in the other store requests; the map is signed after the
            // credentials are put in.
            Map<String, String> params = new TreeMap<>();
            params.put("act", "store_login");
            params.put("store_account", username);
            params.put("store_password", password);
            Md5SignUtils.signParamsMap(params);
            userModel.request(0, "https://store-api.example/store.php/Index/store_login", userModel.loginTag, params);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.btn_login) {
            login();
        } else if (v.getId() == R.id.btn_register) {
            // Registration opens on top of this screen without finishing it.
            ActivityManager.getInstance().openActivity(this, RegisterActivity.class);
        }
    }

}
