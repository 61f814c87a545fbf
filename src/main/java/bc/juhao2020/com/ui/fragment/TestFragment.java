/*
 * Minimal fragment that shows R.layout.test and does nothing else; its init and click hooks are
 * empty.
 */
package bc.juhao2020.com.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import bc.juhao2020.com.R;
import bc.juhao2020.com.ui.base.BaseFragment;

public class TestFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.test, null);
    }

    public static TestFragment newInstance() {
        return new TestFragment();
    }

    @Override
    protected int setContentView() {
        return R.layout.test;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void initData(View view) {

    }

    @Override
    public void onClick(View v) {

    }
}
