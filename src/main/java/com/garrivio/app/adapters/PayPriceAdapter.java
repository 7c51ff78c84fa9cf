/*
 * Lists payment price options, each drawn as a checked or unchecked icon beside the price with a
 * "¥" prefix. The checked state is read from each PayPriceEntity, so selecting an option means
 * updating the entities and refreshing the list.
 */
package com.garrivio.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrivio.app.R;
import com.garrivio.app.model.PayPriceEntity;

import java.util.List;

public class PayPriceAdapter extends BaseAdapter {

    List<PayPriceEntity> mArrays;
    private LayoutInflater inflater;
    public PayPriceAdapter(List<PayPriceEntity> arrays,Context context){
        this.inflater = LayoutInflater.from(context);
        mArrays = arrays;
    }

    private class ViewHolder {
        public ImageView ppIcon;
        public TextView ppPrice;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        if (convertView != null && convertView.getTag() != null){
            holder = (ViewHolder) convertView.getTag();
        }else{
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.view_pay_price_item, viewGroup, false);
            convertView.setTag(holder);
        }
        // Looked up on every call, so a reused holder always points into the current convertView.
        holder.ppIcon = (ImageView) convertView.findViewById(R.id.pp_icon);
        holder.ppPrice = (TextView) convertView.findViewById(R.id.pp_price);
        onBindViewHolder(holder, position);
        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, but getItem and binding still need a non-null list.
        return mArrays == null ? 0 : mArrays.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long)position;

    }
    private void onBindViewHolder(ViewHolder holder, final int position) {
       PayPriceEntity ppe = mArrays.get(position);
        // The adapter only reads isChecked; it never changes the checked state.
        if (ppe.isChecked()){
            holder.ppIcon.setImageResource(R.drawable.pay_price_icon_checked);
        }else{
            holder.ppIcon.setImageResource(R.drawable.pay_price_icon_uncheck);
        }
        // The price is appended as text after the "¥" prefix, e.g. a price of 30 shows "¥30".
        holder.ppPrice.setText("¥"+ppe.getPrice());

    }

}
