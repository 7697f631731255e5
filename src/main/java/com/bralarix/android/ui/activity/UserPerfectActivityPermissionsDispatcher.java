/*
 * Runs showCamera or showPhotoAlbum on UserPerfectActivity only while their permissions are held.
 * If they are already granted, the action is called at once. Otherwise the permissions are
 * requested with code 3 or 4, and the activity forwards the answer to onRequestPermissionsResult.
 * That method then calls the action or its denial handler.
 */
package com.bralarix.android.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class UserPerfectActivityPermissionsDispatcher {

    /**
     * The two request codes must differ from each other and match the cases in
     * onRequestPermissionsResult.
     */
    private final static int REQUEST_SHOWCAMERA = 3;

    private final static int REQUEST_SHOWPHOTOALBUM = 4;

    private final static String[] PERMISSION_SHOWCAMERA = new String[]{"android.permission.CAMERA"};

    private final static String[] PERMISSION_SHOWPHOTOALBUM = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    private UserPerfectActivityPermissionsDispatcher() {
    }

    static void showCameraWithPermissionCheck(UserPerfectActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWCAMERA)) {
            target.showCamera();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWCAMERA, REQUEST_SHOWCAMERA);
        }
    }

    static void showPhotoAlbumWithPermissionCheck(UserPerfectActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_SHOWPHOTOALBUM)) {
            target.showPhotoAlbum();
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_SHOWPHOTOALBUM, REQUEST_SHOWPHOTOALBUM);
        }
    }

    /**
     * verifyPermissions needs every requested permission granted, so the album needs both storage
     * grants. Codes not owned here are ignored.
     */
    static void onRequestPermissionsResult(UserPerfectActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_SHOWCAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showCamera();
                } else {
                    target.onCameraDenied();
                }
                break;
            case REQUEST_SHOWPHOTOALBUM:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.showPhotoAlbum();
                } else {
                    target.onPhotoAlbumDenied();
                }
                break;
            default:
                break;
        }
    }
}
