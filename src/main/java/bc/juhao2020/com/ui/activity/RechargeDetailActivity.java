/*
 * Builds a two-tab pager for one recharge task. initView reads the task from the intent and links
 * the tab strip to the pager. initData then creates the two fragments and sets the adapter. Titles
 * and pages come from two lists filled in the same order.
 */
package bc.juhao2020.com.ui.activity;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import bc.juhao2020.com.R;
import bc.juhao2020.com.adapter.ContentPagerAdapter;
import bc.juhao2020.com.bean.RechargeMissionListBean;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.ui.fragment.recharge.RechargeContinueFragment;
import bc.juhao2020.com.ui.fragment.recharge.RechargeRecordFragment;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值任务详情: the task UIHelper.showRechargeDetail passes under "dataBean", in two tabs: 继续充值
 * (RechargeContinueFragment, which closes this screen with RESULT_OK once paid) and 充值记录
 * (RechargeRecordFragment, the task's payments by task id).
 */
public class RechargeDetailActivity extends BaseActivity {

    private TabLayout tl_recharge;
    private ViewPager vp_recharge;
    /**
     * The first tab gets this whole object, the second only its id.
     */
    private RechargeMissionListBean.DataBeanX.DataBean dataBean;
    private List<String> tabIndicators = new ArrayList<>();
    private List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.act_recharge_detail);
        dataBean = (RechargeMissionListBean.DataBeanX.DataBean) getIntent().getSerializableExtra("dataBean");
        tl_recharge = findViewById(R.id.tl_recharge);
        vp_recharge = findViewById(R.id.vp_recharge);

        // The titles must stay in the same order as the fragments added in initData, because both
        // lists go to ContentPagerAdapter together.
        tabIndicators.add(getString(R.string.recharge_continue));
        tabIndicators.add(getString(R.string.recharge_record));
        tl_recharge.setTabTextColors(ContextCompat.getColor(this, R.color.text_black1),
                ContextCompat.getColor(this, R.color.orange));
        tl_recharge.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.orange));
        // 1 dp in pixels; for example, density 3.0 gives a 3 px indicator.
        tl_recharge.setSelectedTabIndicatorHeight((int) (1 * getResources().getDisplayMetrics().density));
        // setupWithViewPager builds the tabs from the pager's adapter, so the tabs appear once
        // initData sets it.
        tl_recharge.setupWithViewPager(vp_recharge);
    }

    @Override
    protected void initData() {
        fragmentList.add(RechargeContinueFragment.newInstance(dataBean));
        fragmentList.add(RechargeRecordFragment.newInstance(dataBean.getId()));
        vp_recharge.setAdapter(new ContentPagerAdapter(getSupportFragmentManager(), tabIndicators, fragmentList));
    }
}
