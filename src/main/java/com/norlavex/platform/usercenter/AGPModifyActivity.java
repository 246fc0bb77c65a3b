/*
 * A two-field form for the old and new password of the account named in the title. A confirm with
 * both fields filled sends the change with the current player's token. When the platform reports
 * success for that request, the current player takes the new password and is stored again, then
 * the screen closes with the success code.
 */
package com.norlavex.platform.usercenter;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norlavex.agp.R;
import com.norlavex.platform.a.AGPPlayer;
import com.norlavex.platform.b.AGPDBHelper;
import com.norlavex.platform.components.AGPBaseActivity;
import com.norlavex.platform.components.AGPLoginManager;
import com.norlavex.platform.natives.NativeManager;
import com.norlavex.support.base.Action;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;

/**
 * Changes the password of the account in the "userAccount" extra (stored encoded). Answers
 * MODIFY_PASSWORD_SUCCESS, or MODIFY_PASSWORD_CANCEL on back.
 */
public class AGPModifyActivity extends AGPBaseActivity implements View.OnClickListener {

    private EditText etOldPassword;
    private EditText etNewPassword;
    /**
     * Kept from the last confirm, so the answer, which arrives later, stores the password that was
     * sent.
     */
    private String newPassword;

    @Override
    protected void initData() {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.egls_agp_form_layout);
        ((TextView) findViewById(R.id.tv_form_title)).setText(AppUtil.deCode(getIntent().getStringExtra("userAccount")));
        etOldPassword = findViewById(R.id.et_form_first);
        etOldPassword.setHint(R.string.egls_agp_text_old_password);
        etNewPassword = findViewById(R.id.et_form_second);
        etNewPassword.setHint(R.string.egls_agp_text_new_password);
        // The password input type masks both fields.
        etOldPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        etNewPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        findViewById(R.id.btn_form_confirm).setOnClickListener(this);
    }

    @Override
    protected void changeUI(View v) {
    }

    @Override
    public void onClick(View v) {
        String oldPassword = etOldPassword.getText().toString();
        newPassword = etNewPassword.getText().toString();
        // The only check made here is that neither field is empty.
        if (FormatUtil.isEmpty(oldPassword) || FormatUtil.isEmpty(newPassword)) {
            LogUtil.toast(this, getString(R.string.egls_agp_sys_tip_2));
        } else {
            showProgress();
            NativeManager.requestModifyPassword(AGPLoginManager.getInstance().getLastPlayer().getEglsToken(), oldPassword, newPassword);
        }
    }

    /** On success the stored account keeps the new password, for its next login. */
    @Override
    protected void handleResultFromPlatform(int action, int request, int response, String message) {
        // Any answer hides the progress first, whichever request it belongs to.
        hideProgress();
        if (request != Action.Request.MODIFY_PASSWORD.ordinal()) {
            return;
        }
        if (response == Action.Response.SUCCESS.ordinal()) {
            AGPPlayer player = AGPLoginManager.getInstance().getLastPlayer();
            player.setUserPassword(newPassword, true);
            AGPDBHelper agpDBHelper = new AGPDBHelper(this);
            // A stored row with the same account type and uid is replaced, by the table's unique
            // constraint, so this account becomes the latest row and keeps the new password.
            agpDBHelper.savePlayer(player);
            agpDBHelper.close();
            setResult(Action.Client.MODIFY_PASSWORD_SUCCESS.ordinal());
            finish();
        } else {
            // The form stays open and shows the platform's message.
            LogUtil.toast(this, message);
        }
    }

    @Override
    protected Action.Client backResult() {
        return Action.Client.MODIFY_PASSWORD_CANCEL;
    }
}
