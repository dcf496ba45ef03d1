package com.hb.studycontrol.sqlite.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.hb.studycontrol.sqlite.model.DBStudyRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.List;

/**
 * The local study record table: a record from the play init, its position as it plays, and the submit list.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyRecordDaoTest {

    @Test
    public void recordIsListedForSubmittingUntilItsSubmitResultIsStored() {
        // the position alone does not create a record: only the play init does
        StudyRecordDao.saveStudyRecord("u1", "", "c1", "w1", "", 90, 600);
        assertNull(StudyRecordDao.getStudyRecord("u1", "", "c1", "w1"));

        StudyRecordDao.saveInitData("u1", null, "c1", "w1", "l1", 10.0, 60, Collections.singletonMap("k", "v"));
        assertTrue(StudyRecordDao.getAllSubmitList().isEmpty());
        assertTrue(StudyRecordDao.getSubmitList("u1", "", "c1", "w1").isEmpty());

        StudyRecordDao.saveStudyRecord("u1", null, "c1", "w1", "", 90, 600);
        List<DBStudyRecord> pending = StudyRecordDao.getAllSubmitList();
        assertEquals(1, pending.size());
        DBStudyRecord record = pending.get(0);
        assertEquals(90, record.getStudyPosition());
        assertEquals(60, record.getPlatformStudyPosition());
        assertEquals(600, record.getResourceLength());
        assertEquals("{\"k\":\"v\"}", record.getStudyInitData());
        assertEquals(1, StudyRecordDao.getSubmitList("u1", "", "c1", "w1").size());

        StudyRecordDao.updateSubmitResult(record.getId(), 90, 15.0);
        assertTrue(StudyRecordDao.getAllSubmitList().isEmpty());
        assertTrue(StudyRecordDao.getSubmitList("u1", "", "c1", "w1").isEmpty());
        assertEquals(15.0, StudyRecordDao.getStudyRecord("u1", "", "c1", "w1").getPlatformStudyProgress(), 0);

        // a new init of the same courseware keeps the row and its local position
        StudyRecordDao.saveInitData("u1", "", "c1", "w1", "l1", 15.0, 90, null);
        assertEquals(90, StudyRecordDao.getStudyRecord("u1", "", "c1", "w1").getStudyPosition());
        assertEquals("{\"k\":\"v\"}", StudyRecordDao.getStudyRecord("u1", "", "c1", "w1").getStudyInitData());
    }
}
