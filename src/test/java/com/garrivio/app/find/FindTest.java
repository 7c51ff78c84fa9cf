package com.garrivio.app.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garrivio.app.Accounts;
import com.garrivio.app.BackendRule;
import com.garrivio.app.R;
import com.garrivio.app.activities.CampaignDetailActivity;
import com.garrivio.app.activities.CreateFindResourcesActivity;
import com.garrivio.app.activities.LaucherResourcesActivity;
import com.garrivio.app.activities.MainActivity;
import com.garrivio.app.activities.MyLaunchCampaignActivity;
import com.garrivio.app.activities.SearchSourceActivity;
import com.garrivio.app.activities.SearchTopicActivity;
import com.garrivio.app.activities.SignUpCampaignActivity;
import com.garrivio.app.activities.SingUpPayActivity;
import com.garrivio.app.base.ThinkchatApp;
import com.garrivio.app.fragments.CreateMeetingFragment;
import com.garrivio.app.fragments.CreateTopicFragment;
import com.garrivio.app.fragments.FindFragment;
import com.garrivio.app.model.matter.MatterPoi;
import com.garrivio.backend.Store;
import com.handmark.pulltorefresh.library.recycleview.PullToRefreshRecycleView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;

import me.iwf.photopicker.entity.PhotoItem;

@RunWith(RobolectricTestRunner.class)
public class FindTest {

    @Rule
    public BackendRule backend = new BackendRule();

    @Test
    public void launchFreeCampaignWithPicture() throws Exception {
        String uid = Accounts.signIn(backend, "13800000001").getUid();
        CreateFindResourcesActivity activity = create();
        View form = page(activity, 0);
        fill(form, R.id.name_edit, "周末爬山");
        fill(form, R.id.addr_edit, "香山");
        fill(form, R.id.desc_edit, "一起去爬山");
        pickDate(form.findViewById(R.id.time_layout), 1);
        pickDate(form.findViewById(R.id.end_time_layout), 3);
        byte[] picture = addPicture(activity, form);
        activity.findViewById(R.id.done).performClick();
        backend.until(() -> !store().table("meetings").isEmpty());

        JSONObject meeting = store().table("meetings").get(0);
        assertEquals("周末爬山", meeting.getString("title"));
        assertEquals(uid, meeting.getString("creator"));
        assertEquals("0", meeting.getString("fees_price"));
        JSONArray pic = meeting.getJSONArray("pic");
        assertEquals(1, pic.size());
        assertTrue(java.util.Arrays.equals(picture, backend.backend.file(pic.getJSONObject(0).getString("originUrl"))));
    }

