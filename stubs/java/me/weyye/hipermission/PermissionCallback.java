// Stand-in for the HiPermission library (me.weyye.hipermission), which no registry serves: what
// HiPermission reports. onGuarantee / onDeny once per asked permission (position = its index in
// the list given to permissions()), then onFinish when all are granted, or onClose when not.
package me.weyye.hipermission;

public interface PermissionCallback {

    void onClose();

    void onFinish();

    void onDeny(String permisson, int position);

    void onGuarantee(String permisson, int position);
}
