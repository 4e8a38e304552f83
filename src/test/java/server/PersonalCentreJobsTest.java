/*
 * Runs each personal-centre page under Robolectric with a user signed in through TestServer, then
 * taps views and checks the started intents, dialogs, toasts, local database rows and the Store's
 * per-user state. Two @Before methods run before every test: one empties the play-record and
 * station-collection tables, the other mounts external storage and points the image cache at a
 * created "image" directory. The @After method puts the cache path back and drops any skin. Small
 * helpers open an activity through its full lifecycle, open PersonalCenterDetailActivity at a page
 * type, find a TextView by its exact text, and read the next started intent or the latest dialog.
 * Work that finishes later is awaited with TestServer.idleUntil.
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.db.PlayVideoRecord;
import com.unicom.wotv.bean.network.SpringFestivalEvent;
import com.unicom.wotv.bean.network.TvStationCollection;
import com.unicom.wotv.cache.DatabaseManager;
import com.unicom.wotv.cache.JsonCacheDao;
import com.unicom.wotv.controller.CommonHWebViewActivity;
import com.unicom.wotv.controller.main.VideoDetailsMoviePartActivity;
import com.unicom.wotv.bean.VideoDetailsParams;
import com.unicom.wotv.controller.main.VideoFullscreenPlayerActivity;
import com.unicom.wotv.controller.main.personal.PersonInfoActivityV2;
import com.unicom.wotv.controller.main.personal.PersonalCenterDetailActivity;
import com.unicom.wotv.controller.main.personal.personalinfo.PersonInfoDetailsActivity;
import com.unicom.wotv.controller.main.sopcast.SopcastTVListInfoActivityV2;
import com.zhy.changeskin.SkinManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The personal centre and its pages (jobs 20 to 33), each from the screen the program opens it
 * with, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class PersonalCentreJobsTest {

    /** The local database stays open between tests in one run: each test starts with empty tables. */
    @Before
    public void emptyTables() throws Exception {
        // Dropping both tables, rather than deleting rows, gives every test zero rows to start
        // from; the counts asserted later (2, then 1, then 0) depend on this.
        new DatabaseManager().getDbManager().dropTable(PlayVideoRecord.class);
        new DatabaseManager().getDbManager().dropTable(TvStationCollection.class);
    }

    /** A phone with storage, whose picture cache the settings page clears. */
    private static final String CACHE_DIR = com.unicom.wotv.utils.AppConstants.IMAGE_CACHE_DIR;

    /**
     * Storage is reported as mounted before getOrCreateDir runs on the next line. The cache
     * directory is then created for this test.
     */
    @Before
    public void mountStorage() {
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // This rebinds a static field that every reader of AppConstants sees for the rest of the
        // test. resetSkin restores the value saved in CACHE_DIR.
        com.unicom.wotv.utils.AppConstants.IMAGE_CACHE_DIR = com.unicom.wotv.utils.StorageUtils.getOrCreateDir("image") + "/";
    }

    @After
    public void resetSkin() {
        com.unicom.wotv.utils.AppConstants.IMAGE_CACHE_DIR = CACHE_DIR;
        // The skin lives in SkinManager's singleton, so personalCentreAndSkin would otherwise
        // leave its last choice in place for the next test.
        SkinManager.getInstance().removeAnySkin();
    }

    /**
     * setup() takes the activity through create, start, post-create, resume and visible, so its
     * views are laid out and clickable as soon as this returns. The intent is passed as given,
     * which lets PersonInfoActivityV2 be opened with an empty Intent.
     */
    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The "type" extra selects the page. These tests use 0 to 8; for example 7 is play history and
     * 6 is collected stations, the same values favourites() reads from the "more" intents. The
     * "title" extra is not checked.
     */
    private static PersonalCenterDetailActivity page(int type) {
        return open(PersonalCenterDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PersonalCenterDetailActivity.class).putExtra("title", "t").putExtra("type", type));
    }

    /**
     * Each call removes the oldest queued launch from the application shadow, so two calls return
     * two different intents. It returns null when none is left.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The assert fails with the missing text before any click. idleUntil is given a condition that
     * already holds, so it returns at once after whatever it runs before checking.
     */
    private static void tapText(View root, String text) {
        View found = find(root, text);
        assertNotNull("no view " + text, found);
        found.performClick();
        TestServer.idleUntil(() -> true);
    }

    /**
     * Depth-first, in child index order: the view itself is tested before its children, and the
     * first match wins. It returns null when nothing in the tree matches, and tapText turns that
     * null into a failure.
     */
    private static View find(View v, String text) {
        // contentEquals compares characters, so a styled or spanned CharSequence with the same
        // letters still matches the plain String.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View dialogView() {
        // The decor view is the root of the dialog's window, so find() reaches the dialog's
        // buttons from here. This throws if no dialog has been shown yet.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    private static Store.User user(String mobile) {
        // The read holds the Store's monitor, the same lock prizesAndExchange holds while it sets
        // flowTotal.
        synchronized (Store.get()) {
            return Store.get().user(mobile, false);
        }
    }

    /**
     * Saves a movie play record whose params JSON carries the content id. The action time string
     * orders the records: in favourites the record with the later time (v2) is the one shown as
     * the last watched, so each call is given a distinct time.
     */
    private static PlayVideoRecord movieRecord(String cid, String name, String time) throws Exception {
        VideoDetailsParams params = new VideoDetailsParams();
        params.setContentId(cid);
        params.setCategory("电影");
        PlayVideoRecord record = new PlayVideoRecord(cid, "c1");
        record.setVideoType("6");
        record.setVideoName(name);
        // The params are kept as JSON; the detail intent later carries them as a
        // VideoDetailsParams, whose cid or content id the tests compare with the id saved here.
        record.setParamsJson(new Gson().toJson(params));
        record.setActionTime(time);
        new DatabaseManager().getDbManager().saveOrUpdate(record);
        return record;
    }

    /**
     * The channel id stored here is what the channel page receives as its "channelId" extra (see
     * favourites and collectedStations). The numeric type is stored as text.
     */
    private static void collect(String channelId, String name, int type) throws Exception {
        TvStationCollection collection = new TvStationCollection();
        collection.setTypeId(String.valueOf(type));
        collection.setChannelId(channelId);
        collection.setChannelName(name);
        new DatabaseManager().getDbManager().save(collection);
    }

    /** Job 20: the six-item menu switches pages; the chosen skin is kept and applied. */
    @Test
    public void personalCentreAndSkin() {
        // Signing in first is what makes the centre show the mobile as the user name in the next
        // assertion.
        TestServer.signIn("13000000200");
        PersonInfoActivityV2 me = open(PersonInfoActivityV2.class, new Intent());
        assertEquals("13000000200", ((TextView) me.findViewById(R.id.person_info_user_name_tv)).getText().toString());
        RecyclerView menu = (RecyclerView) me.findViewById(R.id.personal_left_menu_list);
        // Menu position 3 is the entry whose page holds my_alive. The switch is awaited rather
        // than checked at once.
        menu.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertTrue(TestServer.idleUntil(() -> me.findViewById(R.id.my_alive) != null && me.findViewById(R.id.my_alive).isShown()));
        me.findViewById(R.id.person_info_change_skin_iv).performClick();
        // The skin choices sit in a popup window rather than a dialog, so they are reached through
        // the application shadow's latest popup.
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.change_skin_white_iv).performClick();
        assertEquals("white", SkinManager.getInstance().getSuffix());
        popup.findViewById(R.id.change_skin_black_iv).performClick();
        assertEquals("", SkinManager.getInstance().getSuffix());
    }

    /** Job 21: the last record resumes, a station opens its channel, "more" opens the full lists. */
    @Test
    public void favourites() throws Exception {
        TestServer.signIn("13000000201");
        movieRecord("v1", "老电影", "2026-01-01 10:00:00");
        movieRecord("v2", "新电影", "2026-01-02 10:00:00");
        // A station of type 2, which the centre lists among collected stations at adapter position
        // 0.
        collect("cctv1", "CCTV-1", 2);
        PersonInfoActivityV2 me = open(PersonInfoActivityV2.class, new Intent());
        assertEquals("新电影", ((TextView) me.findViewById(R.id.video_title)).getText().toString());
        me.findViewById(R.id.video_poster).performClick();
        Intent detail = started();
        assertEquals(VideoDetailsMoviePartActivity.class.getName(), detail.getComponent().getClassName());
        // v2 has the later action time, so it is the record resumed from the poster.
        assertEquals("v2", ((VideoDetailsParams) detail.getParcelableExtra("params")).getCid());
        RecyclerView stations = (RecyclerView) me.findViewById(R.id.alive_collections_list);
        stations.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent channel = started();
        assertEquals(SopcastTVListInfoActivityV2.class.getName(), channel.getComponent().getClassName());
        assertEquals("cctv1", channel.getStringExtra("channelId"));
        me.findViewById(R.id.more_play_record).performClick();
        // The "more" link for records asks for page type 7, the same page playHistory opens with
        // page(7). The link for stations asks for type 6, the one collectedStations opens.
        assertEquals(7, started().getIntExtra("type", -1));
        me.findViewById(R.id.more_alive_collection).performClick();
        assertEquals(6, started().getIntExtra("type", -1));
    }

    /** Job 22: records resume; in edit mode cancel keeps a record, confirm deletes it; clear all. */
    @Test
    public void playHistory() throws Exception {
        TestServer.signIn("13000000202");
        movieRecord("v1", "甲", "2026-01-01 10:00:00");
        movieRecord("v2", "乙", "2026-01-02 10:00:00");
        PersonalCenterDetailActivity page = page(7);
        RecyclerView list = (RecyclerView) page.findViewById(R.id.play_record_list);
        // The row's image layout is the tap target. Outside edit mode a tap opens the detail page,
        // as the next assertion checks.
        View first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.video_img_layout);
        first.performClick();
        assertEquals(VideoDetailsMoviePartActivity.class.getName(), started().getComponent().getClassName());
        // The select-all button is hidden until a long press puts the list into edit mode.
        assertFalse(page.findViewById(R.id.choose_all_btn).isShown());
        first.performLongClick();
        assertTrue(page.findViewById(R.id.choose_all_btn).isShown());
        // In edit mode the same tap asks for confirmation in a dialog instead of opening the
        // video.
        first.performClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        // Cancel closes the dialog without touching the database, so both records remain.
        tapText(dialogView(), "取消");
        assertFalse(delete.isShowing());
        assertEquals(2, new DatabaseManager().getDbManager().selector(PlayVideoRecord.class).count());
        first.performClick();
        // Confirm deletes the record behind the tapped row, which leaves one of the two.
        tapText(dialogView(), "确定");
        assertEquals(1, new DatabaseManager().getDbManager().selector(PlayVideoRecord.class).count());
        // Select-all followed by confirm removes every remaining record. The list then shows its
        // empty-data layout.
        page.findViewById(R.id.choose_all_btn).performClick();
        tapText(dialogView(), "确定");
        assertTrue(page.findViewById(R.id.video_data_errer_default_layout).isShown());
        // The DAO may answer an empty table with either null or an empty list, and both are
        // accepted.
        assertTrue(new com.unicom.wotv.cache.PlayVideoDao().getAllByActionTime() == null
                || new com.unicom.wotv.cache.PlayVideoDao().getAllByActionTime().isEmpty());
    }

    /** Job 23: a collected station opens its channel; a row's delete button deletes that row. */
    @Test
    public void collectedStations() throws Exception {
        TestServer.signIn("13000000203");
        collect("c1", "一台", 2);
        collect("c2", "二台", 3);
        PersonalCenterDetailActivity page = page(6);
        ListView list = (ListView) page.findViewById(R.id.collectionList);
        // Rows follow insertion order here: row 0 holds c1, and its layout opens that channel.
        list.getChildAt(0).findViewById(R.id.alive_layout).performClick();
        assertEquals("c1", started().getStringExtra("channelId"));
        // Row 1 holds c2. Only its own delete button is used, so after confirming, the one row
        // left is c1.
        list.getChildAt(1).findViewById(R.id.delete_collection_btn).performClick();
        tapText(dialogView(), "确定");
        assertEquals(1, new DatabaseManager().getDbManager().selector(TvStationCollection.class).count());
        assertEquals("c1", new DatabaseManager().getDbManager().selector(TvStationCollection.class).findFirst().getChannelId());
    }

    /** Job 24: my live streams open in the fullscreen player as live. */
    @Test
    public void myLive() {
        TestServer.signIn("13000000204");
        // Page 0's live entry starts the fullscreen player directly.
        page(0).findViewById(R.id.personal_alive).performClick();
        Intent play = started();
        assertEquals(VideoFullscreenPlayerActivity.class.getName(), play.getComponent().getClassName());
        // isSopcast marks the stream as live. The address must begin with the "wotv.server" system
        // property, so the stream comes from the test server.
        assertTrue(play.getBooleanExtra("isSopcast", false));
        assertTrue(play.getStringExtra("resUrl").startsWith(System.getProperty("wotv.server")));
    }

    /** Job 25: a code is given by the server, cancelling the dialog withdraws it, sharing reports. */
    @Test
    public void invitationCode() throws Exception {
        TestServer.signIn("13000000205");
        open(PersonInfoActivityV2.class, new Intent());
        PersonalCenterDetailActivity page = page(1);
        page.findViewById(R.id.person_info_item_invite_btn).performClick();
        // The invite button fetches a code from the server first, so the dialog appears only after
        // the reply.
        TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        String code = ((TextView) dialog.findViewById(R.id.notice_info_invite_code_iv)).getText().toString();
        // The code shown is a key in the server's invitations, so it came from the server and was
        // not made on the phone.
        assertTrue(Store.get().invitations.containsKey(code));
        // Closing the dialog with its cancel icon tells the server to withdraw that same code,
        // which sets its cancelled flag.
        dialog.findViewById(R.id.notice_info_cancel_iv).performClick();
        assertTrue(TestServer.idleUntil(() -> Store.get().invitations.get(code).cancelled));
        // The second tap on the invite button is spaced from the first, as every repeated tap in
        // these tests is.
        TestServer.pauseBetweenTaps();
        page.findViewById(R.id.person_info_item_invite_btn).performClick();
        // This waits on the earlier Dialog object, so the same dialog instance is shown again for
        // the second code.
        TestServer.idleUntil(dialog::isShowing);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_type_qq_btn).performClick();
        // Sharing to QQ can only fail in this environment, and the failure toast is the observable
        // result.
        assertTrue(TestServer.idleUntil(() -> "QQ 分享失败啦".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
    }

    /** Job 26: feedback reaches the server with the contact number; an empty text is refused on the phone. */
    @Test
    public void feedback() throws Exception {
        TestServer.signIn("13000000206");
        PersonalCenterDetailActivity page = page(2);
        TestServer.pauseBetweenTaps();
        // The text box is still empty: the tip toast appears and nothing is sent.
        page.findViewById(R.id.person_info_advice_submit_tv).performClick();
        assertEquals(page.getString(R.string.person_info_advice_tips), ShadowToast.getTextOfLatestToast());
        ((EditText) page.findViewById(R.id.person_info_advice_et)).setText("画面很清楚");
        TestServer.pauseBetweenTaps();
        page.findViewById(R.id.person_info_advice_submit_tv).performClick();
        // The server logs each piece of feedback as "<mobile>: <text>", which is how the contact
        // number is checked.
        assertTrue(TestServer.idleUntil(() -> Store.get().log.toString().contains("13000000206: 画面很清楚")));
    }

    /** Job 27: About offers the newer version the server ships; with none newer, it says this one is the newest. */
    @Test
    public void aboutAndUpdate() throws Exception {
        TestServer.signIn("13000000207");
        PersonalCenterDetailActivity about = page(3);
        about.findViewById(R.id.person_info_item_check_update_tv).performClick();
        // With the shipped package directory, the server offers version 1.1.4, whose label appears
        // somewhere in the dialog.
        assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing() && find(dialogView(), "V1.1.4版本") != null));
        // Dismissing the dialog lets the second check's dialog be told apart by its visible
        // layout.
        ShadowDialog.getLatestDialog().dismiss();
        File shipped = MediaApi.apkDir;
        // An empty temporary directory means the server has no package to offer. The finally block
        // deletes it and restores the field.
        MediaApi.apkDir = java.nio.file.Files.createTempDirectory("apk").toFile();
        try {
            about.findViewById(R.id.person_info_item_check_update_tv).performClick();
            assertTrue(TestServer.idleUntil(() -> ShadowDialog.getLatestDialog().isShowing()
                    && dialogView().findViewById(R.id.app_version_not_last_version_layout).getVisibility() == View.VISIBLE));
        } finally {
            MediaApi.apkDir.delete();
            MediaApi.apkDir = shipped;
        }
    }

    /** Job 28: the switches are kept under the keys their readers read. */
    @Test
    public void settings() throws Exception {
        TestServer.signIn("13000000208");
        PersonalCenterDetailActivity page = page(4);
        ((CompoundButton) page.findViewById(R.id.setting_play_swb)).setChecked(false);
        ((CompoundButton) page.findViewById(R.id.setting_message_sbn)).setChecked(false);
        assertFalse(WOTVApplication.getInstance().getAppInfo().isAutoPlay());
        assertFalse(WOTVApplication.getInstance().getAppInfo().isWifiAutoPlay());
        assertFalse(WOTVApplication.getInstance().getAppInfo().isPushEnabled());
        // A freshly opened settings page reads the stored value back, which checks that the switch
        // state persists beyond the page.
        assertFalse(((CompoundButton) page(4).findViewById(R.id.setting_play_swb)).isChecked());
        // Only the parent directory is created; no file is written, so clearing runs on an
        // existing but empty cache.
        new File(com.unicom.wotv.utils.AppConstants.IMAGE_CACHE_DIR, "cached.png").getParentFile().mkdirs();
        TestServer.pauseBetweenTaps();
        page.findViewById(R.id.setting_clear_space_btn).performClick();
        // Clearing asks for confirmation first, and only after confirming does the success toast
        // appear.
        tapText(dialogView(), "确定");
        assertTrue(TestServer.idleUntil(() -> "成功删除".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
    }

    /** Job 29: log out signs out at the server and clears the user; the centre closes. */
    @Test
    public void logOut() {
        TestServer.signIn("13000000209");
        PersonalCenterDetailActivity page = page(5);
        // Logging out calls the server, so the page finishes only after the reply.
        page.findViewById(R.id.person_info_exit_app_tv).performClick();
        assertTrue(TestServer.idleUntil(page::isFinishing));
        // Both sides are checked: the server-side user and the application's login user are each
        // signed out.
        assertFalse(user("13000000209").loggedIn);
        assertFalse(WOTVApplication.getInstance().getLoginUser().isLoggedIn());
        // A new centre opened with nobody signed in finishes at once.
        assertTrue(Robolectric.buildActivity(PersonInfoActivityV2.class).setup().get().isFinishing());
    }

    /** Job 30: sharing the app goes to the share service, which is not available: the failure shows. */
    @Test
    public void shareApp() {
        TestServer.signIn("13000000210");
        // As in invitationCode, the centre is opened before the share page.
        open(PersonInfoActivityV2.class, new Intent());
        page(8).findViewById(R.id.submit_to_WX).performClick();
        // No Weixin share target exists here, so the failure toast is the result being checked.
        assertTrue(TestServer.idleUntil(() -> "WEIXIN 分享失败啦".equals(String.valueOf(ShadowToast.getTextOfLatestToast()))));
    }

    /** Job 31: nickname and sex are saved at the server; a picked avatar is uploaded and kept. */
    @Test
    public void editProfile() throws Exception {
        TestServer.signIn("13000000211");
        PersonInfoActivityV2 me = open(PersonInfoActivityV2.class, new Intent());
        me.findViewById(R.id.person_info_user_logo_iv).performClick();
        // The avatar tap launches the details page. The test builds that page itself from the
        // captured intent and keeps the controller for a later pause and resume.
        Intent intent = started();
        assertEquals(PersonInfoDetailsActivity.class.getName(), intent.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<PersonInfoDetailsActivity> details =
                Robolectric.buildActivity(PersonInfoDetailsActivity.class, intent).setup();
        PersonInfoDetailsActivity page = details.get();
        ((EditText) page.findViewById(R.id.person_info_nick_alter_ed)).setText("");
        TestServer.pauseBetweenTaps();
        // Tapping the sex row switches it. After saving, the app holds "女" while the server stores
        // "1", as the later assertions show.
        page.findViewById(R.id.person_info_sex_alter_layout).performClick();
        TestServer.pauseBetweenTaps();
        page.findViewById(R.id.common_top_bar_right_tv).performClick();
        assertEquals(page.getString(R.string.person_info_edit_nick_tips), String.valueOf(ShadowToast.getTextOfLatestToast()));
        ((EditText) page.findViewById(R.id.person_info_nick_alter_ed)).setText("小明");
        TestServer.pauseBetweenTaps();
        page.findViewById(R.id.common_top_bar_right_tv).performClick();
        // The nickname counts as saved once the app's user info shows it, which happens only after
        // the server replies.
        assertTrue(TestServer.idleUntil(() -> "小明".equals(WOTVApplication.getInstance().getUserInfo().getNickName())));
        assertEquals("女", WOTVApplication.getInstance().getUserInfo().getSex());
        assertEquals("小明", user("13000000211").nickName);
        assertEquals("1", user("13000000211").sex);
        File picture = File.createTempFile("avatar", ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        }
        // The page reads this static selection list when it resumes, so a pause and resume stands
        // in for returning from the picker; the picked file is then uploaded.
        PersonInfoDetailsActivity.mSelectedImage.add(picture.getPath());
        details.pause().resume();
        // The uploaded avatar's address contains the server's avatar path, and the same address is
        // kept as both head logo and avatar URL.
        assertTrue(TestServer.idleUntil(() -> WOTVApplication.getInstance().getUserInfo().getHeadLogo().contains("/img/avatars/")));
        assertEquals(WOTVApplication.getInstance().getUserInfo().getHeadLogo(), WOTVApplication.getInstance().getUserInfo().getAvatarUrl());
        picture.delete();
    }

    /** Job 32: balances come from the server; below 1G or with a bad number nothing is exchanged. */
    @Test
    public void prizesAndExchange() throws Exception {
        TestServer.signIn("13000000212");
        synchronized (Store.get()) {
            // The balance is set under the Store's lock, the same lock user() takes to read it.
            user("13000000212").flowTotal = 1200;
        }
        SpringFestivalEvent event = new SpringFestivalEvent();
        event.setExchangeCount(1000);
        // The cached event's exchange count of 1000 is the amount one exchange moves: 1200 total
        // minus 1000 leaves 200M, with 1000M exchanged.
        new JsonCacheDao().save("springfestival", new Gson().toJson(event));
        // Position 4 opens the centre on the prizes page, which loads its balance from the server.
        PersonInfoActivityV2 me = open(PersonInfoActivityV2.class, new Intent().putExtra("position", 4));
        assertTrue(TestServer.idleUntil(() -> "1200M".equals(((TextView) me.findViewById(R.id.rest_flow)).getText().toString())));
        me.findViewById(R.id.exchangeBtn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((TextView) confirm.findViewById(R.id.phone_num)).setText("12345");
        confirm.findViewById(R.id.next_step_btn).performClick();
        assertEquals("亲~必须是11位的联通手机号码！", ShadowToast.getTextOfLatestToast());
        ((TextView) confirm.findViewById(R.id.phone_num)).setText("13000000212");
        confirm.findViewById(R.id.next_step_btn).performClick();
        // An 11-digit number passes the check, and the server records 1000 exchanged.
        assertTrue(TestServer.idleUntil(() -> user("13000000212").flowExchanged == 1000));
        assertTrue(TestServer.idleUntil(() -> "200M".equals(((TextView) me.findViewById(R.id.rest_flow)).getText().toString())));
        assertEquals("1000M", ((TextView) me.findViewById(R.id.exchanged_flow)).getText().toString());
        // With 200M left, less than 1G, the button opens the not-enough dialog instead of an
        // exchange, and the exchanged total stays 1000.
        me.findViewById(R.id.exchangeBtn).performClick();
        assertEquals(me.getString(R.string.no_enough_one_g_title),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
        assertEquals(1000, user("13000000212").flowExchanged);
    }

    /** Job 33: customer service lists the server's services and opens the chosen page. */
    @Test
    public void customerService() {
        TestServer.signIn("13000000213");
        // The "module" extra opens the centre directly on its customer-service page.
        PersonInfoActivityV2 me = open(PersonInfoActivityV2.class, new Intent().putExtra("module", "联系客服"));
        RecyclerView services = (RecyclerView) me.findViewById(R.id.service_list);
        // Both counts are awaited: findViewHolderForAdapterPosition needs a bound child as well as
        // adapter items.
        assertTrue(TestServer.idleUntil(() -> services.getAdapter().getItemCount() > 0 && services.getChildCount() > 0));
        services.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent web = started();
        assertEquals(CommonHWebViewActivity.class.getName(), web.getComponent().getClassName());
        // The chosen service opens in the web activity at an address under the server's /h5/ path.
        assertTrue(web.getStringExtra("url").contains("/h5/"));
    }
}
