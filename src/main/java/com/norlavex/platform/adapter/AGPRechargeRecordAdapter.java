/*
 * Binds a list of recharge rows to list items. Each row is a map, and its four values are written
 * as text into the four text views of an item layout, which is inflated or recycled for each
 * position.
 */
package com.norlavex.platform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norlavex.agp.R;

import java.util.List;
import java.util.Map;

/**
 * The recharge records: each row's purchaseOrder, purchaseDate, purchaseCost and purchaseStatus.
 */
public class AGPRechargeRecordAdapter extends BaseAdapter {

    private final Context context;
    /**
     * The constructor keeps the caller's list itself rather than a copy, so the caller's later
     * changes to the list are what getCount and getView read.
     */
    private final List<Map<String, Object>> rows;

    public AGPRechargeRecordAdapter(Context context, List<Map<String, Object>> rows) {
        this.context = context;
        this.rows = rows;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the position and not the row once rows
        // are inserted or removed before it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view already holds the item layout, so only its texts are overwritten.
        // Inflating with attachToRoot false leaves adding the view to the list view.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.egls_agp_rechargerecord_item, parent, false);
        // A missing key or null value is shown as the text "null", because String.valueOf accepts
        // a null object.
        Map<String, Object> row = rows.get(position);
        ((TextView) view.findViewById(R.id.tv_rechargerecord_order)).setText(String.valueOf(row.get("purchaseOrder")));
        ((TextView) view.findViewById(R.id.tv_rechargerecord_date)).setText(String.valueOf(row.get("purchaseDate")));
        ((TextView) view.findViewById(R.id.tv_rechargerecord_cost)).setText(String.valueOf(row.get("purchaseCost")));
        ((TextView) view.findViewById(R.id.tv_rechargerecord_status)).setText(String.valueOf(row.get("purchaseStatus")));
        return view;
    }
}
