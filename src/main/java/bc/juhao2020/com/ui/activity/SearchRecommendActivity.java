/*
 * Lets the user pick a search keyword and hands it back to the calling screen as the "keyword"
 * extra with result code 1, then closes with a fade. Hot keyword chips come from the main category
 * string array, and history chips come from a string set stored in MyShare under
 * Constance.SearchHistory; both are built once in initView. The search button and the keyboard's
 * search action add typed text to the history and save it before returning. The delete button
 * empties both the stored set and the history chips.
 */
package bc.juhao2020.com.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import bc.juhao2020.com.R;
import bc.juhao2020.com.cons.Constance;
import bc.juhao2020.com.ui.base.BaseActivity;
import bc.juhao2020.com.utils.MyShare;

import com.google.android.material.internal.FlowLayout;

import java.util.HashSet;
import java.util.Set;

public class SearchRecommendActivity extends BaseActivity {
    private ImageView iv_back;
    private TextView tv_search, tv_delete;
    private EditText et_search;
    private FlowLayout fll_hot, fll_his;
    /**
     * History keywords, loaded in initView and saved back whole after every recorded search or
     * clear.
     */
    private Set set;

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_back:
                    onBackPressed();
                    break;
                case R.id.tv_search:
                    // An empty box still returns, with an empty keyword, but nothing is recorded.
                    // Any other text is trimmed, added to the set, saved, then returned.
                    if (TextUtils.isEmpty(et_search.getText().toString().trim())) {
                        search(et_search.getText().toString().trim());
                    } else {
                        set.add(et_search.getText().toString().trim());
                        MyShare.get(SearchRecommendActivity.this).putStringSet(Constance.SearchHistory, set);
                        search(et_search.getText().toString().trim());
                    }
                    break;
                case R.id.tv_delete:
                    // Saving the emptied set clears the history for later visits; removing the
                    // chips updates the current screen. Hot chips are left untouched.
                    set.clear();
                    MyShare.get(SearchRecommendActivity.this).putStringSet(Constance.SearchHistory, set);
                    fll_his.removeAllViews();
                    fll_his.invalidate();
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        setContentView(R.layout.searchrecommend);
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(onClickListener);
        tv_search = findViewById(R.id.tv_search);
        tv_search.setOnClickListener(onClickListener);
        tv_delete = findViewById(R.id.tv_delete);
        tv_delete.setOnClickListener(onClickListener);
        et_search = findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled. Empty text returns true, which
                // consumes the event so nothing happens; other text is recorded and returned. Any
                // other action returns false and gets default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String content = et_search.getText().toString().trim();
                    if (TextUtils.isEmpty(content)) {
                        return true;
                    }
                    set.add(et_search.getText().toString().trim());
                    MyShare.get(SearchRecommendActivity.this).putStringSet(Constance.SearchHistory, set);
                    search(content);
                }
                return false;
            }
        });
        fll_hot = findViewById(R.id.fll_hot);
        fll_his = findViewById(R.id.fll_his);

        // Each hot chip returns its own text as the keyword. Hot keywords are never added to the
        // history set.
        String[] hots = getResources().getStringArray(R.array.main_category_str);
        for (final String str : hots) {
            final View view = View.inflate(this, R.layout.item_searchrecommend, null);
            TextView tv = view.findViewById(R.id.tv);
            tv.setText(str);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search(str);
                }
            });
            fll_hot.addView(view);
        }

        set = MyShare.get(SearchRecommendActivity.this).getStringSet(Constance.SearchHistory);
        // A missing stored set starts as an empty one, so later adds and clears have a set to work
        // on.
        if (set == null) {
            set = new HashSet();
        }
        if (set == null) {
            return;
        }
        // One chip per saved keyword, in the stored set's iteration order. Tapping a chip returns
        // that keyword without saving it again.
        for (Object item : set) {
            final View view = View.inflate(this, R.layout.item_searchrecommend, null);
            TextView tv = view.findViewById(R.id.tv);
            tv.setText((String) item);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    search((String) item);
                }
            });
            fll_his.addView(view);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * The caller receives result code 1 with the "keyword" extra, and this screen ends at once.
     */
    private void search(String content) {
        Intent intent = new Intent();
        intent.putExtra("keyword", content);
        setResult(1, intent);
        finish();
    }

    /**
     * Every finish, including the one in search, uses a fade instead of the default transition.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
