/*
 * Lets the user approve or reject an after-sales request on an order, giving a required reason and
 * an optional reply number. The two checkboxes act as a choice where only one can be checked at a
 * time. Submit checks the reason first and then the checked box, and sends the ORDEROPERATE
 * request with type 2 or 3 through accepGoodst. On success, the screen broadcasts two refresh
 * actions and finishes. The order and goods entities come from the launching intent's "entity" and
 * "goodentity" extras.
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.recycleview.DensityUtil;
import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.mall.MallOrder;
import com.garrivio.app.model.mall.UserOrder;
import com.garrivio.app.model.sendGoodsState;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.app.utils.MaxLengthWatcher;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.ScreenUtil;
import com.garrivio.lib.util.ToastUtil;

/**
 * 商品订单处理activity
 */
public class OrderOperateActivity extends BaseActivity {

    @InjectView(R.id.checkbox_gree)
    CheckBox checkbox_gree;

    @InjectView(R.id.checkbox_dis)
    CheckBox checkbox_dis;

    @InjectView(R.id.reply_num)
    EditText reply_num;

    @InjectView(R.id.apply_edit)
    EditText apply_edit;

    /**
     * Supplies the order id. The request is sent only when this is non-null and its id is not 0.
     */
    private UserOrder mUserOrder;
    /**
     * Supplies the goods id sent with the request.
     */
    private MallOrder mallorder;

    /**
     * Stays "" until reply_num holds text. It is only overwritten when the field is non-empty, so
     * a value from an earlier submit is kept if the field is later cleared.
     */
    private String replynum = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_oprate, true, false);
        ButterKnife.inject(this);
        mUserOrder = (UserOrder) getIntent().getSerializableExtra("entity");
        mallorder = (MallOrder) getIntent().getSerializableExtra("goodentity");
        // Checking one box unchecks the other; unchecking one leaves the other alone. Both may be
        // unchecked, but never both checked. The unchecked box's listener receives false and does
        // nothing, so the two listeners do not loop.
        checkbox_gree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checkbox_dis.setChecked(false);
                }
            }
        });
        checkbox_dis.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    checkbox_gree.setChecked(false);
                }
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty reason is rejected before the checkboxes are looked at. After that, the
                // agree box is tested first, then the reject box.
                if (TextUtils.isEmpty(apply_edit.getText().toString())) {
                    ToastUtil.show(mContext, "请输入理由");
                } else if (checkbox_gree.isChecked()) {
                    // 同意
                    accepGoodst(2, apply_edit.getText().toString(), mallorder.getId());
                } else if (checkbox_dis.isChecked()) {
                    // 否决
                    accepGoodst(3, apply_edit.getText().toString(), mallorder.getId());
                } else {
                    // Reached only when there is a reason but neither box is checked.
                    ToastUtil.show(mContext, "请选择售后方式");
                }
            }
        });
        // The layout params are changed in place: width is the screen width minus 10dp, and height
        // is three quarters of that. For example, a 1080px screen at density 3 gives 1080 - 30 =
        // 1050 wide and 1050*3/4 = 787 high, using integer division.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) apply_edit.getLayoutParams();
        params.width = ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 10.0F);
        params.height = (ScreenUtil.getScreenWidth(mContext) - DensityUtil.dip2px(mContext, 10.0F)) * 3 / 4;
        apply_edit.addTextChangedListener(new MaxLengthWatcher(mContext, 300, apply_edit));

    }

    /**
     * URL values go in this order: user uid, order id, type, remark, goods id, replynum. A missing
     * user or order, or an order id of 0, shows the order-missing toast and sends nothing.
     */
    private void accepGoodst(int type, String remark, int goods_id) {
        UserInfoModel user = DataUtils.getUser();
        if (user != null && mUserOrder != null && mUserOrder.getId() != 0) {

            if (!TextUtils.isEmpty(reply_num.getText().toString())) {
                replynum = reply_num.getText().toString();
            }
            String str_id = mUserOrder.getId() + "";
            showProgressDialog("提交数据中");
            new WrappedRequest.Builder<>(
                    mContext,
                    new TypeReference<BaseModel<sendGoodsState>>() {
                    }, HttpConfig.getFormatUrl(
                    HttpConfig.ORDEROPERATE,
                    user.getUid() + "", str_id, type + "", remark, goods_id + "", replynum
            ))
                    .setListener(new WrappedRequest.Listener<sendGoodsState>() {
                        @Override
                        public void onResponse(BaseModel<sendGoodsState> response) {
                            hideProgressDialog();
                            // A non-zero top-level code shows the generic failure toast. Otherwise
                            // the state code decides: 0 is success, and anything else shows the
                            // state message, or the generic toast if that message is empty.
                            if (response.getCode() != 0) {
                                ToastUtil.show(mContext, "提交数据失败");
                                return;
                            } else {
                                if (response.getState().getCode() == 0) {
                                    if (!TextUtils.isEmpty(response.getState().getMsg())) {
                                        ToastUtil.show(mContext, response.getState().getMsg());
                                    }
                                    // Both broadcasts are sent before finish, so listening screens
                                    // can refresh their order lists.
                                    sendBroadcast(new Intent("com.garrivio.app.activities.action.UPDATE_ORDER_ACTION"));
                                    sendBroadcast(new Intent("refresh.buyorderlist.page"));
                                    finish();
                                } else {
                                    if (!TextUtils.isEmpty(response.getState().getMsg())) {
                                        ToastUtil.show(mContext, response.getState().getMsg());
                                    } else {
                                        ToastUtil.show(mContext, "提交数据失败");
                                    }
                                }
                            }
                        }
                    }).setErrorListener(new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgressDialog();
                    // Shows the Volley error's message as the toast; the screen stays open so the
                    // user can submit again.
                    ToastUtil.show(mContext, error.getMessage());
                }
            }).execute("postData");
        } else {
            ToastUtil.show(mContext, "订单不存在");
        }
    }
}
