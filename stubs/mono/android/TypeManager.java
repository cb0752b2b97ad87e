/*
 * Stand-in for the .NET runtime's TypeManager. The host (the part that plays the app's .NET side)
 * registers a factory for each managed type name; Activate creates the counterpart of a peer with
 * it, and Runtime hands the peer's callbacks to that counterpart.
 */
package mono.android;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class TypeManager {
    /** Creates the managed counterpart of a peer from the constructor arguments. */
    public interface Factory {
        Object create(Object peer, Object[] args);
    }

    private static final Map<String, Factory> factories = new ConcurrentHashMap<>();
    private static final Map<Object, Object> counterparts = Collections.synchronizedMap(new WeakHashMap<>());

    public static void register(String managedType, Factory factory) {
        factories.put(managedType, factory);
    }

    /** A managed type with no registered factory gets no counterpart, and its callbacks go nowhere. */
    public static void Activate(String managedType, String signature, Object peer, Object[] args) {
        Factory factory = factories.get(managedType);
        if (factory != null) {
            counterparts.put(peer, factory.create(peer, args));
        }
    }

    static Object counterpartOf(Object peer) {
        return counterparts.get(peer);
    }
}
