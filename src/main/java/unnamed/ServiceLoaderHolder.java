/*
 * The ExceptionHandler services, loaded once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

public class ServiceLoaderHolder {
    /**
     * The list is loaded once, on the class's first use, and kept for the process.
     */
    public static final List<ExceptionHandler> handlers = load();

    private static List<ExceptionHandler> load() {
        List<ExceptionHandler> found = new ArrayList<>();
        // Providers are looked up through the interface's own class loader rather than the
        // thread's context loader, in the order that loader yields them.
        for (ExceptionHandler handler : ServiceLoader.load(ExceptionHandler.class, ExceptionHandler.class.getClassLoader())) {
            found.add(handler);
        }
        return found;
    }
}
