// Stand-in for Umeng push (not served here): registration result callback.
package com.umeng.message;

public interface IUmengRegisterCallback {

    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
