// The project's stand-in backend (stubs/backend): the requests of the training classes of a manager or teacher, and the Dingxi branch (jobs 49-61),
// each answer computed from the request, the data file and what the app sent earlier in this run.
package stubbackend;

final class ManageApi implements StubApi.Area {

    private final StubApi api;

    ManageApi(StubApi api) {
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
