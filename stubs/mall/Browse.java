package mall;

/** The mall server's endpoints for browsing: goods lists and search, photo search, news, messages, shop home (see MallApi). */
class Browse {
    private final MallApi api;

    Browse(MallApi api) {
        this.api = api;
    }
}
