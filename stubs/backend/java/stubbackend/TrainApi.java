// The project's stand-in backend (stubs/backend): the requests of the training classes of a student (jobs 35-48),
// each answer computed from the request, the data file and what the app sent earlier in this run.
package stubbackend;

final class TrainApi implements StubApi.Area {

    private final StubApi api;

    TrainApi(StubApi api) {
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
