/*
 * Screen shown with an exception text. It posts one log entry to the LOGGING endpoint and closes
 * itself once both the post has ended, with success or error, and five seconds have passed. A
 * Timer task and the request callbacks each set their own volatile flag and then check the
 * other's, so whichever side ends second calls finish().
 */
package com.garrivio.app.activities;

import android.os.Bundle;

import com.alibaba.fastjson.TypeReference;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.garrivio.app.R;
import com.garrivio.app.base.BaseActivity;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.app.model.LoggingRequest;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;
import com.garrivio.lib.util.DataUtil;
import com.garrivio.lib.util.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 日志记录
 */
public class LogExceptionActivity extends BaseActivity {

    public static final String PARAM_EXCEPTION = "PARAM_EXCEPTION";

    /**
     * 5秒后关闭页面
     */
    private TimerTask mTask;

    private Timer mTimer;

    /**
     * Set by either request callback and read by the timer task.
     */
    private volatile boolean mIsLogFinished = false;

    /**
     * Set only by the timer task and read by the request callbacks.
     */
    private volatile boolean mIsTimerCanceled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_exception);

        String exception = getIntent().getStringExtra(PARAM_EXCEPTION);

        mTask = new TimerTask() {
            @Override
            public void run() {
                // Cancels its own Timer so its background thread ends after this single run.
                mTimer.cancel();
                // This flag is written before the other flag is read, and the callbacks do the
                // reverse; with volatile fields, at least one side sees both flags set.
                mIsTimerCanceled = true;
                if (mIsLogFinished) {
                    finish();
                }
            }
        };

        mTimer = new Timer();
        mTimer.schedule(mTask, 5 * 1000);

        LoggingRequest requestInfo = new LoggingRequest();
        requestInfo.setCategoryName("sotao-android-app");
        // Content and user name are set only when non-empty.
        if (!StringUtil.isEmpty(exception)) {
            requestInfo.setContent(exception);
        }
        if (DataUtil.getUser() != null && !StringUtil.isEmpty(DataUtil.getUser().getLoginName())) {
            requestInfo.setLogUserName(DataUtil.getUser().getLoginName());
        }

        new WrappedRequest.Builder<Object>(this, new TypeReference<BaseModel<Object>>() {
        }, HttpConfig.LOGGING)
                .setMethod(Request.Method.POST)
                .setRequestInfo(requestInfo)
                .setListener(new WrappedRequest.Listener<Object>() {
                    @Override
                    public void onResponse(BaseModel<Object> response) {
                        mIsLogFinished = true;
                        if (mIsTimerCanceled) {
                            finish();
                        }
                    }
                }).setErrorListener(new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed post also counts as finished, so an error never keeps the screen open
                // past the timer.
                mIsLogFinished = true;
                if (mIsTimerCanceled) {
                    finish();
                }
            }
        }).execute();
    }
}
