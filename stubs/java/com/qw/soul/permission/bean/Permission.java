// Stand-in for SoulPermission (not served): one permission of a request.
package com.qw.soul.permission.bean;

public class Permission {
    public final String permissionName;

    public Permission(String permissionName) {
        this.permissionName = permissionName;
    }

    @Override
    public String toString() {
        return permissionName;
    }
}
