package com.garrivio.app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.Accounts;
import com.garrivio.app.BackendRule;
import com.garrivio.app.R;
import com.garrivio.app.activities.MainActivity;
import com.garrivio.app.activities.MessageCommentListActivity;
import com.garrivio.app.activities.MyMessageActivity;
import com.garrivio.app.activities.matter.IssueMatterActivity;
import com.garrivio.app.activities.matter.MatterDetailsActivity;
import com.garrivio.app.activities.matter.MatterPhotoPickerActivity;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.backend.Account;
import com.garrivio.lib.cache.FileCache;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import me.iwf.photopicker.entity.PhotoItem;

@RunWith(RobolectricTestRunner.class)
public class RouteFeedTest {
    @Rule
    public BackendRule backend = new BackendRule();

    private UserInfoModel mUser;

    @Before
    public void setUp() {
        mUser = Accounts.signIn(backend, "13900000001");
    }

    @Test
    public void postedRouteWithPictureShowsInFeedAndDetail() throws Exception {
        MainActivity main = Feeds.main(0);
        backend.settle();
        Feeds.click(Feeds.tab(main).findViewById(R.id.add_button));
        IssueMatterActivity issue = Robolectric.buildActivity(IssueMatterActivity.class, Feeds.next(main)).setup().get();
        issue.findViewById(R.id.issue_add_photo).performClick();
        Intent pick = Feeds.next(issue);
        assertEquals(MatterPhotoPickerActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<PhotoItem> photos = new ArrayList<>();
        String path = Feeds.picture();
        photos.add(new PhotoItem(path, path));
        shadowOf(issue).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("SELECTED_PHOTOS", photos));
        ((EditText) issue.findViewById(R.id.issue_content)).setText("沿江骑行路线");
        issue.findViewById(R.id.issue_done).performClick();
        backend.until(issue::isFinishing);
        backend.settle();

        JSONObject stored = backend.backend.store().find("messages", "content", "沿江骑行路线");
        String url = stored.getJSONArray("images").getJSONObject(0).getString("originUrl");
        assertTrue(backend.backend.file(url).length > 0);

        View root = Feeds.page(main, 0);
        assertEquals(1, ((ViewPager) Feeds.item(root, R.id.home_guidelist, 0).findViewById(R.id.home_top_banner_viewpager)).getAdapter().getCount());
        View row = Feeds.item(root, R.id.home_guidelist, 1);
        assertEquals(mUser.getName(), ((TextView) row.findViewById(R.id.matter_user_name)).getText().toString());
        assertEquals(1, ((LinearLayout) row.findViewById(R.id.flow_layout)).getChildCount());

        Intent open = new Intent().putExtra("id", stored.getString("id")).putExtra("type", 1);
        MatterDetailsActivity detail = Robolectric.buildActivity(MatterDetailsActivity.class, open).setup().get();
        backend.settle();
        assertEquals(mUser.getName(), ((TextView) detail.findViewById(R.id.matter_user_name)).getText().toString());
        assertEquals(1, ((LinearLayout) detail.findViewById(R.id.flow_layout)).getChildCount());
        assertEquals("沿江骑行路线", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
    }

    @Test
    public void praiseTwiceReturnsTheCount() {
        Feeds.route(backend, mUser.getUid(), "环湖徒步");
        MainActivity main = Feeds.main(0);
        backend.settle();
        View root = Feeds.page(main, 1);
        Feeds.item(root, R.id.home_guidelist, 0).findViewById(R.id.matter_praise_btn).performClick();
        backend.settle();
        assertEquals("1", ((TextView) Feeds.item(root, R.id.home_guidelist, 0).findViewById(R.id.matter_praise_btn)).getText().toString());
        Feeds.item(root, R.id.home_guidelist, 0).findViewById(R.id.matter_praise_btn).performClick();
        backend.settle();
        assertEquals("0", ((TextView) Feeds.item(root, R.id.home_guidelist, 0).findViewById(R.id.matter_praise_btn)).getText().toString());
        assertTrue(backend.backend.store().table("message_praises").isEmpty());
    }

    @Test
    public void forwardedRouteShowsInFeedAndOpensTheOriginal() {
        JSONObject route = Feeds.route(backend, mUser.getUid(), "古道徒步");
        MainActivity main = Feeds.main(0);
        backend.settle();
        View root = Feeds.page(main, 1);
        Feeds.item(root, R.id.home_guidelist, 0).findViewById(R.id.share_comment_btn).performClick();
        Feeds.sheet(1);
        IssueMatterActivity issue = Robolectric.buildActivity(IssueMatterActivity.class, Feeds.next(main)).setup().get();
        ((EditText) issue.findViewById(R.id.issue_content)).setText("一起去");
        issue.findViewById(R.id.issue_done).performClick();
        backend.until(issue::isFinishing);
        backend.settle();

        assertEquals(route.getString("id"), backend.backend.store().find("messages", "content", "一起去").getString("forwardid"));
        View row = Feeds.item(root, R.id.home_guidelist, 0);
        assertEquals("古道徒步", ((TextView) row.findViewById(R.id.forward_text)).getText().toString());
        Feeds.click(row.findViewById(R.id.forward_layout));
        Intent open = Feeds.next(main);
        assertEquals(route.getString("id"), open.getStringExtra("id"));
        MatterDetailsActivity detail = Robolectric.buildActivity(MatterDetailsActivity.class, open).setup().get();
        backend.settle();
        assertEquals(mUser.getName(), ((TextView) detail.findViewById(R.id.matter_user_name)).getText().toString());
    }

    @Test
    public void replyShowsUnderItsComment() {
        UserInfoModel other = Accounts.signIn(backend, "13900000002");
        JSONObject route = Feeds.route(backend, mUser.getUid(), "山间小路");
        JSONObject comment = Feeds.reply(backend, "message_replies", route, other.getUid(), "风景不错");
        FileCache.getsInstance().put("CACHE_KEY_USER", mUser);
        Intent open = new Intent().putExtra(MessageCommentListActivity.PARAM_MESSAGE_ID, route.getIntValue("id"))
                .putExtra(MessageCommentListActivity.PARAM_FU_ID, mUser.getUid()).putExtra("parentuser", mUser);
        MessageCommentListActivity a = Robolectric.buildActivity(MessageCommentListActivity.class, open).setup().get();
        backend.settle();
        ListView list = (ListView) a.findViewById(R.id.comment_list_view);
        View row = list.getAdapter().getView(0, null, list);
        Feeds.click(row.findViewById(R.id.content_layout));
        ((EditText) a.findViewById(R.id.chat_box_edit_keyword)).setText("谢谢");
        a.findViewById(R.id.chat_box_btn_send).performClick();
        backend.settle();

        JSONObject reply = backend.backend.store().find("message_replies", "content", "谢谢");
        assertEquals(comment.getString("id"), reply.getString("parentid"));
        assertEquals(other.getUid(), reply.getString("fuid"));
        row = list.getAdapter().getView(0, null, list);
        assertEquals("谢谢", ((TextView) row.findViewById(R.id.reply_content)).getText().toString());
    }

    @Test
    public void replyFromANameWithAColonShowsUnderTheFeedRow() {
        String replier = Account.addUser(backend.backend.store(), "13900000004", Accounts.PASSWORD, "阿杰:骑行").getString("uid");
        String target = Account.addUser(backend.backend.store(), "13900000005", Accounts.PASSWORD, "老王").getString("uid");
        JSONObject route = Feeds.route(backend, mUser.getUid(), "山间小路");
        Feeds.reply(backend, "message_replies", route, replier, "同去").put("fuid", target);
        MainActivity main = Feeds.main(0);
        backend.settle();
        View row = Feeds.item(Feeds.page(main, 1), R.id.home_guidelist, 0);
        LinearLayout replies = (LinearLayout) row.findViewById(R.id.message_comment_item_list);
        assertEquals("阿杰:骑行  回复 老王:同去", ((TextView) replies.getChildAt(0).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void myRoutesListAndDelete() {
        Feeds.route(backend, mUser.getUid(), "城市夜跑");
        MainActivity main = Feeds.main(2);
        Feeds.click(Feeds.tab(main).findViewById(R.id.mine_my_message_layout));
        MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class, Feeds.next(main)).setup().get();
        backend.settle();
        View root = a.getWindow().getDecorView();
        View row = Feeds.item(root, R.id.message_list, 0);
        assertEquals("城市夜跑", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        row.findViewById(R.id.item_iv_delet).performClick();
        backend.until(() -> Feeds.rows(root, R.id.message_list) == 0);
        assertTrue(backend.backend.store().table("messages").isEmpty());
    }

    @Test
    public void friendsRoutesAreListedWithoutDelete() {
        String friend = Account.addUser(backend.backend.store(), "13900000003", Accounts.PASSWORD, "老王").getString("uid");
        Feeds.route(backend, friend, "郊野骑行");
        MyMessageActivity a = Robolectric.buildActivity(MyMessageActivity.class, new Intent().putExtra("fuid", friend)).setup().get();
        backend.settle();
        View row = Feeds.item(a.getWindow().getDecorView(), R.id.message_list, 0);
        assertEquals("郊野骑行", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.item_iv_delet).getVisibility());
    }

    @Test
    public void emptyPostIsRefused() {
        IssueMatterActivity issue = Robolectric.buildActivity(IssueMatterActivity.class).setup().get();
        issue.findViewById(R.id.issue_done).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.backend.store().table("messages").isEmpty());
    }
}
