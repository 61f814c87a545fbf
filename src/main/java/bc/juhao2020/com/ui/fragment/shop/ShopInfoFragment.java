/*
 * Shows a shop's name, phone and address from a shop object passed in as JSON. Tapping the phone
 * line opens a dial dialog, which is created on the first tap and reused afterwards with its
 * number list replaced.
 */
package bc.juhao2020.com.ui.fragment.shop;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.ConfInfoBean;
import bc.juhao2020.com.dialog.DiaPhoneDialog;
import bc.juhao2020.com.ui.base.BaseFragment;

import com.google.gson.Gson;

/**
 * 店铺信息页
 */

public class ShopInfoFragment extends BaseFragment {
    private ConfInfoBean.Data.AgentShop agentShop;
    private DiaPhoneDialog diaPhoneDialog;

    /**
     * The shop is kept in the arguments as JSON, read back in initView and used again when the
     * number is tapped, so it must not be null.
     */
    public static ShopInfoFragment newInstance(ConfInfoBean.Data.AgentShop agentShop) {
        ShopInfoFragment fragment = new ShopInfoFragment();
        Bundle args = new Bundle();
        // Passing the class makes Gson serialize by AgentShop's declared type rather than the
        // object's runtime type.
        args.putString("agentShop", new Gson().toJson(agentShop, ConfInfoBean.Data.AgentShop.class));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.shopinfo;
    }

    @Override
    protected void initView(View v) {
        agentShop = new Gson().fromJson(getArguments().getString("agentShop"), ConfInfoBean.Data.AgentShop.class);
        TextView tv_shopName = (TextView) v.findViewById(R.id.tv_shopName);
        TextView tv_shopTel = (TextView) v.findViewById(R.id.tv_shopTel);
        TextView tv_shopAddress = (TextView) v.findViewById(R.id.tv_shopAddress);
        tv_shopName.setText(agentShop.getName());
        tv_shopTel.setText(agentShop.getPhone());
        tv_shopAddress.setText(agentShop.getShop_address());
        tv_shopTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the phone from agentShop at tap time and wraps it as a one-item list for
                // the dialog.
                diaPhone(new String[]{agentShop.getPhone()});
            }
        });
    }

    @Override
    protected void initData(View v) {

    }

    /**
     * 显示拨号窗口
     */
    public void diaPhone(String[] list) {
        // The constructor already receives list, so on the first call changeList sets the same
        // numbers again; later calls only replace them.
        if (diaPhoneDialog == null) {
            diaPhoneDialog = new DiaPhoneDialog(getContext(), list);
        }
        diaPhoneDialog.changeList(list);
        diaPhoneDialog.show();
    }

    /**
     * Only the phone line has a listener, set in initView, so this handler is empty.
     */
    @Override
    public void onClick(View view) {

    }
}
