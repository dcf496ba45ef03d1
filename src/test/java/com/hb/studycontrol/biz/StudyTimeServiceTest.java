/*
 * Tests the study time service against an in-process server that each test starts on a free port.
 * setUp signs the seed account in, sets study platform 6 on the study domain of the app context
 * that sign-in loaded, and registers on the EventBus so that play-init and progress events land in
 * two lists. Each test drives the service singleton through initStudyPlay, recordStudyPlay and
 * then startService, stopService or submitStudyRecordAll. It then checks the events, the local
 * record read through StudyRecordDao, and the pending submit list. Completion is awaited by idling
 * the main looper, either until a list fills or for a fixed stretch of simulated time.
 */
package com.hb.studycontrol.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.hb.paper.net.model.ResultObject;
import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.model.Event.EventChangedCourseWareProgress;
import com.hb.studycontrol.net.model.Event.EventPlayInitFinish;
import com.hb.studycontrol.net.model.study.PlatformModel;
import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.studycontrol.sqlite.model.DBStudyRecord;
import com.hb.weex.MyEngine;
import com.hb.weex.TestServer;
import com.hb.weex.biz.conf.AppConfigManager;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.StandInServer;

/**
 * Play init and progress submits of the study platform (6) against the stand-in server: what the client sends
 * and what it keeps from the replies.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyTimeServiceTest {
    /**
     * Course id shared by every test; records are looked up by user id, an empty second argument,
     * this id and the courseware id.
     */
    private static final String COURSE = "3bbabf011ece42baaf736295fb726789";

    private StandInServer server;
    private String userId;
    /**
     * JUnit builds a new instance for each test method, so both lists start empty in every test.
     */
    private final List<EventPlayInitFinish> inits = new ArrayList<>();
    private final List<EventChangedCourseWareProgress> progress = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // This must run before signIn, because start points the app's server domain at the chosen
        // port and signIn sends its requests there.
        server = TestServer.start();
        TestServer.signIn();
        userId = MyEngine.getInstance().getCurrentUser().getUserId();
        // Uses the study domain from the app context that signIn just replaced, so this line has
        // to follow signIn.
        StudyControlEngine.getInstance().setStudyPlatform(6, AppConfigManager.getInstance().getApplicationContext().getStudyServeDomain());
        // The logged-in flag gates submitting; nothingIsSubmittedWhileLoggedOut shows that a false
        // flag leaves records pending.
        StudyControlEngine.getInstance().setLogined(true);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Pausing ends any submit loop that startService left running, so it does not keep firing
        // after this test's server has stopped.
        StudyTimeService.getInstance().pauseService();
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subcriber(tag = ".Event_PlayInit_Finished")
    private void onInit(EventPlayInitFinish event) {
        inits.add(event);
    }

    @Subcriber(tag = ".Event_ChangedCourseWareProgress")
    private void onProgress(EventChangedCourseWareProgress event) {
        progress.add(event);
    }

    /**
     * Runs initStudyPlay for COURSE and idles until the first play-init event arrives. It checks
     * that the event succeeded for this courseware, then returns the row the init stored, since
     * only an init creates that row.
     */
    private DBStudyRecord init(String courseWareId, int type) {
        StudyTimeService.getInstance().initStudyPlay(userId, "", COURSE, courseWareId, "", type, null, null, null);
        TestServer.waitFor(() -> !inits.isEmpty());
        assertTrue(inits.get(0).isSuccess());
        assertEquals(courseWareId, inits.get(0).getCourseWareId());
        return StudyRecordDao.getStudyRecord(userId, "", COURSE, courseWareId);
    }

    @Test
    public void scheduleModeSubmitsThePercentAndKeepsTheReply() {
        DBStudyRecord record = init("cw-pdf-01", 1);
        assertEquals(0, record.getPlatformStudyPosition());

        // Position 150 of length 300, for example, gives 150 / 300 = 50 %, which is the schedule
        // the progress event is expected to carry.
        StudyTimeService.getInstance().recordStudyPlay(userId, "", COURSE, "cw-pdf-01", "", 150, 300, false);
        // The submit loop sends the pending record; waitFor idles the looper until the first
        // progress event arrives.
        StudyTimeService.getInstance().startService();
        TestServer.waitFor(() -> !progress.isEmpty());

        assertEquals("cw-pdf-01", progress.get(0).getCourseWareId());
        assertEquals(50.0, progress.get(0).getSchedule(), 0.001);
        record = StudyRecordDao.getStudyRecord(userId, "", COURSE, "cw-pdf-01");
        // The reply is kept on the row as platform position 150 and progress 50.0, and storing it
        // removes the row from the submit list.
        assertEquals(150, record.getPlatformStudyPosition());
        assertEquals(50.0, record.getPlatformStudyProgress(), 0.001);
        assertTrue(StudyRecordDao.getAllSubmitList().isEmpty());
    }

    @Test
    public void stopSubmitsOnceAndAPositionNearTheEndCountsAsTheEnd() {
        init("cw-video-01", 2);
        // 597 of 600 is 99.5 %, yet the event must report 100.0 and the stored platform position
        // must be 600: a position this close to the end is submitted as the full length.
        StudyTimeService.getInstance().recordStudyPlay(userId, "", COURSE, "cw-video-01", "", 597, 600, false);
        // stopService alone submits the pending record, without startService having been called.
        StudyTimeService.getInstance().stopService();
        TestServer.waitFor(() -> !progress.isEmpty());

        assertEquals(100.0, progress.get(0).getSchedule(), 0.001);
        assertEquals(600, StudyRecordDao.getStudyRecord(userId, "", COURSE, "cw-video-01").getPlatformStudyPosition());
    }

    @Test
    public void nothingIsSubmittedWhileLoggedOut() {
        init("cw-video-01", 2);
        StudyTimeService.getInstance().recordStudyPlay(userId, "", COURSE, "cw-video-01", "", 40, 600, false);
        StudyControlEngine.getInstance().setLogined(false);
        StudyTimeService.getInstance().submitStudyRecordAll();
        // Idling runs anything submitStudyRecordAll posted, so a submit would show up here as a
        // progress event.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(progress.isEmpty());
        assertEquals(1, StudyRecordDao.getAllSubmitList().size());
    }

    @Test
    public void aPauseAndAStartWithinAnIntervalKeepOneSubmitLoop() {
        init("cw-video-01", 2);
        StudyTimeService.getInstance().startService();
        shadowOf(Looper.getMainLooper()).idle();
        StudyTimeService.getInstance().pauseService();
        StudyTimeService.getInstance().startService();
        shadowOf(Looper.getMainLooper()).idle();

        // each run of the submit loop logs its interval (30 s for this courseware)
        ShadowLog.clear();
        // idleFor advances the main looper clock by 30 s and runs whatever falls due. One loop
        // logs once; a second loop left running by the pause and restart would add another entry.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(1, ShadowLog.getLogsForTag("intervalTime").size());
    }

    @Test
    public void aFailedInitWithoutDataIsReportedAsAFailure() {
        // A reply with head code 500 and no data part.
        ResultObject failed = JSON.parseObject("{\"head\":{\"code\":500,\"message\":\"error\"}}", ResultObject.class);
        // Delivers the failed reply straight to the play-init handler of each platform's ability,
        // without a request. Both must still post a failed play-init event, which gives the two
        // entries checked below.
        new StudyPlatormAbility_5().mHandlerNetwork_PlayInit.obtainMessage(1795, failed).sendToTarget();
        new StudyPlatormAbility_6().mHandlerNetwork_PlayInit.obtainMessage(1797, failed).sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, inits.size());
        assertFalse(inits.get(0).isSuccess());
        assertFalse(inits.get(1).isSuccess());
    }

    @Test
    public void withoutAStudyPlatformTheServiceRunsAndStopsWithoutSubmitting() throws Exception {
        // a record of an earlier session, then a fresh process whose study platform was never set
        StudyRecordDao.saveInitData(userId, "", COURSE, "cw-video-01", "cw-video-01", 0.0, 0, null);
        // Reflection sets the platform type back to 0 and drops the service singleton, so
        // getInstance builds a service as in a new process with no platform.
        setStatic(StudyControlEngine.class, "mStudyPlatformType", 0);
        setStatic(StudyTimeService.class, "mInstance", null);

        StudyTimeService.getInstance().initStudyPlay(userId, "", COURSE, "cw-video-01", "", 2, null, null, null);
        StudyTimeService.getInstance().recordStudyPlay(userId, "", COURSE, "cw-video-01", "", 40, 600, false);
        StudyTimeService.getInstance().startService();
        shadowOf(Looper.getMainLooper()).idle();
        StudyTimeService.getInstance().stopService();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(progress.isEmpty());
        // The record saved above is still pending, because no submit reached the server.
        assertEquals(1, StudyRecordDao.getAllSubmitList().size());
        // Restores platform 6 on the static engine that this test changed.
        StudyControlEngine.getInstance().setStudyPlatform(6, AppConfigManager.getInstance().getApplicationContext().getStudyServeDomain());
    }

    @Test
    public void platformModelWithoutDomainsGivesEmptyDomains() {
        // the app context carries no video or certificate domain
        PlatformModel model = AppConfigManager.getInstance().getPlatformModel();
        // Missing domains come back as empty strings, not null.
        assertEquals("", model.getDoorChainDomainVideo());
        assertEquals("", model.getGenerateCerPicDomain());
    }

    /**
     * getDeclaredField finds only fields declared on that exact class. setAccessible allows
     * writing private statics, and the null receiver works because the field is static.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
