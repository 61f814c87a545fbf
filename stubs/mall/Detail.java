package mall;

/** The mall server's endpoints for the product screen: goods detail, specs, adding to the cart, favourites, coupons by goods, sharing, buyer show (see MallApi). */
class Detail {
    private final MallApi api;

    Detail(MallApi api) {
        this.api = api;
    }
}
