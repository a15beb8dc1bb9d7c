/*
 * Tests QuestionSubjectService and MnksService against the local question tables. Each test first
 * stores a bank through the download helper. The tests then check the status each bank shows in
 * the list, the questions picked per question type, how answers are marked and cleared, and which
 * questions a mock paper draws. Everything runs on the Robolectric application's database, so each
 * test builds its banks from scratch.
 */
package com.brivovo.exam.dbservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.exam.bean.QuestionSubject;
import com.brivovo.exam.bean.QuestionSubjectBean;
import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionSubjectServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Gson gson = new Gson();

    /**
     * Parses the rows JSON through QuestionSubjectBean and stores its rows. The bank row is added
     * only when addQuestionSubject returns more than 0, so a bank whose questions were not stored
     * is never recorded.
     */
    private void download(QuestionSubjectService service, String bankJson, String rowsJson) {
        List<QuestionSubject> rows = gson.fromJson(rowsJson, QuestionSubjectBean.class).getRows();
        if (service.addQuestionSubject(rows) > 0) {
            service.addQuestionBank(gson.fromJson(bankJson, QuestionBank.class));
        }
    }

    @Test
    public void bankListShowsWhichBanksAreDownloadedOrOutOfDate() {
        QuestionSubjectService service = new QuestionSubjectService(context);
        download(service, "{\"id\":\"b1\",\"name\":\"Relay\",\"ispay_\":1,\"update_time\":\"2024-01-01\"}",
                "{\"rows\":[{\"tikuid\":\"b1\",\"type\":1,\"seq\":1,\"question\":\"q1\",\"answer\":\"A\"}]}");
        download(service, "{\"id\":\"b2\",\"name\":\"Cable\",\"ispay_\":1,\"update_time\":\"2024-01-01\"}",
                "{\"rows\":[{\"tikuid\":\"b2\",\"type\":3,\"seq\":1,\"question\":\"q2\",\"answer\":\"A\"}]}");

        // Against the stored date 2024-01-01: b1 comes with the same date, b2 with a later one
        // (2024-03-01), and b3 was never stored.
        List<QuestionBank> fromServer = Arrays.asList(
                gson.fromJson("{\"id\":\"b1\",\"update_time\":\"2024-01-01\"}", QuestionBank.class),
                gson.fromJson("{\"id\":\"b2\",\"update_time\":\"2024-03-01\"}", QuestionBank.class),
                gson.fromJson("{\"id\":\"b3\",\"update_time\":\"2024-01-01\"}", QuestionBank.class));
        List<QuestionBank> shown = service.initQuestionBankList(fromServer);

        // The shown list keeps the server order. Stored with the same date gives 1, stored with a
        // different date gives 2, and not stored gives 0.
        assertEquals(1, shown.get(0).get_statuts());
        assertEquals(2, shown.get(1).get_statuts());
        assertEquals(0, shown.get(2).get_statuts());

        // Both the bank row and its questions are removed. After that only b1 is returned by
        // queryBanksByType and b2 counts no questions.
        service.deleteQuestionBank("b2");
        service.deleteQuestionByTikuid("b2");
        assertEquals(1, service.queryBanksByType("any").size());
        assertEquals(0, service.getQuestionCount("b2"));
    }

    @Test
    public void answersMarkErrorsAndRestartClearsThem() {
        QuestionSubjectService service = new QuestionSubjectService(context);
        download(service, "{\"id\":\"b1\",\"name\":\"Relay\",\"ispay_\":1,\"update_time\":\"2024-01-01\"}",
                "{\"rows\":[{\"tikuid\":\"b1\",\"type\":1,\"seq\":2,\"question\":\"single\",\"answer\":\"B\"},"
                        + "{\"tikuid\":\"b1\",\"type\":4,\"seq\":1,\"question\":\"essay\",\"answer\":\"text\"},"
                        + "{\"tikuid\":\"b1\",\"type\":4,\"seq\":3,\"question\":\"essay2\",\"answer\":\"text\"}]}");

        // txlx_answer picks the two type 4 rows, essay before essay2. The type 1 row is left out.
        List<QuestionSubject> essays = service.getQuestionByType("txlx_answer", "b1", "txlx_type");
        assertEquals(Arrays.asList("essay", "essay2"), Arrays.asList(essays.get(0).getQuestion(), essays.get(1).getQuestion()));

        QuestionSubject single = service.getQuestionByType("txlx_single", "b1", "txlx_type").get(0);
        // The single-choice question is first answered A against the key B, with "1" as the last
        // argument. It is then re-read and answered B with null.
        service.updateMyAnswer(single, "A", "txlx_type", "1");
        single = service.getQuestionByType("txlx_single", "b1", "txlx_type").get(0);
        service.updateMyAnswer(single, "B", "txlx_type", null);

        // The earlier wrong answer still counts as one error after the right one. The two
        // unanswered essays make the no-answer count 2, and the error list holds the latest typed
        // answer, B.
        assertEquals(1, service.getErrorQueCount("b1"));
        assertEquals(2, service.getNoAnswerQueCount("b1"));
        assertEquals("B", service.getQuestionByType("", "b1", "error_type").get(0).get_typeAnswer());

        // Clearing the bank drops the error, counts all 3 questions as unanswered again, and
        // leaves no typed answer.
        service.clearQuestionBank("b1");
        assertEquals(0, service.getErrorQueCount("b1"));
        assertEquals(3, service.getNoAnswerQueCount("b1"));
        assertNull(service.getQuestionByType("txlx_single", "b1", "txlx_type").get(0).get_typeAnswer());
    }

    @Test
    public void mockPaperTakesOnlyMarkableQuestionsOfTheBank() {
        QuestionSubjectService service = new QuestionSubjectService(context);
        download(service, "{\"id\":\"b1\",\"name\":\"Relay\",\"ispay_\":1,\"update_time\":\"2024-01-01\"}",
                "{\"rows\":[{\"tikuid\":\"b1\",\"type\":1,\"seq\":3,\"question\":\"s\"},"
                        + "{\"tikuid\":\"b1\",\"type\":2,\"seq\":1,\"question\":\"m\"},"
                        + "{\"tikuid\":\"b1\",\"type\":4,\"seq\":2,\"question\":\"e\"},"
                        + "{\"tikuid\":\"b2\",\"type\":3,\"seq\":1,\"question\":\"other\"}]}");

        // The rows are stored in the order s (seq 3), m (seq 1), e, but the ordered draw returns m
        // before s. The essay (type 4) and the b2 row are left out.
        List<QuestionSubject> ordered = new MnksService(context).getRandomQuestionList(MnksService.CHOUTI_ORDER, "b1");
        assertEquals(Arrays.asList("m", "s"), Arrays.asList(ordered.get(0).getQuestion(), ordered.get(1).getQuestion()));
        // The random draw may come in any order, so only its size and the question types (1 or 2)
        // are checked.
        List<QuestionSubject> random = new MnksService(context).getRandomQuestionList(MnksService.CHOUTI_RANDOM, "b1");
        assertEquals(2, random.size());
        for (QuestionSubject qs : random) {
            assertTrue(qs.getType() == 1 || qs.getType() == 2);
        }
    }
}
