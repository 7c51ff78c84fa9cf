package com.garrivio.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.garrivio.app.BackendRule;
import com.garrivio.app.base.HttpConfig;
import com.garrivio.backend.Refusal;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.http.WrappedRequest;
import com.garrivio.lib.model.base.BaseModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RequestChainTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private final Object[] answer = new Object[2];

    private void post(Map<String, String> form) {
        new WrappedRequest.Builder<JSONObject>(app, new TypeReference<BaseModel<JSONObject>>() {
        }, HttpConfig.MINE_LOGIN)
                .setRequestInfo(form)
                .setListener(new WrappedRequest.Listener<JSONObject>() {
                    @Override
                    public void onResponse(BaseModel<JSONObject> response) {
                        answer[0] = response.getData();
                    }
                })
                .setErrorListener(error -> answer[1] = error.getMessage())
                .execute("postData");
        backend.settle();
    }

    @Test
    public void formReachesTheServerThroughTheProxyAndComesBackParsed() {
        backend.backend.route("user/api/login", call -> {
            JSONObject data = new JSONObject();
            // The request is labelled JSON, so its body is JSON.
            data.put("name", JSON.parseObject(call.body()).getString("name"));
            return data;
        });
        Map<String, String> form = new HashMap<>();
        form.put("name", "张三 & co");
        post(form);
        assertEquals("张三 & co", ((JSONObject) answer[0]).getString("name"));
        assertNull(answer[1]);
    }

    @Test
    public void nonZeroStateComesBackAsTheServersMessage() {
        backend.backend.route("user/api/login", call -> {
            throw new Refusal("密码错误");
        });
        post(new HashMap<>());
        assertNull(answer[0]);
        assertEquals("密码错误", answer[1]);
    }

    @Test
    public void fileCacheKeepsValuesAcrossANewInstance() {
        FileCache.getsInstance().put("CACHE_KEY_AUTH", "token");
        FileCache.getsInstance().put("CACHE_KEY_CHAT_LIST_1", "a");
        FileCache.getsInstance().clearFileCacheStartWith("CACHE_KEY_CHAT_LIST");
        FileCache.install(app);
        assertEquals("token", FileCache.getsInstance().get("CACHE_KEY_AUTH"));
        assertNull(FileCache.getsInstance().get("CACHE_KEY_CHAT_LIST_1"));
    }
}
