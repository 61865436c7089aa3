/*
 * Shows an about screen whose register and pay entries each open WebActivity with text content
 * from the server. A click first checks the cached StringResult for that entry, which may come
 * from the launching bundle. It opens the page directly when that result has code 0; otherwise it
 * starts a blocking, cancelable request. The reply comes back through onMsgSearchComplete, which
 * caches it in the matching field and opens the same page. Any non-zero status is shown as an
 * alert.
 */
package com.car.client.activity;

import android.os.Bundle;
import android.view.View;

import com.car.client.R;
import com.car.client.constants.AppConstants;
import com.car.client.domain.param.BaseParam;
import com.car.client.domain.response.StringResult;
import com.car.client.listener.MyOnClickListener;
import com.car.client.net.NetworkParam;
import com.car.client.net.Request;
import com.car.client.net.ServiceMap;
import com.car.client.utils.inject.From;
import com.umeng.analytics.MobclickAgent;

public class AboutActivity extends BaseActivity {
    @From(R.id.il_car)
    private View carView;
    /**
     * A cached reply is reused, so once a fetch has succeeded a later tap opens the page without
     * another request.
     */
    private StringResult payResult;
    @From(R.id.il_pay)
    private View payView;
    private StringResult registerResult;
    @From(R.id.il_register)
    private View registerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about);
        findViewById(R.id.iv_title_goback).setOnClickListener(this);
        // Either extra may be absent, leaving the field null so that the first tap triggers a
        // fetch.
        this.registerResult = (StringResult) this.myBundle.getSerializable("registerResult");
        this.payResult = (StringResult) this.myBundle.getSerializable("payResult");
        this.registerView.setOnClickListener(new MyOnClickListener(this));
        this.carView.setOnClickListener(new MyOnClickListener(this));
        this.payView.setOnClickListener(new MyOnClickListener(this));
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            // No return follows finish(), but the back button matches none of the three entry
            // views, so nothing else runs for it.
            if (v.getId() == R.id.iv_title_goback) {
                finish();
            }
            if (v.equals(this.registerView)) {
                // Code 0 marks a successful reply; a cached failure is ignored and the request is
                // sent again.
                if (this.registerResult != null && this.registerResult.bstatus.code == 0) {
                    Bundle data = new Bundle();
                    data.putString(AppConstants.WEBVIEW_CONTENT, this.registerResult.data);
                    qStartActivity(WebActivity.class, data);
                    return;
                }
                BaseParam param = new BaseParam();
                Request.startRequest(param, ServiceMap.ABOUT_REGISTER, this.mHandler, Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
            } else if (!v.equals(this.carView) && v.equals(this.payView)) {
                // Same cache-or-fetch path as the register entry, using ABOUT_PAY.
                if (this.payResult != null && this.payResult.bstatus.code == 0) {
                    Bundle data = new Bundle();
                    data.putString(AppConstants.WEBVIEW_CONTENT, this.payResult.data);
                    qStartActivity(WebActivity.class, data);
                    return;
                }
                BaseParam param = new BaseParam();
                Request.startRequest(param, ServiceMap.ABOUT_PAY, this.mHandler, Request.RequestFeature.BLOCK, Request.RequestFeature.CANCELABLE);
            }
        }
    }

    @Override
    public boolean onMsgSearchComplete(NetworkParam msg) {
        // The base class gets the message first; when it reports the message as handled, this
        // screen skips it.
        if (super.onMsgSearchComplete(msg)) {
            return true;
        }
        // For example, a reply with code 0 and key ABOUT_PAY is stored in payResult and opens
        // WebActivity. Any other code shows its des text under the notice title.
        switch (msg.result.bstatus.code) {
            case 0:
                Bundle data = new Bundle();
                switch (msg.key) {
                    case ABOUT_REGISTER:
                        this.registerResult = (StringResult) msg.result;
                        data.putString(AppConstants.WEBVIEW_CONTENT, this.registerResult.data);
                        qStartActivity(WebActivity.class, data);
                        break;
                    case ABOUT_PAY:
                        this.payResult = (StringResult) msg.result;
                        data.putString(AppConstants.WEBVIEW_CONTENT, this.payResult.data);
                        qStartActivity(WebActivity.class, data);
                        break;
                }
                break;
            default:
                qShowAlertMessage(R.string.notice, msg.result.bstatus.des);
                break;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause paired on every screen to time how long the
        // page is visible.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
