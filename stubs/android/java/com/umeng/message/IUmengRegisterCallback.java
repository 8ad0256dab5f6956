// Stand-in for Umeng push's IUmengRegisterCallback: the result of registering this device for push.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onSuccess(String deviceToken);

    void onFailure(String code, String message);
}
