/*
 * Holds the outcome of one signal measurement as public fields: signal levels per radio type,
 * network and cell identity, speeds, test URLs, counters and error text. The instance initializer
 * runs before either constructor body. It fills the fields with -16384 sentinels, "[]" for the two
 * lists, NOT_PERFORMED codes and zero counters. The no-argument constructor keeps those values.
 * The three-argument one overwrites the result code, status, timestamps and most measurement
 * fields, using -32768 sentinels.
 */
package com.raltatia.sdk.framework;

import com.raltatia.TestStatus;
import com.raltatia.SignalConfig;

import java.util.Locale;

public final class SignalTestResult
{
    /**
     * toString prints "[start,end]" with Locale.ENGLISH so the digits do not depend on the device
     * locale; new TimeRange(5, 9) prints "[5,9]".
     */
    public static final class TimeRange
    {
        public final long end;
        public final long start;

        public TimeRange(long start, long end) {
            this.start = start;
            this.end = end;
        }

        @Override
        public String toString() {
            return String.format(Locale.ENGLISH, "[%d,%d]", Long.valueOf(this.start), Long.valueOf(this.end));
        }
    }

    public long lastRequestTime;
    
    public long startTime;
    public double minSignal;
    public double maxSignal;
    public String networkName;
    public String carrierName;
    public String cellId;
    public String locationKey;
    public int resultCode;
    public int status;
    public int lteRsrp;
    public int lteRsrq;
    public int wcdmaRscp;
    public int gsmSignal;
    public int wifiRssi;
    public String cellInfoJson;
    public String neighbourCells;
    public String networkType;
    public double downloadSpeed;
    public double uploadSpeed;
    public long elapsedTime;
    public String urlPing;
    public String urlDownload;
    public String ipList;
    public String serverList;
    public String urlUpload;
    
    public int testCount = 0;
    public int retryCount = 0;
    
    public String errorMessage;
    public boolean isReady = false;
    public boolean isFirstLoad = false;

    // Defaults for a test that was not performed
    {
		this.lastRequestTime = -16384L;
		this.startTime = -16384L;
		this.minSignal = -16384.0d;
		this.maxSignal = -16384.0d;
		this.networkName = "-16384";
		this.carrierName = "-16384";
		this.cellId = "-16384";
		this.locationKey = "-16384";
		this.resultCode = TestStatus.NOT_PERFORMED.getCode();
		this.status = TestStatus.NOT_PERFORMED.getCode();
		this.lteRsrp = -16384;
		this.lteRsrq = -16384;
		this.wcdmaRscp = -16384;
		this.gsmSignal = -16384;
		this.wifiRssi = -16384;
		this.cellInfoJson = "-16384";
		this.neighbourCells = "-16384";
		this.networkType = "-16384";
		this.downloadSpeed = -16384.0d;
		this.uploadSpeed = -16384.0d;
		this.elapsedTime = -16384L;
		// The three test URLs are looked up through SignalConfig.valueFor with indices 1, 3 and 2,
		// passing the sentinel string as the second argument.
		this.urlPing = SignalConfig.valueFor(1, "-16384");
		this.urlDownload = SignalConfig.valueFor(3, "-16384");
		this.ipList = "[]";
		this.serverList = "[]";
		this.urlUpload = SignalConfig.valueFor(2, "-16384");
		this.testCount = 0;
		this.retryCount = 0;
		this.errorMessage = "-16384";
	}

    public SignalTestResult() {
    }

    /**
     * resultCode and status both receive the same value. Fields not assigned here keep the
     * initializer's values. For example, new SignalTestResult(3, 100L, 50L) has minSignal
     * -32768.0, but networkName and cellId stay "-16384", ipList stays "[]" and urlUpload keeps
     * its initializer lookup.
     */
    public SignalTestResult(int resultCode, long lastRequestTime, long startTime) {
    	this.resultCode = resultCode;
        this.status = resultCode;
        this.lastRequestTime = lastRequestTime;
        this.startTime = startTime;
        this.minSignal = -32768.0d;
        this.maxSignal = -32768.0d;
        this.lteRsrp = -32768;
        this.lteRsrq = -32768;
        this.wcdmaRscp = -32768;
        this.gsmSignal = -32768;
        this.wifiRssi = -32768;
        this.cellInfoJson = String.valueOf(-32768);
        this.neighbourCells = String.valueOf(-32768);
        this.networkType = String.valueOf(-32768);
        this.downloadSpeed = -32768.0d;
        this.uploadSpeed = -32768.0d;
        this.elapsedTime = -32768L;
        this.urlPing = SignalConfig.valueFor(1, String.valueOf(-32768));
        this.urlDownload = SignalConfig.valueFor(3, String.valueOf(-32768));
        this.errorMessage = String.valueOf(-32768);
    }
}
