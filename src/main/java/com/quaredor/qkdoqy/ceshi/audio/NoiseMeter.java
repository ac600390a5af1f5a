/*
 * Records microphone audio to a file with MediaRecorder and exposes its peak amplitude for
 * polling, plus a static filter that turns raw decibel readings into a slowly moving level.
 * Callers set an output file, call startRecording, poll getAmplitude while it runs, and finish
 * with stopRecording or delete. smoothedLevel and its history are static, so every instance shares
 * them.
 */
package com.quaredor.qkdoqy.ceshi.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

public class NoiseMeter {

    /**
     * 本地存储的文件
     */
    public File outputFile;
    /**
     * 是否正在录音
     */
    public boolean recording = false;
    private MediaRecorder recorder;

    /**
     * 平滑后的音量级别
     */
    public static float smoothedLevel = 40;

    private static float lastLevel = 40;

    /**
     * 平滑变化函数（视觉缓冲）
     */
    public static void smoothLevel(float raw) {
        // Moves 20% of the way toward raw, after pushing the step to at least 0.5 in the raw
        // direction. From 40, raw 60 gives 40 + 20 * 0.2 = 44, and raw 40.1 becomes a 0.5 step,
        // giving 40.1. A raw equal to lastLevel takes the else branch and drifts down by 0.1.
        float delta = raw - lastLevel;
        float minStep = 0.5f; // 最小变化步长

        if (raw > lastLevel) {
            delta = Math.max(delta, minStep);
        } else {
            delta = Math.min(delta, -minStep);
        }

        smoothedLevel = lastLevel + delta * 0.2f; // 降低响应速度，0.2越小越平稳
        lastLevel = smoothedLevel;
    }

    /**
     * 获取音量振幅
     */
    public float getAmplitude() {
        // Returns the recorder's peak since the previous call, 0 if that call throws, and a fixed
        // 5 when there is no recorder.
        if (recorder != null) {
            try {
                return recorder.getMaxAmplitude();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            return 0;
        }
        return 5;
    }


    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    /**
     * 开始分贝检测
     */
    public boolean startRecording() {
        // startRecording stays false after delete until setOutputFile is called again.
        if (outputFile == null) {
            return false;
        }

        try {
            // The setters follow the order MediaRecorder requires: source, then format, then
            // encoder and path, then prepare before start.
            recorder = new MediaRecorder();
            //从麦克采集声音数据
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            //设置输出文件格式为3gp
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            //设置编码格式
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            //设置输出文件路径
            recorder.setOutputFile(outputFile.getAbsolutePath());
            recorder.prepare();  //准备工作
            recorder.start();

            recording = true;
            return true;
        } catch (IOException e) {
            recorder.reset();
            recorder.release();
            recorder = null;
            recording = false;
            e.printStackTrace();
        } catch (IllegalStateException e) {
            // stopRecording skips stop() unless recording was already true, then releases the
            // recorder and clears it.
            stopRecording();
            e.printStackTrace();
            recording = false;
        }
        return false;
    }

    /**
     * 停止分贝检测
     */
    public void stopRecording() {
        if (recorder != null) {
            // stop() is only called on a started recorder. Errors are logged, and the recorder is
            // released anyway.
            if (recording) {
                try {
                    //停止录音
                    recorder.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            recorder.release();
            recorder = null;
            recording = false;
        }
        // Resets the shared display level to 40 even when there is no recorder.
        smoothedLevel = 40;
    }

    /**
     * Stops first so the file is no longer being written, then deletes it and clears outputFile.
     */
    public void delete() {
        stopRecording();
        if (outputFile != null) {
            FileUtils.deleteFile(outputFile.getAbsolutePath());
            outputFile = null;
        }
    }
}
