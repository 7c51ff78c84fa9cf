package com.garrivio.app.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.garrivio.app.R;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.utils.DataUtils;
import com.garrivio.lib.cache.FileCache;
import com.garrivio.lib.util.DataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Never injects itself, like the screens that rely on BaseActivity.
     */
    public static class PlainActivity extends BaseActivity {
        @InjectView(R.id.progress_message)
        TextView mMessage;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.custom_progress_dialog);
            setTitle("标题");
        }
    }

    /**
     * Butterknife 6 generated-code shape, as the app's committed injectors have it.
     */
    public static class PlainActivity$$ViewInjector<T extends PlainActivity> implements ButterKnife.Injector<T> {
        @Override
        public void inject(ButterKnife.Finder finder, T target, Object source) {
            target.mMessage = finder.castView(finder.findRequiredView(source, R.id.progress_message, "field 'mMessage'"),
                    R.id.progress_message, "field 'mMessage'");
        }

        @Override
        public void reset(T target) {
            target.mMessage = null;
        }
    }

    @Test
    public void setContentViewBindsTheSubclassViewsUnderTheToolbar() {
        PlainActivity activity = Robolectric.setupActivity(PlainActivity.class);
        assertSame(activity.findViewById(R.id.progress_message), activity.mMessage);
        assertSame(activity.mToolbar, activity.findViewById(R.id.toolbar));
        assertEquals("标题", activity.getSupportActionBar().getTitle());
    }

    @Test
    public void cachedUserReadsBackThroughBothReaders() {
        UserInfoModel user = new UserInfoModel();
        user.setUid("42");
        user.setNickName("小明");
        FileCache.getsInstance().put("CACHE_KEY_USER", user);
        assertEquals("小明", DataUtil.getUser().getNickName());
        assertNotNull(DataUtils.getUser());
        assertEquals("42", DataUtils.getUser().getUid());
    }
}
