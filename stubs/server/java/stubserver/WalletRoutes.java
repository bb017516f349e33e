// Part of the backend stand-in (see BackendServer): one area of endpoints, named in register.
package stubserver;

class WalletRoutes {
    static void register(BackendServer s, Store st) {
        // area: wallet: balance, top-up, withdrawal, bank cards, Alipay, pay password
    }
}
