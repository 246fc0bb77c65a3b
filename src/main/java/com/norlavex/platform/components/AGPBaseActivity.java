package com.norlavex.platform.components;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;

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
