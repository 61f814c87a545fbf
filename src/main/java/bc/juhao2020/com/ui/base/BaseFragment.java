package bc.juhao2020.com.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bc.juhao2020.com.utils.MyShare;

/**
 * Base of the app's fragments: the view comes from the layout setContentView() names (unless a
 * subclass makes its own in onCreateView), then initView(view) finds the views and initData(view)
 * loads the data. Views use the fragment itself as their click listener.
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(setContentView(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView runs before initData, so the data code can use the views it found. Both run
        // again whenever the view is created anew, e.g. on return from the back stack.
        initView(view);
        initData(view);
    }

    /** The layout of the fragment. */
    protected abstract int setContentView();

    protected abstract void initView(View view);

    protected abstract void initData(View view);

    /** Whether a login token is stored. */
    public boolean isLogin(Context context) {
        // A missing token and an empty token both count as logged out.
        return !TextUtils.isEmpty(MyShare.get(context).getString("token"));
    }
}
