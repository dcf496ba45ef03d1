/*
 * Drives WXBusinessModule's device calls on a page opened against the local server: saving a
 * downloaded picture, dialling a number, checking for an update and clearing study records. Calls
 * that need a runtime permission start GrantPermissionActivity. grant consumes that Intent, checks
 * that it asks for exactly one permission, grants it on the shadow application and then runs the
 * permission activity, so the module's pending work goes on. Results come back through the JS
 * callback into answer, which a test clears before each further call it polls.
 */
package com.hb.weex.weex.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.hb.studycontrol.sqlite.dao.StudyRecordDao;
import com.hb.update.net.model.UpdateResponseModel;
import com.hb.weex.MyEngine;
import com.hb.weex.TestServer;
import com.hb.weex.weex.WXPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import kr.co.namee.permissiongen.GrantPermissionActivity;
import server.StandInServer;

/** The page's device jobs: save a picture, call a number, update check, clear the study cache. */
@RunWith(RobolectricTestRunner.class)
public class PageJobsTest {

    private StandInServer server;
    private WXPageActivity page;
    private WXBusinessModule module;
    private Object answer;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        page = TestServer.openPage();
        module = (WXBusinessModule) page.getModule("business");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void savePictureAsksForStorageThenDownloads() {
        // The server has this file, and its .png suffix carries over to the saved file.
        String url = server.baseUrl() + "/files/img/avatar.png";
        module.savePicToMobile(url, data -> answer = data);
        // The download waits for the storage permission, so the answer arrives only after grant.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TestServer.waitFor(() -> answer != null);

        Map<?, ?> saved = (Map<?, ?>) answer;
        // result 1, with a localPath to a non-empty .png file, means the picture was saved.
        assertEquals(1, saved.get("result"));
        File file = new File((String) saved.get("localPath"));
        assertTrue(file.getName().endsWith(".png"));
        assertTrue(file.length() > 0);

        answer = null;
        // A path the server has no file for fails with result 0 and the failure message; the
        // permission is already granted, so grant is not called again.
        module.savePicToMobile(server.baseUrl() + "/files/img/missing.png", data -> answer = data);
        TestServer.waitFor(() -> answer != null);
        assertEquals(0, ((Map<?, ?>) answer).get("result"));
        assertEquals("保存失败", ((Map<?, ?>) answer).get("message"));

        answer = null;
        // A URL with no file suffix also fails with result 0.
        module.savePicToMobile("no-suffix", data -> answer = data);
        TestServer.waitFor(() -> answer != null);
        assertEquals(0, ((Map<?, ?>) answer).get("result"));
    }

    @Test
    public void callTelAsksForThePermissionThenDials() {
        module.callTel("");
        assertEquals("号码不存在", ShadowToast.getTextOfLatestToast());
        // An empty number shows a toast and starts nothing, not even the permission screen.
        assertNull(shadowOf(page).peekNextStartedActivity());

        module.callTel("01012345678");
        grant(Manifest.permission.CALL_PHONE);
        // After the grant, the call Intent is started with a tel: URI of the number.
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:01012345678", call.getDataString());
    }

    @Test
    public void updateCheckOffersOnlyANewerBuild() throws Exception {
        // Stopped in finally, so the fixed port is freed even when an assertion fails.
        StandInServer updates = StandInServer.start(18080); // the update server of the setting update_server
        try {
            module.hasNewVersion(data -> answer = data);
            TestServer.waitFor(() -> answer != null);
            // The seeded latest build, 1.1, counts as newer than the installed app.
            assertEquals(true, ((Map<?, ?>) answer).get("hasNewVersion"));
            UpdateResponseModel build = (UpdateResponseModel) ((Map<?, ?>) answer).get("versionInfo");
            assertEquals("1.1", build.getVersionName());

            module.updateApp();
            TestServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            // Confirming the update dialog opens the build's download URL in a VIEW Intent.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent download = shadowOf(page).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, download.getAction());
            assertEquals(build.getDownloadUrl(), download.getDataString());

            // the installed app is as new as the latest build
            shadowOf(page.getPackageManager()).getInternalMutablePackageInfo(page.getPackageName()).versionCode = 2;
            // Only the version code changed, yet the check now answers false, so the offer depends
            // on the installed version code.
            answer = null;
            module.hasNewVersion(data -> answer = data);
            TestServer.waitFor(() -> answer != null);
            assertEquals(false, ((Map<?, ?>) answer).get("hasNewVersion"));
        } finally {
            updates.stop();
        }
    }

    @Test
    public void clearStudyCacheDeletesTheUsersRecords() {
        TestServer.signIn();
        String userId = MyEngine.getInstance().getCurrentUser().getUserId();
        // Two records for the same course and courseware that differ only in the user.
        StudyRecordDao.saveInitData(userId, "", "course-1", "ware-1", "p-1", 10, 20, null);
        StudyRecordDao.saveInitData("someone-else", "", "course-1", "ware-1", "p-1", 10, 20, null);

        // Only the signed-in user's records are removed; the other user's record stays.
        module.clearStudyCache();
        assertNull(StudyRecordDao.getStudyRecord(userId, "", "course-1", "ware-1"));
        assertNotNull(StudyRecordDao.getStudyRecord("someone-else", "", "course-1", "ware-1"));
    }

    /** The page opened the permission screen for permission: the user grants it. */
    private void grant(String permission) {
        // Consumes the started Intent, so the assertion fails here if the call started anything
        // other than the permission screen.
        Intent request = shadowOf(page).getNextStartedActivity();
        assertEquals(GrantPermissionActivity.class.getName(), request.getComponent().getClassName());
        // The request must list exactly the one permission.
        assertEquals(Arrays.asList(permission),
                Arrays.asList(request.getStringArrayExtra(GrantPermissionActivity.PARAM_PERMISSION_NAME_LIST)));
        shadowOf(page.getApplication()).grantPermissions(permission);
        // The permission is granted before the activity runs, so its check finds the permission
        // already held.
        Robolectric.buildActivity(GrantPermissionActivity.class, request).setup();
    }
}
