/*
 * Offers search keywords from two sources: fixed hot categories from a string array and past
 * searches kept in a stored string set. Picking a keyword, or submitting typed text, ends the
 * screen with result code 1 and the keyword as the "keyword" extra. Typed searches are added to
 * the stored set first; tapping a hot tag or history chip searches without changing it. The delete
 * action empties both the stored set and the history chips.
 */
package bc.com.light3d.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bc.com.light3d.BaseActivity;
import bc.com.light3d.R;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.utils.MyShare;

import com.google.android.material.internal.FlowLayout;

import java.util.HashSet;
import java.util.Set;

public class SearchRecommendActivity extends BaseActivity {

    private ImageView iv_back;
    private TextView tv_search,tv_delete;
    private EditText et_search;
    private com.google.android.material.internal.FlowLayout fll_hot,fll_his;
    /**
     * Raw set of history strings; it stays null until initView loads it, and both listeners add to
     * it.
     */
    private Set set;
    @Override
    protected void initView() {
        setContentView(R.layout.searchrecommend);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(onClickListener);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_search.setOnClickListener(onClickListener);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(onClickListener);
        et_search = (EditText) findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Only the keyboard's search action is handled; empty input is consumed and the
                // screen stays open.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //这里可以进行数据搜索
                    String content = et_search.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        return true;
                    }
                    // As a set, a repeated keyword is stored once; the whole set is written back
                    // after each addition.
                    set.add(et_search.getText().toString().trim());
                    MyShare.get(SearchRecommendActivity.this).putStringSet(Constance.SearchHistory, set);
                    search(content);
                }
                return false;
            }
        });

        fll_hot = (com.google.android.material.internal.FlowLayout) findViewById(R.id.fll_hot);
        fll_his = (com.google.android.material.internal.FlowLayout) findViewById(R.id.fll_his);

        String[] goods = getResources().getStringArray(R.array.main_category_str);

        for (final String category:goods){
            View item = View.inflate(SearchRecommendActivity.this,R.layout.item_searchrecommend,null);
            TextView tv = item.findViewById(R.id.tv);
            tv.setText(category);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(category);
                }
            });
            fll_hot.addView(item);
        }

        // Loaded after the hot tags are built; a missing stored value becomes an empty set so
        // later add and clear calls have a target.
        set = MyShare.get(SearchRecommendActivity.this).getStringSet(Constance.SearchHistory);

        if(set == null){
            set = new HashSet<>();
        }

        if(set == null)
            return;
        // Chips appear in the set's iteration order, not in the order the searches were made.
        for (final Object history:set){
            View item = View.inflate(SearchRecommendActivity.this,R.layout.item_searchrecommend,null);
            TextView tv = item.findViewById(R.id.tv);
            tv.setText((String) history);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search((String) history);
                }
            });
            fll_his.addView(item);
        }
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if(id == R.id.iv_back){
                onBackPressed();
            }else if(id == R.id.tv_search){//搜索框
                // With an empty box the search button acts as back instead of returning an empty
                // keyword.
                if(TextUtils.isEmpty(et_search.getText().toString().trim())){
                    onBackPressed();
                    return;
                }
                set.add(et_search.getText().toString().trim());
                MyShare.get(SearchRecommendActivity.this).putStringSet(Constance.SearchHistory, set);
                search(et_search.getText().toString().trim());
            }else if(id == R.id.tv_delete){//删除
                // The empty set is persisted before the chips are removed, so the history stays
                // empty when the screen is opened again.
                set.clear();
                MyShare.get(SearchRecommendActivity.this).putStringSet(Constance.SearchHistory, set);
                fll_his.removeAllViews();
                fll_his.invalidate();
            }
        }
    };

    /**
     * The caller reads the keyword from the "keyword" extra under result code 1.
     */
    private void search(String keyword){
        Intent intent = new Intent();
        intent.putExtra("keyword",keyword);
        setResult(1,intent);
        finish();
    }

    /**
     * Every exit through finish, search results included, uses the fade transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void InitDataView() {

    }

    @Override
    protected void initController() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onViewClick(View view) {

    }
}
