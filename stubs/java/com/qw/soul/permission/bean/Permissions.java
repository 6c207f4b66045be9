// Stand-in for SoulPermission (not served): the permissions of one request.
package com.qw.soul.permission.bean;

public class Permissions {
    public final String[] names;

    private Permissions(String[] names) {
        this.names = names;
    }

    public static Permissions build(String... permissions) {
        return new Permissions(permissions);
    }
}
