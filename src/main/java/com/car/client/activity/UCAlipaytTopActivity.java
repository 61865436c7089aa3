/*
 * Collects a top-up amount for an Alipay charge and passes it to the pay flow of BasePayActivity.
 * onCreate wires the top-up button and opens the keyboard on the amount field. onClick checks the
 * typed text twice, first with UCUtils.checkAmount and then against a minimum of 50, and only then
 * builds a ChargePrePayParam for ServiceMap.ALI_PAY_CHARGE_PRE. paySuccess returns RESULT_OK to
 * the launching screen, and payFail does nothing here.
 */
package com.car.client.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.car.client.R;
import com.car.client.domain.param.ChargePrePayParam;
import com.car.client.listener.MyOnClickListener;
import com.car.client.net.ServiceMap;
import com.car.client.utils.BusinessUtils;
import com.car.client.utils.inject.From;
import com.car.client.utils.uc.UCUtils;
import com.car.client.view.InputView;
import com.umeng.analytics.MobclickAgent;

// 支付宝充值
public class UCAlipaytTopActivity extends BasePayActivity implements TextWatcher {

    public static final String TAG = UCAlipaytTopActivity.class.getSimpleName();

    @From(R.id.amount_inputview)
    private InputView amountInputview;

    @From(R.id.btn_top_up)
    private Button mBtnTopUp;

    /**
     * Trimmed input text, refreshed on each top-up click; payPrice is parsed from it.
     */
    private String amount;

    @Override
    public void onResume() {
        super.onResume();
        // Umeng session tracking is paired with the call in onPause, so each visible period is
        // counted.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.uc_alipaytop);

        mBtnTopUp.setOnClickListener(new MyOnClickListener(this));

        amountInputview.getInputEditText().addTextChangedListener(this);

        // Focuses the amount field with the soft keyboard up, so the user can type at once.
        openSoftinput(amountInputview.getInputEditText());
    }

    @Override
    public void onClick(View v) {
        if (v != null) {
            if (v.equals(mBtnTopUp)) {

                amount = amountInputview.getInputEditText().getText().toString().trim();
                if (!UCUtils.checkAmount(amount)) {
                    showErrorTip(amountInputview.getInputEditText(),
                            R.string.uc_amount_error);
                } else {
                    String str_price = amountInputview.getInputEditText().getText().toString().trim();
                    // Minimum check: "30" shows uc_pay_amount_error even if checkAmount accepted
                    // it, while "80" goes on to the request.
                    if (TextUtils.isEmpty(str_price) || BusinessUtils.parseInteger(str_price) < 50) {
                        showErrorTip(amountInputview.getInputEditText(), R.string.uc_pay_amount_error);
                    } else {
                        ChargePrePayParam param = new ChargePrePayParam();
                        // The amount is sent as entered, with no scaling, so "80" becomes payPrice
                        // 80. This line is reached only after both checks above pass.
                        param.payPrice = Integer.parseInt(amount);
                        // 21 is the request code passed to pay for this channel.
                        pay(param, ServiceMap.ALI_PAY_CHARGE_PRE, 21);
                    }

                }
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }


    @Override
    protected void paySuccess() {
        // Reports RESULT_OK to the caller; UCVouchersActivity passes this on as a new charge
        // record.
        qBackForResult(Activity.RESULT_OK, null);
    }

    @Override
    protected void payFail() {

    }
}
