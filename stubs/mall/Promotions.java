package mall;

/** The mall server's endpoints for the promotions: seckill, groupon, pintuan, presale and the points mall (see MallApi). */
class Promotions {
    private final MallApi api;

    Promotions(MallApi api) {
        this.api = api;
    }
}
