/*
 * Lists the accounts saved in the local database and lets the user switch to one, add another
 * through the login screen, or delete one by swiping. onResume reloads accBeanList from the DAO.
 * The adapter and the click and remove listeners all read that field by position, so reassigning
 * it is enough for them to see the new data. Switching first asks the server to check the saved
 * token, and only a status of 1 makes it the current token; any other status opens a dialog
 * offering deletion or a fresh login. delete removes the row from the database and then from the
 * list.
 */
package bc.juhao2020.com.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import bc.juhao2020.com.JuhaoApplication;
import bc.juhao2020.com.R;
import bc.juhao2020.com.bean.AccBean;
import bc.juhao2020.com.bean.Bean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.ApiClient;
import bc.juhao2020.com.utils.MyShare;
import bc.juhao2020.com.utils.Network;
import bc.juhao2020.com.utils.UIHelper;
import bc.juhao2020.com.view.FontIconView;
import bc.juhao2020.com.view.SlideCutListView;

import cn.jpush.android.helper.JCoreHelper;

import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class SwitchAccActivity extends BaseActivity {

    private FontIconView fic_add;
    private SlideCutListView listView;
    /**
     * Rows shown by the list. onResume replaces the whole list, and delete removes single entries
     * from it.
     */
    private List<AccBean> accBeanList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.switchacc);
        fic_add = (FontIconView) findViewById(R.id.fic_add);
        fic_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding an account goes through the login screen. The new account appears when
                // onResume reloads the list after the user comes back.
                UIHelper.showLogin(SwitchAccActivity.this);
            }
        });
        listView = (SlideCutListView) findViewById(R.id.listView);
        // The anonymous adapter reads accBeanList through the outer field on every call, so its
        // count and rows follow whichever list onResume last assigned.
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return accBeanList.size();
            }

            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A new row view is inflated on every call.
                View inflate = View.inflate(SwitchAccActivity.this, R.layout.acc_item, null);
                TextView tv_title = inflate.findViewById(R.id.tv_name);
                TextView fiv_tick = inflate.findViewById(R.id.fiv_tick);
                // The row title is the user name followed by the VIP level name in parentheses.
                tv_title.setText(accBeanList.get(position).getUserName()+"("+accBeanList.get(position).getVipname()+")");
                // The tick marks the account whose saved token equals the one currently stored
                // under "token", which is the active account.
                if (accBeanList.get(position).getToken().equals(MyShare.get(SwitchAccActivity.this).getString("token"))){
                    fiv_tick.setVisibility(View.VISIBLE);
                }else{
                    fiv_tick.setVisibility(View.GONE);
                }
                return inflate;
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                // The saved token is checked with the server before switching. position is final
                // so the callback can still use it when the response arrives.
                ApiClient.checklogin(SwitchAccActivity.this, accBeanList.get(position).getToken(), new Network.OnNetNorkResultListener<Bean>() {
                    @Override
                    public void onNetworkResult(String responseString, Bean res, ResponseInfo<String> responseInfo) throws JSONException {
                        if (res.getStatus() ==1){
                            // The chosen account's token is stored only once the server accepts it.
                            MyShare.get(SwitchAccActivity.this).putString("token", accBeanList.get(position).getToken());
                            // After the new token is stored, the push registration ID is sent to
                            // the server together with getToken(), and the app returns to the main
                            // screen's Mine tab.
                            ApiClient.saveJPushId(SwitchAccActivity.this, getToken(), JCoreHelper.getRegistrationID(SwitchAccActivity.this));
                            backToMain(BaseActivity.Main.Mine);
                        }else {
                            // Any status other than 1 is treated as an expired login. The dialog
                            // names the account and offers delete on the negative button and log
                            // in again on the positive one.
                            AlertDialog.Builder builder = new AlertDialog.Builder(SwitchAccActivity.this);
                            builder.setMessage("账号" + "\n" +
                                    "\"" + accBeanList.get(position).getUserName() +"("+accBeanList.get(position).getVipname()+")"+ "\"" + "\n" +
                                    "登录已过期");
                            builder.setNegativeButton("删除", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    delete(position);
                                }
                            });
                            builder.setPositiveButton("重新登陆", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UIHelper.showLogin(SwitchAccActivity.this);
                                }
                            });

                            AlertDialog show = builder.show();
                            // The button colours are set after show() because
                            // AlertDialog.getButton returns the buttons only once the dialog has
                            // been created.
                            show.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.red));
                            show.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.text_black2));
                        }
                    }
                });

            }
        });

        listView.setRemoveListener(new SlideCutListView.RemoveListener() {
            @Override
            public void removeItem(SlideCutListView.RemoveDirection direction, final int position) {

                Log.d("oms", "removeItem: "+MyShare.get(SwitchAccActivity.this).getBoolean("isShowAccDeleteWarnning"));

                // While this flag reads false, a confirmation dialog is shown. The neutral button
                // stores true before deleting, and after that every swipe deletes at once with no
                // dialog.
                if (!MyShare.get(SwitchAccActivity.this).getBoolean("isShowAccDeleteWarnning")){
                    AlertDialog.Builder builder = new AlertDialog.Builder(SwitchAccActivity.this);
                    builder.setMessage("删除保存在本地的账号" + "\n" + "\"" + accBeanList.get(position).getUserName() +"("+accBeanList.get(position).getVipname()+")"+"\"");
                    builder.setNeutralButton("删除并不再提示", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MyShare.get(SwitchAccActivity.this).putBoolean("isShowAccDeleteWarnning",true);
                            delete(position);
                        }
                    });
                    // Cancel does nothing, so the account stays in both the database and
                    // accBeanList.
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setPositiveButton("删除", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delete(position);
                        }
                    });

                    AlertDialog show = builder.show();
                    show.getButton(AlertDialog.BUTTON_NEUTRAL).setTextColor(getResources().getColor(R.color.red));
                    show.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.text_black2));
                    show.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.red));
                }else{
                    delete(position);
                }
            }
        });
    }

    /**
     * The database row is deleted by user ID first, and only then is the entry removed from the
     * list and the adapter refreshed. If the SQL throws, the exception is printed and the list is
     * left as it was.
     */
    private void delete(int position) {
        try {
            ((JuhaoApplication)getApplication()).getSession().getDatabase().execSQL("DELETE FROM ACC_BEAN WHERE USER_ID = ?", new Object[]{String.valueOf(accBeanList.get(position).getUserId())});
            accBeanList.remove(position);
            ((BaseAdapter)listView.getAdapter() ).notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, including the return from the login screen opened
        // by the add button or the re-login dialog, so newly saved accounts appear.
        accBeanList = ((JuhaoApplication)getApplication()).getSession().getAccBeanDao().queryBuilder().list();
        ((BaseAdapter)listView.getAdapter() ).notifyDataSetChanged();
    }

    /**
     * Nothing is loaded here because all of the data comes from onResume.
     */
    @Override
    protected void initData() {

    }
}
