package com.quaredor.qkdoqy.ceshi;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.widget.TextView;

import com.quaredor.qkdoqy.ceshi.activity.MainActivity;
import com.quaredor.qkdoqy.ceshi.audio.FileUtils;
import com.quaredor.qkdoqy.ceshi.audio.NoiseMeter;
import com.quaredor.qkdoqy.ceshi.entity.RecordSaveEvent;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MeasureTest.Microphone.class)
public class MeasureTest {

    /** The microphone: hands out the amplitude, or the failure, that a test chooses. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        static int amplitude;
        static RuntimeException failure;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }

        @Implementation
        protected void start() {
            if (failure != null) throw failure;
            super.start();
        }
    }

    private int saved;

    @Before
    public void quiet() {
        Microphone.amplitude = 0;
        Microphone.failure = null;
    }

    @Subscribe
    public void onSaved(RecordSaveEvent event) {
        saved++;
    }

    private final File temp = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "temp.amr");

    private ActivityController<MainActivity> launch(boolean granted) {
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RECORD_AUDIO);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // From here frames wait for the clock, so the needle's animation can't keep the looper busy.
        ShadowChoreographer.setPaused(true);
        return controller;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void measuresThenSavesOneRecord() throws InterruptedException {
        MainActivity activity = launch(true).get();
        EventBus.getDefault().register(this);
        Microphone.amplitude = 1000;
        activity.findViewById(R.id.start).performClick();
        assertTrue(temp.exists());
        assertTrue(activity.findViewById(R.id.start).isSelected());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        String min = text(activity, R.id.min), max = text(activity, R.id.max), avg = text(activity, R.id.avg);
        assertTrue(min + " " + avg + " " + max, (min + avg + max).matches("\\d+") && !min.equals(max));
        assertNotNull(activity.findViewById(R.id.index).getAnimation());

        Thread.sleep(1000); // the duration is taken from the wall clock
        activity.findViewById(R.id.start).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(1, saved);
        assertFalse(temp.exists());
        assertFalse(activity.findViewById(R.id.start).isSelected());
        try (Cursor row = LitePal.getDatabase().rawQuery("SELECT max, avg, min, duration, date, time FROM recordmodel", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            assertEquals(max + avg + min, row.getString(0) + row.getString(1) + row.getString(2));
            assertEquals(1, Integer.parseInt(row.getString(3)));
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), row.getString(4));
            assertTrue(row.getString(5).matches("\\d\\d:\\d\\d"));
        }

        // A new measurement starts from empty bounds: a quieter room gives a lower max.
        Microphone.amplitude = 100;
        activity.findViewById(R.id.start).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(Integer.parseInt(text(activity, R.id.max)) < Integer.parseInt(max));
    }

    @Test
    public void asksForTheMicrophoneAndStartsOnlyWhenGranted() {
        MainActivity activity = launch(false).get();
        activity.findViewById(R.id.start).performClick();
        answer(activity, PackageManager.PERMISSION_DENIED);
        assertFalse(temp.exists());
        assertFalse(activity.findViewById(R.id.start).isSelected());

        activity.findViewById(R.id.start).performClick();
        answer(activity, PackageManager.PERMISSION_GRANTED);
        assertTrue(temp.exists());
        assertTrue(activity.findViewById(R.id.start).isSelected());
    }

    private static void answer(Activity activity, int result) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RECORD_AUDIO, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{RECORD_AUDIO})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
    }

    @Test
    public void leavingThePageOrClosingStopsWithoutSaving() {
        ActivityController<MainActivity> controller = launch(true);
        MainActivity activity = controller.get();
        activity.findViewById(R.id.start).performClick();
        activity.findViewById(R.id.tab_setting).performClick();
        assertFalse(temp.exists());
        assertFalse(activity.findViewById(R.id.start).isSelected());

        activity.findViewById(R.id.tab_decibels).performClick();
        activity.findViewById(R.id.start).performClick();
        assertTrue(temp.exists());
        controller.pause().stop().destroy();
        assertFalse(temp.exists());
        assertFalse(activity.getDatabasePath("litepal.db").exists());
    }

    @Test
    public void failuresShowTheirWords() {
        MainActivity activity = launch(true).get();
        assertTrue(new File(temp, "in the way").mkdirs());
        activity.findViewById(R.id.start).performClick();
        assertEquals("创建文件失败", ShadowToast.getTextOfLatestToast());

        FileUtils.deleteFile(new File(temp, "in the way").getPath());
        Microphone.failure = new IllegalStateException();
        activity.findViewById(R.id.start).performClick();
        assertEquals("启动录音失败", ShadowToast.getTextOfLatestToast());
        Microphone.failure = new RuntimeException();
        activity.findViewById(R.id.start).performClick();
        assertEquals("录音机已被占用或录音权限被禁止", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.findViewById(R.id.start).isSelected());
    }

    @Test
    public void noiseMeterRules() {
        NoiseMeter meter = new NoiseMeter();
        assertFalse(meter.startRecording());
        meter.setOutputFile(FileUtils.createFile(temp.getPath()));
        assertTrue(meter.startRecording());
        meter.delete();
        assertFalse(temp.exists());
        assertFalse(meter.startRecording());

        // Each step moves a fifth of the way to the new level, and at least a tenth of a decibel.
        NoiseMeter.smoothLevel(40);
        float level = NoiseMeter.smoothedLevel;
        NoiseMeter.smoothLevel(level + 50);
        assertEquals(level + 10, NoiseMeter.smoothedLevel, 0.001);
        NoiseMeter.smoothLevel(level + 10.01f);
        assertEquals(level + 10.1, NoiseMeter.smoothedLevel, 0.001);
    }
}
