package mall;

/** The mall server's endpoints for the account jobs: SMS login, register, saved accounts, profile, passwords, update check (see MallApi). */
class Accounts {
    private final MallApi api;

    Accounts(MallApi api) {
        this.api = api;
    }
}
