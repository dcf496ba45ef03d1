/*
 * Stand-in for the study platform's server, exam area: pop-up questions and their answers,
 * exam and practice papers (enter, save an answer, submit and grade, look at the result), the exam result of a
 * training class and relearning. The round's kind (exam or practice) decides the paper's behaviour.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

final class Exam {

    private final StandInServer s;

    Exam(StandInServer s) {
        this.s = s;
    }

    void register() {
        s.route("/mobile/mobilePopQuestion/findPopQuestionById", this::popQuestions);
        s.route("/mobile/mobilePopQuestion/submitQuizAnswer", this::popAnswer);
        s.route("/mobile/mobileOnlineExam/enterExamRound", this::enter);
        s.route("/mobile/mobileOnlineExam/submitQuestion", this::saveAnswer);
        s.route("/mobile/mobileOnlineExam/completeExam", this::complete);
        s.route("/mobile/mobileOnlineExam/lookForExam", this::look);
        s.route("/user/mobileTrainingExam/getExamResultInfo", this::examResult);
        s.route("/user/mobileTrainingClass/relearnClassOrCourse", this::relearn);
    }

    // ---- questions and grading -----------------------------------------------------------------------------

    private JSONObject question(String id) {
        JSONObject q = s.find("questions", "questionId", id);
        if (q == null) throw new StandInServer.Fail(500, "The question does not exist: " + id);
        return q;
    }

    private static List<String> strings(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.size(); i++) out.add(a.getString(i) == null ? "" : a.getString(i));
        return out;
    }

    private static boolean empty(List<String> answer) {
        for (String a : answer) if (!a.trim().isEmpty()) return false;
        return true;
    }

    /** Answer state of a question: 0 unanswered, 1 right, 2 wrong, 3 partly right. */
    private int state(JSONObject q, JSONObject answers) {
        int type = q.getIntValue("questionType");
        if (type == 6) {
            int right = 0, answered = 0;
            List<String> subs = strings(q.getJSONArray("subQuestionIds"));
            for (String sub : subs) {
                int st = state(question(sub), answers);
                if (st != 0) answered++;
                if (st == 1) right++;
            }
            if (answered == 0) return 0;
            return right == subs.size() ? 1 : right == 0 ? 2 : 3;
        }
        List<String> answer = strings(answers.getJSONArray(q.getString("questionId")));
        List<String> correct = strings(q.getJSONArray("correctAnswer"));
        if (empty(answer)) return 0;
        if (type == 4 || type == 5) { // by blank: trimmed text equal to one of the '&' alternatives
            int right = 0;
            for (int i = 0; i < correct.size(); i++) {
                String given = i < answer.size() ? answer.get(i).trim() : "";
                for (String alt : correct.get(i).split("'&'")) {
                    if (!given.isEmpty() && given.equals(alt.trim())) {
                        right++;
                        break;
                    }
                }
            }
            return right == correct.size() ? 1 : right == 0 ? 2 : 3;
        }
        return new HashSet<>(answer).equals(new HashSet<>(correct)) ? 1 : 2;
    }

    private double points(JSONObject q, JSONObject answers) {
        return state(q, answers) == 1 ? q.getDoubleValue("score") : 0;
    }

    private static JSONObject option(JSONObject o, boolean correct, boolean user) {
        JSONObject m = new JSONObject(true);
        m.put("optionId", o.getString("optionId"));
        m.put("content", o.getString("content"));
        m.put("correct", correct);
        m.put("user", user);
        JSONArray flags = new JSONArray();
        flags.add(correct);
        m.put("isCorrects", flags);
        return m;
    }

    /** The Quiz model of a question with the saved answers; results adds the right answer, grading and analysis. */
    private JSONObject quiz(JSONObject q, JSONObject answers, boolean results) {
        String id = q.getString("questionId");
        List<String> answer = strings(answers.getJSONArray(id));
        List<String> correct = strings(q.getJSONArray("correctAnswer"));
        JSONArray options = new JSONArray();
        JSONArray seedOptions = q.getJSONArray("options");
        for (int i = 0; seedOptions != null && i < seedOptions.size(); i++) {
            JSONObject o = seedOptions.getJSONObject(i);
            options.add(option(o, results && correct.contains(o.getString("optionId")),
                    answer.contains(o.getString("optionId"))));
        }
        JSONArray subs = new JSONArray();
        for (String sub : strings(q.getJSONArray("subQuestionIds"))) subs.add(quiz(question(sub), answers, results));
        boolean answered = q.getIntValue("questionType") == 6 ? state(q, answers) != 0 : !empty(answer);
        JSONObject m = new JSONObject(true);
        m.put("questionId", id);
        m.put("questionType", q.getIntValue("questionType"));
        m.put("topic", s.html(q.getString("topic")));
        m.put("score", q.getDoubleValue("score"));
        int type = q.getIntValue("questionType");
        m.put("fillNum", q.containsKey("fillNum") ? q.getIntValue("fillNum") : type == 4 || type == 5 ? correct.size() : 0);
        m.put("fillAnswerType", q.containsKey("fillAnswerType") ? q.getIntValue("fillAnswerType") : 1);
        m.put("items", options);
        m.put("configurationItems", options);
        m.put("correctAnswer", results ? new JSONArray(new ArrayList<>(correct)) : new JSONArray());
        m.put("answersResult", new JSONArray(new ArrayList<>(answer)));
        m.put("userResult", new JSONArray(new ArrayList<>(answer)));
        m.put("answered", answered);
        m.put("anwerHistory", answered);
        m.put("answersResultState", results ? state(q, answers) : 0);
        m.put("answersScore", results ? points(q, answers) : 0.0);
        m.put("description", results ? s.html(q.getString("description")) : "");
        m.put("relationExamMotifTopic", q.getIntValue("questionType") == 6 ? s.html(q.getString("topic")) : "");
        m.put("userPassage", "");
        m.put("marked", false);
        m.put("subQuestionBase", subs);
        return m;
    }

    // ---- pop-up questions ----------------------------------------------------------------------------------

    private JSONObject popQuestions(StandInServer.Call c) {
        List<String> ids = strings(c.data.getJSONArray("questionIds"));
        if (ids.isEmpty() && !c.str("questionId").isEmpty()) ids.add(c.str("questionId"));
        JSONArray list = new JSONArray();
        for (String id : ids) {
            JSONObject q = s.find("questions", "questionId", id);
            if (q != null) list.add(quiz(q, new JSONObject(), true));
        }
        JSONObject d = new JSONObject();
        d.put("answerQuestionDtos", list);
        return d;
    }

    private JSONObject popAnswer(StandInServer.Call c) {
        JSONObject q = question(c.str("questionId"));
        List<String> answer = strings(c.data.getJSONArray("answer"));
        boolean right = !answer.isEmpty()
                && new HashSet<>(answer).equals(new HashSet<>(strings(q.getJSONArray("correctAnswer"))));
        String answeredId = c.str("answerQuestionId");
        JSONObject record = null;
        for (JSONObject a : s.popAnswers) {
            if (a.getString("answeredQuestionId").equals(answeredId) && a.getString("userId").equals(c.userId())) {
                record = a;
            }
        }
        if (record == null) {
            record = new JSONObject(true);
            record.put("answeredQuestionId", answeredId.isEmpty() ? s.newId() : answeredId);
            record.put("userId", c.userId());
            s.popAnswers.add(record);
        }
        record.put("questionId", q.getString("questionId"));
        record.put("courseId", c.str("courseId"));
        record.put("courseWareId", c.str("courseWareId"));
        record.put("answer", answer);
        record.put("right", right);
        JSONObject d = new JSONObject(true);
        d.put("answerResult", right);
        d.put("answeredQuestionId", record.getString("answeredQuestionId"));
        return d;
    }

    // ---- papers --------------------------------------------------------------------------------------------

    private JSONObject round(String id) {
        JSONObject r = s.find("examRounds", "examRoundId", id);
        if (r == null) throw new StandInServer.Fail(500, "The exam round does not exist: " + id);
        return r;
    }

    private static boolean practice(JSONObject roundOrPaper) {
        return "practice".equals(roundOrPaper.getString("kind"));
    }

    /** The question ids of a round's sections, in order (the practice paper's flat list). */
    private static List<String> questionIds(JSONObject round) {
        List<String> out = new ArrayList<>();
        JSONArray sections = round.getJSONArray("sections");
        for (int i = 0; i < sections.size(); i++) out.addAll(strings(sections.getJSONObject(i).getJSONArray("questionIds")));
        return out;
    }

    private List<JSONObject> papers(String userId, String roundId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : s.answerPapers) {
            if (p.getString("userId").equals(userId) && p.getString("examRoundId").equals(roundId)) out.add(p);
        }
        return out;
    }

    private static int used(List<JSONObject> papers) {
        int n = 0;
        for (JSONObject p : papers) if (p.getBooleanValue("complete")) n++;
        return n;
    }

    private double score(JSONObject round, JSONObject answers) {
        double sum = 0;
        for (String id : questionIds(round)) sum += points(question(id), answers);
        return sum;
    }

    private double totalScore(JSONObject round) {
        double sum = 0;
        for (String id : questionIds(round)) sum += question(id).getDoubleValue("score");
        return sum;
    }

    /** The paper as the client reads it: sections for an exam, a flat list for practice. */
    private JSONObject paperModel(JSONObject paper, boolean results) {
        JSONObject round = round(paper.getString("examRoundId"));
        JSONObject answers = paper.getJSONObject("answers");
        boolean complete = paper.getBooleanValue("complete");
        JSONObject m = new JSONObject(true);
        m.put("answerExamPaperId", paper.getString("answerExamPaperId"));
        m.put("examinationId", StandInServer.text(round, "examinationId"));
        m.put("name", round.getString("name"));
        m.put("comment", StandInServer.text(round, "comment"));
        m.put("enterTime", StandInServer.time(paper.getLongValue("enterTime")));
        m.put("completeTime", complete ? StandInServer.time(paper.getLongValue("completeTime")) : "");
        m.put("score", complete ? paper.getDoubleValue("score") : results ? score(round, answers) : 0.0);
        m.put("totalScore", totalScore(round));
        m.put("complete", complete);
        if (practice(round)) {
            m.put("currentPractiseAnswerInfoId", paper.getString("attemptId"));
            JSONArray list = new JSONArray();
            for (String id : questionIds(round)) list.add(quiz(question(id), answers, results));
            m.put("answerQuestionDtos", list);
            return m;
        }
        long left = round.getLongValue("examTimeLength") * 60000L - (System.currentTimeMillis() - paper.getLongValue("enterTime"));
        m.put("passScore", round.getDoubleValue("passScore"));
        m.put("examTimeLength", round.getIntValue("examTimeLength"));
        m.put("surplusTime", complete ? 0 : Math.max(0, left));
        m.put("displayType", round.getIntValue("displayType"));
        m.put("publish", round.getBooleanValue("publish"));
        m.put("back", round.getBooleanValue("back"));
        m.put("mandatorySubmission", round.getBooleanValue("mandatorySubmission"));
        m.put("anonymity", round.getBooleanValue("anonymity"));
        m.put("examStatus", complete ? "2" : "1");
        JSONArray sections = new JSONArray();
        for (int i = 0; i < round.getJSONArray("sections").size(); i++) {
            JSONObject sec = round.getJSONArray("sections").getJSONObject(i);
            JSONArray quizzes = new JSONArray();
            double sum = 0;
            for (String id : strings(sec.getJSONArray("questionIds"))) {
                JSONObject q = question(id);
                quizzes.add(quiz(q, answers, results));
                sum += q.getDoubleValue("score");
            }
            JSONObject sm = new JSONObject(true);
            sm.put("itemId", sec.getString("itemId"));
            sm.put("name", sec.getString("name"));
            sm.put("type", sec.getIntValue("type"));
            sm.put("count", quizzes.size());
            sm.put("score", sum);
            sm.put("answerQuestionDtos", quizzes);
            sections.add(sm);
        }
        m.put("questionItemDtos", sections);
        return m;
    }

    private JSONObject enter(StandInServer.Call c) {
        JSONObject round = s.find("examRounds", "examRoundId", c.str("examRoundId"));
        JSONArray objects = c.data.getJSONArray("examObjectDtos");
        if (round == null && objects != null && !objects.isEmpty()) { // a practice round of the course given
            String objectId = objects.getJSONObject(0).getString("objectId");
            for (int i = 0; round == null && i < s.list("examRounds").size(); i++) {
                JSONObject r = s.list("examRounds").getJSONObject(i);
                if (practice(r) && strings(r.getJSONArray("objectIds")).contains(objectId)) round = r;
            }
        }
        if (round == null) round(c.str("examRoundId"));
        List<JSONObject> papers = papers(c.userId(), round.getString("examRoundId"));
        JSONObject paper = null;
        if (!practice(round)) {
            for (JSONObject p : papers) if (!p.getBooleanValue("complete")) paper = p;
            int allowed = round.containsKey("allowExamCount") ? round.getIntValue("allowExamCount") : -1;
            if (paper == null && allowed >= 0 && used(papers) >= allowed) {
                throw new StandInServer.Fail(500, "No exam attempts are left for this round");
            }
        }
        if (paper == null) {
            paper = new JSONObject(true);
            paper.put("answerExamPaperId", s.newId());
            paper.put("attemptId", s.newId());
            paper.put("userId", c.userId());
            paper.put("examRoundId", round.getString("examRoundId"));
            paper.put("kind", practice(round) ? "practice" : "exam");
            paper.put("enterTime", System.currentTimeMillis());
            paper.put("answers", new JSONObject());
            paper.put("complete", false);
            s.answerPapers.add(paper);
        }
        return paperModel(paper, false);
    }

    /** The paper of the session user with this id (or practice attempt id). */
    private JSONObject paper(StandInServer.Call c, String id) {
        for (JSONObject p : s.answerPapers) {
            if (id.equals(p.getString("answerExamPaperId")) || id.equals(p.getString("attemptId"))) {
                if (!p.getString("userId").equals(c.userId())) {
                    throw new StandInServer.Fail(500, "The paper belongs to another user");
                }
                return p;
            }
        }
        throw new StandInServer.Fail(500, "The paper does not exist: " + id);
    }

    private static String pick(JSONArray ids, int i, String what) {
        if (ids == null || i < 0 || i >= ids.size()) throw new StandInServer.Fail(500, "No such " + what + ": " + i);
        return ids.getString(i);
    }

    private JSONObject saveAnswer(StandInServer.Call c) {
        JSONObject paper = paper(c, c.str("answerExamPaperId"));
        if (paper.getBooleanValue("complete")) throw new StandInServer.Fail(500, "The paper has already been submitted");
        JSONObject round = round(paper.getString("examRoundId"));
        JSONObject q;
        if (practice(round)) { // flat: subIndex is the position, index the sub-question of a composite
            List<String> ids = questionIds(round);
            q = question(pick(new JSONArray(new ArrayList<>(ids)), c.integer("subIndex", 0), "question"));
            if (q.getIntValue("questionType") == 6) {
                q = question(pick(q.getJSONArray("subQuestionIds"), c.integer("index", 0), "sub-question"));
            }
        } else {
            JSONArray sections = round.getJSONArray("sections");
            int index = c.integer("index", 0);
            if (index < 0 || index >= sections.size()) throw new StandInServer.Fail(500, "No such section: " + index);
            q = question(pick(sections.getJSONObject(index).getJSONArray("questionIds"), c.integer("subIndex", 0), "question"));
            if (c.integer("submitType", 0) > 10) {
                q = question(pick(q.getJSONArray("subQuestionIds"), c.integer("subQuestionIndex", 0), "sub-question"));
            }
        }
        paper.getJSONObject("answers").put(q.getString("questionId"),
                new JSONArray(new ArrayList<>(strings(c.data.getJSONArray("answersResult")))));
        return new JSONObject();
    }

    /** Copies the answers of a submitted list of {questionId, answersResult, replyDtos} into the paper. */
    private static void take(JSONObject answers, JSONArray questions) {
        for (int i = 0; questions != null && i < questions.size(); i++) {
            JSONObject q = questions.getJSONObject(i);
            if (q.getString("questionId") != null && q.getJSONArray("answersResult") != null) {
                answers.put(q.getString("questionId"), new JSONArray(new ArrayList<>(strings(q.getJSONArray("answersResult")))));
            }
            take(answers, q.getJSONArray("replyDtos"));
        }
    }

    private JSONObject complete(StandInServer.Call c) {
        JSONObject paper = paper(c, c.str("answerExamPaperId"));
        if (paper.getBooleanValue("complete")) throw new StandInServer.Fail(57, "This paper has already been submitted");
        JSONObject round = round(paper.getString("examRoundId"));
        JSONObject answers = paper.getJSONObject("answers");
        JSONArray items = c.data.getJSONArray("questionItems");
        for (int i = 0; items != null && i < items.size(); i++) take(answers, items.getJSONObject(i).getJSONArray("questions"));
        take(answers, c.data.getJSONArray("questions"));
        double score = score(round, answers);
        paper.put("score", score);
        paper.put("complete", true);
        paper.put("completeTime", System.currentTimeMillis());
        paper.put("finished", s.nextNumber());
        if (practice(round)) return new JSONObject();
        JSONObject d = new JSONObject(true);
        d.put("score", score);
        d.put("totalScore", totalScore(round));
        return d;
    }

    private JSONObject look(StandInServer.Call c) {
        String id = c.str("historyAnswerExamPaperId");
        if (id.isEmpty()) id = c.str("currentPractiseAnswerInfoId");
        if (id.isEmpty()) id = c.str("answerExamPaperId");
        return paperModel(paper(c, id), true);
    }

    // ---- exam result of a training class, relearning (main host) -------------------------------------------

    private JSONObject trainingClass(StandInServer.Call c) {
        JSONObject k = s.find("trainingClasses", "trainingClassId", c.str("trainingClassId"));
        if (k == null) throw new StandInServer.Fail(500, "The training class does not exist: " + c.str("trainingClassId"));
        return k;
    }

    private JSONObject examResult(StandInServer.Call c) {
        JSONObject round = round(trainingClass(c).getString("examRoundId"));
        List<JSONObject> papers = papers(c.userId(), round.getString("examRoundId"));
        JSONObject latest = null;
        boolean open = false;
        double best = 0;
        for (JSONObject p : papers) {
            if (!p.getBooleanValue("complete")) {
                open = true;
                continue;
            }
            best = Math.max(best, p.getDoubleValue("score"));
            if (latest == null || p.getLongValue("finished") > latest.getLongValue("finished")) latest = p;
        }
        int allowed = round.containsKey("allowExamCount") ? round.getIntValue("allowExamCount") : -1;
        int rest = allowed < 0 ? -1 : Math.max(0, allowed - used(papers));
        boolean requirePass = round.getBooleanValue("requirePass");
        JSONObject d = new JSONObject(true);
        d.put("name", round.getString("name"));
        d.put("score", latest == null ? 0.0 : latest.getDoubleValue("score"));
        d.put("totalScore", totalScore(round));
        d.put("testScore", best);
        String useTime = "";
        if (latest != null) {
            long sec = (latest.getLongValue("completeTime") - latest.getLongValue("enterTime")) / 1000;
            useTime = String.format("%02d:%02d:%02d", sec / 3600, sec / 60 % 60, sec % 60);
        }
        d.put("answerPaperUseTime", useTime);
        d.put("completeTime", latest == null ? "" : StandInServer.time(latest.getLongValue("completeTime")));
        d.put("examRoundId", round.getString("examRoundId"));
        // right after the last allowed attempt was failed on a round that requires a pass, the exam goes on
        // for the user (status 1) through relearning
        boolean studyAgain = requirePass && latest != null && best < round.getDoubleValue("passScore") && rest == 0;
        d.put("examStatus", open || studyAgain ? 1 : latest != null ? 2 : -1);
        d.put("examTimeLength", round.getIntValue("examTimeLength"));
        d.put("allowExamCount", allowed);
        d.put("restExamCount", rest);
        d.put("hasStudyAgain", studyAgain);
        d.put("isRequirePass", requirePass);
        return d;
    }

    private JSONObject relearn(StandInServer.Call c) {
        JSONObject k = trainingClass(c);
        String classId = k.getString("trainingClassId");
        String courseId = c.str("courseId");
        s.studyRecords.removeIf(r -> r.getString("userId").equals(c.userId()) && r.getString("classId").equals(classId)
                && (courseId.isEmpty() || r.getString("courseId").equals(courseId)));
        s.answerPapers.removeIf(p -> p.getString("userId").equals(c.userId())
                && p.getString("examRoundId").equals(k.getString("examRoundId")));
        JSONObject d = new JSONObject();
        d.put("successful", true);
        return d;
    }
}
