// Stand-in for the HiPermission library (me.weyye.hipermission), which no registry serves: one
// permission to ask for, with the name and icon the caller gives it.
package me.weyye.hipermission;

public class PermissonItem {

    public String Permission;
    public String PermissionName;
    public int PermissionIconRes;

    public PermissonItem(String permission, String permissionName, int permissionIconRes) {
        this.Permission = permission;
        this.PermissionName = permissionName;
        this.PermissionIconRes = permissionIconRes;
    }
}
