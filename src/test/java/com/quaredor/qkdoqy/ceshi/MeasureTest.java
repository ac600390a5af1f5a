/*
 * Drives the noise page through MainActivity with a fake microphone. It covers a full measurement
 * and save, the permission round trip, stopping on leaving or closing, the toast for each failure,
 * and NoiseMeter's rules. Saves are counted by subscribing the test itself to RecordSaveEvent and
 * read back from LitePal's recordmodel table. Whether the output file temp.amr exists shows
 * whether a recording is running.
 */
package com.quaredor.qkdoqy.ceshi;

import static android.Manifest.permission.RECORD_AUDIO;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.MediaRecorder;
import android.widget.TextView;

import com.quaredor.qkdoqy.ceshi.activity.MainActivity;
import com.quaredor.qkdoqy.ceshi.audio.*;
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
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MeasureTest.Microphone.class)
public class MeasureTest {

    /** The microphone: gives the amplitude, or the failure, that a test chooses. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * Static, because Robolectric makes a new shadow for each MediaRecorder; tests set these
         * before the page creates its recorder.
         */
        static int amplitude;
        /**
         * When set, start and stop throw it, so a test can choose which exception the page sees.
         */
        static RuntimeException failure;
        /**
         * Set by release, so noiseMeterRules can see that delete() frees the recorder even when
         * stop throws.
         */
        static boolean released;

        @Implementation
        protected int getMaxAmplitude() {
            return amplitude;
        }

        @Implementation
        protected void start() {
            if (failure != null) throw failure;
        }

        @Implementation
        protected void stop() {
            if (failure != null) throw failure;
        }

