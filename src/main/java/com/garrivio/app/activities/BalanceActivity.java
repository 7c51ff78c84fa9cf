/*
 * Displays the user's balance and opens the recharge and withdrawal screens. onCreate first shows
 * the balance from the cached user. getUserInfo then fetches fresh data, updates the text and
 * writes the new balance back into the file cache. Both screens start with request code 121, and
 * onActivityResult shows the "price" extra they return. Every path hides the apply button when the
 * balance string starts with "-".
 */
package com.garrivio.app.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;

public class BalanceActivity extends BaseActivity{


    @InjectView(R.id.balance)
    TextView mBalanceTextView;
    @InjectView(R.id.apply)
    Button mApplyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_balance,true,false);
        // Injection runs right after the layout is set, because the injected views are used on the
        // lines that follow.
        ButterKnife.inject(this);
        UserInfoModel user= DataUtils.getUser();
        if(user != null){
            mBalanceTextView.setText("当前余额：￥"+user.getBalance());
            // The balance is handled as text, so a negative amount is detected by its leading
            // minus sign; for example, "-5.00" hides the apply button. Nothing in this class makes
            // the button visible again.
            if(user.getBalance().startsWith("-")){
                mApplyBtn.setVisibility(View.INVISIBLE);
            }
        }
        getUserInfo();

    }
    @OnClick(R.id.recharge)
    public void Recharge(View view){
        Intent intent=new Intent(mContext,PayActivity.class);
        startActivityForResult(intent,121);
    }
    @OnClick(R.id.apply)
    public void onApply(View v){
        Intent intent=new Intent(mContext,ApplicationForWithdrawalActivity.class);
        startActivityForResult(intent, 121);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e("Banlance", "insert+++++");
        // Only code 121 with RESULT_OK and a non-null intent updates the view; cancelling either
        // screen leaves the text as it was.
        if(requestCode==121 && resultCode==RESULT_OK&&data!=null) {
            String price=data.getStringExtra("price");
            Log.e("price", "" + price);
            mBalanceTextView.setText("当前余额：￥" + price);
            if(price.startsWith("-")){
                mApplyBtn.setVisibility(View.INVISIBLE);
            }
        }
    }
    private void getUserInfo() {
        final UserInfoModel model = DataUtils.getUser();
        if(model == null)
            return;
        new WrappedRequest.Builder<UserInfoModel>(mContext,new TypeReference<BaseModel<UserInfoModel>>() {},
                HttpConfig.getFormatUrl(HttpConfig.GET_USER_INFO,model.getUid(),model.getUid()+"")).setListener(new WrappedRequest.Listener<UserInfoModel>() {
            @Override
            public void onResponse(BaseModel<UserInfoModel> response) {
                // The response code must be 0, the data present and the state code 0 before the
                // new balance is shown.
                if(response.getCode() == 0 && response.getData() != null && response.getState().getCode() == 0)
                {
                    UserInfoModel auser = response.getData();
                    if(auser != null&& !TextUtils.isEmpty(auser.getUid()))
                    {
                        mBalanceTextView.setText("当前余额：￥" + auser.getBalance());
                        Log.e("change_banbance",auser.getBalance());
                        if(auser.getBalance().startsWith("-")){
                            mApplyBtn.setVisibility(View.INVISIBLE);
                        }
                        // The cached user is updated only when one with a uid already exists; no
                        // new cache entry is created.
                        UserInfoModel user = (UserInfoModel) FileCache.getsInstance().get("CACHE_KEY_USER");
                        if(user != null && !TextUtils.isEmpty(user.getUid()))
                        {
                            user.setBalance(auser.getBalance());
                            FileCache.getsInstance().put("CACHE_KEY_USER",user);
                        }
                    }
                }
            }
        }).setErrorListener(new Response.ErrorListener() {
            // Failures are ignored, so the balance shown from the cache stays on screen.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }).execute("postData");
    }
}
