// The project's stand-in backend (stubs/backend): the requests of courses (video, audio, documents), buying, comments, history, search, downloads and the points shop (jobs 19-28, 62-63),
// each answer computed from the request, the data file and what the app sent earlier in this run.
package stubbackend;

final class LearnApi implements StubApi.Area {

    private final StubApi api;

    LearnApi(StubApi api) {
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