        @Implementation
        protected void release() {
            released = true;
        }
    }

    /**
     * The recorder's output path; the tests treat its existence as a running measurement.
     */
    private final File temp = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "temp.amr");
    /**
     * RecordSaveEvents received while the test is registered.
     */
    private int saved;

    @Subscribe
    public void onSaved(RecordSaveEvent event) {
        saved++;
    }

    @Before
    public void quiet() {
        // Statics outlive a test, so a failure set by one test must not reach the next.
        Microphone.failure = null;
    }

    private ActivityController<MainActivity> launch(boolean granted) {
        // Granted before the activity starts, so the first tap on start needs no request.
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
        // A loud, steady amplitude; min and max still differ because the smoothed level climbs
        // toward it step by step.
        Microphone.amplitude = 30000;
        activity.findViewById(R.id.start).performClick();
        assertTrue(temp.exists() && activity.findViewById(R.id.start).isSelected());
        // Twenty steps of 100 ms move the paused clock two seconds and run the page's timed
        // updates.
        for (int i = 0; i < 20; i++) ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        String min = text(activity, R.id.min), max = text(activity, R.id.max), avg = text(activity, R.id.avg);
        // One regex checks all three values at once, and the failure message shows them.
        assertTrue(min + " " + avg + " " + max, (min + avg + max).matches("\\d+") && !min.equals(max));
        // The needle's rotate animation must end at 122 degrees for this amplitude, read from the
        // animation's private mToDegrees field.
        assertEquals((Object) 122f, ReflectionHelpers.getField(activity.findViewById(R.id.index).getAnimation(), "mToDegrees"));

        Thread.sleep(1000); // the duration is taken from the wall clock
        // Registered only around the stopping tap, so only that save is counted.
        EventBus.getDefault().register(this);
        activity.findViewById(R.id.start).performClick();
        EventBus.getDefault().unregister(this);
        assertEquals(1, saved);
        assertFalse(temp.exists() || activity.findViewById(R.id.start).isSelected());
        // Raw SQL, so the stored columns are compared as text.
        try (Cursor row = LitePal.getDatabase().rawQuery("SELECT max, avg, min, duration, date, time FROM recordmodel", null)) {
            assertEquals(1, row.getCount());
            row.moveToFirst();
            // The duration of 1 comes from the wall-clock second slept above; the idled looper
            // clock doesn't count.
            assertEquals(max + avg + min + "1", row.getString(0) + row.getString(1) + row.getString(2) + row.getString(3));
            // The date is today's in yyyy-MM-dd form, and the time must have the HH:mm shape.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), row.getString(4));
            assertTrue(row.getString(5).matches("\\d\\d:\\d\\d"));
        }

        // A new measurement starts from empty bounds: a quieter room gives a lower max.
        Microphone.amplitude = 100;
        activity.findViewById(R.id.start).performClick();
        // One second of clock lets the first readings show.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(Integer.parseInt(text(activity, R.id.max)) < Integer.parseInt(max));
    }

    @Test
    public void asksForTheMicrophoneAndStartsOnlyWhenGranted() {
        MainActivity activity = launch(false).get();
        // Denies once, then grants: the first answer must leave the page idle and the second must
        // start it.
        for (int result : new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}) {
            assertFalse(temp.exists() || activity.findViewById(R.id.start).isSelected());
            activity.findViewById(R.id.start).performClick();
            // Robolectric records the permission request as an activity started for a result,
            // which the test answers with receiveResult.
            Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
            String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            assertArrayEquals(new String[]{RECORD_AUDIO}, asked);
            // The result carries names and results the way the system's permission dialog returns
            // them, so the fragment's onRequestPermissionsResult runs.
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        }
        assertTrue(temp.exists() && activity.findViewById(R.id.start).isSelected());
    }

    @Test
    public void leavingThePageOrClosingStopsWithoutSaving() {
        ActivityController<MainActivity> controller = launch(true);
        MainActivity activity = controller.get();
        activity.findViewById(R.id.start).performClick();
        // Leaving the page stops the recording and removes its file.
        activity.findViewById(R.id.tab_setting).performClick();
        assertFalse(temp.exists() || activity.findViewById(R.id.start).isSelected());

        activity.findViewById(R.id.tab_decibels).performClick();
        activity.findViewById(R.id.start).performClick();
        assertTrue(temp.exists());
        // Closing the app while recording stops it too, and no database file exists because
        // nothing was saved.
        controller.pause().stop().destroy();
        assertFalse(temp.exists() || activity.getDatabasePath("litepal.db").exists());
    }

    @Test
    public void failuresShowTheirWords() {
        MainActivity activity = launch(true).get();
        // A folder with a file inside, sitting at the output path, makes creating the file fail.
        File inTheWay = new File(temp, "x");
        inTheWay.mkdirs();
        activity.findViewById(R.id.start).performClick();
        assertEquals("创建文件失败", ShadowToast.getTextOfLatestToast());

        inTheWay.delete();
        // An IllegalStateException from the recorder has its own message, and any other
        // RuntimeException gives the busy-or-denied message.
        Microphone.failure = new IllegalStateException();
        activity.findViewById(R.id.start).performClick();
        assertEquals("启动录音失败", ShadowToast.getTextOfLatestToast());
        Microphone.failure = new RuntimeException();
        activity.findViewById(R.id.start).performClick();
        assertEquals("录音机已被占用或录音权限被禁止", ShadowToast.getTextOfLatestToast());
        // After a failed start the button is not left selected.
        assertFalse(activity.findViewById(R.id.start).isSelected());
    }

    @Test
    public void noiseMeterRules() {
        NoiseMeter meter = new NoiseMeter();
        // Without an output file the meter refuses to start.
        assertFalse(meter.startRecording());
        meter.setOutputFile(FileUtils.createFile(temp.getPath()));
        assertTrue(meter.startRecording());
        Microphone.failure = new RuntimeException();
        Microphone.released = false;
        // delete() releases the recorder and removes the file even though stop throws; afterwards
        // the meter can't start again.
        meter.delete();
        assertTrue(Microphone.released);
        assertFalse(temp.exists() || meter.startRecording());

        // A step goes a fifth of the way to the new level, and at least 0.1.
        NoiseMeter.smoothLevel(40);
        // smoothedLevel is static, so the steps are measured from whatever level the first call
        // left.
        float level = NoiseMeter.smoothedLevel;
        NoiseMeter.smoothLevel(level + 50);
        // 50 away: a fifth is 10, so the level rises by exactly 10.
        assertEquals(level + 10, NoiseMeter.smoothedLevel, 0.001);
        NoiseMeter.smoothLevel(level + 10.01f);
        // Now only 0.01 away: a fifth would be 0.002, below the 0.1 floor, so the level rises by
        // 0.1 to level + 10.1.
        assertEquals(level + 10.1, NoiseMeter.smoothedLevel, 0.001);
    }
}
