// Stand-in for the ultraman platform (stubs/ultraman-platform): the per-flow context, one per thread running a flow.
package com.xforceplus.tech.base.core.context;

import java.util.HashMap;
import java.util.Map;

public class ContextService {

    private final ThreadLocal<Map<ContextKey<?>, Object>> context = ThreadLocal.withInitial(HashMap::new);

    @SuppressWarnings("unchecked")
    public <T> T get(ContextKey<T> key) {
        return (T) context.get().get(key);
    }

    public <T> void set(ContextKey<T> key, T value) {
        context.get().put(key, value);
    }

    public interface ContextKey<T> {
    }
}
