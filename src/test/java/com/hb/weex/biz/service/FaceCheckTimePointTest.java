/*
 * Finds which player positions start a face check, and with which value, for each trigger form,
 * without any UI or server. service() builds a configuration in memory from a trigger form, a
 * trigger value and listed time points. It subclasses the service so that showDailog only records
 * the value it receives into checks. play() sends one position event per value with a shared
 * duration. Each test then compares the recorded values with the positions it played.
 */
package com.hb.weex.biz.service;

import static org.junit.Assert.assertEquals;

import com.hb.studycontrol.net.model.Event.EventShowPopQuestion;
import com.hb.studycontrol.net.model.MarkerModel;
import com.hb.weex.net.model.preFakeStudy.PreFakeStudyResultData;
import com.hb.weex.net.model.preFakeStudy.TimePointModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Which player positions start a face check, and with which record point, for each trigger form.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceCheckTimePointTest {

    /**
     * Values received by showDailog, in call order; shared by every service built in the same
     * test.
     */
    private final List<Integer> checks = new ArrayList<>();

    private PreFakeStudyService service(int form, int value, int... points) {
        PreFakeStudyResultData config = new PreFakeStudyResultData();
        config.setConfigId("c");
        config.setModeId("m");
        config.setTriggerForm(form);
        config.setTriggerFormValue(value);
        ArrayList<TimePointModel> list = new ArrayList<>();
        for (int p : points) {
            TimePointModel t = new TimePointModel();
            t.setTimePoint(p);
            list.add(t);
        }
        config.setTimePointList(list);
        // Overriding showDailog keeps the check from opening any dialog; the value the service
        // computed is recorded as is.
        PreFakeStudyService s = new PreFakeStudyService(RuntimeEnvironment.getApplication()) {
            @Override
            public void showDailog(int timePoint) {
                checks.add(timePoint);
            }
        };
        s.setParams("course", "courseware", "media", config, new ArrayList<MarkerModel>());
        return s;
    }

    private void play(PreFakeStudyService s, int duration, int... positions) {
        for (int p : positions) {
            EventShowPopQuestion e = new EventShowPopQuestion();
            e.setDuration(duration);
            e.setPosition(p);
            s.showPreFakeStudyDialogEvent(e);
        }
    }

    @Test
    public void listedPointsFireTwoSecondsBeforeOnceAndAreCappedAtTheDuration() {
        // With points 30, 240 and 700 over 600 s: 27 is too early, 28 fires 30, and the second 28
        // and 30 fire nothing more. 238 fires 240, and 598 fires 600 because 700 is capped at the
        // duration.
        PreFakeStudyService s = service(0, 0, 30, 240, 700);
        play(s, 600, 27, 28, 28, 30, 238, 598);
        assertEquals(Arrays.asList(30, 240, 600), checks);
        // cleanPointMap forgets which points have fired, so 28 fires 30 once more.
        s.cleanPointMap();
        play(s, 600, 28);
        assertEquals(Arrays.asList(30, 240, 600, 30), checks);
    }

    @Test
    public void fixedIntervalFiresEveryIntervalInSeconds() {
        // With every 120 s over 600 s: 117 is too early, 118 gives 120, 238 gives 240, 478 gives
        // 480 and 598 gives 600. The 360 s point is never reached because no position near it is
        // played.
        play(service(2, 120), 600, 117, 118, 238, 478, 598);
        assertEquals(Arrays.asList(120, 240, 480, 600), checks);
    }

    @Test
    public void percentIntervalSendsThePercentageReached() {
        // 25 percent of 600 s is every 150 s, and the value sent is the percentage reached rather
        // than seconds: 148 gives 25, 298 gives 50, and 300 adds nothing since 50 has fired. 448
        // gives 75 and 598 gives 100.
        play(service(3, 25), 600, 148, 298, 300, 448, 598);
        assertEquals(Arrays.asList(25, 50, 75, 100), checks);
    }

    @Test
    public void noCheckForOtherFormsAZeroIntervalOrAnUnknownDuration() {
        // Form 1 ignores both its listed point 30 and its value 120.
        play(service(1, 120, 30), 600, 28, 118);
        play(service(2, 0), 600, 118);
        // A duration of 0 yields no check even at position 0.
        play(service(3, 50), 0, 0, 298);
        assertEquals(Arrays.asList(), checks);
    }
}
