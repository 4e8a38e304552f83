/*
 * Opens each screen under Robolectric, clicks every Button whose text contains the back label, and
 * checks that the activity is finishing. intent builds the launch intent, and tapBack searches the
 * decor view and then asserts. The screens open one after another after a single sign-in. Some
 * need extras, and two go through VideoDetailJobsTest.open.
 */
package server;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.unicom.wotv.WOTVApplication;
import com.unicom.wotv.bean.network.SportAuth;
import com.unicom.wotv.controller.main.SearchActivity;
import com.unicom.wotv.controller.main.VideoDetailsHotPartActivity;
import com.unicom.wotv.controller.main.VideoDetailsMoviePartActivity;
import com.unicom.wotv.controller.main.VideoDetailsTodayShowPartActivity;
import com.unicom.wotv.controller.main.personal.PersonInfoActivityV2;
import com.unicom.wotv.controller.main.sopcast.SelectChannelActivity;
import com.unicom.wotv.controller.main.sopcast.SopcastPEActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The 返回 button of each screen whose layout names its activity's pageBack closes that screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = WOTVApplication.class)
public class BackButtonTest {

    /**
     * Explicit intent for the activity class, so extras can be added before the activity is built.
     */
    private static Intent intent(Class<? extends Activity> page) {
        return new Intent(RuntimeEnvironment.getApplication(), page);
    }

    /**
     * findViewsWithText matches text that contains the label, ignoring case, so every matching
     * Button is clicked, not just the first.
     */
    private static void tapBack(Activity page) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, "返回", View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
            }
        }
        // The activity's simple name is the failure message, showing which screen stayed open.
        assertTrue(page.getClass().getSimpleName(), page.isFinishing());
    }

    @Test
    public void eachScreensBackButtonClosesIt() {
        // Signs in first so screens that need a user do not act differently.
        TestServer.signIn("13900001601");
        // The search, channel selection and sport screens are given the extras they read when
        // created.
        tapBack(Robolectric.buildActivity(SearchActivity.class, intent(SearchActivity.class).putExtra("key", "长江七号")).setup().get());
        tapBack(Robolectric.buildActivity(SelectChannelActivity.class, intent(SelectChannelActivity.class).putExtra("type", 1)).setup().get());
        tapBack(Robolectric.buildActivity(SopcastPEActivity.class, intent(SopcastPEActivity.class).putExtra("data", new SportAuth())).setup().get());
        tapBack(Robolectric.buildActivity(PersonInfoActivityV2.class).setup().get());
        tapBack(Robolectric.buildActivity(VideoDetailsHotPartActivity.class).setup().get());
        // A second class with the same simple name in another package; both are checked.
        tapBack(Robolectric.buildActivity(com.unicom.wotv.controller.VideoDetailsHotPartActivity.class).setup().get());
        tapBack(VideoDetailJobsTest.open("10001", VideoDetailsMoviePartActivity.class));
        // The daily show's episode titles scroll for ever: frames run only as the clock moves.
        org.robolectric.shadows.ShadowChoreographer.setPaused(true);
        // Opened after pausing the choreographer, so the endless title scroll does not keep the
        // frame loop busy.
        tapBack(VideoDetailJobsTest.open("30002", VideoDetailsTodayShowPartActivity.class));
    }
}
