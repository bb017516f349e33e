// Part of the backend stand-in (see BackendServer): one area of endpoints, named in register.
package stubserver;

class DispatchRoutes {
    static void register(BackendServer s, Store st) {
        // area: dispatch (paidan) orders
    }
}
