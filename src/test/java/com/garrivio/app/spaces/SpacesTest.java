package com.garrivio.app.spaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.Accounts;
import com.garrivio.app.BackendRule;
import com.garrivio.app.R;
import com.garrivio.app.activities.CreatGroupActivity;
import com.garrivio.app.chat.ChatTest;
import com.garrivio.app.activities.GroupDescActivity;
import com.garrivio.app.activities.GroupInfoActivity;
import com.garrivio.app.activities.MainActivity;
import com.garrivio.app.activities.PublicNumberActivity;
import com.garrivio.app.activities.SearchForTopicActivity;
import com.garrivio.app.activities.SearchTopicActivity;
import com.garrivio.app.activities.matter.AddTopicActivity;
import com.garrivio.app.activities.matter.SelectCatActivity;
import com.garrivio.app.activities.matter.TopicDetailActivity;
import com.garrivio.app.activities.matter.TopicHomeActivity;
import com.garrivio.app.activities.matter.TopicListActivity;
import com.garrivio.app.fragments.GroupContentFragment;
import com.garrivio.app.fragments.GroupNumberFragment;
import com.garrivio.app.fragments.PublicNumberFragment;
import com.garrivio.app.fragments.TopicLisGroupFragment;
import com.garrivio.app.model.GroupInfo;
import com.garrivio.app.model.UserInfoModel;
import com.garrivio.app.model.matter.MatterPoi;
import com.garrivio.lib.actionsheet.ActionSheet;
import com.garrivio.lib.cache.FileCache;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.TimerTask;

import me.iwf.photopicker.entity.PhotoItem;

@RunWith(RobolectricTestRunner.class)
public class SpacesTest {
    @Rule
    public BackendRule backend = new BackendRule();

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** Lays the list out and returns row i. */
    public static View row(View list, int i) {
        RecyclerView rv = list instanceof PullToRefreshRecycleView ? ((PullToRefreshRecycleView) list).getRefreshableView() : (RecyclerView) list;
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    /** The app's start: MainActivity, whose Mine tab row is tapped; returns the screen it starts. */
    public static <T extends Activity> T fromMine(BackendRule backend, int row, Class<T> next) throws Exception {
        ChatTest.resetChat(); // MainActivity logs into chat; the chat stand-in holds one login per process
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // its real-time tip poll would start a new request queue in a later test
        Field poll = MainActivity.class.getDeclaredField("task");
        poll.setAccessible(true);
        ((TimerTask) poll.get(main)).cancel();
        backend.settle();
        main.findViewById(row).performClick();
        return open(next, shadowOf(main).getNextStartedActivity());
    }

    /** PublicNumberActivity's menu: 0 查找号, 1 创建号; returns what it starts. */
    static Intent menu(PublicNumberActivity mine, int button) {
        mine.findViewById(R.id.issue_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ActionSheet) mine.getSupportFragmentManager().findFragmentByTag("actionSheet")).getDialog().findViewById(button).performClick();
        return shadowOf(mine).getNextStartedActivity();
    }

    /** Search as the user reaches it: 我的号, then 查找号. */
    public static SearchTopicActivity search(BackendRule backend) throws Exception {
        return open(SearchTopicActivity.class, menu(fromMine(backend, R.id.create_mine_public_number_layout, PublicNumberActivity.class), 0));
    }

    public static int rows(View list) {
        return ((PullToRefreshRecycleView) list).getRefreshableView().getAdapter().getItemCount();
    }

