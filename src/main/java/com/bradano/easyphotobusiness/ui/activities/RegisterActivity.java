/*
 * Collects a shop's registration details, a verification code and one store image, then submits
 * them in one signed request with a file part. Tapping the code button checks the phone field,
 * disables the button, starts a countdown and asks the server to send a code. The success callback
 * keeps the returned code id, and register sends it alongside the typed code. The picked image
 * path lives in imagePath: the album callback sets it, deleteImage clears it, and register refuses
 * to submit while it is empty. Both requests answer through requestSuccess or requestFailed and
 * are told apart by the model's tag fields.
 */
package com.bradano.easyphotobusiness.ui.activities;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradano.easyphotobusiness.R;
import com.bradano.easyphotobusiness.entity.BaseEntity;
import com.bradano.easyphotobusiness.entity.GetVerifyCodeEntity;
import com.bradano.easyphotobusiness.model.UserModel;
import com.bradano.easyphotobusiness.constant.UILDisplayOptions;
import com.dalmebex.framelibrary.base.BaseActivity;
import com.dalmebex.framelibrary.base.BaseModel;
import com.dalmebex.framelibrary.frame.runnable.CountDownAyncTask;
import com.dalmebex.framelibrary.frame.tools.ImageUtils;
import com.dalmebex.utilslibrary.FileUtils;
import com.dalmebex.utilslibrary.Md5SignUtils;
import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.Album;
import com.yanzhenjie.album.AlbumFile;
import com.yanzhenjie.album.api.ImageSingleWrapper;
import com.yanzhenjie.nohttp.FileBinary;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

