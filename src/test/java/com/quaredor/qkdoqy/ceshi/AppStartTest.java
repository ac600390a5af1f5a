/*
 * Checks that App is the running application and that MainActivity opens on the noise page. After
 * a tap on the settings tab it must show the settings page; each page is judged by its top bar
 * title.
 */
package com.quaredor.qkdoqy.ceshi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.quaredor.qkdoqy.ceshi.activity.MainActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startsOnTheNoisePageWithTheSettingsPageBeside() {
        // Robolectric creates the Application and runs its onCreate before the test body, so
        // App.getContext() is already set.
        assertSame(RuntimeEnvironment.getApplication(), App.getContext());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("分贝测试", title(pager.getChildAt(0).findViewById(R.id.topbar)));

        activity.findViewById(R.id.tab_setting).performClick();
        // The page change is complete only after the queued main-looper work has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals("我的", title(pager.getChildAt(1).findViewById(R.id.topbar)));
    }

    /**
     * Also used by SettingsTest.
     */
    static String title(QMUITopBarLayout topBar) {
        return topBar.getTitleView().getText().toString();
    }
}
