/*
 * Lets a logged-in user edit their nickname, sex, birthday and avatar, then saves them to the
 * server. Each edit dialog writes straight into the shared object held in
 * JuhaoApplication.userInfo and updates the matching label. An avatar change runs in order: camera
 * capture or gallery pick, then a system crop activity, whose output file path is kept in path.
 * Saving first uploads that cropped file if path is set, builds headImgUrl from the upload reply,
 * and then posts the profile. Without a new avatar, it posts the profile directly with the photo
 * URL already stored.
 */
package bc.juhao2020.com.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import java.util.Calendar;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import bc.juhao2020.com.JuhaoApplication;
import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.bean.UserIndexBean;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.dialog.SelectDialog;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.ImageLoaderUtil;
import bc.juhao2020.com.utils.LoadingProgress;
import bc.juhao2020.com.utils.LogUtils;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.PermissionUtils;
import bc.juhao2020.com.utils.UIUtils;

import com.lidroid.xutils.http.ResponseInfo;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_save;
    private RelativeLayout rl_head;
    private ImageView iv_head;
    private RelativeLayout rl_nickname;
    private TextView tv_nickname;
    private RelativeLayout rl_sex;
    private TextView tv_sex;
    private RelativeLayout rl_birth;
    private TextView tv_birth;
    /**
     * Stays empty until a crop result arrives; uploadFile uses emptiness here to decide whether an
     * avatar upload must come before the profile save.
     */
    private String path="";
    /**
     * One name serves two files: the camera output in the app-specific Pictures folder, and, with
     * a "cut_" prefix, the crop output in the public Pictures folder.
     */
    private String filename = "avatar_image.jpg";    //更换头像
    /**
     * These request codes tell apart the three results handled in onActivityResult; a normal
     * avatar change sees TAKE_PIC or PICK_PIC, then CUT_PIC.
     */
    private final int TAKE_PIC=1;                //拍照
    private final int PICK_PIC=2;                //选择本地图片
    private final int CUT_PIC=3;                 //裁剪照片
    private PermissionUtils permissionUtils;     // 动态请求权限工具
    private SelectDialog selectDialog;           //选择弹窗
    /**
     * This is the same object as JuhaoApplication.userInfo, so dialog edits change the app-wide
     * copy as soon as they are made, before any save.
     */
    private UserIndexBean.Data userInfo;
    /**
     * Starts as the current photo URL; a successful upload replaces it, and saveUserInfo always
     * sends whatever value it holds.
     */
    private String headImgUrl;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_userinfo);
        tv_save=findViewById(R.id.tv_save);
        rl_head=findViewById(R.id.rl_head);
        iv_head=findViewById(R.id.iv_head);
        rl_nickname=findViewById(R.id.rl_nickname);
        tv_nickname=findViewById(R.id.tv_nickname);
        rl_sex=findViewById(R.id.rl_sex);
        tv_sex=findViewById(R.id.tv_sex);
        rl_birth=findViewById(R.id.rl_birth);
        tv_birth=findViewById(R.id.tv_birth);
        tv_save.setOnClickListener(this);
        rl_head.setOnClickListener(this);
        rl_nickname.setOnClickListener(this);
        rl_sex.setOnClickListener(this);
        rl_birth.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkTokenAndShowLogin();
    }

    @Override
    protected void initData() {
        //动态请求权限
        permissionUtils=new PermissionUtils(this);
        // When no user info is cached, every label keeps its layout default.
        userInfo = JuhaoApplication.userInfo;
        if (userInfo!=null){
            // A null user name falls back to the login name, so the nickname row is never left
            // blank when a login name exists.
            if (userInfo.getUserName()!=null){
                tv_nickname.setText(userInfo.getUserName());
            }else {
                tv_nickname.setText(userInfo.getLoginName());
            }
            ImageLoaderUtil.displayRoundImage(userInfo.getUserPhoto(),iv_head);
            headImgUrl=userInfo.getUserPhoto();
            // Sex code 1 shows "男"; any other value, including 2 from the sex dialog, shows "女".
            tv_sex.setText(userInfo.getUserSex()==1?"男":"女");
            if (userInfo.getBrithday()!=null){
                tv_birth.setText(userInfo.getBrithday()+"");
            }

        }
    }

    /**
     * date holds the birthday the picker opens on and the last confirmed value; dateTemp holds the
     * picker's current choice until the ensure button commits it.
     */
    private Date date;
    private Date dateTemp;
    /**
     * The birthday branch uses java.util.Calendar, which is available on every API level.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_save:
                uploadFile();
                break;
            case R.id.rl_head:
                // The dialog is built once on first use and reused on later taps; onDestroy
                // cancels it.
                if (selectDialog == null) {
                    selectDialog=new SelectDialog(this ,new String[]{"拍照上传","本地上传"},onItemClickListener);
                }
                selectDialog.show();
                break;
            case R.id.rl_nickname:
                // The confirm handler copies the typed text into the label and userInfo only;
                // nothing reaches the server until tv_save is tapped.
                Dialog updateNicknameDialog = UIUtils.showCustomDialog(this, R.layout.dialog_text_input_2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String s = et_text.getText().toString();
                        tv_nickname.setText(s);
                        userInfo.setUserName(s);
                    }
                });
                // et_text is assigned after the dialog is shown but before any click, so the
                // confirm handler reads the field of the dialog that is currently open.
                et_text = updateNicknameDialog.findViewById(R.id.et_text);
                et_text.requestFocus();//让EditText获取焦点
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(et_text,0);
                break;
            case R.id.rl_sex:
                // The two choices store sex code 1 or 2 in userInfo and close the sheet; cancel
                // only closes it.
                Dialog sexDialog = UIUtils.showBottomInDialog(this, R.layout.dialog_sex_select, UIUtils.dip2PX(280));
                TextView tv_nan = sexDialog.findViewById(R.id.tv_nan);
                TextView tv_nv = sexDialog.findViewById(R.id.tv_nv);
                TextView tv_cancel = sexDialog.findViewById(R.id.tv_cancel);
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sexDialog.dismiss();
                    }
                });
                tv_nan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv_sex.setText("男");
                        userInfo.setUserSex(1);
                        sexDialog.dismiss();
                    }
                });
                tv_nv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        tv_sex.setText("女");
                        userInfo.setUserSex(2);
                        sexDialog.dismiss();
                    }
                });
                break;
            case R.id.rl_birth:
                Dialog birthDialog = UIUtils.showBottomInDialog(this, R.layout.dialog_birth_picker,UIUtils.dip2PX(350));
                DatePicker dp= birthDialog.findViewById(R.id.dp);
                TextView tvEnsure=birthDialog.findViewById(R.id.tv_ensure);
                String birthday = userInfo.getBrithday();
               // The picker opens on today when no birthday is stored, or when parsing fails,
               // because date keeps new Date() if parse throws; "2000-05-17" opens on that day
               // instead.
               date=new Date();
               dateTemp=date;
               if (!TextUtils.isEmpty(birthday)){
                   try {
                       date  = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
                       dateTemp  = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
                   } catch (ParseException e) {
                       e.printStackTrace();
                   }
               }

                LogUtils.logE("year",""+date.getYear());
                // Calendar splits the date for init, and its month is 0-based like DatePicker's;
                // 2000-05-17 becomes init(2000, 4, 17).
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                dp.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE), new DatePicker.OnDateChangedListener() {
                    @Override
                    public void onDateChanged(DatePicker datePicker, int i, int i1, int i2) {
                        // DatePicker months are 0-based
                        i1=i1+1;
                        try {
                            // The string is built without zero padding, e.g. (2001, 0, 9) becomes
                            // "2001-1-9". SimpleDateFormat still parses it because the fields are
                            // separated by "-".
                            dateTemp  = new SimpleDateFormat("yyyy-MM-dd").parse(i+"-"+i1+"-"+i2);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Date.getYear returns the year minus 1900 and getMonth is 0-based, so
                        // this log shows 2000-05-17 as "100-4-17".
                        LogUtils.logE("date",date.getYear()+"-"+date.getMonth()+"-"+date.getDate());
                    }
                });
                tvEnsure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Committing formats back to zero-padded yyyy-MM-dd, so a picked 2001-1-9
                        // is stored and shown as "2001-01-09".
                        date=dateTemp;
                        userInfo.setBrithday(new SimpleDateFormat("yyyy-MM-dd").format(date));
                        tv_birth.setText(userInfo.getBrithday());
                        birthDialog.dismiss();
                    }
                });


                break;
            default:
                break;
        }
    }


    /**
     * Asks a system crop activity for a square 300x300 JPEG written to the public Pictures folder.
     * The read and write grant flags let it open content URIs from FileProvider or the gallery.
     * Any exception, such as no activity handling the action, is swallowed, so no crop starts and
     * no message is shown.
     */
    private void doCropPhoto(Uri uri){
        try{
            Intent intent=new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri,"image/*");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX",1);// 裁剪框宽高比
            intent.putExtra("aspectY",1);
            intent.putExtra("outputX",300);
            intent.putExtra("outputY",300);
            // This output path must match the one rebuilt in the CUT_PIC branch of
            // onActivityResult, which reads the cropped image from disk.
            Uri parse = Uri.parse("file://"+ Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+ "/"+"cut_" + filename);
            Log.d("oms", "doCropPhoto: "+parse.toString());
            intent.putExtra("output", parse);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());// 返回格式
            intent.putExtra("return-data", true);
            startActivityForResult(intent,CUT_PIC); //发送裁剪信号
        }catch (Exception e){
            return;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the outcome to PermissionUtils, which holds the actions passed to
        // requestPermission in the avatar dialog.
        permissionUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PIC && resultCode == RESULT_OK) {
            Uri headUri=null;
            try {
                File image = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath()+"/"+filename);
                if (Build.VERSION.SDK_INT>=24){
                    headUri = FileProvider.getUriForFile(this,getPackageName()+".fileprovider", image);
                    doCropPhoto(headUri);
                }else{
                    doCropPhoto(Uri.fromFile(image));
                }
            } catch (OutOfMemoryError e) {
                MyToast.show(this, "转码有误,请重新拍照");
            }
        } else if (requestCode == PICK_PIC && resultCode == RESULT_OK) {
            // A gallery pick returns a content URI, which goes to the cropper unchanged.
            if (data != null && data.getData() != null) {
                doCropPhoto(data.getData());
            } else {
                MyToast.show(this, "转码有误,请重新选择");
            }
        } else if (requestCode == CUT_PIC && resultCode == RESULT_OK) {
            // The cropped image is read from the known output path rather than from data; data
            // only serves as a success check here.
            if (data == null) {
                MyToast.show(this, "转码有误,请重新选择");
            }else {
                try {
                    // Setting path here is what makes the next save upload a new avatar before
                    // posting the profile.
                    path=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath()+ "/"+"cut_" + filename;
                    ImageLoaderUtil.displayRoundImage("file://"+ path,iv_head);
                } catch (Exception e) {
                    MyToast.show(UserInfoActivity.this, "转码有误,请重新选择");
                }
            }
        }
    }
    private void uploadFile(){
        // The spinner is cancelled when saving succeeds and the screen finishes, or when the save
        // response reports failure, or the upload or save response cannot be parsed.
        LoadingProgress.show(this);
        // With no cropped image, the save goes straight to saveUserInfo with the headImgUrl loaded
        // in initData.
        if (TextUtils.isEmpty(path)){
            saveUserInfo();
            return;
        }
        ApiClient.uploadHead(this, getToken(), "users", new File(path), new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String urlTag, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                try {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                // The avatar URL is built as the host plus savePath plus name, taken from the
                // upload response; a reply without them (a failed upload) throws and nothing is saved.
                headImgUrl = "http://www.shop.example/"+jsonObject.getString(Constance.savePath)+jsonObject.getString(Constance.name);
                saveUserInfo();
                } catch (JSONException e) {
                    // The spinner is cancelled before the exception is rethrown to Network, so a
                    // bad reply does not leave it spinning.
                    LoadingProgress.cancel();
                    throw e;
                }

            }
        });
    }
    /**
     * Posts the name, sex, birthday and headImgUrl currently held, and shows the server's msg as a
     * toast whatever the status is.
     */
    private void saveUserInfo(){
        ApiClient.saveUserInfo(this, getToken(), userInfo.getUserName(), userInfo.getUserSex(), userInfo.getBrithday(), headImgUrl, new Network.OnNetNorkResultListener<Bean>() {
            @Override
            public void onNetworkResult(String urlTag, Bean bean, ResponseInfo<String> responseInfo) throws JSONException {
                try {
                JSONObject jsonObject = new JSONObject(responseInfo.result);
                MyToast.show(UserInfoActivity.this,jsonObject.getString(Constance.msg));
                // Only status 1 refreshes the user info and closes the screen. Any other status
                // shows the server message and cancels the spinner.
                if (jsonObject.getInt(Constance.status)==1){
                   // The spinner stays up until the refresh callback fires, then the screen
                   // closes.
                   refreshUserInfo(new OnRefreshUserInfoLintener() {
                       @Override
                       public void onResult() {
                           LoadingProgress.cancel();
                           finish();
                       }
                   });
                } else {
                    LoadingProgress.cancel();
                }
                } catch (JSONException e) {
                    LoadingProgress.cancel();
                    throw e;
                }

            }
        });
    }
    private EditText et_text;
    /**
     * Position 0 takes a photo and position 1 picks from the gallery; the chooser is dismissed
     * before either permission request.
     */
    private SelectDialog.OnItemClickListener onItemClickListener=new SelectDialog.OnItemClickListener() {
        @SuppressLint("QueryPermissionsNeeded")
        @Override
        public void onItemClick(int position) {
            selectDialog.dismiss();
            switch(position){
                case 0://拍照
                    // The action makes sure the app-specific Pictures folder exists, then asks the
                    // camera to write filename there through a FileProvider URI. onActivityResult
                    // rebuilds the same path for the TAKE_PIC result.
                    permissionUtils.requestPermission(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            new String[]{"①相机权限用于拍照，\n②存储权限用于保存剪裁拍照后所得照片","存储权限用于保存剪裁拍照后所得照片"}, ()->{

                                    File file=new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath(),"");
                                    if (!file.exists()) {
                                        file.mkdirs();
                                    }
                                    File image=new File(file,filename);
                                    Intent intent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(UserInfoActivity.this,getPackageName()+".fileprovider", image));
                                    startActivityForResult(intent,TAKE_PIC);

                            });
                    break;
                case 1:
                    permissionUtils.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            new String[]{"存储权限用于读取手机图库"}, ()->{
                                try {
                                    Intent intent;
                                    // Below API 19 the code uses a generic openable image chooser;
                                    // from 19 up it picks from the MediaStore external image
                                    // collection.
                                    if (Build.VERSION.SDK_INT < 19) {
                                        intent = new Intent(Intent.ACTION_GET_CONTENT);
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                        intent.setType("image/*");
                                    } else {
                                        intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    }
                                    startActivityForResult(intent,PICK_PIC);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            });
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancelling the chooser here keeps it from outliving the activity's window.
        if (selectDialog != null) selectDialog.cancel();
        super.onDestroy();

    }
}
