/*
 * A one-field form. The intent's client action decides whether the value is a mobile number or a
 * mail; the input is checked against that format, then sent as a bind request with the current
 * player's token. When the platform answers the bind, success closes the screen with the success
 * code matching the action. Failure shows the platform's message and leaves the form open.
 */
package com.norlavex.platform.usercenter;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.components.AGPBaseActivity;
import com.norlavex.platform.components.AGPLoginManager;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.support.base.Action;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;

/**
 * Binds (or rebinds, "isChangeBindMode") a mobile number or mail, as the "clientAction" extra
 * says, and answers that action's success code; back answers BIND_CANCEL.
 */
public class AGPInfoBindActivity extends AGPBaseActivity implements View.OnClickListener {

    private Action.Client clientAction;
    private boolean isMobile;
    private boolean isChangeBindMode;
    private EditText etValue;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // The extra is an Action.Client ordinal and defaults to BIND_MOBILE. An ordinal outside
        // the enum makes the array index throw.
        clientAction = Action.Client.values()[intent.getIntExtra("clientAction", Action.Client.BIND_MOBILE.ordinal())];
        // Only the two mobile actions mean a number; any other action is treated as a mail.
        isMobile = clientAction == Action.Client.BIND_MOBILE || clientAction == Action.Client.REBIND_MOBILE;
        isChangeBindMode = intent.getBooleanExtra("isChangeBindMode", false);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.egls_agp_form_layout);
        etValue = findViewById(R.id.et_form_first);
        etValue.setHint(isMobile ? R.string.egls_agp_text_mobile : R.string.egls_agp_text_mail);
        // The shared form layout has two fields, and only the first is used here.
        findViewById(R.id.et_form_second).setVisibility(View.GONE);
        findViewById(R.id.btn_form_confirm).setOnClickListener(this);
    }

    /** In change mode the title shows the current binding, masked. */
    @Override
    protected void changeUI(View v) {
        TextView tvTitle = findViewById(R.id.tv_form_title);
        if (!isChangeBindMode) {
            tvTitle.setText(isMobile ? R.string.egls_agp_text_mobile : R.string.egls_agp_text_mail);
        } else if (isMobile) {
            tvTitle.setText(FormatUtil.hidePhoneNumber(getIntent().getStringExtra("bind_mobile")));
        } else {
            tvTitle.setText(FormatUtil.hideEmail(getIntent().getStringExtra("bind_email")));
        }
    }

    @Override
    public void onClick(View v) {
        // Trimmed, so spaces around the value neither fail the format check nor reach the request.
        String value = etValue.getText().toString().trim();
        if (isMobile && !FormatUtil.isPhoneNumber(value)) {
            LogUtil.toast(this, getString(R.string.egls_agp_sys_tip_4));
        } else if (!isMobile && !FormatUtil.isEmail(value)) {
            LogUtil.toast(this, getString(R.string.egls_agp_sys_tip_5));
        } else {
            showProgress();
            // The progress dialog stays up until an answer reaches this screen.
            NativeManager.requestBind(AGPLoginManager.getInstance().getLastPlayer().getEglsToken(), value, isMobile);
        }
    }

    @Override
    protected void handleResultFromPlatform(int action, int request, int response, String message) {
        // Any answer hides the progress, even one for another request, before the request is
        // checked.
        hideProgress();
        if (request != Action.Request.BIND.ordinal()) {
            return;
        }
        if (response == Action.Response.SUCCESS.ordinal()) {
            Action.Client success;
            // For example, REBIND_MOBILE maps to REBIND_MOBILE_SUCCESS. Any action not listed,
            // REBIND_EMAIL included, gives REBIND_EMAIL_SUCCESS.
            if (clientAction == Action.Client.BIND_MOBILE) {
                success = Action.Client.BIND_MOBILE_SUCCESS;
            } else if (clientAction == Action.Client.REBIND_MOBILE) {
                success = Action.Client.REBIND_MOBILE_SUCCESS;
            } else if (clientAction == Action.Client.BIND_EMAIL) {
                success = Action.Client.BIND_EMAIL_SUCCESS;
            } else {
                success = Action.Client.REBIND_EMAIL_SUCCESS;
            }
            setResult(success.ordinal());
            finish();
        } else {
            // The screen stays open for another try.
            LogUtil.toast(this, message);
        }
    }

    @Override
    protected Action.Client backResult() {
        return Action.Client.BIND_CANCEL;
    }
}
