/*
 * Account picker. initData decodes each stored player's account name, masks it when FormatUtil
 * sees an email or phone number, and adds it to names. initViews shows names in a plain list and
 * finishes with the caller's answer. Platform results and changeUI do nothing here.
 */
package com.norlavex.platform.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norlavex.agp.R;
import com.norlavex.platform.a.AGPPlayer;
import com.norlavex.platform.components.AGPBaseActivity;
import com.norlavex.support.base.Action;
import com.norlavex.support.utils.AppUtil;
import com.norlavex.support.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored platform accounts ("eglsPlayerList" extra, in its order). A tap answers
 * SELECT_EXIST_ACCOUNT_SUCCESS with its "position", the other-account button
 * SELECT_EXIST_ACCOUNT_ADD; back answers nothing else.
 */
public class AGPExistAccountActivity extends AGPBaseActivity {

    private final List<String> names = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    protected void initData() {
        // Unchecked cast of the serialized extra; a missing extra leaves the list empty, so only
        // the other-account button can answer.
        List<AGPPlayer> players = (List<AGPPlayer>) getIntent().getSerializableExtra("eglsPlayerList");
        if (players != null) {
            for (AGPPlayer player : players) {
                // Accounts are stored encoded, so each is decoded before masking and display.
                String name = AppUtil.deCode(player.getUserAccount());
                if (FormatUtil.isEmail(name)) {
                    name = FormatUtil.hideEmail(name);
                } else if (FormatUtil.isPhoneNumber(name)) {
                    name = FormatUtil.hidePhoneNumber(name);
                }
                // Every player adds exactly one entry, masked or not, so a list position equals
                // that player's index in the extra.
                names.add(name);
            }
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.egls_agp_exist_account_layout);
        ListView list = findViewById(R.id.lv_exist_account_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setResult(Action.Client.SELECT_EXIST_ACCOUNT_SUCCESS.ordinal(), new Intent().putExtra("position", position));
                finish();
            }
        });
        findViewById(R.id.btn_exist_account_other).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike a pick, no data intent is sent; the caller gets only the result code.
                setResult(Action.Client.SELECT_EXIST_ACCOUNT_ADD.ordinal());
                finish();
            }
        });
    }

    @Override
    protected void changeUI(View v) {
    }

    @Override
    protected void handleResultFromPlatform(int action, int request, int response, String message) {
    }
}
