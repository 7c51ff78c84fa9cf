package com.garrivio.app.people;

import static com.garrivio.app.spaces.SpacesTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.garrivio.app.Accounts;
import com.garrivio.app.BackendRule;
import com.garrivio.app.R;
import com.garrivio.app.activities.ReportActivity;
import com.garrivio.app.model.UserInfoModel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PeopleTest {
    @Rule
    public BackendRule backend = new BackendRule();

    /** The report screen as a user's profile opens it (type 1, the user's uid). */
    ReportActivity report(UserInfoModel user) {
        ReportActivity screen = open(ReportActivity.class, new Intent().putExtra("type", "1").putExtra("id", user.getUid()));
        backend.settle();
        return screen;
    }

    @Test
    public void reportWithAReason() {
        UserInfoModel other = Accounts.signIn(backend, "13900002010");
        UserInfoModel me = Accounts.signIn(backend, "13900002011");
        ReportActivity screen = report(other);
        ListView reasons = (ListView) screen.findViewById(R.id.listView);
        reasons.performItemClick(reasons.getAdapter().getView(1, null, reasons), 1, 1);
        screen.findViewById(R.id.submit).performClick();
        backend.settle();
        assertTrue(screen.isFinishing());
        assertEquals("广告骚扰", backend.backend.store().find("reports", "uid", me.getUid()).getString("content"));
        assertEquals(other.getUid(), backend.backend.store().find("reports", "uid", me.getUid()).getString("otherid"));
    }

    @Test
    public void reportWithoutAReasonIsRefused() {
        ReportActivity screen = report(Accounts.signIn(backend, "13900002012"));
        screen.findViewById(R.id.submit).performClick();
        backend.settle();
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.backend.store().table("reports").isEmpty());
    }
}
