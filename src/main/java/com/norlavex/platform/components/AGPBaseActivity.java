package com.norlavex.platform.components;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.norlavex.support.base.Action;

/**
 * A platform screen: onCreate runs initData, initViews and changeUI(null) in that order, and the
 * platform's answers reach the screen in front through handleResultFromPlatform.
 */
public abstract class AGPBaseActivity extends Activity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AGPPlatformManager.getInstance().setCurrent(this);
        initData();
        initViews();
        changeUI(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AGPPlatformManager.getInstance().setCurrent(this);
    }

    @Override
    protected void onDestroy() {
        hideProgress();
        AGPPlatformManager.getInstance().removeCurrent(this);
        super.onDestroy();
    }

    protected abstract void initData();

    protected abstract void initViews();

    protected abstract void changeUI(View v);

    /**
     * @param action   the platform's action
     * @param request  an Action.Request ordinal
     * @param response an Action.Response ordinal
     * @param message  the platform's message
     */
    protected abstract void handleResultFromPlatform(int action, int request, int response, String message);

    /**
     * The answer the back key closes the screen with, or null to leave the back key to Android.
     */
    protected Action.Client backResult() {
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Action.Client result = backResult();
        if (result != null && keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            setResult(result.ordinal());
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.show();
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
