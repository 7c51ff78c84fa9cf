/*
 * Builds an after-sales request form for one order and submits it. onCreate reads the order from
 * the "entity" extra; when the istousu extra is true, it first replaces the order's goods with the
 * "templist" entries. initGoodsServieItem then inflates one row per eligible item. Row taps, radio
 * choices and reason text add to or update the shared mSelectList. apply validates that list,
 * serializes goods ids, types and reasons into three bracketed arrays and posts them. On success
 * it broadcasts a refresh, returns RESULT_OK and closes.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.OrderComment;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.mall.MallOrder;
import com.garrivio.app.model.mall.UserOrder;
import com.garrivio.app.model.sendGoodsState;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceActivity extends BaseActivity {

    @InjectView(R.id.service_layout)
    LinearLayout mServiceLayout;
    private UserOrder mUserOrder;
    private boolean mIstouSu;
    /**
     * One OrderComment per row that has been touched. Its pos is the row's 1-based position and
     * its status is the service type chosen.
     */
    private List<OrderComment> mSelectList = new ArrayList<OrderComment>();
    private int mOrderId;
    /**
     * Service type given to new entries. It starts at -1, becomes 4 when istousu is true, and
     * changes whenever any row's radio group changes. Because all rows share it, a new entry takes
     * the type chosen last on any row.
     */
    private int sellerState = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service, true, false);
        ButterKnife.inject(this);
        mUserOrder = (UserOrder) getIntent().getSerializableExtra("entity");
        mIstouSu = getIntent().getBooleanExtra("istousu", false);
        List<UserOrder> tempList = (List<UserOrder>) getIntent().getSerializableExtra("templist");
        if (mIstouSu) {
            // Type 4 matches the re button, which is the only choice left enabled in each row when
            // istousu is true.
            sellerState = 4;
            if (mUserOrder.goods_list != null && mUserOrder.goods_list.size() > 0) {
                mUserOrder.goods_list.clear();
            }
            // Rebuilds goods_list from tempList, copying each entry's name, count, price and goods
            // id into a new MallOrder.
            for(int i = 0; i < tempList.size(); i++) {
                mUserOrder.goods_list.add(new MallOrder(tempList.get(i).goods_name, tempList.get(i).buy_count,
                        tempList.get(i).price, tempList.get(i).goods_id));
            }
        }
        if (mUserOrder != null) {
            // Cached for apply, which rejects any id of zero or below.
            mOrderId = mUserOrder.getId();
            initGoodsServieItem();
        }
    }

    private void initGoodsServieItem() {
        // An order id of 0 means there is no usable order, so no rows are built.
        if (mUserOrder == null || mUserOrder.getId() == 0) {
            return;
        }
        // Removes rows from any earlier build so they are not duplicated.
        if (mServiceLayout.getChildCount() > 0) {
            mServiceLayout.removeAllViews();
        }
        int pos = 0;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        for (final MallOrder mallorder : mUserOrder.goods_list) {
            // pos counts every item, whether skipped or not, so index is the item's 1-based place
            // in goods_list. For example, if the first item is skipped, the first row shown has
            // index 2, and apply's error toasts show that same number.
            ++pos;
            final int index = pos;
            // Skips items whose type is 2 and items with a non-empty status other than "2". An
            // item with an empty status is still shown.
            if (mallorder.type == 2
                    || (!TextUtils.isEmpty(mallorder.status) && !mallorder.status.equals("2"))) {
                continue;
            }
            View v = inflater.inflate(R.layout.order_service_item, null);
            ((LinearLayout)v.findViewById(R.id.apply_reason_layout)).setVisibility(View.VISIBLE);
            TextView goodsNameText = (TextView)v.findViewById(R.id.goods_name);
            TextView priceTextView = (TextView)v.findViewById(R.id.money);
            final CheckBox checkBox = (CheckBox)v.findViewById(R.id.checkbox);
            // The checkbox is hidden, but its checked state is still toggled together with
            // mallorder.isCheck.
            checkBox.setVisibility(View.GONE);
            RadioGroup checkGroup = (RadioGroup) v.findViewById(R.id.check_group);
            RadioButton reBtn = (RadioButton)v.findViewById(R.id.re);
            RadioButton changeBtn = (RadioButton)v.findViewById(R.id.change);
            RadioButton tuBtn = (RadioButton)v.findViewById(R.id.tu);
            // When istousu is true only re stays usable; otherwise re is disabled and change and
            // tu remain.
            if (mIstouSu) {
                reBtn.setFocusable(true);
                reBtn.setClickable(true);
                changeBtn.setEnabled(false);
                changeBtn.setChecked(false);
                changeBtn.setFocusable(false);
                changeBtn.setKeyListener(null);
                tuBtn.setEnabled(false);
                tuBtn.setChecked(false);
                tuBtn.setFocusable(false);
                tuBtn.setKeyListener(null);
            } else {
                reBtn.setEnabled(false);
                reBtn.setFocusable(false);
                reBtn.setKeyListener(null);
            }

            final EditText reasonEditText = (EditText)v.findViewById(R.id.reason_edit);
            goodsNameText.setText(mallorder.goods_name + " X" + mallorder.buy_count);
            // Shows unit price times count as a double. For example, price 12.5 with buy_count 2
            // shows 25.0 after the currency sign.
            priceTextView.setText("￥" + mallorder.getPrice().doubleValue() * mallorder.buy_count);
            LinearLayout rightLayout = (LinearLayout)v.findViewById(R.id.right_layout);
            rightLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Toggles the selection. Unchecking removes the first entry whose goods_id
                    // equals this item's id. Checking appends a new entry with the current reason
                    // text and the shared sellerState.
                    if (mallorder.isCheck) {
                        mallorder.isCheck = false;
                        checkBox.setChecked(false);
                        for (int i = 0; i < mSelectList.size(); i++) {
                            if (mSelectList.get(i).goods_id == mallorder.id) {
                                // Returns after the first match, so each tap removes at most one
                                // entry.
                                mSelectList.remove(i);
                                return;
                            }
                        }
                    } else {
                        mallorder.isCheck = true;
                        checkBox.setChecked(true);
                        OrderComment orderComment = new OrderComment(index, mallorder.id, 0f, reasonEditText.getText().toString(), sellerState);
                        mSelectList.add(orderComment);
                    }
                }
            });
            /*选择服务项目（退、换、还）*/
            checkGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Maps the checked button to a service type: tu is 3, re is 4 and change is 2.
                    // Any other id leaves sellerState unchanged.
                    switch (checkedId) {
                        case R.id.tu:
                            sellerState = 3;
                            break;
                        case R.id.re:
                            sellerState = 4;
                            break;
                        case R.id.change:
                            sellerState = 2;
                            break;
                    }
                    boolean isExites = false;
                    // If this row already has an entry, matched by pos, only its status changes.
                    // Otherwise the row is marked checked and a new entry is added. This lookup
                    // matches by pos, while the row tap handler matches by goods_id.
                    for (int i = 0; i < mSelectList.size(); i++) {
                        if (mSelectList.get(i).pos == index) {
                            mSelectList.get(i).status = sellerState;
                            return;
                        }
                    }
                    if (!isExites) {
                        mallorder.isCheck = true;
                        checkBox.setChecked(true);
                        OrderComment orderComment = new OrderComment(index, mallorder.id, 0f, reasonEditText.getText().toString(), sellerState);
                        mSelectList.add(orderComment);
                    }
                }
            });

            /*监听输入框*/
            reasonEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    boolean isExites = false;
                    // Uses the same pos lookup as the radio listener. An existing entry gets the
                    // new text; otherwise typing alone creates an entry, without setting isCheck.
                    for (int i = 0; i < mSelectList.size(); i++) {
                        if (mSelectList.get(i).pos == index) {
                            mSelectList.get(i).content = editable.toString();
                            return;
                        }
                    }
                    if (!isExites) {
                        OrderComment orderComment = new OrderComment(index, mallorder.id, 0f, editable.toString(), sellerState);
                        mSelectList.add(orderComment);
                    }
                }
            });
            mServiceLayout.addView(v);
        }
    }

    @OnClick(R.id.apply_btn)
    void apply(View v) {
        apply();
    }

    private void apply() {
        final UserInfoModel model = DataUtils.getUser();
        // Without a user from DataUtils, submission stops with a toast.
        if(model == null){
            ToastUtil.show(mContext,"请登陆");
            return ;
        }

        if (mUserOrder == null) {
            ToastUtil.show(mContext, "该订单不存在");
            return ;
        }
        if (mOrderId <= 0) {
            ToastUtil.show(mContext, "该订单不存在");
            return;
        }
        // An empty selection falls through to the toast in the else branch, and nothing is sent.
        if (mSelectList != null && mSelectList.size() > 0) {
            StringBuffer goodsIdBuffer = new StringBuffer().append("[");
            StringBuffer contentBuffer = new StringBuffer().append("[");
            StringBuffer typeBuffer = new StringBuffer().append("[");
            // Each entry is checked before anything is sent: a goods_id of 0 or an empty reason
            // aborts with a toast naming that entry's pos. Items are joined with commas and the
            // last one closes its array. For example, ids 7 and 9 with types 4 and 4 and reasons a
            // and b give [7,9], [4,4] and ["a","b"].
            for (int i = 0; i < mSelectList.size(); i++) {
                if (mSelectList.get(i).goods_id == 0) {
                    ToastUtil.show(mContext, "第" + mSelectList.get(i).pos +"项的商品不存在");
                    return;
                }
                if (TextUtils.isEmpty(mSelectList.get(i).content)) {
                    ToastUtil.show(mContext, "第" + mSelectList.get(i).pos +"项的商品售后理由不能为空");
                    return;
                }
                if (i == mSelectList.size() - 1) {
                    goodsIdBuffer.append(mSelectList.get(i).goods_id).append("]");
                    typeBuffer.append(mSelectList.get(i).status).append("]");
                    // Each reason is wrapped in quotes after escaping, so it forms a JSON-style
                    // string literal.
                    contentBuffer.append( "\"" + escapeContent(mSelectList.get(i).content) + "\"" ).append("]");
                } else {
                    goodsIdBuffer.append(mSelectList.get(i).goods_id).append(",");
                    typeBuffer.append(mSelectList.get(i).status).append(",");
                    contentBuffer.append( "\"" + escapeContent(mSelectList.get(i).content) + "\"" ).append(",");
                }
            }
            String goods_id = goodsIdBuffer.toString();
            String content = contentBuffer.toString();
            String type = typeBuffer.toString();
            Log.e("goods_id",goods_id +":"+content+":"+type);
            showLoadingDialog();
            new WrappedRequest.Builder<sendGoodsState>(
                    mContext,
                    new TypeReference<BaseModel<sendGoodsState>>() {
                    },
                    HttpConfig.getFormatUrl(HttpConfig.ORDEROPERATE, model.getUid() + "", mOrderId + "", type + "", content, goods_id, "")
            ).setListener(new WrappedRequest.Listener<sendGoodsState>() {
                @Override
                public void onResponse(BaseModel<sendGoodsState> response) {
                    dismissLoadingDialog();
                    // A non-zero top-level code or missing data means failure. Success needs a
                    // state whose code is 0; otherwise the state's message is shown when there is
                    // one.
                    if (response.getCode() != 0) {
                        ToastUtil.show(mContext, "提交售后信息失败");
                        return;
                    }
                    if (response.getData() == null) {
                        ToastUtil.show(mContext, "提交售后信息失败");
                    } else if (response.getState() != null && response.getState().getCode() == 0) {
                        ToastUtil.show(mContext, "提交售后信息成功");
                        // On success, broadcasts the refresh.buyorderlist.page action, reports
                        // RESULT_OK to the caller and closes.
                        sendBroadcast(new Intent("refresh.buyorderlist.page"));
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        if (response.getState() != null && response.getState().getMsg() != null) {
                            ToastUtil.show(mContext, response.getState().getMsg());
                        } else {
                            ToastUtil.show(mContext, "提交售后信息失败");
                        }
                    }
                }
            }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    dismissLoadingDialog();
                    // On a network error, hides the loading view and shows the error layout with
                    // the Volley message.
                    getLoadingView().setVisibility(View.GONE);
                    getErrorLayout().setVisibility(View.VISIBLE);
                    setErrorText(volleyError.getMessage());
                }
            }).execute("postData");

        } else {
            ToastUtil.show(mContext, "请选择你要提交售后的商品");
        }
    }

    /**
     * Backslashes are escaped before quotes; in the other order, the backslash added before each
     * quote would itself be doubled. For example, a"b becomes a\"b.
     */
    private static String escapeContent(String text) {
        return text.replace("\\", "\\\\").replace("\"", "\\\"");
    }

}
