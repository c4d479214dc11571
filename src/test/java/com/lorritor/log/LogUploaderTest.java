/*
 * Checks LogUploader's batching, retry and once-only rules by reading the stage and action of each
 * event the StandInServer has stored. The static log state is reset before each test so that
 * events buffered by earlier tests cannot leak in.
 */
package com.lorritor.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lorritor.SdkRun;
import com.lorritor.module.LogBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

import zifu.payment.chuangshibao.zifu.StandIn;
import zifu.stub.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LogUploaderTest {
    private StandInServer server;

    @Before
    public void setUp() throws IOException {
        server = StandIn.start();
        SdkRun.resetLogs();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static LogBean.BodyBean event(String action) {
        return new LogBean.BodyBean(action);
    }

    /**
     * True only when each given event was stored exactly once, so both a lost event and a
     * duplicate send fail the check.
     */
    private boolean loggedOnce(String... events) {
        List<String> logs = SdkRun.logged(server);
        for (String e : events) if (Collections.frequency(logs, e) != 1) return false;
        return true;
    }

    @Test
    public void ocrEventsGoInBatchesOfThreeOrWhenFlushed() {
        LogUploader.logFrontOcr(event("f1"));
        LogUploader.logFrontOcr(event("f2"));
        // Two front events stay buffered; the third sends the batch and clears frontLog.
        assertEquals(2, LogUploader.frontLog.getBody().size());
        LogUploader.logFrontOcr(event("f3"));
        assertNull(LogUploader.frontLog);
        LogUploader.logBackOcr(event("b1"));
        // Flushing sends the buffered back event even though its batch is not full.
        LogUploader.flushOcrLogs();
        StandIn.until(() -> loggedOnce("ocr_back b1", "ocr_front f1", "ocr_front f2", "ocr_front f3"));
    }

    @Test
    public void failedUploadIsKeptAndSentWithThatStagesNextUpload() throws IOException {
        // With the server down, the first upload fails and is kept in pendingLogs under its stage.
        server.stop();
        LogUploader.logSdkStart(event("first"));
        StandIn.until(() -> LogUploader.pendingLogs.containsKey("sdk_start"));
        server = StandIn.start();
        // The next upload for the same stage carries the kept event along, and afterwards the
        // pending entry is gone.
        LogUploader.logSdkStart(event("second"));
        StandIn.until(() -> loggedOnce("sdk_start first", "sdk_start second"));
        assertFalse(LogUploader.pendingLogs.containsKey("sdk_start"));
    }

    @Test
    public void onceOnlyEventsAreSentOnce() throws InterruptedException {
        // Each once-only call runs twice, yet every event must reach the server a single time.
        for (int i = 0; i < 2; i++) {
            LogUploader.logSdkStartOnce(event("start"));
            LogUploader.logOcrCapture(event("capture"), "capture");
            LogUploader.logOcrByStage(event("front"), true, true);
        }
        LogUploader.flushOcrLogs();
        StandIn.until(() -> loggedOnce("ocr_capture capture", "ocr_front front", "sdk_start start"));
        // A short pause and then a second check catch a duplicate that arrives after the first
        // match.
        Thread.sleep(300);
        assertTrue(loggedOnce("ocr_capture capture", "ocr_front front", "sdk_start start"));
    }
}
