package bc.juhao2020.com.ui.activity;

/**
 * Told when BaseActivity.refreshUserInfo has stored the fresh user info in
 * JuhaoApplication.userInfo.
 */
public interface OnRefreshUserInfoLintener {
    /**
     * JuhaoApplication.userInfo already holds the new info when this runs, so it can be read here.
     */
    void onResult();
}
