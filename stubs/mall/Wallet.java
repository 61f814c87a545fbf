package mall;

/** The mall server's endpoints for money and collections: balance, withdrawals, recharge, prestore, coupons, favourites lists, prize calendar (see MallApi). */
class Wallet {
    private final MallApi api;

    Wallet(MallApi api) {
        this.api = api;
    }
}
