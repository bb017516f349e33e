// Part of the backend stand-in (see BackendServer): one area of endpoints, named in register.
package stubserver;

class ShopRoutes {
    static void register(BackendServer s, Store st) {
        // area: shops and goods
    }
}
