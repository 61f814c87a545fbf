/*
 * Adds a new customer-service agent or edits an existing one; which it does depends on whether the
 * launching intent carries an id other than -1. In edit mode, initData fills the fields and labels
 * from the passed KeFuBean. Each text row opens an input dialog that writes into both a field and
 * its label. Each image row sets `type`, asks for storage permission and then opens an image
 * chooser. Every picked, photographed or cropped image is first shown through setImgUri, and then
 * uploadFile saves that shown image to a file off the UI thread and uploads it, keeping the
 * returned URL in headImgUrl, qq_code or wx_code. Save checks the required fields, calls editAgent
 * or addAgent, and closes the screen when the reply's status is 1.
 */
package bc.juhao2020.com.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import bc.juhao2020.com.JuhaoApplication;
import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.KeFuBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.FileUtil;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.ImageUtil;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.PermissionUtils;
import bc.juhao2020.com.utils.UIUtils;
import bc.juhao2020.com.utils.photo.CameraUtil;
import bc.juhao2020.com.view.CircleImageView;

import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomServiceAddActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_titile, tv_number, tv_name, tv_head, tv_phone, tv_guhua, tv_qq, tv_wx, tv_wx_upload, tv_save, tv_qq_code;
    private CircleImageView iv_head;
    private ImageView iv_wx_code, iv_qq_code;
    private Dialog dialog;
    /**
     * These start as empty strings, so a field the user never touches is sent as "" instead of
     * null. In edit mode, name, number and phone are copied straight from the bean, while guhua,
     * qq and wx are copied only when the bean's value is non-empty.
     */
    private String name = "", phone = "", guhua = "", qq = "", wx = "", number = "";
    /**
     * headImgUrl is the uploaded head image URL, which save requires. imageURL is set from a
     * picked or captured image, and path is the local file that uploadFile wrote last.
     */
    private String headImgUrl, imageURL, path;
    /**
     * This is the input of the dialog opened most recently. Each text row reassigns it after
     * creating its dialog, and that dialog's listener reads it when invoked.
     */
    private EditText et_text;
    PermissionUtils permissionUtils;
    private CameraUtil camera;
    /**
     * This is the slot for the next image: 1 is the head, 2 is the QQ code, and any other value,
     * including the default 0, is the WeChat code. onClick sets it before the chooser opens, and
     * setImgUri and uploadFile read it.
     */
    private int type;
    /**
     * The agent id from the intent, where -1 means add mode. It decides whether initData fills the
     * screen and whether save calls editAgent or addAgent.
     */
    private int id;
    /**
     * These hold the uploaded QR image URLs and are sent with save. They stay "" unless the bean
     * already had one or an upload reply sets them.
     */
    private String wx_code = "", qq_code = "";
    private KeFuBean keFuBean;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_custom_service_add);
        tv_titile = (TextView) findViewById(R.id.tv_title);
        tv_number = (TextView) findViewById(R.id.tv_number);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_head = (TextView) findViewById(R.id.tv_head);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_guhua = (TextView) findViewById(R.id.tv_guhua);
        tv_qq = (TextView) findViewById(R.id.tv_qq);
        tv_wx = (TextView) findViewById(R.id.tv_wx);
        iv_head = (CircleImageView) findViewById(R.id.iv_head);
        tv_wx_upload = (TextView) findViewById(R.id.tv_wx_upload);
        tv_save = (TextView) findViewById(R.id.tv_save);
        iv_wx_code = (ImageView) findViewById(R.id.iv_wx_code);
        iv_qq_code = (ImageView) findViewById(R.id.iv_qq_code);
        tv_qq_code = (TextView) findViewById(R.id.tv_qq_code);
        // Every row uses this activity as its click listener, and onClick tells them apart by view
        // id.
        findViewById(R.id.rl_upload_head).setOnClickListener(this);
        findViewById(R.id.rl_number).setOnClickListener(this);
        findViewById(R.id.rl_name).setOnClickListener(this);
        findViewById(R.id.rl_phone).setOnClickListener(this);
        findViewById(R.id.rl_guhua).setOnClickListener(this);
        findViewById(R.id.rl_qq).setOnClickListener(this);
        findViewById(R.id.rl_qq_upload).setOnClickListener(this);
        findViewById(R.id.rl_wx).setOnClickListener(this);
        findViewById(R.id.rl_wx_upload).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        permissionUtils = new PermissionUtils(this);
        // A missing extra gives the default -1, which means add mode. Any other value means an
        // existing agent, whose bean is read as Serializable under Constance.data.
        id = getIntent().getIntExtra(Constance.id, -1);
        if (id != -1) {
            keFuBean = (KeFuBean) getIntent().getSerializableExtra(Constance.data);
            name = keFuBean.getName();
            number = keFuBean.getNumber();
            phone = keFuBean.getPhone();
            // The current head URL is kept so an edited agent can be saved without uploading a new
            // head image, because save rejects an empty headImgUrl.
            headImgUrl = keFuBean.getHeadimg();
            ImageLoaderUtil.displayImage(keFuBean.getHeadimg(), iv_head);
            // The loaded image replaces the placeholder label, the same visibility swap setImgUri
            // does for slot 1.
            iv_head.setVisibility(View.VISIBLE);
            tv_head.setVisibility(View.GONE);
            tv_number.setText(keFuBean.getNumber());
            tv_name.setText(keFuBean.getName());
            tv_phone.setText(keFuBean.getPhone());
            // Each optional value changes its field and label only when non-empty. Otherwise the
            // field keeps "" and the label keeps its layout text.
            if (!TextUtils.isEmpty(keFuBean.getTelephone())) {
                tv_guhua.setText(keFuBean.getTelephone());
                guhua = keFuBean.getTelephone();
            }
            if (!TextUtils.isEmpty(keFuBean.getQq())) {
                tv_qq.setText(keFuBean.getQq());
                qq = keFuBean.getQq();
            }
            if (!TextUtils.isEmpty(keFuBean.getQqcode())) {
                ImageLoaderUtil.displayImage(keFuBean.getQqcode(), iv_qq_code);
                tv_qq_code.setVisibility(View.GONE);
                qq_code = keFuBean.getQqcode();
            }
            if (!TextUtils.isEmpty(keFuBean.getWechat())) {
                tv_wx.setText(keFuBean.getWechat());
                wx = keFuBean.getWechat();
            }
            if (!TextUtils.isEmpty(keFuBean.getWechatcode())) {
                ImageLoaderUtil.displayImage(keFuBean.getWechatcode(), iv_wx_code);
                tv_wx_upload.setVisibility(View.GONE);
                wx_code = keFuBean.getWechatcode();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkTokenAndShowLogin();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_upload_head:
                // type must be set before the permission request, because setHead's crop callbacks
                // and onActivityResult read it later. All three image rows share the same
                // permission and callback, and only type differs between them.
                type = 1;
                permissionUtils.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        new String[]{getString(R.string.permission_read_external_storage)},
                        () -> setHead());
                break;
            case R.id.rl_qq_upload:
                type = 2;
                permissionUtils.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        new String[]{getString(R.string.permission_read_external_storage)},
                        () -> setHead());
                break;
            case R.id.rl_wx_upload:
                type = 3;
                permissionUtils.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        new String[]{getString(R.string.permission_read_external_storage)},
                        () -> setHead());
                break;
            case R.id.rl_number:
                // The dialog's listener copies the typed text into both the field and the label.
                // The current label text is only a hint, not prefilled text, so confirming an
                // empty box stores an empty string.
                dialog = UIUtils.showCustomDialog(this, R.layout.dialog_text_input, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        number = et_text.getText().toString();
                        tv_number.setText(number);
                    }
                });
                // The input is looked up on the dialog just created. The listener reads et_text
                // later, so it sees this dialog's input only while no other dialog has replaced
                // it.
                et_text = (EditText) dialog.findViewById(R.id.et_text);
                et_text.setHint("" + tv_number.getText());
                break;
            case R.id.rl_name:
                dialog = UIUtils.showCustomDialog(this, R.layout.dialog_text_input, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        name = et_text.getText().toString();
                        tv_name.setText(name);
                    }
                });
                et_text = (EditText) dialog.findViewById(R.id.et_text);
                et_text.setHint("" + tv_name.getText());
                break;
            case R.id.rl_phone:
                dialog = UIUtils.showCustomDialog(this, R.layout.dialog_text_input, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        phone = et_text.getText().toString();
                        tv_phone.setText(phone);
                    }
                });
                et_text = (EditText) dialog.findViewById(R.id.et_text);
                et_text.setHint("" + tv_phone.getText());
                break;
            case R.id.rl_guhua:
                dialog = UIUtils.showCustomDialog(this, R.layout.dialog_text_input, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        guhua = et_text.getText().toString();
                        tv_guhua.setText(guhua);
                    }
                });
                et_text = (EditText) dialog.findViewById(R.id.et_text);
                et_text.setHint("" + tv_guhua.getText());
                break;
            case R.id.rl_qq:
                dialog = UIUtils.showCustomDialog(this, R.layout.dialog_text_input, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        qq = et_text.getText().toString();
                        tv_qq.setText(qq);
                    }
                });
                et_text = (EditText) dialog.findViewById(R.id.et_text);
                et_text.setHint("" + tv_qq.getText());
                break;
            case R.id.rl_wx:
                dialog = UIUtils.showCustomDialog(this, R.layout.dialog_text_input, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        wx = et_text.getText().toString();
                        tv_wx.setText(wx);
                    }
                });
                et_text = (EditText) dialog.findViewById(R.id.et_text);
                et_text.setHint("" + tv_wx.getText());
                break;
            case R.id.tv_save:
                // Checks run in order: head image, number, phone, then name. Only the first
                // missing one is reported before returning. guhua, qq, wx and both QR codes may
                // stay empty. headImgUrl is set only when an upload reply arrives, so save fails
                // this check for a new agent until then.
                if (TextUtils.isEmpty(headImgUrl)) {
                    MyToast.show(this, getString(R.string.csa1_msg1));
                    return;
                }
                if (TextUtils.isEmpty(number)) {
                    MyToast.show(this, getString(R.string.csa1_msg2));
                    return;
                }
                if (TextUtils.isEmpty(phone)) {
                    MyToast.show(this, getString(R.string.csa1_msg3));
                    return;
                }
                if (TextUtils.isEmpty(name)) {
                    MyToast.show(this, getString(R.string.csa1_msg4));
                    return;
                }
                // Edit mode sends the agent id along with the same fields that add sends.
                if (id != -1) {
                    ApiClient.editAgent(this, getToken(), id, number, phone, name, guhua, qq, wx, qq_code, wx_code, headImgUrl, new Network.OnNetNorkResultListener<Bean>() {
                        @Override
                        public void onNetworkResult(String response, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                            // The toast shows the reply's msg, and getString throws if msg is
                            // absent. optInt gives 0 for a missing status, so the screen closes
                            // only when the status is exactly 1.
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            MyToast.show(CustomServiceAddActivity.this, jsonObject.getString(Constance.msg));
                            if (jsonObject.optInt(Constance.status) == 1) {
                                finish();
                            }
                        }
                    });
                } else {
                    ApiClient.addAgent(this, getToken(), number, phone, name, guhua, qq, wx, qq_code, wx_code, headImgUrl, new Network.OnNetNorkResultListener<Bean>() {
                        @Override
                        public void onNetworkResult(String response, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                            // Same handling as the edit reply: show msg, and finish only on status
                            // 1.
                            JSONObject jsonObject = new JSONObject(responseInfo.result);
                            MyToast.show(CustomServiceAddActivity.this, jsonObject.getString(Constance.msg));
                            if (jsonObject.optInt(Constance.status) == 1) {
                                finish();
                            }
                        }
                    });
                }
                break;
        }

    }

    /**
     * Opens the image chooser through FileUtil and creates a single CameraUtil the first time. Its
     * callbacks crop a taken or picked image with the arguments 1, 1, 256, then show the cropped
     * file and upload it. The instance is reused, and its callbacks read type when they run.
     */
    public void setHead() {
        FileUtil.openImage(this);
        if (camera == null) {
            camera = new CameraUtil(this, new CameraUtil.CameraDealListener() {
                @Override
                public void onCameraTakeSuccess(String url) {
                    camera.cropImageUri(1, 1, 256);
                }

                @Override
                public void onCameraPickSuccess(String url) {
                    Uri imageUri = null;
                    if (Build.VERSION.SDK_INT >= 24) {
                        imageUri = FileProvider.getUriForFile(CustomServiceAddActivity.this, getPackageName() + ".fileprovider", new File(url));
                    } else {
                        imageUri = Uri.parse("file://" + url);
                    }
                    camera.cropImageUri(imageUri, 1, 1, 256);
                }

                @Override
                public void onCameraCutSuccess(String url) {
                    Uri imageUri = null;
                    File file = new File(url);
                    if (Build.VERSION.SDK_INT >= 24) {
                        imageUri = FileProvider.getUriForFile(CustomServiceAddActivity.this, getPackageName() + ".fileprovider", file);
                    } else {
                        imageUri = Uri.parse("file://" + url);
                    }
                    // The image is shown before the upload starts because uploadFile reads the
                    // bitmap back from the image view. The upload thread is started after this.
                    setImgUri(imageUri);

                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            uploadFile();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                }
                            });

                        }
                    }).start();
                }
            });
        }
    }

    /**
     * Puts the image into the view for the current type and hides that slot's placeholder label.
     * Any type other than 1 or 2 goes to the WeChat code view.
     */
    private void setImgUri(Uri uri) {
        if (type == 1) {
            iv_head.setImageURI(uri);
            iv_head.setVisibility(View.VISIBLE);
            tv_head.setVisibility(View.GONE);
        } else if (type == 2) {
            iv_qq_code.setImageURI(uri);
            iv_qq_code.setVisibility(View.VISIBLE);
            tv_qq_code.setVisibility(View.GONE);
        } else {
            iv_wx_code.setImageURI(uri);
            iv_wx_code.setVisibility(View.VISIBLE);
            tv_wx_upload.setVisibility(View.GONE);
        }
    }

    private void uploadFile() {
        // The slot is taken now, so a row tapped while the upload runs does not get its URL.
        final int slot = type;
        // The file name is the current millis followed by the token. For example, 123 and token
        // abc give "123abc".
        String pictureName = System.currentTimeMillis() + getToken();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
        // The bitmap comes from the slot view's current drawable, so setImgUri must have filled it
        // first. saveBitmap's returned path is kept in path for the upload.
        if (type == 1) {
            path = FileUtil.saveBitmap(ImageUtil.drawable2Bitmap(iv_head.getDrawable()), pictureName);
        } else if (type == 2) {
            path = FileUtil.saveBitmap(ImageUtil.drawable2Bitmap(iv_qq_code.getDrawable()), pictureName);
        } else {
            path = FileUtil.saveBitmap(ImageUtil.drawable2Bitmap(iv_wx_code.getDrawable()), pictureName);
        }
        // Sent from the UI thread, where a missing network can be told in a toast.
        runOnUiThread(() -> ApiClient.uploadHead(CustomServiceAddActivity.this, getToken(), "users", new File(path), new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String response, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                // The stored URL is built from the fixed host plus the returned savePath and name.
                // For example, savePath "upload/users/" and name "a.jpg" give
                // ".../upload/users/a.jpg". A reply without them (a failed upload) throws, so the
                // URL is left as it was.
                if (slot == 1) {
                    headImgUrl = "http://www.shop.example/" + jsonObject.getString(Constance.savePath)
                            + jsonObject.getString(Constance.name);
                } else if (slot == 2) {
                    qq_code = "http://www.shop.example/" + jsonObject.getString(Constance.savePath)
                            + jsonObject.getString(Constance.name);
                } else {
                    wx_code = "http://www.shop.example/" + jsonObject.getString(Constance.savePath)
                            + jsonObject.getString(Constance.name);
                }
            }
        }));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards to PermissionUtils, so an upload row tapped before the permission was granted
        // opens the chooser once it is.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK goes through this switch. Each case shows the image in the view for the
        // current type, then runs uploadFile on a new thread.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case FileUtil.REQUEST_PICK:
                    // A picked image arrives as the intent's data URI, which is both recorded and
                    // shown.
                    imageURL = data.getData().toString();
                    setImgUri(data.getData());
                    new Thread(() -> {
                        uploadFile();
                        runOnUiThread(() -> {
                        });

                    }).start();
                    break;
                case FileUtil.REQUEST_CAMERA:
                    // A camera photo is read from the file named by JuhaoApplication.cameraPath
                    // and imagePath plus ".jpg". When external storage is not mounted, nothing is
                    // shown or uploaded.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        // 判断sd卡是否挂载
                        File file = new File(JuhaoApplication.cameraPath, JuhaoApplication.imagePath + ".jpg");
                        imageURL = "file://" + file + "";
                        setImgUri(Uri.parse("file://" + file));
                        new Thread(() -> {
                            uploadFile();
                            runOnUiThread(() -> {
                            });

                        }).start();
                    }
                    break;
                case CameraUtil.REQUEST_CROP:
                    // A cropped image also arrives as the intent's data URI.
                    setImgUri(data.getData());
                    new Thread(() -> {
                        uploadFile();
                        runOnUiThread(() -> {
                        });
                    }).start();
                    break;
            }

        } else if (requestCode == CameraUtil.REQUEST_CROP && resultCode != Activity.RESULT_CANCELED) {//自定义返回请求码
            //data为返回的数据
            setImgUri(data.getData());
            // A crop that returns any code other than OK or CANCELED is handled like a success:
            // its data URI is shown and uploaded.
            new Thread(() -> {
                uploadFile();
                runOnUiThread(() -> {
                });
            }).start();
        }
    }
}
