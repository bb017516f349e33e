// Part of the backend stand-in (see BackendServer): one area of endpoints, named in register.
package stubserver;

class MallRoutes {
    static void register(BackendServer s, Store st) {
        // area: wholesale mall, cart, delivery addresses, coupons
    }
}