    @Test
    public void campaignLaunchedAfterVisitingTheLastTabIsSavedOnce() throws Exception {
        Accounts.signIn(backend, "13800000001");
        CreateFindResourcesActivity activity = create();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.reourse_pager);
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        View form = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CreateMeetingFragment) {
                form = f.getView();
            }
        }
        fill(form, R.id.name_edit, "周末爬山");
        fill(form, R.id.addr_edit, "香山");
        fill(form, R.id.desc_edit, "一起去爬山");
        pickDate(form.findViewById(R.id.time_layout), 1);
        pickDate(form.findViewById(R.id.end_time_layout), 3);
        addPicture(activity, form);
        activity.findViewById(R.id.done).performClick();
        backend.until(() -> !store().table("meetings").isEmpty());
        backend.settle();

        assertEquals(1, store().table("meetings").size());
    }

    @Test
    public void spaceWhoseOnlyAvatarWasRemovedIsNotPostedWithIt() throws Exception {
        Accounts.signIn(backend, "13800000001");
        CreateFindResourcesActivity activity = create();
        ((ViewPager) activity.findViewById(R.id.reourse_pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment space = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof CreateTopicFragment) {
                space = f;
            }
        }
        View form = space.getView();
        fill(form, R.id.name_edit, "湖边咖啡");
        space.onActivityResult(3, Activity.RESULT_OK, new Intent()
                .putExtra("cat_id", store().table("categories").get(0).getString("id")).putExtra("cat_name", "咖啡"));
        MatterPoi poi = new MatterPoi();
        poi.setName("西湖");
        poi.setLat(30.25);
        poi.setLng(120.15);
        space.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("PARAM_LOCATION_RESULT", poi));
        File file = File.createTempFile("logo", ".jpg");
        ArrayList<PhotoItem> photos = new ArrayList<>();
        photos.add(new PhotoItem(file.getPath(), file.getPath()));
        space.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("SELECTED_PHOTOS", photos));
        ViewGroup row = (ViewGroup) ((ViewGroup) form.findViewById(R.id.header_layout)).getChildAt(0);
        row.getChildAt(0).findViewById(R.id.view_matter_remove_image).performClick();
        activity.findViewById(R.id.done).performClick();
        backend.settle();

        assertEquals("请选择头像", ShadowToast.getTextOfLatestToast());
        assertNull(store().find("groups", "name", "湖边咖啡"));
    }

    @Test
    public void campaignEndingBeforeItsStartIsRefused() throws Exception {
        Accounts.signIn(backend, "13800000001");
        CreateFindResourcesActivity activity = create();
        View form = page(activity, 0);
        fill(form, R.id.name_edit, "周末爬山");
        fill(form, R.id.addr_edit, "香山");
        fill(form, R.id.desc_edit, "一起去爬山");
        pickDate(form.findViewById(R.id.time_layout), 3);
        pickDate(form.findViewById(R.id.end_time_layout), 1);
        addPicture(activity, form);
        activity.findViewById(R.id.done).performClick();
        backend.settle();

        assertEquals("结束时间必须大于开始时间", ShadowToast.getTextOfLatestToast());
        assertTrue(store().table("meetings").isEmpty());
    }

    @Test
    public void anotherUserFindsCommentsSignsUpAndSeesItUnderJoined() {
        String creator = Accounts.signIn(backend, "13800000001").getUid();
        String meetingId = campaign(creator, "0");
        JSONObject group = new JSONObject();
        group.put("name", "登山群");
        group.put("uid", creator);
        store().insert("chat_groups", group);
        String uid = Accounts.signIn(backend, "13800000002").getUid();

        FindFragment find = findTab();
        assertEquals(1, list(page(find, 2), R.id.group_list).getAdapter().getItemCount());
        row(page(find, 0), R.id.meeting_list).findViewById(R.id.ll_content).performClick();
        CampaignDetailActivity detail = Robolectric.buildActivity(CampaignDetailActivity.class,
                shadowOf(find.getActivity()).getNextStartedActivity()).setup().get();
        backend.settle();

        detail.findViewById(R.id.issue_btn).performClick();
        pick(0);
        fill(detail.findViewById(android.R.id.content), R.id.chat_box_edit_keyword, "算我一个");
        detail.findViewById(R.id.chat_box_btn_send).performClick();
        backend.until(() -> ((ListView) detail.findViewById(R.id.comment_list)).getAdapter().getCount() == 1);
        assertEquals("算我一个", store().find("find_comments", "uid", uid).getString("content"));

        detail.findViewById(R.id.issue_btn).performClick();
        pick(1);
        backend.settle();
        assertTrue(store().find("meeting_signs", "uid", uid).getBooleanValue("paid"));
        assertEquals("已报名", ((TextView) detail.findViewById(R.id.campaign_state)).getText().toString());
        assertEquals("1人", ((TextView) detail.findViewById(R.id.people_count)).getText().toString());

        MyLaunchCampaignActivity mine = Robolectric.buildActivity(MyLaunchCampaignActivity.class).setup().get();
        backend.settle();
        Fragment joined = mine.getSupportFragmentManager().getFragments().get(1);
        assertEquals(1, list(joined.getView(), R.id.blackList).getAdapter().getItemCount());
        assertEquals(meetingId, store().find("meeting_signs", "uid", uid).getString("activity_id"));
    }

    @Test
    public void commentOnACampaignRemovedMeanwhileStaysInTheBox() {
        String meetingId = campaign(Accounts.signIn(backend, "13800000001").getUid(), "0");
        Accounts.signIn(backend, "13800000002");
        Intent open = new Intent().putExtra("meeting", meeting(meetingId)).putExtra("type", 1);
        CampaignDetailActivity detail = Robolectric.buildActivity(CampaignDetailActivity.class, open).setup().get();
        backend.settle();

        detail.findViewById(R.id.issue_btn).performClick();
        pick(0);
        fill(detail.findViewById(android.R.id.content), R.id.chat_box_edit_keyword, "算我一个");
        store().delete("meetings", "id", meetingId);
        detail.findViewById(R.id.chat_box_btn_send).performClick();
        backend.settle();

        assertEquals("算我一个", ((EditText) detail.findViewById(R.id.chat_box_edit_keyword)).getText().toString());
        assertTrue(store().table("find_comments").isEmpty());
    }

    @Test
    public void paidCampaignWithTooLittleBalanceStaysUnpaid() {
        String meetingId = campaign(Accounts.signIn(backend, "13800000001").getUid(), "12.5");
        String uid = Accounts.signIn(backend, "13800000002").getUid();
        store().find("users", "uid", uid).put("balance", "5");
        Intent open = new Intent().putExtra("meeting", meeting(meetingId)).putExtra("type", 1);
        CampaignDetailActivity detail = Robolectric.buildActivity(CampaignDetailActivity.class, open).setup().get();
        backend.settle();

        detail.findViewById(R.id.issue_btn).performClick();
        pick(1);
        SignUpCampaignActivity signUp = Robolectric.buildActivity(SignUpCampaignActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        fill(signUp.findViewById(android.R.id.content), R.id.user_name_edit, "李四");
        fill(signUp.findViewById(android.R.id.content), R.id.user_phone_edit, "13800000002");
        signUp.findViewById(R.id.sign_btn).performClick();
        backend.settle();
        SingUpPayActivity pay = Robolectric.buildActivity(SingUpPayActivity.class,
                shadowOf(signUp).getNextStartedActivity()).setup().get();
        pay.findViewById(R.id.sumbit_tv).performClick();
        backend.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        assertTrue(!store().find("meeting_signs", "uid", uid).getBooleanValue("paid"));
        assertEquals("5", store().find("users", "uid", uid).getString("balance"));
    }

    @Test
    public void offerIdleItemAndFindItBySearch() throws Exception {
        Accounts.signIn(backend, "13800000001");
        CreateFindResourcesActivity activity = create();
        ((ViewPager) activity.findViewById(R.id.reourse_pager)).setCurrentItem(1);
        View form = page(activity, 1);
        fill(form, R.id.name_edit, "闲置帐篷");
        fill(form, R.id.addr_edit, "海淀");
        fill(form, R.id.desc_edit, "九成新");
        pickDate(form.findViewById(R.id.time_layout), 1);
        pickDate(form.findViewById(R.id.end_time_layout), 10);
        addPicture(activity, form);
        activity.findViewById(R.id.done).performClick();
        backend.until(() -> !store().table("sources").isEmpty());
        assertTrue(store().table("meetings").isEmpty());

        SearchTopicActivity search = Robolectric.buildActivity(SearchTopicActivity.class).setup().get();
        fill(search.findViewById(android.R.id.content), R.id.search_edit, "帐篷");
        ((ViewGroup) search.findViewById(R.id.search_type_layout)).getChildAt(4).findViewById(R.id.item).performClick();
        SearchSourceActivity found = Robolectric.buildActivity(SearchSourceActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        backend.settle();
        assertEquals("闲置帐篷", ((TextView) row(found.findViewById(android.R.id.content), R.id.goods_list).findViewById(R.id.title)).getText().toString());

        LaucherResourcesActivity mine = Robolectric.buildActivity(LaucherResourcesActivity.class).setup().get();
        backend.settle();
        assertEquals(1, list(mine.findViewById(android.R.id.content), R.id.source_list).getAdapter().getItemCount());
    }

    @Test
    public void nearbyPeoplePulledBeforeALocationLoadOnceItArrives() {
        String near = Accounts.signIn(backend, "13800000002").getUid();
        store().find("users", "uid", near).fluentPut("lat", 30.25).fluentPut("lng", 120.15);
        Accounts.signIn(backend, "13800000001");
        View people = findTab().getView().findViewById(R.id.neary_people_list);
        pull(people);
        ThinkchatApp.getInstance().setLatitude(30.26);
        ThinkchatApp.getInstance().setLongitude(120.16);
        pull(people);
        backend.settle();
        assertEquals(1, ((PullToRefreshRecycleView) people).getRefreshableView().getAdapter().getItemCount());
    }

    private Store store() {
        return backend.backend.store();
    }

    private String campaign(String creator, String price) {
        JSONObject row = new JSONObject();
        row.put("title", "周末爬山");
        row.put("creator", creator);
        row.put("fees_price", price);
        long now = System.currentTimeMillis() / 1000;
        row.put("start_time", now);
        row.put("end_time", now + 3 * 24 * 3600);
        JSONObject pic = new JSONObject();
        pic.put("originUrl", "http://www.app-backend.example/uploads/none.jpg");
        pic.put("smallUrl", pic.getString("originUrl"));
        JSONArray pics = new JSONArray();
        pics.add(pic);
        row.put("pic", pics);
        return store().insert("meetings", row).getString("id");
    }

    private com.garrivio.app.model.find.Meeting meeting(String id) {
        return store().find("meetings", "id", id).toJavaObject(com.garrivio.app.model.find.Meeting.class);
    }

    /** The find tab: page 3 of MainActivity's second tab, MatterHomeFragment. */
    private FindFragment findTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.pager)).setCurrentItem(1);
        Fragment matter = main.getSupportFragmentManager().getFragments().get(1);
        ((ViewPager) matter.getView().findViewById(R.id.child_pager)).setCurrentItem(3);
        backend.settle();
        for (Fragment f : matter.getChildFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                return (FindFragment) f;
            }
        }
        throw new AssertionError("no find tab");
    }

    /** The find tab's "+". */
    private CreateFindResourcesActivity create() {
        FindFragment find = findTab();
        find.getView().findViewById(R.id.create).performClick();
        return Robolectric.buildActivity(CreateFindResourcesActivity.class,
                shadowOf(find.getActivity()).getNextStartedActivity()).setup().get();
    }

    private static View page(FragmentActivity activity, int index) {
        return activity.getSupportFragmentManager().getFragments().get(index).getView();
    }

    private static View page(Fragment host, int index) {
        return host.getChildFragmentManager().getFragments().get(index).getView();
    }

    private static void fill(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /** Picks today plus the given days in the date dialog the field opens. */
    private static void pickDate(View field, int days) {
        field.performClick();
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the form's "add picture" cell and answers the picker with one file; returns its bytes. */
    private static byte[] addPicture(Activity activity, View form) throws Exception {
        File file = File.createTempFile("pic", ".jpg");
        byte[] bytes = "picture bytes".getBytes("UTF-8");
        Files.write(file.toPath(), bytes);
        ArrayList<PhotoItem> photos = new ArrayList<>();
        photos.add(new PhotoItem(file.getPath(), file.getPath()));
        ViewGroup grid = (ViewGroup) form.findViewById(R.id.meeting_header_layout);
        if (grid == null) {
            grid = (ViewGroup) form.findViewById(R.id.idleshare_header_layout);
        }
        ViewGroup row = (ViewGroup) grid.getChildAt(grid.getChildCount() - 1);
        row.getChildAt(row.getChildCount() - 1).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("SELECTED_PHOTOS", photos));
        return bytes;
    }

    /** The first row of the list with the given id, laid out. */
    private static View row(View root, int listId) {
        RecyclerView list = list(root, listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    private static RecyclerView list(View root, int listId) {
        return ((PullToRefreshRecycleView) root.findViewById(listId)).getRefreshableView();
    }

    /** Drags the list down from its top and lets go. */
    private static void pull(View list) {
        for (int[] e : new int[][]{{MotionEvent.ACTION_DOWN, 0}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            list.onTouchEvent(MotionEvent.obtain(0, 0, e[0], 0, e[1], 0));
        }
    }

    /** Taps the item at position in the action sheet on screen. */
    private static void pick(int position) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ListView items = find(sheet.getWindow().getDecorView());
        items.performItemClick(null, position, position);
    }

    private static ListView find(View v) {
        if (v instanceof ListView) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
