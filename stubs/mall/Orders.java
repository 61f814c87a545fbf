package mall;

/** The mall server's endpoints for the orders: lists, detail, cancel, receipt, downline orders and discounts (see MallApi). */
class Orders {
    private final MallApi api;

    Orders(MallApi api) {
        this.api = api;
    }
}