    /** Taps the picker's button, opens the picker it starts, taps its first row and hands the result back. */
    void pickCategory(Activity form) {
        form.findViewById(R.id.select_cat).performClick();
        Intent started = shadowOf(form).getNextStartedActivityForResult().intent;
        SelectCatActivity picker = open(SelectCatActivity.class, started);
        backend.settle();
        row(picker.findViewById(R.id.cat_list), 0).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(form).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** What a picker the form starts for a result (photos 1, place 2) hands back. */
    static void result(Activity form, int requestCode, Intent data) {
        try {
            Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
            m.setAccessible(true);
            m.invoke(form, requestCode, Activity.RESULT_OK, data);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void pickPlace(Activity form, String name, double lat, double lng) {
        MatterPoi poi = new MatterPoi();
        poi.setName(name);
        poi.setLat(lat);
        poi.setLng(lng);
        result(form, 2, new Intent().putExtra("PARAM_LOCATION_RESULT", poi));
    }

    AddTopicActivity spaceForm(String name) throws Exception {
        AddTopicActivity form = open(AddTopicActivity.class, menu(fromMine(backend, R.id.create_mine_public_number_layout, PublicNumberActivity.class), 1));
        File logo = File.createTempFile("logo", ".png");
        try (FileOutputStream out = new FileOutputStream(logo)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        List<PhotoItem> photos = new ArrayList<>(Collections.singletonList(new PhotoItem(logo.getPath(), logo.getPath())));
        result(form, 1, new Intent().putExtra("SELECTED_PHOTOS", (Serializable) photos));
        type(form, R.id.name_edit, name);
        return form;
    }

    JSONObject createSpace(String name) throws Exception {
        AddTopicActivity form = spaceForm(name);
        pickCategory(form);
        pickPlace(form, "西湖", 30.25, 120.15);
        form.findViewById(R.id.done).performClick();
        backend.until(form::isFinishing);
        backend.settle();
        return backend.backend.store().find("groups", "name", name);
    }

    public static <F extends Fragment> F fragment(AppCompatActivity screen, Class<F> type, int index) {
        List<F> found = new ArrayList<>();
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found.add(type.cast(f));
            }
        }
        return found.get(index);
    }

    @Test
    public void createSpaceThenFindItInMySpacesItsCategoryAndSearch() throws Exception {
        UserInfoModel owner = Accounts.signIn(backend, "13900001001");
        JSONObject space = createSpace("湖边咖啡");
        assertEquals(owner.getUid(), space.getString("uid"));
        assertEquals("301", space.getString("cateid"));
        assertEquals("西湖", space.getString("address"));
        assertEquals(1, backend.backend.store().where("space_heads", "sid", space.getString("id")).size());

        PublicNumberActivity mine = fromMine(backend, R.id.create_mine_public_number_layout, PublicNumberActivity.class);
        backend.settle();
        PublicNumberFragment created = fragment(mine, PublicNumberFragment.class, 1);
        assertEquals(1, created.getRequestType());
        assertEquals(1, rows(created.getView().findViewById(R.id.public_number_list)));

        TopicListActivity category = open(TopicListActivity.class, new Intent().putExtra("cat_id", "301"));
        backend.settle();
        View list = fragment(category, TopicLisGroupFragment.class, 0).getView().findViewById(R.id.public_number_list);
        assertEquals("湖边咖啡", ((TextView) row(list, 0).findViewById(R.id.name)).getText().toString());

        SearchTopicActivity search = open(SearchTopicActivity.class, menu(mine, 0));
        type(search, R.id.search_edit, "咖啡");
        ((android.view.ViewGroup) search.findViewById(R.id.search_type_layout)).getChildAt(5).findViewById(R.id.item).performClick();
        SearchForTopicActivity results = open(SearchForTopicActivity.class, shadowOf(search).getNextStartedActivity());
        backend.settle();
        assertEquals(1, rows(results.findViewById(R.id.sellor_list)));

        space.put("sign", "湖边的小店");
        row(results.findViewById(R.id.sellor_list), 0).performClick();
        TopicHomeActivity home = open(TopicHomeActivity.class, shadowOf(results).getNextStartedActivity());
        backend.settle();
        home.findViewById(R.id.header_image).performClick();
        GroupInfoActivity tabs = open(GroupInfoActivity.class, shadowOf(home).getNextStartedActivity());
        backend.settle();
        View header = fragment(tabs, GroupContentFragment.class, 0).getView();
        assertEquals("湖边的小店", ((TextView) header.findViewById(R.id.topic_name)).getText().toString());
    }

    @Test
    public void anotherUserFollowsTheSpace() throws Exception {
        Accounts.signIn(backend, "13900001002");
        JSONObject space = createSpace("骑行俱乐部");
        UserInfoModel other = Accounts.signIn(backend, "13900001003");
        TopicDetailActivity detail = open(TopicDetailActivity.class, new Intent().putExtra("group_id", space.getString("id")));
        backend.settle();
        detail.findViewById(R.id.follow).performClick();
        backend.settle();
        assertEquals("取消关注", ((TextView) detail.findViewById(R.id.follow)).getText().toString());
        assertEquals(other.getUid(), backend.backend.store().find("space_follows", "sid", space.getString("id")).getString("uid"));
        assertEquals(other.getUid(), backend.backend.store().where("chat_members", "groupid", space.getString("group_id")).get(1).getString("uid"));
    }

    @Test
    public void ownerEditsTheSpaceName() throws Exception {
        Accounts.signIn(backend, "13900001004");
        JSONObject space = createSpace("旧名字");
        TopicDetailActivity detail = open(TopicDetailActivity.class, new Intent().putExtra("group_id", space.getString("id")).putExtra("view_type", 2));
        backend.settle();
        type(detail, R.id.userName_et, "新名字");
        detail.findViewById(R.id.issue_btn).performClick();
        backend.settle();
        assertEquals("新名字", space.getString("name"));
    }

    @Test
    public void aMemberOwnerMovesTheSpaceFromItsInfoTab() throws Exception {
        UserInfoModel owner = Accounts.signIn(backend, "13900001020");
        JSONObject space = createSpace("湖边书店");
        owner.setIsmember(true);
        FileCache.getsInstance().put("CACHE_KEY_USER", owner);
        GroupInfoActivity tabs = open(GroupInfoActivity.class, new Intent().putExtra("group_id", space.getString("id")).putExtra("view_type", 2));
        backend.settle();
        View page = fragment(tabs, GroupNumberFragment.class, 0).getView();
        page.findViewById(R.id.location_layout).performClick();
        MatterPoi poi = new MatterPoi();
        poi.setName("断桥");
        poi.setLat(30.26);
        poi.setLng(120.16);
        shadowOf(tabs).receiveResult(shadowOf(tabs).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("PARAM_LOCATION_RESULT", poi));
        page.findViewById(R.id.issue_btn).performClick();
        backend.settle();
        assertEquals("断桥", space.getString("address"));
        assertEquals("30.26", space.getString("lat"));
    }

    @Test
    public void aSpaceWithoutCategoryIsRefused() throws Exception {
        Accounts.signIn(backend, "13900001005");
        AddTopicActivity form = spaceForm("无类别");
        form.findViewById(R.id.done).performClick();
        assertEquals("请选择类别", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.backend.store().table("groups").isEmpty());
    }

    @Test
    public void aLogoRemovedBeforeCreatingIsNotUploaded() throws Exception {
        Accounts.signIn(backend, "13900001006");
        AddTopicActivity form = spaceForm("两张头像");
        List<PhotoItem> photos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            File logo = File.createTempFile("logo", ".png");
            try (FileOutputStream out = new FileOutputStream(logo)) {
                out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
            }
            photos.add(new PhotoItem(logo.getPath(), logo.getPath()));
        }
        result(form, 1, new Intent().putExtra("SELECTED_PHOTOS", (Serializable) photos));
        form.findViewById(R.id.header_layout).findViewById(R.id.view_matter_remove_image).performClick();
        pickCategory(form);
        pickPlace(form, "西湖", 30.25, 120.15);
        form.findViewById(R.id.done).performClick();
        backend.until(form::isFinishing);
        backend.settle();
        JSONObject space = backend.backend.store().find("groups", "name", "两张头像");
        assertEquals(1, backend.backend.store().where("space_heads", "sid", space.getString("id")).size());
    }

    GroupInfo createGroup() throws Exception {
        CreatGroupActivity form = fromMine(backend, R.id.create_group_layout, CreatGroupActivity.class);
        type(form, R.id.name_edit, "周末羽毛球");
        type(form, R.id.desc_edit, "每周六打球");
        type(form, R.id.rule_edit, "准时到场");
        pickCategory(form);
        pickPlace(form, "体育馆", 30.3, 120.2);
        form.findViewById(R.id.done).performClick();
        backend.settle();
        JSONObject group = backend.backend.store().find("chat_groups", "name", "周末羽毛球");
        assertEquals("30.3", group.getString("lat"));
        return JSON.parseObject(group.toJSONString(), GroupInfo.class);
    }

    @Test
    public void createAGroupAndAnotherUserJoinsIt() throws Exception {
        UserInfoModel owner = Accounts.signIn(backend, "13900001006");
        GroupInfo group = createGroup();
        assertEquals("301", group.getCat_id());
        assertTrue(backend.backend.store().where("chat_members", "groupid", group.getId()).stream().anyMatch(m -> owner.getUid().equals(m.getString("uid"))));
        UserInfoModel other = Accounts.signIn(backend, "13900001007");
        GroupDescActivity desc = open(GroupDescActivity.class, new Intent().putExtra("group_data", group));
        backend.settle();
        desc.findViewById(R.id.focus_Btn).performClick();
        backend.settle();
        assertEquals("取消关注", ((TextView) desc.findViewById(R.id.focus_Btn)).getText().toString());
        assertEquals("2", ((TextView) desc.findViewById(R.id.focus_count_edit)).getText().toString());
        assertTrue(backend.backend.store().where("chat_members", "groupid", group.getId()).stream().anyMatch(m -> other.getUid().equals(m.getString("uid"))));
    }

    @Test
    public void theOwnerEditsThenDeletesTheGroup() throws Exception {
        Accounts.signIn(backend, "13900001008");
        GroupInfo group = createGroup();
        GroupDescActivity desc = open(GroupDescActivity.class, new Intent().putExtra("group_data", group));
        backend.settle();
        type(desc, R.id.desc_edittext, "改到周日");
        desc.findViewById(R.id.resetNextBtn).performClick();
        backend.settle();
        assertEquals("改到周日", backend.backend.store().find("chat_groups", "id", group.getId()).getString("description"));
        desc = open(GroupDescActivity.class, new Intent().putExtra("group_data", group));
        desc.findViewById(R.id.text_title).performClick();
        backend.settle();
        assertTrue(desc.isFinishing());
        assertTrue(backend.backend.store().table("chat_groups").isEmpty());
    }
}
