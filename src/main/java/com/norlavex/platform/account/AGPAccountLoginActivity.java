/*
 * Login form built on the shared form layout; the title and hints are set here and the second
 * field is masked as a password. onClick checks both fields, then calls submit, which builds a
 * player with encoded credentials via newPlayer and hands it to AGPLoginManager. The platform's
 * answer comes back through handleResultFromPlatform. submit and newPlayer are protected hooks,
 * and the register screen overrides submit and calls back into this one after registering.
 */
package com.norlavex.platform.account;

import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.a.AGPPlayer;
import com.norlavex.platform.components.AGPBaseActivity;
import com.norlavex.platform.components.AGPConfig;
import com.norlavex.platform.components.AGPLoginManager;
import com.norlavex.support.base.Action;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;

/**
 * Logs in a platform account ("1") by account and password. Answers LOGIN_EGLS_SUCCESS, or
 * LOGIN_EGLS_CANCEL on back; a refused login shows the platform's message and stays.
 */
public class AGPAccountLoginActivity extends AGPBaseActivity implements View.OnClickListener {

    private EditText etAccount;
    private EditText etPassword;

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.egls_agp_form_layout);
        ((TextView) findViewById(R.id.tv_form_title)).setText(R.string.egls_agp_text_login);
        etAccount = findViewById(R.id.et_form_first);
        etAccount.setHint(R.string.egls_agp_text_account);
        etPassword = findViewById(R.id.et_form_second);
        etPassword.setHint(R.string.egls_agp_text_password);
        etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button btnConfirm = findViewById(R.id.btn_form_confirm);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected void changeUI(View v) {
    }

    @Override
    public void onClick(View v) {
        // Only the account is trimmed; spaces in the password are kept as typed and become part of
        // the encoded password.
        String account = etAccount.getText().toString().trim();
        String password = etPassword.getText().toString();
        if (FormatUtil.isEmpty(account) || FormatUtil.isEmpty(password)) {
            LogUtil.toast(this, getString(R.string.egls_agp_sys_tip_2));
        } else {
            submit(account, password);
        }
    }

    protected void submit(String account, String password) {
        // The current AGPConfig.isLoggedIn() value is passed along with true.
        AGPLoginManager.getInstance().login(this, AGPConfig.isLoggedIn(), true, newPlayer(account, password));
    }

    /** A platform-account player with encoded credentials. */
    protected AGPPlayer newPlayer(String account, String password) {
        AGPPlayer player = new AGPPlayer();
        player.setAccountType("1");
        // The typed account fills both account fields, each encoded separately.
        player.setUserAccount(account, true);
        player.setEglsAccount(account, true);
        player.setUserPassword(password, true);
        return player;
    }

    @Override
    protected void handleResultFromPlatform(int action, int request, int response, String message) {
        // Progress is hidden for every platform result, and then only LOGIN results are acted on.
        hideProgress();
        if (request == Action.Request.LOGIN.ordinal()) {
            if (response == Action.Response.SUCCESS.ordinal()) {
                setResult(Action.Client.LOGIN_EGLS_SUCCESS.ordinal(), new Intent());
                finish();
            } else {
                LogUtil.toast(this, message);
            }
        }
    }

    @Override
    protected Action.Client backResult() {
        return Action.Client.LOGIN_EGLS_CANCEL;
    }
}
