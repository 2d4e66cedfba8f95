package yapl.android.misc;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the activity's services by name: a service is registered under the simple name of its
 * first interface, or its own simple name if it has none, and looked up in registry by that name.
 * A new locator registers the snackbar queue.
 */
public class ServiceLocator {
    public final Map<String, Object> registry = new HashMap<>();

    public class NoServiceRegisteredException extends RuntimeException {
        public NoServiceRegisteredException(String key) {
            super("No service registered for " + key);
        }
    }

    public ServiceLocator() {
        register(new SnackbarQueue());
    }

    private static String keyFor(Class<?> serviceClass) {
        Class<?>[] interfaces = serviceClass.getInterfaces();
        String interfaceName = interfaces.length > 0 ? interfaces[0].getSimpleName() : "";
        return interfaceName.trim().isEmpty() ? serviceClass.getSimpleName() : interfaceName;
    }

    public void register(Object service) {
        registry.put(keyFor(service.getClass()), service);
    }
}
