package yapl.android.misc;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

/**
 * Class lookups by name that fail loudly: a missing class or a class that cannot be built throws
 * a RuntimeException naming it.
 */
public final class ReflectionUtils {

    private ReflectionUtils() {
    }

    public static Class getClassOrThrow(String fullyQualifiedClassName) {
        try {
            return Class.forName(fullyQualifiedClassName);
        } catch (ClassNotFoundException e) {
            throw new RuntimeException("Unable to find class " + fullyQualifiedClassName, e);
        }
    }

    /**
     * Builds an instance of the class registered under key through its no-argument constructor.
     */
    public static <T> T instantiateClassOrThrow(Map<String, Class<T>> classes, String key) {
        Class<T> classToInstantiate = classes.get(key);
        if (classToInstantiate == null) {
            throw new RuntimeException("No class registered with the name " + key);
        }
        try {
            return classToInstantiate.getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException e) {
            throw new RuntimeException("Unable to instantiate " + classToInstantiate.getName(), e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to instantiate " + classToInstantiate.getName(), e);
        }
    }
}
