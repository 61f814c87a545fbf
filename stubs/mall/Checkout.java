package mall;

/** The mall server's endpoints for the cart, addresses, regions, logistics points, invoices, checkout and payment (see MallApi). */
class Checkout {
    private final MallApi api;

    Checkout(MallApi api) {
        this.api = api;
    }
}
