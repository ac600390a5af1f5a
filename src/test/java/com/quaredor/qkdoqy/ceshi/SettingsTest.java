/*
 * Drives the settings page inside MainActivity: the feedback screen, the privacy and agreement
 * screens against a local PolicyServer, and the recommendation switch with its stored state. tap()
 * opens a new MainActivity, clicks a view and returns the intent it started, which the test then
 * launches itself.
 */
package com.quaredor.qkdoqy.ceshi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaredor.qkdoqy.ceshi.activity.*;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import policyserver.PolicyServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @After
    public void drainClicks() {
        // ButterKnife takes clicks again only after a post on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The settings page is the second pager page, but the pager also builds the page beside the
     * current one, so its views can be clicked without a tab tap.
     */
    private static Intent tap(int id) {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void feedbackGoesToTheMailAppOnlyWithText() {
        // The intent from the feedback view is used to build FeedbackActivity.
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, tap(R.id.feedback)).setup().get();
        feedback.findViewById(R.id.send).performClick();
        // Empty text starts nothing.
        assertNull(shadowOf(feedback).getNextStartedActivity());
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());

        ((TextView) feedback.findViewById(R.id.content)).setText("太吵了");
        feedback.findViewById(R.id.send).performClick();
        // The started intent is the chooser; the send intent sits inside it as EXTRA_INTENT.
        Intent send = shadowOf(feedback).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " text/plain 太吵了",
                send.getAction() + " " + send.getType() + " " + send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void privacyAndAgreementComeFromTheServer() throws Exception {
        // A local server holding the given text under type 0; for type 1 the test expects its "no
        // such type" msg.
        PolicyServer server = new PolicyServer(0, "隐私政策正文");
        // Points PrivacyActivity.load at the local server; cleared at the end so later tests use
        // the normal base.
        System.setProperty("api.baseUrl", server.baseUrl());
        assertEquals("隐私政策 隐私政策正文", show(tap(R.id.layoutPrivacy)));
        assertEquals("用户协议 没有该类型的文档: type=1", show(tap(R.id.policy)));
        server.stop();
        // With the server stopped the connection fails, and the fixed message shows.
        assertEquals("隐私政策 加载失败，请检查网络后重试", show(tap(R.id.layoutPrivacy)));
        System.clearProperty("api.baseUrl");
    }

    /** The title and, once it has come, the text. */
    private static String show(Intent intent) throws InterruptedException {
        Activity activity = Robolectric.buildActivity(PrivacyActivity.class, intent).setup().get();
        TextView content = activity.findViewById(R.id.content);
        // Polls up to 100 times, 50 ms apart (about five seconds), running the main looper each
        // time so the posted setText can land.
        for (int i = 0; i < 100 && content.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return AppStartTest.title(activity.findViewById(R.id.topbar)) + " " + content.getText();
    }

    @Test
    public void recommendationSwitchFlipsAndIsKept() {
        ImageView notice = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.qib_user_notice);
        assertTrue(notice.isShown());
        assertEquals(R.mipmap.icon_set_notice_open, icon(notice));
        notice.performClick();
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        assertEquals(R.mipmap.icon_set_notice_close, icon(notice));
        // A new activity also shows the closed icon, so the choice was stored and not only drawn.
        assertEquals(R.mipmap.icon_set_notice_close, icon(Robolectric.setupActivity(MainActivity.class).findViewById(R.id.qib_user_notice)));
    }

    private static int icon(ImageView notice) {
        return shadowOf(notice.getDrawable()).getCreatedFromResId();
    }
}
