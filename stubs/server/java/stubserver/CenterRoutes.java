// Part of the backend stand-in (see BackendServer): one area of endpoints, named in register.
package stubserver;

class CenterRoutes {
    static void register(BackendServer s, Store st) {
        // area: my centre, settings, messages, points
    }
}
