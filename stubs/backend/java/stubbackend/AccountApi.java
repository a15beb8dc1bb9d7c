// The project's stand-in backend (stubs/backend): the requests of login and start beyond the start path, the personal pages, settings, messages, favourites and orders (jobs 1-9, 67-74),
// each answer computed from the request, the data file and what the app sent earlier in this run.
package stubbackend;

final class AccountApi implements StubApi.Area {

    private final StubApi api;

    AccountApi(StubApi api) {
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
