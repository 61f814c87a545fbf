package bc.juhao2020.com.wxapi;

import android.content.Intent;

import bc.juhao2020.com.bean.PayResult;
import bc.juhao2020.com.ui.base.BaseActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this screen with the result of a payment. The result goes to the paying screens as a
 * PayResult event holding the SDK's errCode as text ("0" paid, "-1" failed, "-2" cancelled), and
 * this screen closes.
 */
public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void initView() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
    }

    @Override
    protected void initData() {
        // Opened without a WeChat result there is nothing to report.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new result when this screen is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * WeChat sends no requests to the pay entry.
     */
    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of other types close the screen without posting anything.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            EventBus.getDefault().post(new PayResult(String.valueOf(resp.errCode)));
        }
        // The screen closes after any response, so a later result arrives in a new instance.
        finish();
    }
}
