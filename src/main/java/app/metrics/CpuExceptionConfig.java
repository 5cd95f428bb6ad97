/*
 * Holds thresholds and switches for detecting abnormal CPU use and has no logic of its own:
 * callers fill it through setters and read it back through getters. It carries per-scene maximum
 * speed maps for background and foreground, single process-level background and foreground limits,
 * a thread rate limit and sample counts. Map setters keep the caller's map reference rather than a
 * copy, so later changes to that map show through the getters.
 */
package app.metrics;

import java.util.Map;

public class CpuExceptionConfig {

    /**
     * open
     */
    private boolean open;

    /**
     * These flags start false; only collectEnabled below starts true.
     */
    private boolean collectMainThread;
    private boolean collectOtherProcess;

    private boolean collectAllProcess;

    /**
     * The maps stay null until a setter is called, so their getters can return null.
     */
    private Map<String, Double> backSceneMaxSpeedMap;

    /**
     * Defaults to 3 for background, and 6 below for foreground, so foreground allows twice the
     * background limit unless changed.
     */
    private double maxProcessBackCpuSpeed = 3;

    private Map<String, Double> foreSceneMaxSpeedMap;

    private double maxProcessForeCpuSpeed = 6;

    /**
     * Defaults to 0.05, far below the speed defaults of 3 and 6.
     */
    private double maxThreadCpuRate = 0.05;

    private Map<String, Double> processSpeedMap;

    /**
     * Both counts default to 0 until set; nothing here checks that they are positive or that one
     * bounds the other.
     */
    private int sampleIntervalCount;
    private int maxSampleCount;

    /**
     * Starts true, so collection counts as enabled unless setCollectEnabled(false) is called.
     */
    private boolean collectEnabled = true;

    public Map<String, Double> getBackSceneMaxSpeedMap() {
        return backSceneMaxSpeedMap;
    }

    public Map<String, Double> getForeSceneMaxSpeedMap() {
        return foreSceneMaxSpeedMap;
    }

    public double getMaxProcessBackCpuSpeed() {
        return maxProcessBackCpuSpeed;
    }

    public double getMaxProcessForeCpuSpeed() {
        return maxProcessForeCpuSpeed;
    }

    public double getMaxThreadCpuRate() {
        return maxThreadCpuRate;
    }

    public Map<String, Double> getProcessSpeedMap() {
        return processSpeedMap;
    }

    public int getMaxSampleCount() {
        return maxSampleCount;
    }

    public int getSampleIntervalCount() {
        return sampleIntervalCount;
    }

    public boolean isCollectAllProcess() {
        return collectAllProcess;
    }

    public boolean isCollectMainThread() {
        return collectMainThread;
    }

    public boolean isCollectOtherProcess() {
        return collectOtherProcess;
    }

    public boolean isCollectEnabled() {
        return collectEnabled;
    }

    public boolean isOpen() {
        return open;
    }

    /**
     * Stores the given reference as is, including null.
     */
    public void setBackSceneMaxSpeedMap(Map<String, Double> backSceneMaxSpeedMap) {
        this.backSceneMaxSpeedMap = backSceneMaxSpeedMap;
    }

    public void setCollectAllProcess(boolean collectAllProcess) {
        this.collectAllProcess = collectAllProcess;
    }

    public void setCollectMainThread(boolean collectMainThread) {
        this.collectMainThread = collectMainThread;
    }

    public void setCollectOtherProcess(boolean collectOtherProcess) {
        this.collectOtherProcess = collectOtherProcess;
    }

    public void setCollectEnabled(boolean enabled) {
        this.collectEnabled = enabled;
    }

    public void setForeSceneMaxSpeedMap(Map<String, Double> foreSceneMaxSpeedMap) {
        this.foreSceneMaxSpeedMap = foreSceneMaxSpeedMap;
    }

    public void setMaxProcessBackCpuSpeed(double maxProcessBackCpuSpeed) {
        this.maxProcessBackCpuSpeed = maxProcessBackCpuSpeed;
    }

    /**
     * Prints open, collectMainThread, the three limits, collectAllProcess and the two scene maps.
     * processSpeedMap, the sample counts, collectOtherProcess and collectEnabled are not printed.
     */
    @Override
    public String toString() {
        return "CpuExceptionConfig{" +
                "isOpen=" + open +
                ", isCollectMainThread=" + collectMainThread +
                ", maxProcessBackCpuSpeed=" + maxProcessBackCpuSpeed +
                ", maxProcessForeCpuSpeed=" + maxProcessForeCpuSpeed +
                ", maxThreadCpuRate=" + maxThreadCpuRate +
                ", isCollectAllProcess=" + collectAllProcess +
                ", backSceneMaxSpeedMap=" + backSceneMaxSpeedMap +
                ", foreSceneMaxSpeedMap=" + foreSceneMaxSpeedMap +
                '}';
    }

    public void setMaxProcessForeCpuSpeed(double maxProcessForeCpuSpeed) {
        this.maxProcessForeCpuSpeed = maxProcessForeCpuSpeed;
    }

    public void setMaxThreadCpuRate(double maxThreadCpuRate) {
        this.maxThreadCpuRate = maxThreadCpuRate;
    }

    public void setProcessSpeedMap(Map<String, Double> processSpeedMap) {
        this.processSpeedMap = processSpeedMap;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setMaxSampleCount(int maxSampleCount) {
        this.maxSampleCount = maxSampleCount;
    }

    public void setSampleIntervalCount(int sampleIntervalCount) {
        this.sampleIntervalCount = sampleIntervalCount;
    }
}
