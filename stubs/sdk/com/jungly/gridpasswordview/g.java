// Stand-in for the GridPasswordView library's listener kept under its short name g (not served here): a password listener whose callers override only what they need.
package com.jungly.gridpasswordview;

public interface g extends GridPasswordView.OnPasswordChangedListener {

    @Override
    default void onTextChanged(String psw) {
    }

    // A full password is reported to both callbacks.
    @Override
    default void onInputFinish(String psw) {
        onMaxLength(psw);
        onFinishInput(psw);
    }

    default void onMaxLength(String psw) {
    }

    default void onFinishInput(String psw) {
    }
}
