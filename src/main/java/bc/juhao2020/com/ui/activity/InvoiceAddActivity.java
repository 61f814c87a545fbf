/*
 * Collects invoice details in a form whose visible fields depend on two radio groups, checks the
 * fields that combination requires, posts the data through ApiClient.addInvoices and returns the
 * saved InvoiceBean to the caller. The radio listeners write invoiceType and type into invoiceBean
 * and call setView to show or hide field groups. checkCommit reads the same two values to choose
 * which fields are required, then copies every field into the bean and calls commit. On success,
 * the server's id goes onto the bean, and the bean is returned in the result Intent under
 * "invoiceBean" with RESULT_OK.
 */
package bc.juhao2020.com.ui.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.InvoiceBean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyToast;
import bc.juhao2020.com.utils.Network;

import com.lidroid.xutils.http.ResponseInfo;

import java.io.Serializable;

import org.json.JSONException;

public class InvoiceAddActivity extends BaseActivity {
    private RadioGroup rg_invoiceType, rg_type;
    private LinearLayout ll_invoice1, ll_invoice2, ll_email;
    private TextView tv_msg, tv_invoiceHead, tv_more, tv_cancel, tv_commit;
    private EditText et_invoiceHead, et_invoiceCode, et_invoiceAddr, et_invoicePhoneNumber, et_invoiceBankName, et_invoiceBankNo, et_email;
    /**
     * Shared by the radio listeners, setView, checkCommit and commit; it holds the chosen types
     * and, once submitted, the field values and the server id.
     */
    private InvoiceBean invoiceBean = new InvoiceBean();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_invoice_add);
        rg_invoiceType = findViewById(R.id.rg_invoiceType);
        rg_type = findViewById(R.id.rg_type);
        ll_invoice1 = findViewById(R.id.ll_invoice1);
        ll_invoice2 = findViewById(R.id.ll_invoice2);
        ll_email = findViewById(R.id.ll_email);
        tv_msg = findViewById(R.id.tv_msg);
        tv_invoiceHead = findViewById(R.id.tv_invoiceHead);
        tv_more = findViewById(R.id.tv_more);
        tv_cancel = findViewById(R.id.tv_cancel);
        tv_commit = findViewById(R.id.tv_commit);
        et_invoiceHead = findViewById(R.id.et_invoiceHead);
        et_invoiceCode = findViewById(R.id.et_invoiceCode);
        et_invoiceAddr = findViewById(R.id.et_invoiceAddr);
        et_invoicePhoneNumber = findViewById(R.id.et_invoicePhoneNumber);
        et_invoiceBankName = findViewById(R.id.et_invoiceBankName);
        et_invoiceBankNo = findViewById(R.id.et_invoiceBankNo);
        et_email = findViewById(R.id.et_email);

        // rb_type1 sets type 0 and rb_type2 sets type 1. Any other id leaves type unchanged but
        // still refreshes the layout.
        rg_type.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_type1:
                    invoiceBean.setType(0);
                    break;
                case R.id.rb_type2:
                    invoiceBean.setType(1);
                    break;
            }
            setView();
        });

        rg_invoiceType.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_invoiceType1:
                    invoiceBean.setInvoiceType(0);
                    break;
                case R.id.rb_invoiceType2:
                    invoiceBean.setInvoiceType(1);
                    break;
            }
            setView();
        });

        // Cancelling returns RESULT_CANCELED without any network call.
        tv_cancel.setOnClickListener(v -> {
            setResult(RESULT_CANCELED);
            finish();
        });

        tv_commit.setOnClickListener(v -> {
            checkCommit();
        });
    }

    private void setView() {
        // invoiceType 1 hides the type choice and email and shows both field groups. invoiceType 0
        // shows the type choice and email, hides ll_invoice2, and lets type decide whether
        // ll_invoice1 shows. Any other value changes nothing, and until a radio button changes,
        // the layout keeps its initial state.
        if (invoiceBean.getInvoiceType() == 1) {
            rg_type.setVisibility(View.GONE);
            tv_msg.setText("增值资质");
            tv_invoiceHead.setText("单位名称*");
            et_invoiceHead.setHint("填写单位名称");
            ll_invoice1.setVisibility(View.VISIBLE);
            ll_invoice2.setVisibility(View.VISIBLE);
            ll_email.setVisibility(View.GONE);
        } else if (invoiceBean.getInvoiceType() == 0) {
            rg_type.setVisibility(View.VISIBLE);
            tv_msg.setText("发票抬头");
            rg_type.setVisibility(View.VISIBLE);
            ll_invoice2.setVisibility(View.GONE);
            ll_email.setVisibility(View.VISIBLE);
            if (invoiceBean.getType() == 0) {
                tv_invoiceHead.setText("个人名称");
                et_invoiceHead.setHint("填写您的姓名或“个人”");
                ll_invoice1.setVisibility(View.GONE);
            } else if (invoiceBean.getType() == 1) {
                tv_invoiceHead.setText("单位名称");
                et_invoiceHead.setHint("填写单位名称");
                ll_invoice1.setVisibility(View.VISIBLE);
            }
        }
    }

    private void checkCommit() {
        // The heading field is always required. Under invoiceType 0 the email is required, and the
        // code only for type 1. Under invoiceType 1, the code, address, phone, bank name and bank
        // number are all required. Checking stops at the first empty field, so only one toast
        // shows at a time.
        if (!checkEditText(et_invoiceHead))
            return;
        if (invoiceBean.getInvoiceType() == 0) {
            if (invoiceBean.getType() == 1) {
                if (!checkEditText(et_invoiceCode))
                    return;
            }
            if (!checkEditText(et_email))
                return;
        } else if (invoiceBean.getInvoiceType() == 1) {
            if (!checkEditText(et_invoiceCode))
                return;
            if (!checkEditText(et_invoiceAddr))
                return;
            if (!checkEditText(et_invoicePhoneNumber))
                return;
            if (!checkEditText(et_invoiceBankName))
                return;
            if (!checkEditText(et_invoiceBankNo))
                return;
        }
        // Every field is copied, including hidden ones, so the bean carries whatever text those
        // fields still hold.
        invoiceBean.setInvoiceHead(et_invoiceHead.getText().toString());
        invoiceBean.setInvoiceCode(et_invoiceCode.getText().toString());
        invoiceBean.setEmail(et_email.getText().toString());
        invoiceBean.setInvoiceAddr(et_invoiceAddr.getText().toString());
        invoiceBean.setInvoicePhoneNumber(et_invoicePhoneNumber.getText().toString());
        invoiceBean.setInvoiceBankName(et_invoiceBankName.getText().toString());
        invoiceBean.setInvoiceBankNo(et_invoiceBankNo.getText().toString());
        commit();
    }

    // Returns true when the field is filled; otherwise shows its hint as a toast.
    private boolean checkEditText(EditText et) {
        // TextUtils.isEmpty treats null and zero length as empty, so text of spaces alone counts
        // as filled. The field's hint serves as the toast message.
        boolean b = TextUtils.isEmpty(et.getText());
        if (b)
            MyToast.show(this, et.getHint().toString());
        return !b;
    }

    private void commit() {
        ApiClient.addInvoices(this, getToken(), invoiceBean, new Network.OnNetNorkResultListener<ResultBean>() {
            @Override
            public void onNetworkResult(String result, ResultBean bean, ResponseInfo<String> responseInfo) throws JSONException {
                // A status other than 1 shows the server's message and keeps the form open, so the
                // user can change it and submit again.
                if (bean.getStatus() != 1) {
                    MyToast.show(InvoiceAddActivity.this, bean.getMsg());
                    return;
                }
                invoiceBean.setId(bean.getData().getId());
                // putExtra returns the launching Intent itself, so the bean, now carrying its
                // server id, goes back to the caller in that Intent.
                setResult(RESULT_OK, getIntent().putExtra("invoiceBean", invoiceBean));
                finish();
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Models the response fields the commit callback reads: a status where 1 means success, a
     * message shown on failure, and data holding the new invoice id.
     */
    class ResultBean implements Serializable {
        private Integer status;

        private String msg;

        private DataBean data;

        public Integer getStatus() {
            return status;
        }

        public String getMsg() {
            return msg;
        }

        public DataBean getData() {
            return data;
        }

        public class DataBean implements Serializable {
            private String id;

            public String getId() {
                return id;
            }
        }
    }
}
