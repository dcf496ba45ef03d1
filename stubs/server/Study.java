/*
 * Stand-in for the study platform's server, course and study area: course detail, chapters,
 * play list, pop-up and proctor configs of a course, and the study records kept by play init and progress submits.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

final class Study {

    private final StandInServer s;

    Study(StandInServer s) {
        this.s = s;
    }

    void register() {
        s.route("/user/course/getCourseById", this::courseDetail);
        s.route("/user/course/getChapterList", this::chapters);
        s.route("/user/course/getCoursePlayV2", this::playList);
        s.route("/user/course/getPopConfig", this::popConfig);
        s.route("/home/proctor/getCourseProctorMsg", this::proctorConfig);
        s.route("/api/LearningMarker/Initing", this::playInit);
        s.route("/api/LearningMarker/Timing", this::submitProgress);
    }

    /** The training class of a request: objectValue when objectType is "1", else "" (trial or no class). */
    private String classId(StandInServer.Call c) {
        if (!"1".equals(c.str("objectType"))) return "";
        String classId = c.str("objectValue");
        if (s.find("trainingClasses", "trainingClassId", classId) == null) {
            throw new StandInServer.Fail(500, "The training class does not exist: " + classId);
        }
        return classId;
    }

    /** The user's study records of a course; of one class only when classId is non-empty. */
    List<JSONObject> records(String userId, String courseId, String classId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : s.studyRecords) {
            if (r.getString("userId").equals(userId) && r.getString("courseId").equals(courseId)
                    && (classId.isEmpty() || r.getString("classId").equals(classId))) {
                out.add(r);
            }
        }
        return out;
    }

    private JSONObject courseDetail(StandInServer.Call c) {
        JSONObject course = s.course(c.str("courseId"));
        List<JSONObject> records = records(c.userId(), course.getString("courseId"), classId(c));
        double sum = 0;
        for (JSONObject r : records) sum += r.getDoubleValue("schedule");
        JSONObject d = new JSONObject(true);
        d.put("courseId", course.getString("courseId"));
        d.put("courseName", course.getString("courseName"));
        d.put("coursePicPath", s.url(course.getString("coursePicPath")));
        d.put("marker", markers(course));
        d.put("schedule", records.isEmpty() ? 0.0 : sum / records.size());
        return d;
    }

    static JSONArray markers(JSONObject course) {
        JSONArray m = course.getJSONArray("marker");
        return m == null ? new JSONArray() : m;
    }

    /** The CourseWare model of a seed courseware. */
    JSONObject courseware(JSONObject cw) {
        JSONArray res = new JSONArray();
        JSONArray seedRes = cw.getJSONArray("resList");
        for (int i = 0; seedRes != null && i < seedRes.size(); i++) {
            JSONObject r = new JSONObject(true);
            r.put("resLevel", seedRes.getJSONObject(i).getIntValue("resLevel"));
            r.put("resUrl", s.url(seedRes.getJSONObject(i).getString("resUrl")));
            res.add(r);
        }
        JSONObject media = new JSONObject(true);
        media.put("resList", res);
        media.put("lectureList", new JSONArray());
        JSONArray mediaList = new JSONArray();
        mediaList.add(media);
        JSONObject m = new JSONObject(true);
        m.put("coursewareId", cw.getString("coursewareId"));
        m.put("coursewareName", cw.getString("coursewareName"));
        m.put("type", cw.getIntValue("type"));
        m.put("coursewareLength", cw.getIntValue("coursewareLength"));
        m.put("multimediaId", StandInServer.text(cw, "multimediaId"));
        m.put("multimediaList", mediaList);
        m.put("resList", res);
        m.put("vsid", firstUrl(cw));
        m.put("downloadState", 0);
        return m;
    }

    /** The absolute URL of a courseware's first resource, "" when it has none. */
    String firstUrl(JSONObject cw) {
        JSONArray res = cw.getJSONArray("resList");
        return res == null || res.isEmpty() ? "" : s.url(res.getJSONObject(0).getString("resUrl"));
    }

    private JSONObject chapters(StandInServer.Call c) {
        JSONObject course = s.course(c.str("courseId"));
        classId(c);
        JSONArray list = new JSONArray();
        JSONArray chapters = course.getJSONArray("chapters");
        for (int i = 0; i < chapters.size(); i++) {
            JSONObject ch = chapters.getJSONObject(i);
            JSONArray cws = new JSONArray();
            for (int j = 0; j < ch.getJSONArray("coursewares").size(); j++) {
                cws.add(courseware(ch.getJSONArray("coursewares").getJSONObject(j)));
            }
            JSONObject m = new JSONObject(true);
            m.put("chapterId", ch.getString("chapterId"));
            m.put("chapterName", ch.getString("chapterName"));
            m.put("coursewareList", cws);
            list.add(m);
        }
        JSONObject d = new JSONObject();
        d.put("chapterList", list);
        return d;
    }

    private JSONObject playList(StandInServer.Call c) {
        JSONObject course = s.course(c.str("courseId"));
        classId(c);
        JSONArray list = new JSONArray();
        for (JSONObject cw : s.coursewares(course)) list.add(courseware(cw));
        JSONObject last = null;
        for (JSONObject r : records(c.userId(), course.getString("courseId"), "")) {
            if (last == null || r.getLongValue("touched") > last.getLongValue("touched")) last = r;
        }
        JSONObject d = new JSONObject(true);
        d.put("courseId", course.getString("courseId"));
        d.put("lastPlayCoursewareId", last == null ? "" : last.getString("courseWareId"));
        d.put("originalAbilityId", "");
        d.put("coursewarePlayList", list);
        return d;
    }

    private JSONObject popConfig(StandInServer.Call c) {
        JSONObject course = s.course(c.str("courseId"));
        classId(c);
        JSONObject configs = s.seed.getJSONObject("popConfigs");
        JSONArray list = new JSONArray();
        for (JSONObject cw : s.coursewares(course)) {
            String cwId = cw.getString("coursewareId");
            JSONObject pc = configs == null ? null : configs.getJSONObject(cwId);
            if (pc == null) continue;
            List<String> answered = new ArrayList<>();
            for (JSONObject a : s.popAnswers) {
                if (a.getString("userId").equals(c.userId()) && a.getString("courseWareId").equals(cwId)) {
                    answered.add(a.getString("questionId"));
                }
            }
            JSONArray questions = new JSONArray();
            for (int i = 0; i < pc.getJSONArray("questions").size(); i++) {
                JSONObject q = pc.getJSONArray("questions").getJSONObject(i);
                JSONObject m = new JSONObject(true);
                m.put("questionId", q.getString("questionId"));
                m.put("timePoint", q.getIntValue("timePoint"));
                m.put("verificationFormValue", q.getIntValue("verificationFormValue"));
                m.put("show", answered.contains(q.getString("questionId")));
                questions.add(m);
            }
            JSONObject m = new JSONObject(true);
            m.put("courseWareId", cwId);
            m.put("enable", pc.getBooleanValue("enable"));
            for (String f : new String[]{"interceptMode", "verificationForm", "verificationFormValue", "popForm",
                    "triggerForm", "triggerFormValue"}) {
                m.put(f, pc.getIntValue(f));
            }
            m.put("hasAnswerRecord", !answered.isEmpty());
            m.put("showAnswer", pc.getBooleanValue("showAnswer"));
            m.put("questionList", questions);
            list.add(m);
        }
        JSONObject d = new JSONObject();
        d.put("courseWareQuestionList", list);
        return d;
    }

    /** The proctor config of a courseware, else the course's own (courseWareId ""), else null. */
    JSONObject proctor(String courseId, String courseWareId) {
        JSONObject courseLevel = null;
        for (int i = 0; i < s.list("proctorConfigs").size(); i++) {
            JSONObject p = s.list("proctorConfigs").getJSONObject(i);
            String cw = StandInServer.text(p, "courseWareId");
            if (!cw.isEmpty() && cw.equals(courseWareId)) return p;
            if (cw.isEmpty() && courseId.equals(p.getString("courseId")) && courseLevel == null) courseLevel = p;
        }
        return courseLevel;
    }

    private JSONObject proctorConfig(StandInServer.Call c) {
        JSONObject course = s.course(c.str("courseId"));
        classId(c);
        JSONObject p = proctor(course.getString("courseId"), c.str("courseWareId"));
        JSONObject d = new JSONObject(true);
        JSONArray points = new JSONArray();
        if (p != null && p.getJSONArray("timePoints") != null) {
            for (int i = 0; i < p.getJSONArray("timePoints").size(); i++) {
                JSONObject t = new JSONObject();
                t.put("timePoint", p.getJSONArray("timePoints").getIntValue(i));
                points.add(t);
            }
        }
        d.put("configId", p == null ? "" : p.getString("configId"));
        d.put("modeId", p == null ? "" : p.getString("modeId"));
        d.put("triggerForm", p == null ? 0 : p.getIntValue("triggerForm"));
        d.put("triggerFormValue", p == null ? 0 : p.getIntValue("triggerFormValue"));
        d.put("timePointList", points);
        return d;
    }

    private static String timingMode(JSONObject cw) {
        String mode = StandInServer.text(cw, "timingMode");
        return mode.isEmpty() ? "scale" : mode;
    }

    private JSONObject playInit(StandInServer.Call c) {
        String courseId = c.str("courseId");
        String cwId = c.str("courseWareId");
        JSONObject cw = s.courseware(cwId);
        if (cw == null) throw new StandInServer.Fail(500, "The courseware does not exist: " + cwId);
        String classId = c.str("classId");
        JSONObject record = null;
        for (JSONObject r : records(c.userId(), courseId, "")) {
            if (r.getString("classId").equals(classId) && r.getString("courseWareId").equals(cwId)) record = r;
        }
        if (record == null) {
            record = new JSONObject(true);
            record.put("userId", c.userId());
            record.put("classId", classId);
            record.put("courseId", courseId);
            record.put("courseWareId", cwId);
            record.put("recordId", s.nextNumber());
            record.put("primaryKey", s.newId());
            record.put("position", 0);
            record.put("schedule", 0.0);
            s.studyRecords.add(record);
        }
        record.put("token", s.newId());
        record.put("touched", s.nextNumber());
        record.put("updatedAt", StandInServer.now());

        String key = record.getString("primaryKey");
        JSONObject core = new JSONObject(true);
        core.put("lessonId", cwId);
        core.put("studySchedule", record.getDoubleValue("schedule"));
        core.put("studyCurrentScale", record.getIntValue("position"));
        core.put("timingMode", timingMode(cw));
        core.put("primaryKey", key);
        core.put("coursewareRecordId", "cwr-" + key);
        core.put("token", record.getString("token"));
        core.put("lessonStatus", lessonStatus(record));
        core.put("courseRecordId", "cr-" + c.userId() + "-" + courseId);
        JSONObject policy = new JSONObject();
        policy.put("intervalTime", cw.containsKey("intervalTime") ? cw.getIntValue("intervalTime") : 30);
        JSONObject objectives = new JSONObject();
        objectives.put("policy", policy);

        JSONObject d = new JSONObject(true);
        d.put("userId", c.str("userId"));
        d.put("classId", classId);
        d.put("courseId", courseId);
        d.put("courseWareId", cwId);
        d.put("recordId", record.getLongValue("recordId"));
        d.put("pattern", "");
        d.put("type", c.str("courseWareType"));
        d.put("url", firstUrl(cw));
        d.put("isPlay", !c.data.containsKey("isPlay") || c.data.getBooleanValue("isPlay"));
        d.put("test", false);
        d.put("originalAbilityId", "");
        d.put("tag", "");
        d.put("core", core);
        d.put("objectives", objectives);
        d.put("marker", c.data.getJSONArray("markers") == null ? new JSONArray() : c.data.getJSONArray("markers"));
        return d;
    }

    private static String lessonStatus(JSONObject record) {
        return record.getDoubleValue("schedule") >= 100 ? "completed" : "incomplete";
    }

    private JSONObject submitProgress(StandInServer.Call c) {
        JSONObject record = null;
        for (JSONObject r : s.studyRecords) {
            if (r.getString("userId").equals(c.userId()) && r.getString("primaryKey").equals(c.str("primaryKey"))) {
                record = r;
            }
        }
        if (record == null || !record.getString("token").equals(c.str("token"))) {
            throw new StandInServer.Fail(500, "The study record is unknown or its play was started again elsewhere");
        }
        JSONObject cw = s.courseware(record.getString("courseWareId"));
        int length = cw.getIntValue("coursewareLength");
        int position = Math.max(record.getIntValue("position"), c.integer("studyCurrentScale", 0));
        if (length > 0) position = Math.min(position, length);
        double schedule;
        if ("schedule".equals(timingMode(cw))) {
            double sent = c.data.containsKey("studySchedule") ? c.data.getDoubleValue("studySchedule") : 0;
            schedule = Math.max(record.getDoubleValue("schedule"), sent);
        } else {
            schedule = length > 0 ? position * 100.0 / length : 0;
        }
        schedule = Math.min(100.0, schedule);
        record.put("position", position);
        record.put("schedule", schedule);
        record.put("lessonStatus", lessonStatus(record));
        record.put("touched", s.nextNumber());
        record.put("updatedAt", StandInServer.now());

        JSONObject core = new JSONObject(true);
        core.put("studySchedule", schedule);
        core.put("studyCurrentScale", position);
        JSONObject d = new JSONObject(true);
        d.put("courseId", record.getString("courseId"));
        d.put("courseWareId", record.getString("courseWareId"));
        d.put("recordId", c.data.containsKey("recordId") ? c.data.getLongValue("recordId") : record.getLongValue("recordId"));
        d.put("core", core);
        return d;
    }
}
