package mall;

/** The mall server's endpoints for the Mine page's services: service agents, help videos, posters (see MallApi). */
class Services {
    private final MallApi api;

    Services(MallApi api) {
        this.api = api;
    }
}
