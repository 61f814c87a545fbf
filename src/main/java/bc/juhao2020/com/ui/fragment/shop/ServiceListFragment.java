/*
 * Shows a list of service contacts passed in as JSON and opens a dialog when one of a row's text
 * fields is tapped. newInstance serializes the list into the arguments, and initView parses it
 * back and binds each row through an inline adapter. Each row gets its own click listener that
 * holds the row index. The listener creates the two dialogs on the first tap and afterwards reuses
 * them, only swapping their contents. onDestroy cancels whichever dialogs were created.
 */
package bc.juhao2020.com.ui.fragment.shop;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.ProductDetailBean;
import bc.juhao2020.com.dialog.DiaPhoneDialog;
import bc.juhao2020.com.dialog.ServiceDialog;
import bc.juhao2020.com.ui.base.BaseFragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 客服列表页
 */

public class ServiceListFragment extends BaseFragment {
    private ListView lv_service;
    /**
     * Filled only in initView; the adapter and the click listeners both index into it by row
     * position.
     */
    private List<ProductDetailBean.Data.Shop.Service> list;
    /**
     * Created on the first tap in any row and then shared by all rows; null until that tap.
     */
    private DiaPhoneDialog diaPhoneDialog;
    private ServiceDialog serviceDialog;

    /**
     * The list is kept in the arguments as JSON, so a fragment the system re-creates gets it again;
     * initView reads back a copy, so later changes made by the caller do not show here.
     */
    public static ServiceListFragment newInstance(List<ProductDetailBean.Data.Shop.Service> list) {
        ServiceListFragment fragment = new ServiceListFragment();
        Bundle args = new Bundle();
        args.putString("list", new Gson().toJson(list));
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.servicelist;
    }

    @Override
    protected void initView(View v) {
        // Gson needs the TypeToken to keep the element type; with a plain List.class the elements
        // would come back as maps rather than Service objects.
        list = new Gson().fromJson(getArguments().getString("list"), new TypeToken<List<ProductDetailBean.Data.Shop.Service>>() {
        }.getType());
        lv_service = (ListView) v.findViewById(R.id.lv_service);
        lv_service.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                // A list that was null in newInstance is stored as JSON null and parses back to
                // null, so the list passed in must not be null.
                return list.size();
            }

            @Override
            public Object getItem(int i) {
                return null;
            }

            @Override
            public long getItemId(int i) {
                return 0;
            }

            @Override
            public View getView(final int i, View view, ViewGroup viewGroup) {
                // A new row view is inflated on every call and the recycled view is not used, so
                // each row gets a listener bound to its own index i.
                View inflate = View.inflate(getContext(), R.layout.item_service, null);
                TextView tv_name = (TextView) inflate.findViewById(R.id.tv_name);
                TextView tv_phone = (TextView) inflate.findViewById(R.id.tv_phone);
                TextView tv_tel = (TextView) inflate.findViewById(R.id.tv_tel);
                TextView tv_qq = (TextView) inflate.findViewById(R.id.tv_qq);
                TextView tv_wechat = (TextView) inflate.findViewById(R.id.tv_wechat);
                // One listener serves all five fields, and onClick tells them apart by view id;
                // the name field has no case there, so tapping it only creates the dialogs.
                ThisOnClickListener thisOnClickListener = new ThisOnClickListener(i);
                tv_name.setOnClickListener(thisOnClickListener);
                tv_phone.setOnClickListener(thisOnClickListener);
                tv_tel.setOnClickListener(thisOnClickListener);
                tv_qq.setOnClickListener(thisOnClickListener);
                tv_wechat.setOnClickListener(thisOnClickListener);
                tv_name.setText(list.get(i).getName());
                tv_phone.setText(list.get(i).getPhone());
                tv_tel.setText(list.get(i).getTel());
                tv_qq.setText(list.get(i).getQq());
                tv_wechat.setText(list.get(i).getWechat());
                return inflate;
            }
        });
    }

    @Override
    protected void initData(View v) {

    }

    class ThisOnClickListener implements View.OnClickListener {
        int position;

        ThisOnClickListener(int aPosition) {
            position = aPosition;
        }

        @Override
        public void onClick(View view) {
            // Both dialogs start with empty placeholder content and are filled on each tap through
            // changeData or changeList.
            if (diaPhoneDialog == null) {
                diaPhoneDialog = new DiaPhoneDialog(getContext(), (new String[]{""}));
            }
            if (serviceDialog == null) {
                serviceDialog = new ServiceDialog(getContext(), "", "", "", "");
                serviceDialog.setOwnerActivity(getActivity());
            }
            switch (view.getId()) {
                case R.id.tv_qq:
                    // QQ and WeChat use the same dialog with the row's avatar, name, a labelled id
                    // and the matching code; the label has no separator, so id 12345 shows as
                    // QQ12345.
                    serviceDialog.changeData(list.get(position).getHeadimg(), list.get(position).getName(), "QQ" + list.get(position).getQq(), list.get(position).getQqcode());
                    serviceDialog.show();
                    break;
                case R.id.tv_tel:
                    // An empty number leaves nothing to dial, so the tap is ignored; equals is
                    // called on the value, so tel must not be null.
                    if (list.get(position).getTel().equals("")) {
                        return;
                    }
                    diaPhoneDialog.changeList(new String[]{list.get(position).getTel()});
                    diaPhoneDialog.show();
                    break;
                case R.id.tv_phone:
                    if (list.get(position).getPhone().equals("")) {
                        return;
                    }
                    // Same rule as the landline case: the mobile number must be non-null, and an
                    // empty one is skipped.
                    diaPhoneDialog.changeList(new String[]{list.get(position).getPhone()});
                    diaPhoneDialog.show();
                    break;
                case R.id.tv_wechat:
                    serviceDialog.changeData(list.get(position).getHeadimg(), list.get(position).getName(), "微信" + list.get(position).getWechat(), list.get(position).getWechatcode());
                    serviceDialog.show();
                    break;
            }
        }
    }

    /**
     * Row taps go through ThisOnClickListener, so this handler does nothing.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialogs exist only after the first tap, hence the null checks; cancelling them here
        // keeps them from staying open after the fragment is gone.
        if (diaPhoneDialog != null) {
            diaPhoneDialog.cancel();
        }
        if (serviceDialog != null) {
            serviceDialog.cancel();
        }
    }
}
