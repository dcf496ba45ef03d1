package com.hb.studycontrol.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Looper;

import com.hb.studycontrol.StudyControlEngine;
import com.hb.studycontrol.net.model.Event.EventDownlodCreated;
import com.hb.studycontrol.net.model.Event.EventDownlodFailed;
import com.hb.studycontrol.net.model.Event.EventDownlodFinished;
import com.hb.studycontrol.net.model.Event.EventDownlodProgress;
import com.hb.studycontrol.net.model.course.ChapterModel;
import com.hb.studycontrol.net.model.course.CourseModel;
import com.hb.studycontrol.net.model.course.CourseWareModel;
import com.hb.studycontrol.sqlite.dao.DownloadCourseDao;
import com.hb.studycontrol.sqlite.dao.DownloadCoursewareDao;
import com.hb.studycontrol.sqlite.model.CourseClassModel;
import com.hb.studycontrol.sqlite.model.DBDownloadCourse;
import com.hb.studycontrol.sqlite.model.DBDownloadCourseWare;
import com.hb.vplayer.offline.OfflineMgr;
import com.hb.weex.TestServer;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.model.FileDownloadStatus;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.android.eventbus.eventbus.EventBus;
import org.android.eventbus.eventbus.Subcriber;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StandInServer;

/**
 * Offline downloads of coursewares through OfflineCourseOperationService against the stand-in server's files:
 * PDFs through FileDownloader, videos through the video player's offline manager.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineDownloadTest {
    /**
     * The seed user: every task is created for it, and listing and course lookups are by it.
     */
    private static final String USER = "user-0001";

    private StandInServer server;
    private OfflineCourseOperationService service;
    private ServiceController<FileDownloadService.SharedMainProcessService> downloadService;
    /**
     * Every download event received, in arrival order; vsids reads it per event type.
     */
    private final List<Object> events = new ArrayList<>();
    /**
     * Sockets opened by holdServer, closed and emptied by release.
     */
    private final List<Socket> held = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // each test is a fresh process: a new service singleton, initialised as the app does at start
        Field instance = OfflineCourseOperationService.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        // Clearing the static instance makes getInstance build a new service for this test.
        instance.set(null, null);
        // The OfflineMgr singleton outlives the service, so file listeners added by earlier tests'
        // services are removed first.
        OfflineMgr.getInstance().removeAllOnFileDownListener();
        service = OfflineCourseOperationService.getInstance();
        service.initService(app);
        // the host's storage has room, and FileDownloader's service runs in the app process
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        // callbacks go to the main thread one by one: Robolectric drops the looper's pending messages after each
        // test, which would leave a batched hand-over (every 10 ms by default) waiting for ever
        FileDownloader.setGlobalPost2UIInterval(0);
        // Created and started like a running service; tearDown destroys it.
        downloadService = Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        // Registers the tagged @Subcriber methods below, which fill events.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() throws Exception {
        // Closes any sockets a failing test left held before the service and server stop.
        release();
        service.stopService();
        // Ends FileDownloader's in-process service started in setUp.
        downloadService.destroy();
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    /**
     * Each handler only records its event; the tag selects which of the service's posts it
     * receives.
     */
    @Subcriber(tag = ".Event_DOWNLOAD_COURSEWARE_CREATED")
    private void onCreated(EventDownlodCreated e) {
        events.add(e);
    }

    @Subcriber(tag = ".Event_DOWNLOAD_COURSEWARE_PROGRESS")
    private void onProgress(EventDownlodProgress e) {
        events.add(e);
    }

    @Subcriber(tag = ".Event_DOWNLOAD_COURSEWARE_FINISHED")
    private void onFinished(EventDownlodFinished e) {
        events.add(e);
    }

    @Subcriber(tag = ".Event_DOWNLOAD_COURSEWARE_FAILED")
    private void onFailed(EventDownlodFailed e) {
        events.add(e);
    }

    @Test
    public void downloadsPdfAndVideoIntoTheCache() {
        String pdf = server.baseUrl() + "/files/pdf/cw-pdf-01.pdf";
        String video = server.baseUrl() + "/files/video/cw-video-01.mp4";
        // Type 1 is a PDF courseware and type 2 a video; both creations must report true.
        assertTrue(create("class-1", "course-1", "cw-pdf-01", 1, pdf));
        assertTrue(create("class-1", "course-1", "cw-video-01", 2, video));
        // Waits for both rows to reach 4, finished.
        waitForState("cw-pdf-01", 4);
        waitForState("cw-video-01", 4);

        // The PDF lands in the engine's file cache directory as cw-pdf-01.pdf and holds more than
        // 400 bytes.
        assertEquals(new File(StudyControlEngine.getFileCacheDir(), "cw-pdf-01.pdf").getPath(),
                new File(OfflineCourseOperationService.getPdfLocalPath(pdf)).getPath());
        assertTrue(new File(OfflineCourseOperationService.getPdfLocalPath(pdf)).length() > 400);
        // the video is handed the streamer of the setting, never the fixed address
        assertEquals("rtmfp://127.0.0.1:9535", StudyControlEngine.getInstance().get800LiVideoStreamers());
        for (String cw : Arrays.asList("cw-pdf-01", "cw-video-01")) {
            // The service itself also counts both coursewares as finished.
            assertTrue(cw, service.isDownloadFinishWithCourseWare(DownloadCoursewareDao.getCoursewareById(cw)));
        }
        // A video's events carry its vsid with .json?type=vod appended; the PDF's events carry the
        // URL unchanged.
        assertEquals(Arrays.asList(pdf, video + ".json?type=vod"), vsids(EventDownlodCreated.class));
        // the small PDF is complete by the time FileDownloader reports it connected: no progress event for it
        assertEquals(Arrays.asList(video + ".json?type=vod"), vsids(EventDownlodProgress.class));
        // containsAll, since the two downloads may finish in either order.
        assertTrue(vsids(EventDownlodFinished.class).containsAll(Arrays.asList(pdf, video + ".json?type=vod")));
    }

    @Test
    public void pausesAndResumesRunningDownloads() throws Exception {
        String pdf = server.baseUrl() + "/files/pdf/cw-pdf-01.pdf";
        String video = server.baseUrl() + "/files/video/cw-video-01.mp4";
        // Held before creating, so neither download can complete before it is paused.
        holdServer();
        create("class-1", "course-1", "cw-pdf-01", 1, pdf);
        create("class-1", "course-1", "cw-video-01", 2, video);
        // The PDF row carries FileDownloader's id; its status for the local path shows whether the
        // task has been queued or begun.
        final int id = DownloadCoursewareDao.getCoursewareById("cw-pdf-01").getDownloadId();
        final String path = OfflineCourseOperationService.getPdfLocalPath(pdf);
        TestServer.waitFor(() -> FileDownloader.getImpl().getStatus(id, path) == FileDownloadStatus.started
                || FileDownloader.getImpl().getStatus(id, path) == FileDownloadStatus.pending);

        assertTrue(service.pauseTask("cw-pdf-01"));
        assertTrue(service.pauseTask("cw-video-01"));
        // Released only after both pauses, so the server can answer again and the paused downloads
        // settle.
        release();
        // Waits until the video manager knows the video's total size.
        TestServer.waitFor(() -> OfflineMgr.getInstance().getFileInfo(video + ".json?type=vod").getTotalFileSize() > 0);
        // the server takes connections in order: once a later request is answered, the held ones have been served
        new URL(pdf).openStream().close();
        // the downloader's own thread may still be leaving its connection when it takes the pause
        TestServer.waitFor(() -> FileDownloader.getImpl().getStatus(id, path) == FileDownloadStatus.paused);
        // Runs the main-thread callbacks that may still have state to write to the rows.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, DownloadCoursewareDao.getCoursewareById("cw-pdf-01").getDownloadState());
        // A paused PDF leaves no file at its final path.
        assertFalse(new File(path).exists());
        assertEquals(3, DownloadCoursewareDao.getCoursewareById("cw-video-01").getDownloadState());
        // The video stopped short of 100 percent.
        assertTrue(OfflineMgr.getInstance().getFileInfo(video + ".json?type=vod").getPercent() < 100);

        // held again, so that the resumed video cannot finish before startTask looks at it
        holdServer();
        assertTrue(service.startTask("cw-pdf-01"));
        assertTrue(service.startTask("cw-video-01"));
        release();
        // Both restarted downloads run on to the finished state, and the PDF file then exists.
        waitForState("cw-pdf-01", 4);
        waitForState("cw-video-01", 4);
        assertTrue(new File(path).exists());
    }

    @Test
    public void listsDownloadsByClassAndCourse() {
        create("class-1", "course-1", "cw-pdf-01", 1, server.baseUrl() + "/files/pdf/cw-pdf-01.pdf");
        // The video file is missing on the server.
        create("class-2", "course-2", "cw-video-x", 2, server.baseUrl() + "/files/video/missing.mp4");
        waitForState("cw-pdf-01", 4);
        // The missing file makes the video fail, leaving state 3.
        waitForState("cw-video-x", 3);

        // Type 2 lists only the finished PDF's class, 1 only the failed video's, and -1 both, with
        // class-2 first.
        assertEquals("class-1:course-1[cw-pdf-01]", adapterDatas(2));
        assertEquals("class-2:course-2[cw-video-x]", adapterDatas(1));
        assertEquals("class-2:course-2[cw-video-x] class-1:course-1[cw-pdf-01]", adapterDatas(-1));
    }

    @Test
    public void deletesCoursewareRowsAndFiles() {
        String pdf = server.baseUrl() + "/files/pdf/cw-pdf-01.pdf";
        String video = server.baseUrl() + "/files/video/cw-video-01.mp4";
        create("class-1", "course-1", "cw-pdf-01", 1, pdf);
        create("class-1", "course-1", "cw-video-01", 2, video);
        waitForState("cw-pdf-01", 4);
        waitForState("cw-video-01", 4);
        // Read before deleting, to check each row's finish status afterwards.
        List<DBDownloadCourseWare> rows = DownloadCoursewareDao.getCoursewareList("course-1");

        // A one-element array lets the callback lambda set the result the wait polls.
        final boolean[] done = {false};
        OfflineCourseOperationService.deleteCoursewareList(rows, result -> done[0] = result);
        TestServer.waitFor(() -> done[0]);
        assertTrue(DownloadCoursewareDao.getCoursewareList("course-1").isEmpty());
        // Removing course-1's only coursewares also removes the user's course rows; here the user
        // had no other course.
        assertTrue(DownloadCourseDao.getAllCourses(USER).isEmpty());
        assertFalse(new File(OfflineCourseOperationService.getPdfLocalPath(pdf)).exists());
        // The video's entry is gone from the offline manager as well.
        assertNull(OfflineMgr.getInstance().getFileInfo(video + ".json?type=vod"));
        for (DBDownloadCourseWare row : rows) {
            assertFalse(row.getCourseWareId(), service.isDownloadFinishWithCourseWare(row));
        }
    }

    @Test
    public void deletingACoursewareOfOneCourseKeepsItsCopyInAnother() {
        String pdf = server.baseUrl() + "/files/pdf/cw-pdf-01.pdf";
        create("class-1", "course-1", "cw-pdf-01", 1, pdf);
        waitForState("cw-pdf-01", 4);
        // The same courseware again, under course-2 of the same class.
        create("class-1", "course-2", "cw-pdf-01", 1, pdf);
        TestServer.waitFor(() -> DownloadCoursewareDao.getCoursewareListByState("course-2", 4).size() == 1);

        final boolean[] done = {false};
        OfflineCourseOperationService.deleteCoursewareList(DownloadCoursewareDao.getCoursewareList("course-1"), result -> done[0] = result);
        TestServer.waitFor(() -> done[0]);
        assertTrue(DownloadCoursewareDao.getCoursewareList("course-1").isEmpty());
        assertEquals(1, DownloadCoursewareDao.getCoursewareList("course-2").size());
        // The shared PDF file is kept while course-2 still lists it.
        assertTrue(new File(OfflineCourseOperationService.getPdfLocalPath(pdf)).exists());
    }

    @Test
    public void failedDownloadRestartsAndInterruptedOnesResetToPaused() {
        // A file missing on the server makes the PDF fail.
        create("class-1", "course-1", "cw-pdf-x", 1, server.baseUrl() + "/files/pdf/missing.pdf");
        waitForState("cw-pdf-x", 3);
        assertTrue(events.get(events.size() - 1) instanceof EventDownlodFailed);
        assertFalse(service.isDownloadFinishWithCourseWare(DownloadCoursewareDao.getCoursewareById("cw-pdf-x")));

        // a start sets the row back to 1 (waiting) before the engine reports again
        assertTrue(service.startTask("cw-pdf-x"));
        assertEquals(1, DownloadCoursewareDao.getCoursewareById("cw-pdf-x").getDownloadState());
        // The missing file fails again, back to 3.
        waitForState("cw-pdf-x", 3);

        // a row left downloading (2) by a stopped app is paused (3) again; finished rows stay
        create("class-1", "course-1", "cw-pdf-01", 1, server.baseUrl() + "/files/pdf/cw-pdf-01.pdf");
        waitForState("cw-pdf-01", 4);
        DownloadCoursewareDao.setDownloadState("cw-pdf-x", 2);
        service.pauseAllTask();
        assertEquals(3, DownloadCoursewareDao.getCoursewareById("cw-pdf-x").getDownloadState());
        assertEquals(4, DownloadCoursewareDao.getCoursewareById("cw-pdf-01").getDownloadState());
    }

    /**
     * Builds course, chapter and courseware models with ids derived from the given ones, e.g.
     * chapter-cw-pdf-01, and asks the service for a task for USER; the vsid is set on the
     * courseware and also passed as a separate argument.
     */
    private boolean create(String classId, String courseId, String coursewareId, int type, String vsid) {
        CourseModel course = new CourseModel();
        course.setCourseId(courseId);
        course.setCourseName("Course " + courseId);
        ChapterModel chapter = new ChapterModel();
        chapter.setChapterId("chapter-" + coursewareId);
        chapter.setChapterName("Chapter");
        CourseWareModel courseware = new CourseWareModel();
        courseware.setCoursewareId(coursewareId);
        courseware.setCoursewareName("Courseware " + coursewareId);
        courseware.setType(type);
        courseware.setVsid(vsid);
        return service.createDownloadTask(USER, classId, "Class " + classId, "", vsid, course, chapter, courseware);
    }

    /**
     * Polls until the row exists and has that state; a row not yet written counts as not there.
     */
    private static void waitForState(String coursewareId, int state) {
        TestServer.waitFor(() -> {
            DBDownloadCourseWare row = DownloadCoursewareDao.getCoursewareById(coursewareId);
            return row != null && row.getDownloadState() == state;
        });
    }

    /**
     * The vsids of Created, Progress or Finished events of one type, in first-seen order without
     * repeats, since one download may post several events of a type.
     */
    private List<String> vsids(Class<?> type) {
        List<String> vsids = new ArrayList<>();
        for (Object e : events) {
            if (type.isInstance(e)) {
                String vsid = e instanceof EventDownlodCreated ? ((EventDownlodCreated) e).getVsid()
                        : e instanceof EventDownlodProgress ? ((EventDownlodProgress) e).getVsid()
                        : ((EventDownlodFinished) e).getVsid();
                if (!vsids.contains(vsid)) {
                    vsids.add(vsid);
                }
            }
        }
        return vsids;
    }

    /** "class:course[coursewares]" for each class, as getAdapterDatas hands them to its listener. */
    private static String adapterDatas(int type) {
        // getAdapterDatas delivers its list to the listener, here result::add, so the wait polls
        // until it has arrived.
        final List<List<CourseClassModel>> result = new ArrayList<>();
        OfflineCourseOperationService.getAdapterDatas(USER, result::add, type);
        TestServer.waitFor(() -> !result.isEmpty());
        StringBuilder text = new StringBuilder();
        // Only the first delivered list is read.
        for (CourseClassModel c : result.get(0)) {
            for (DBDownloadCourse course : c.getCourseList()) {
                List<String> ids = new ArrayList<>();
                for (DBDownloadCourseWare cw : course.getCourseWareList()) {
                    ids.add(cw.getCourseWareId());
                }
                // Entries are space-separated; ids.toString gives [a, b] and spaces are removed,
                // e.g. class-1:course-1[cw-pdf-01].
                text.append(text.length() > 0 ? " " : "").append(c.getClassId()).append(':')
                        .append(course.getCourseId()).append(ids.toString().replace(" ", ""));
            }
        }
        return text.toString();
    }

    /** Keeps the stand-in server's workers waiting on idle connections, so that downloads stay in progress. */
    private void holdServer() throws Exception {
        // Each socket connects and sends nothing.
        for (int i = 0; i < 8; i++) {
            held.add(new Socket("127.0.0.1", server.port()));
        }
    }

    private void release() throws Exception {
        for (Socket s : held) {
            s.close();
        }
        // Cleared so that a second release, as in tearDown, closes nothing twice.
        held.clear();
    }
}
