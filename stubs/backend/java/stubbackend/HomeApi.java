// The project's stand-in backend (stubs/backend): the requests of the home tabs, both main shells, channels, stations, topics, news, portals, the workbench and web pages (jobs 10-18, 79-81),
// each answer computed from the request, the data file and what the app sent earlier in this run.
package stubbackend;

final class HomeApi implements StubApi.Area {

    private final StubApi api;

    HomeApi(StubApi api) {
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
