package com.norlavex.platform.account;

import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.support.base.Action;
import com.norlavex.support.utils.LogUtil;

/**
 * Registers a new platform account, then logs it in. Answers like the account login screen
 * (LOGIN_EGLS_SUCCESS, or LOGIN_EGLS_CANCEL on back); a taken account is refused with the
 * platform's message.
 */
public class AGPNewAccountActivity extends AGPAccountLoginActivity {

    private String account;
    private String password;

    @Override
    protected void initViews() {
        super.initViews();
        ((TextView) findViewById(R.id.tv_form_title)).setText(R.string.egls_agp_text_register);
    }

    @Override
    protected void submit(String account, String password) {
        this.account = account;
        this.password = password;
        showProgress();
        NativeManager.requestRegister(account, password);
    }

    @Override
    protected void handleResultFromPlatform(int action, int request, int response, String message) {
        if (request != Action.Request.REGISTER.ordinal()) {
            super.handleResultFromPlatform(action, request, response, message);
        } else if (response == Action.Response.SUCCESS.ordinal()) {
            super.submit(account, password);
        } else {
            hideProgress();
            LogUtil.toast(this, message);
        }
    }
}
