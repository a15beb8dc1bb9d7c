// The project's stand-in backend (stubs/backend): the requests of the share board and short videos (jobs 64-66, 75-78),
// each answer computed from the request, the data file and what the app sent earlier in this run.
package stubbackend;

final class ShareApi implements StubApi.Area {

    private final StubApi api;

    ShareApi(StubApi api) {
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
