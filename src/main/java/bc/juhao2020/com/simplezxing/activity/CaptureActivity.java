package bc.juhao2020.com.simplezxing.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import bc.juhao2020.com.R;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.MyToast;

/**
 * Stand-in for the camera QR scanner, which needs a camera. The code is typed in instead and
 * returned the way the scanner returns it: RESULT_OK with the text under "SCAN_RESULT" (MainActivity
 * reads it for request 61680). Back returns RESULT_CANCELED.
 */
public class CaptureActivity extends BaseActivity {

    /**
     * The caller reads the result under this key, so it must not change on one side only.
     */
    public static final String SCAN_RESULT = "SCAN_RESULT";

    private EditText et_code;
    private Button btn_ok;

    @Override
    protected void initView() {
        setContentView(R.layout.act_capture);
        et_code = findViewById(R.id.et_code);
        btn_ok = findViewById(R.id.btn_ok);
        btn_ok.setOnClickListener(view -> {
            // The text is trimmed, so input of only spaces counts as empty and the returned code
            // never has surrounding spaces.
            String code = et_code.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                MyToast.show(this, "请输入二维码内容");
                return;
            }
            Intent data = new Intent();
            data.putExtra(SCAN_RESULT, code);
            // The result is set before finish so the caller sees RESULT_OK and the code.
            setResult(RESULT_OK, data);
            finish();
        });
    }

    @Override
    protected void initData() {
    }
}
