/*
 * Stands in for the QQ open SDK's com.tencent.tauth.IUiListener: a small replacement written for
 * this project.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
