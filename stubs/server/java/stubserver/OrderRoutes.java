// Part of the backend stand-in (see BackendServer): one area of endpoints, named in register.
package stubserver;

class OrderRoutes {
    static void register(BackendServer s, Store st) {
        // area: sales orders and purchase orders
    }
}