public class RegisterActivity extends BaseActivity implements BaseModel.ResultCallBack, View.OnClickListener,
        CountDownAyncTask.OnActionCallback,Action<ArrayList<AlbumFile>> {
    protected ImageView ivBack;
    protected TextView tvTitle;
    protected ImageView ivExtra;
    protected EditText etPhone;
    protected EditText etVerifyCode;
    protected TextView tvGetVerifyCode;
    protected EditText etPassword;
    protected EditText etContactPhone;
    protected EditText etShopName;
    protected EditText etShopAddress;
    protected TextView tvImageHint;
    protected ImageView ivImage;
    protected ImageView ivDeleteImage;
    protected Button btnRegister;

    /**
     * Local path of the chosen store image; it is null until an image is picked and again after
     * deletion, and register then treats the form as incomplete.
     */
    private String imagePath;

    private UserModel userModel;
    /**
     * Id returned with the verification code; it stays null until a code request succeeds and is
     * sent as code_id on registration.
     */
    private String codeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // initData runs before initView so the model exists before any click can reach it, and
        // initParams must follow initView because it uses tvTitle.
        initData();
        initView();
        initParams();
    }

    @Override
    public void initData() {
        // The activity is both context and result callback, so every response for this model
        // arrives in requestSuccess or requestFailed.
        userModel = new UserModel(this,this);
    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        tvTitle = findViewById(R.id.tv_title);
        ivExtra = findViewById(R.id.iv_extra);
        etPhone = findViewById(R.id.et_phone);
        etVerifyCode = findViewById(R.id.et_verify_code);
        tvGetVerifyCode = findViewById(R.id.tv_get_verify_code);
        tvGetVerifyCode.setOnClickListener(this);
        etPassword = findViewById(R.id.et_password);
        etContactPhone = findViewById(R.id.et_contact_phone);
        etShopName = findViewById(R.id.et_shop_name);
        etShopAddress = findViewById(R.id.et_shop_address);
        tvImageHint = findViewById(R.id.tv_image_hint);
        ivImage = findViewById(R.id.iv_image);
        ivImage.setOnClickListener(this);
        ivDeleteImage = findViewById(R.id.iv_delete_image);
        ivDeleteImage.setOnClickListener(this);
        btnRegister = findViewById(R.id.btn_register);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void initParams() {
        tvTitle.setText("注册");
    }

    private void getVerifyCode(){
        String phone = etPhone.getText().toString();

        if (TextUtils.isEmpty(phone)){
            Toast.makeText(this, "请先填写手机号", Toast.LENGTH_SHORT).show();
        }else {
            // Greys the button and drops its listener so repeated taps cannot start a second
            // countdown or request; countDownOnPostExecute restores both.
            tvGetVerifyCode.setBackgroundResource(R.drawable.greyf2_background_5r);
            tvGetVerifyCode.setTextColor(ContextCompat.getColor(this,R.color.baseTextColor));
            tvGetVerifyCode.setOnClickListener(null);
            new CountDownAyncTask(this).execute(60);

            // A TreeMap keeps the keys sorted, so the parameters are handed to the signer in a
            // fixed order.
            Map<String,String> map = new TreeMap<>();
            map.put("act","send_message");
            map.put("mobile_phone",phone);
            map.put("send_type","6");

            // Called after every parameter is put and before the map is passed to the request.
            Md5SignUtils.signParamsMap(map);
            userModel.request(0,"https://shop-service.example/index.php/User/index",userModel.getVerifyCodeTag,map);
        }
    }

    private void register(){
        String phone = etPhone.getText().toString();
        String verifyCode = etVerifyCode.getText().toString();
        String password = etPassword.getText().toString();
        String contactPhone = etContactPhone.getText().toString();
        String shopName = etShopName.getText().toString();
        String shopAddress = etShopAddress.getText().toString();

        // All six fields and the image are required; isEmpty only catches null or zero length, so
        // a field holding only spaces passes.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(verifyCode)|| TextUtils.isEmpty(password)||
                TextUtils.isEmpty(contactPhone) || TextUtils.isEmpty(shopName)||  TextUtils.isEmpty(shopAddress)||
                TextUtils.isEmpty(imagePath)){

            Toast.makeText(this, "请先填写完整所需资料", Toast.LENGTH_SHORT).show();

        }else {
            // Length is counted in chars: 8 and 20 pass, while 7 or 21 are rejected.
            if (password.length()<8|| password.length()>20){
                Toast.makeText(this, "密码长度为8-20位", Toast.LENGTH_SHORT).show();
            }else {
                Map<String,String> map = new TreeMap<>();
                map.put("act","register");
                map.put("store_phone",phone);
                map.put("password",password);
                map.put("mobile_code",verifyCode);
                map.put("code_id",codeId);
                map.put("tel",contactPhone);
                map.put("store_name",shopName);
                map.put("address",shopAddress);

                // Only the text parameters go through signing; the image travels separately in
                // fileMap.
                Md5SignUtils.signParamsMap(map);

                Map fileMap = new TreeMap<>();

                File file = new File(imagePath);
                // Builds the upload part from the stored path, with the file's own name and a MIME
                // type taken from the file.
                FileBinary fileBinary = new FileBinary(file,file.getName(), FileUtils.getFileMimeType(file));
                fileMap.put("store_img", fileBinary);

                // Text fields and the file map go out together in one request tagged registerTag.
                userModel.request(0,"https://shop-service.example/store.php/Register/index",userModel.registerTag,map,null,fileMap);
            }
        }
    }

    @Override
    public void requestSuccess(int tag, Object result) {
        // The tag decides the cast: the code response is read as GetVerifyCodeEntity and the
        // registration response as BaseEntity.
        if (tag == userModel.getVerifyCodeTag){
            GetVerifyCodeEntity entity = (GetVerifyCodeEntity) result;
            codeId = entity.getData().getCode_id();
            Toast.makeText(this, entity.getMessage(), Toast.LENGTH_SHORT).show();
            
        }else if (tag == userModel.registerTag){
            Toast.makeText(this, ((BaseEntity)result).getMessage(), Toast.LENGTH_SHORT).show();
            // A successful registration shows the server's message and closes the screen.
            finish();
        }
    }

    @Override
    public void requestFailed(int tag, String error) {
        // Failures only show the error; after a failed code request the countdown keeps running,
        // so the button stays disabled until it ends.
        Toast.makeText(this, error, Toast.LENGTH_SHORT).show();
    }
    

    @Override
    public void handlerMessage(Message msg) {

    }

    @Override
    public void requestStart(int tag) {

    }

    @Override
    public void requestFinish(int tag) {

    }

    @Override
    public void countDownOnProgressUpdate(int countDown) {
        // Shows the value passed in followed by "s", so 42 is shown as 42s.
        tvGetVerifyCode.setText(countDown+"s");
    }

    @Override
    public void countDownOnPostExecute() {
        // Restores the normal look and reattaches this activity as the click listener, which
        // allows code requests again.
        tvGetVerifyCode.setText("获取验证码");
        tvGetVerifyCode.setBackgroundResource(R.drawable.white_background_redee_border_5r);
        tvGetVerifyCode.setTextColor(ContextCompat.getColor(this,R.color.red_ee));
        tvGetVerifyCode.setOnClickListener(this);
    }

    private void pickImage() {
        // Single-choice picker with a camera option; the chosen file is delivered to onAction
        // through this activity.
        Album.image(this) // 选择图片。
                .singleChoice()
                .camera(true)
                .onResult(this)
                .start();
    }

    @Override
    public void onAction(int requestCode, @NonNull ArrayList<AlbumFile> result) {
        imagePath = result.get(0).getPath();
        ImageUtils.getInstance().loadImage("file://"+imagePath,ivImage, UILDisplayOptions.defaultAvatarOptions);
        ivDeleteImage.setVisibility(View.VISIBLE);
    }

    private void deleteImage(){
        imagePath = null;
        // Returns to the placeholder and hides the delete button, so the form again lacks the
        // required image.
        ivImage.setImageResource(R.mipmap.add_image);
        ivDeleteImage.setVisibility(View.GONE);
    }
    
    @Override
    public void onClick(View v) {
        // Routes each clickable view by id; views without a listener never reach here.
        if (v.getId() == R.id.iv_back){
            finish();
        }else if (v.getId() == R.id.tv_get_verify_code){
            getVerifyCode();
        }else if (v.getId() == R.id.iv_image){
            pickImage();
        }else if (v.getId() == R.id.iv_delete_image){
            deleteImage();
        }else if (v.getId() == R.id.btn_register){
            register();
        }
    }

}
