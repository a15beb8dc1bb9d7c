// The project's stand-in backend (stubs/backend): the requests of question banks, practice, search, mock and online exams and the marketing bank (jobs 29-34),
// each answer computed from the request, the data file and what the app sent earlier in this run.
package stubbackend;

final class ExamApi implements StubApi.Area {

    private final StubApi api;

    ExamApi(StubApi api) {
        this.api = api;
    }

    @Override
    public StubApi.Reply handle(StubBackend.Request r) {
        switch (r.path) {
            default:
                return null;
        }
    }
}
