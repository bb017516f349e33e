// Part of the backend stand-in (see BackendServer): one endpoint's handler.
package stubserver;

@FunctionalInterface
public interface Handler {
    /** Returns the reply: a JsonObject or any Gson-serialisable object (written as JSON), or byte[] (sent raw). */
    Object handle(Request r) throws Exception;

    /** An endpoint of the logged-in account, handed its account id. */
    @FunctionalInterface
    interface ForAccount {
        Object handle(Request r, Integer account) throws Exception;
    }
}
