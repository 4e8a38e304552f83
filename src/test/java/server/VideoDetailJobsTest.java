/*
 * Robolectric tests that open each kind of video detail page the way a list tap does and drive it
 * against the in-process server. Each test signs in its own mobile through TestServer.signIn,
 * builds a TVVideo from the server's Store data in open, and lets VideoDetailLauncher choose and
 * start the page. It then taps views and polls with TestServer.idleUntil, or with settle when the
 * clock must move, until the page or the Store shows the effect. The Store singleton is shared
 * with the server thread, so the helpers read it inside synchronized(Store.get()).
 */
package server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.devbrackets.android.exomedia.ui.widget.EMVideoView;
import com.unicom.wotv.R;
import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.network.TVVideo;
import com.unicom.wotv.controller.main.SpecialTagActivity;
import com.unicom.wotv.controller.main.VideoDetailArtPartActivity;
import com.unicom.wotv.controller.main.VideoDetailLauncher;
import com.unicom.wotv.controller.main.VideoDetailsMoviePartActivity;
import com.unicom.wotv.controller.main.VideoDetailsTeleplayPartActivityV3;
import com.unicom.wotv.controller.main.VideoDetailsTodayShowPartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The detail pages as VideoDetailLauncher opens them from a list item: the video's data, votes,
 * tags, recommendations, episodes, play records and the pay check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class VideoDetailJobsTest {

    @BeforeClass
    public static void startServer() {
        // Runs once before the class's tests; signIn calls start again, and start starts the
        // server only once.
        TestServer.start();
    }

    /** A list item as the server's lists send it, opened by the launcher; returns the page. */
    static Activity open(String cid, Class<? extends Activity> page) {
        // The page must show the video's seeded name, so the item is built from the same Store
        // record the server serves.
        Store.Video v = Store.get().video(cid);
        TVVideo item = new TVVideo();
        item.setCid(v.cid);
        item.setColumnid(v.column);
        item.setGoToWhere(1);
        item.setPageStyle(v.pageStyle);
        // The launcher reads the pay status off the item, so it is taken from the Store as a list
        // response would carry it.
        item.setNeedStatus(Store.get().needStatus(v));
        item.setServiceType("single");
        item.setColumnServiceId(v.column);
        item.setColumnServiceType(Store.get().columnPackage(v.column));
        // A bare Activity stands in for the list screen, so the intent the launcher starts can be
        // read back from its shadow.
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        new VideoDetailLauncher(list).openByGoToWhere("", item, "首页");
        Intent intent = shadowOf(list).getNextStartedActivity();
        // Fails when the launcher picks another page class for this video's pageStyle and column.
        assertEquals(page.getName(), intent.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(page, intent).setup().get();
        TextView name = (TextView) detail.findViewById(R.id.activity_video_details_item_video_name_tv);
        // The name arrives from the server after setup, so the test waits for it; contentEquals
        // compares the CharSequence the TextView holds.
        assertTrue(settle(() -> v.name.contentEquals(name.getText())));
        return detail;
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** The list's item at position, as the list shows it once scrolled there. */
    private static View item(Activity page, int listId, int position) {
        RecyclerView list = (RecyclerView) page.findViewById(listId);
        // Scrolling only requests the position, and the measure and layout below bind it.
        list.scrollToPosition(position);
        // The generated placeholder layouts give these lists no height: lay the list out at a size.
        list.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1280, 400);
        // Null until the adapter holds that position, for example before the server's list has
        // arrived; callers poll on this.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static String playing(Activity page) {
        // The URI stays null until a play request has set a source.
        android.net.Uri uri = ((EMVideoView) page.findViewById(R.id.video_play_activity_video_view)).getVideoUri();
        return uri == null ? null : uri.toString();
    }

    private static Integer vote(String cid, String mobile) {
        synchronized (Store.get()) {
            // Votes are kept per cid and then per mobile; this gives null when nobody voted on the
            // video or this mobile did not.
            return Store.get().votes.containsKey(cid) ? Store.get().votes.get(cid).get(mobile) : null;
        }
    }

    private static boolean recorded(String mobile, String cid) {
        synchronized (Store.get()) {
            // Play records are kept per user id and then per cid, so the mobile must have signed
            // in first, as every test does before calling this.
            java.util.Map<String, Store.PlayRecord> mine = Store.get().playRecords.get(Store.get().user(mobile, false).userId);
            return mine != null && mine.containsKey(cid);
        }
    }

    @Test
    public void moviePageVotesPlaysAndOpensTags() {
        // Each test signs in a number of its own because the server allows one sign-in code a
        // minute per mobile.
        TestServer.signIn("13900001301");
        Activity page = open("10001", VideoDetailsMoviePartActivity.class);
        assertEquals("周星驰", text(page, R.id.director));

        // One vote a user: liking twice counts once, a dislike moves it.
        page.findViewById(R.id.thumbs_up_btn).performClick();
        page.findViewById(R.id.thumbs_up_btn).performClick();
        assertEquals("1", text(page, R.id.thumbs_up_num));
        // A like is stored for this mobile as 202.
        assertTrue(TestServer.idleUntil(() -> Integer.valueOf(202).equals(vote("10001", "13900001301"))));
        page.findViewById(R.id.thumbs_down_btn).performClick();
        // The dislike replaces the same entry with 203 instead of adding a second vote.
        assertTrue(TestServer.idleUntil(() -> Integer.valueOf(203).equals(vote("10001", "13900001301"))));

        page.findViewById(R.id.video_details_media_play_iv).performClick();
        // Both the source and the server's play record are awaited, since the record is written by
        // a separate request.
        assertTrue(TestServer.idleUntil(() -> playing(page) != null && recorded("13900001301", "10001")));
        // A movie plays episode 1.
        assertTrue(playing(page).contains("/media/video/10001/1/"));

        item(page, R.id.tag_list, 0).performClick();
        Intent tag = shadowOf(page).getNextStartedActivity();
        assertEquals(SpecialTagActivity.class.getName(), tag.getComponent().getClassName());
        // The first tag chip passes its text to SpecialTagActivity.
        assertEquals("喜剧", tag.getStringExtra("tag"));

        // Another user sees that one vote, beside the vote the page keeps for its own user.
        TestServer.signIn("13900001306");
        Activity other = open("10001", VideoDetailsMoviePartActivity.class);
        assertEquals("0", text(other, R.id.thumbs_up_num));
        // Worked numbers: the first user's like was moved to a dislike, so the second user sees 0
        // up and 1 down.
        assertEquals("1", text(other, R.id.thumbs_down_num));
    }

    @Test
    public void paidMovieOpensTheOrderPanelAndStaysUnpaid() {
        TestServer.signIn("13900001302");
        Activity page = open("10002", VideoDetailsMoviePartActivity.class);
        View panel = page.findViewById(R.id.video_details_order_dialog);
        // The order panel stays hidden until playback is asked for.
        assertTrue(panel.getVisibility() != View.VISIBLE);

        page.findViewById(R.id.video_details_media_play_iv).performClick();
        assertTrue(TestServer.idleUntil(() -> panel.getVisibility() == View.VISIBLE));
        assertEquals("需订购:单片点播方可观看", text(page, R.id.order_info_package_name_tv));

        page.findViewById(R.id.order_info_auth_tv).performClick();
        // The order code is stored under the "/03" key, not the "/01" key that sign-in uses.
        assertTrue(TestServer.idleUntil(() -> Store.get().smsCodes.containsKey("13900001302/03")));
        ((EditText) page.findViewById(R.id.order_auth_input_tv)).setText(Store.get().smsCodes.get("13900001302/03").code);
        page.findViewById(R.id.order_info_ok_btn).performClick();
        assertTrue(TestServer.idleUntil(() -> text(page, R.id.order_info_vervification_tips_tv).length() > 0));
        // The server refuses payment, so the page shows this tip, plays nothing and the Store
        // grants no entitlement.
        assertEquals("支付暂不可用，订单未完成", text(page, R.id.order_info_vervification_tips_tv));
        assertNull(playing(page));
        assertTrue(Store.get().entitlements.get(Store.get().user("13900001302", false).userId) == null);
    }

    @Test
    public void seriesPagePlaysTheEpisodeTapped() {
        TestServer.signIn("13900001303");
        Activity page = open("20001", VideoDetailsTeleplayPartActivityV3.class);
        assertEquals("更新至6集", text(page, R.id.update_tips));
        android.widget.GridView grid = (android.widget.GridView) page.findViewById(R.id.activity_video_details_item_teleplay_set_gv);
        // Grid positions start at 0, so position 2 is the third episode and the URL below contains
        // "/20001/3/".
        grid.performItemClick(null, 2, 2);
        assertTrue(TestServer.idleUntil(() -> playing(page) != null && recorded("13900001303", "20001")));
        assertTrue(playing(page).contains("/media/video/20001/3/"));
    }

    @Test
    public void varietyPagePlaysAPastShow() {
        TestServer.signIn("13900001304");
        Activity page = open("30001", VideoDetailArtPartActivity.class);
        assertEquals("往期节目", text(page, R.id.positive_title));
        // The past-show list loads from the server, so the test waits until position 1 is bound.
        assertTrue(TestServer.idleUntil(() -> item(page, R.id.positive_video_list, 1) != null));
        item(page, R.id.positive_video_list, 1).performClick();
        assertTrue(TestServer.idleUntil(() -> playing(page) != null && recorded("13900001304", "30001")));
        // Position 1 is the second show, hence "/2/".
        assertTrue(playing(page).contains("/media/video/30001/2/"));
    }

    @Test
    public void dailyShowPagePlaysAnEpisodeAndOpensARecommendation() {
        TestServer.signIn("13900001305");
        // The episode titles scroll for ever; frames then run only when the clock is moved.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        Activity page = open("30002", VideoDetailsTodayShowPartActivity.class);
        View episode = item(page, R.id.id_recyclerview_horizontal, 1);
        // Item 1 is the second episode.
        assertEquals("第2集", ((TextView) episode.findViewById(R.id.title)).getText().toString());
        episode.performClick();
        assertTrue(settle(() -> playing(page) != null && recorded("13900001305", "30002")));
        assertTrue(playing(page).contains("/media/video/30002/2/"));

        item(page, R.id.recommend_for_you, 0).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        // A recommendation tap starts a page whose intent carries its parameters as the "params"
        // parcelable.
        assertNotNull(next.getParcelableExtra("params"));
    }

    /** Like TestServer.idleUntil, but moves the clock on, so frames and timed messages run too. */
    private static boolean settle(java.util.function.BooleanSupplier condition) {
        // At most 300 rounds, each moving the looper clock by 20 ms and sleeping 20 ms, about 6 s
        // of clock time in all. The condition is checked before each round and once more at the
        // end.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt ends the wait with false.
                return false;
            }
        }
        return condition.getAsBoolean();
    }
}
