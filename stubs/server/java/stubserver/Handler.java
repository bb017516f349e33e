// Part of the backend stand-in (see BackendServer): one endpoint's handler.
package stubserver;

@FunctionalInterface
public interface Handler {
    /** Returns the reply: a JsonObject or any Gson-serialisable object (written as JSON), or byte[] (sent raw). */
    Object handle(Request r) throws Exception;
}
