// Stand-in for the ultraman platform (stubs/ultraman-platform): the current user of the thread, set by the host.
package com.xforceplus.tenant.security.core.context;

import lombok.Value;

public final class UserInfoHolder {

    private static final ThreadLocal<User> CURRENT = new ThreadLocal<>();

    private UserInfoHolder() {
    }

    public static User currentUser() {
        return CURRENT.get();
    }

    public static void put(User user) {
        CURRENT.set(user);
    }

    @Value
    public static class User {
        Long tenantId;
    }
}
