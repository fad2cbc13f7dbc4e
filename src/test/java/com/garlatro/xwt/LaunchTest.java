/*
 * Robolectric tests of launch routing. Each test starts SplashActivity with an intent, checks that
 * nothing starts at once, advances the main looper two seconds and reads the intent the splash
 * started. The stored first-open flag picks the target: false leads to GuideActivity and is set to
 * true, true leads straight to HomeActivity. A deep link's query parameters become extras on the
 * home intent, and HomeActivity uses them to pick its tab.
 */
package com.garlatro.xwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import com.garlatro.xwt.activity.GuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The launch job: splash, then the guide on the first run or the home screen later, and a deep
 * link that reaches the home screen with its type and id.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * The null check proves the splash starts nothing at once, so the next screen comes only after
     * the 2000 ms of looper time that follow.
     */
    private Intent launch(Intent intent) {
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Depth-first search for the first ViewPager under the view, since the banner keeps its pager
     * nested inside; null when there is none.
     */
    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void firstRunShowsTheGuideWhoseLastPageOpensHome() {
        Backend.spf().setFirstOpen(false);
        Intent guide = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
        assertTrue(Backend.spf().getFirstOpne());

        GuideActivity activity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        View btn = activity.findViewById(R.id.btn);
        assertEquals(View.GONE, btn.getVisibility());
        ViewPager pager = pager(activity.findViewById(R.id.banner));
        // Jumps straight to the last page without animation, and the idle that follows lets the
        // page-change callbacks show the button.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, btn.getVisibility());
        btn.performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // transfer 1 is what both the guide's button and a plain launch send to the home screen;
        // the deep link below sends 2.
        assertEquals(1, home.getIntExtra("transfer", 0));
    }

    @Test
    public void laterRunGoesStraightHome() {
        Backend.spf().setFirstOpen(true);
        Intent home = launch(new Intent(Intent.ACTION_MAIN));
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(1, home.getIntExtra("transfer", 0));
    }

    @Test
    public void deepLinkCarriesTypeAndIdToTheOrderFairTab() {
        Backend.spf().setFirstOpen(true);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("xwt://app/open?type=ordermeet&detailId=1"));
        Intent home = launch(link);
        // The link's type and detailId parameters arrive as the "type" and "id" extras, with
        // transfer 2.
        assertEquals(2, home.getIntExtra("transfer", 0));
        assertEquals("ordermeet", home.getStringExtra("type"));
        assertEquals("1", home.getStringExtra("id"));

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertTrue(activity.findViewById(R.id.tv_tabOrderMeet).isSelected());
    }
}
