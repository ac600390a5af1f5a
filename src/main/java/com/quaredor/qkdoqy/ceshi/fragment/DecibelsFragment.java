/*
 * Runs the decibel test screen. A tap requests microphone permission and then toggles a test.
 * While a test runs, a main-thread Handler polls NoiseMeter every 100 ms, converts amplitude to
 * decibels, smooths it, updates the min, max and average labels and swings a needle image.
 * Stopping from the button saves a RecordModel, posts RecordSaveEvent and deletes the temporary
 * audio file. A page-change event or onDestroy stops the test without saving.
 */
package com.quaredor.qkdoqy.ceshi.fragment;

import android.Manifest;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaredor.qkdoqy.ceshi.App;
import com.quaredor.qkdoqy.ceshi.R;
import com.quaredor.qkdoqy.ceshi.ad.AdFragment;
import com.quaredor.qkdoqy.ceshi.audio.FileUtils;
import com.quaredor.qkdoqy.ceshi.audio.NoiseMeter;
import com.quaredor.qkdoqy.ceshi.audio.PermissionHelper;
import com.quaredor.qkdoqy.ceshi.entity.PageChangeListener;
import com.quaredor.qkdoqy.ceshi.entity.RecordModel;
import com.quaredor.qkdoqy.ceshi.entity.RecordSaveEvent;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class DecibelsFragment extends AdFragment {

    private float maxLevel;
    private float minLevel;
    private float avgLevel;
    /**
     * This fragment's own flag, separate from NoiseMeter.recording; it keeps the polling loop
     * alive, and clearing it ends the loop at the next message.
     */
    private boolean recording;

    private final NoiseMeter meter = new NoiseMeter();

    private final int messageCode = 0x1001;

    private long startTime;
    private final long delayMillis = 100L;
    /**
     * Angle where the last needle animation ended, so the next one starts there.
     */
    private int lastDegree = 20,degree;// 上次角度
    private float amplitude = 10000;

    private final MeterHandler handler = new MeterHandler(Looper.getMainLooper());

    private final class MeterHandler extends Handler {

        private MeterHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(@androidx.annotation.NonNull Message msg) {
            super.handleMessage(msg);
            // The hasMessages check stops a second polling chain from forming. The loop re-posts
            // itself only while recording is true.
            if (!hasMessages(messageCode) && recording) {
                amplitude = meter.getAmplitude();
                // Keeps log10 defined. Amplitude 1000 gives 20 * 3 = 60 dB, and the 5 returned
                // with no recorder gives about 14 dB.
                if (amplitude >0 && amplitude <1000000){
                    // 20 * log10(振幅)
                    float rawLevel = 20 * (float)Math.log10(amplitude);
                    NoiseMeter.smoothLevel(rawLevel);

                    // 0 means no reading yet, so the first smoothed value sets both min and max.
                    if (minLevel == 0 || minLevel>NoiseMeter.smoothedLevel){
                        minLevel = NoiseMeter.smoothedLevel;
                        TextView min = (TextView) getViewById(R.id.min);
                        min.setText(String.valueOf((int)minLevel));
                    }

                    if (maxLevel == 0 || maxLevel<NoiseMeter.smoothedLevel){
                        maxLevel = NoiseMeter.smoothedLevel;
                        TextView max = (TextView) getViewById(R.id.max);
                        max.setText(String.valueOf((int)maxLevel));
                    }



                    // Midpoint of min and max, not a mean over time: min 40 and max 70 give 55.
                    avgLevel = (minLevel + maxLevel) / 2;
                    TextView avg = (TextView) getViewById(R.id.avg);
                    avg.setText(String.valueOf((int)avgLevel));
                    Log.d("TAG", "avgCount: "+avgLevel);


                    rotateNeedle((int) NoiseMeter.smoothedLevel);
                }
                sendEmptyMessageDelayed(messageCode,delayMillis);
            }
        }

    }

    private void rotateNeedle(int level) {
        Log.d("TAG", "cur_speed: "+level);
        degree = degreeFor(level);
        // Pivots at half the width and 90% of the height; fillAfter leaves the needle at the end
        // angle between animations.
        RotateAnimation ra = new RotateAnimation(
                lastDegree, degree, //旋转起始和结束角度
                Animation.RELATIVE_TO_SELF, 0.5f, //旋转中心，
                Animation.RELATIVE_TO_SELF, 0.9f); //相对自身坐标，x取0.5，y取0.9
        ra.setFillAfter(true); //是否保留结束效果
        ra.setDuration(1000);   //动画持续时间
        lastDegree = degree;
        ImageView ivIndex = (ImageView) getViewById(R.id.index);
        ivIndex.startAnimation(ra);
    }

    /**
     * 根据速度计算角度
     */
    private int degreeFor(double level) {
        // Inside 0 to 120, level maps to 180 * level / 120 - 10: level 60 gives 80, and level 110
        // gives 155. Anything above 110 is set to 180. A negative level keeps its integer value.
        int angle = (int) level;
        //速度不超过120  角度不超过180
        if (angle >= 0 && 120>= angle){
            angle = (int)( 180* level / 120 -10);
        }

        //超过110就固定为180度
        if (level > 110){
            angle = 180;
        }



        Log.d("TAG", "getDegree: "+degree);
        Log.d("TAG", level+"ret: "+angle);

        return angle;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_ui;
    }

    @Override
    protected void setupViews() {
        super.setupViews();

        QMUITopBarLayout topbar = (QMUITopBarLayout) getViewById(R.id.topbar);
        topbar.setTitle("分贝测试");


        ImageButton start = (QMUIAlphaImageButton) getViewById(R.id.start);
        start.setSelected(false);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRecordPermission();

            }
        });

    }

    private void requestRecordPermission() {
        PermissionHelper.requestPermission(
                this, new PermissionHelper.PermissionCallback() {
                    @Override
                    public void onGranted() {
                        toggleRecording();
                    }
                }, Manifest.permission.RECORD_AUDIO
        );
    }

    private void toggleRecording() {
        // recording is cleared first so the pending handler message ends the loop. Only this path
        // saves a record; duration is whole seconds since startTime.
        if (recording) {
            recording = false;
            // 保存本次测试结果后停止测试
            RecordModel recordModel = new RecordModel();
            recordModel.setMax(String.valueOf((int)maxLevel));
            recordModel.setAvg(String.valueOf((int)avgLevel));
            recordModel.setMin(String.valueOf((int)minLevel));
            recordModel.setDuration(String.valueOf((int)((System.currentTimeMillis() - startTime)/1000)));
            recordModel.setDate(new SimpleDateFormat("yyyy-MM-dd" ).format(new Date()));
            recordModel.setTime(new SimpleDateFormat("HH:mm").format(new Date()));
            recordModel.save();
            minLevel = 0; maxLevel=0; avgLevel=0; startTime = 0;
            EventBus.getDefault().post(new RecordSaveEvent());
            // Stops the recorder and deletes temp.amr, and the next test creates it again.
            meter.delete();
            ImageButton start = (QMUIAlphaImageButton) getViewById(R.id.start);
            start.setSelected(false);
            return;
        }
        File outFile = FileUtils.createFile(App.getContext().getStoragePath()+"/temp.amr");
        if (outFile != null){
            startRecording(outFile);
        }else {
            showMessage("创建文件失败");
        }
    }

    private void startRecording(File file) {
        try{
            meter.setOutputFile(file);
            if (meter.startRecording()) {
                // The delayed message runs on the main looper after this method returns, so it
                // already sees recording as true.
                handler.sendEmptyMessageDelayed(messageCode,delayMillis);
                recording = true;
                ImageButton start = (QMUIAlphaImageButton) getViewById(R.id.start);
                start.setSelected(true);
                startTime = System.currentTimeMillis();
            }else{
                showTip((QMUITopBarLayout) getViewById(R.id.topbar), "启动录音失败");
            }

        }catch (Exception e){
            showTip((QMUITopBarLayout) getViewById(R.id.topbar), "录音机已被占用或录音权限被禁止");
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (recording) {
            recording = false;
            meter.delete();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Views cached from the old hierarchy would outlive it, so the cache is emptied with the
        // view.
        clearViewCache();
    }

    private HashMap viewCache;

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Looks up a view once and caches it by id. It returns null before the view exists, and a null
     * lookup is retried on the next call.
     */
    public View getViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View contentView = getView();
            if (contentView == null) {
                return null;
            }
            view = contentView.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDate(PageChangeListener change) {
        // Any page but position 0 stops a running test without saving a record.
        if (change.getPos() != 0 && recording) {
            recording = false;
            meter.delete();
            ImageButton start = (QMUIAlphaImageButton) getViewById(R.id.start);
            start.setSelected(false);
        }
    }
}
