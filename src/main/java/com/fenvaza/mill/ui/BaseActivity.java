/*
 * Base activity that connects each screen to the shared ApplicationController and to the Bugtags,
 * Umeng push and Umeng analytics hooks. onCreate fills ac, requestHelper and context before
 * calling super.onCreate, so a subclass can use them in its own onCreate after the super call. The
 * resume and pause callbacks pair the Bugtags and MobclickAgent calls, and every touch event goes
 * to Bugtags before normal dispatch.
 */
package com.fenvaza.mill.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;

import com.bugtags.library.Bugtags;
import com.fenvaza.mill.logic.ApplicationController;
import com.fenvaza.mill.model.Account;
import com.fenvaza.mill.utils.Utility;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 描述：Activity基类
 */

public class BaseActivity extends Activity implements OnClickListener {

    protected ApplicationController ac;
    /** 旧版页面的请求入口（即 ac） */
    protected ApplicationController requestHelper;
    protected Context context;

    @Override
    protected void onCreate(Bundle arg0) {
        // The cast throws ClassCastException if the application object is not an
        // ApplicationController; until this line runs, ac is null.
        ac = (ApplicationController) getApplication();
        requestHelper = ac;
        context = this;
        PushAgent.getInstance(this).onAppStart();
        super.onCreate(arg0);
    }

    /**
     * 封装跳转到其他页面的函数
     *
     * @param clazz 即将跳转的Activity
     */
    protected void startActivity(Class<?> clazz) {
        startActivity(new Intent(this, clazz));
    }

    /**
     * 获取字符串资源
     */
    protected String getResourceString(int resourceId) {
        return getResources().getString(resourceId);
    }

    @TargetApi(11)
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the action bar home item is handled here: it closes this screen and reports the
        // event as consumed, while every other item gets the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Whenever any screen returns to the foreground, dismissProgess is called on the shared
        // controller, before the analytics resume calls.
        ac.dismissProgess();
        Bugtags.onResume(this);
        //友盟统计
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        Bugtags.onPause(this);
        //友盟统计
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View arg0) {
        // 子类按需重写
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Bugtags sees every touch first; the return value still comes only from the normal
        // dispatch.
        Bugtags.onDispatchTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 获取当前账号对象
     */
    public Account getAccount() {
        return Utility.getAccount(this);
    }
}
