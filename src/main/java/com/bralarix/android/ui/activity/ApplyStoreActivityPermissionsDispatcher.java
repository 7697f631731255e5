/*
 * Gates ApplyStoreActivity's submit on both location permissions. checkSubmmitWithPermissionCheck
 * calls checkSubmmit at once when they are held, otherwise requests them under code 0; when the
 * activity forwards the result, that code leads to checkSubmmit if granted or onCheckSubmmitDenied
 * if not.
 */
package com.bralarix.android.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ApplyStoreActivityPermissionsDispatcher {
  private static final int REQUEST_CHECKSUBMMIT = 0;

  private static final String[] PERMISSION_CHECKSUBMMIT = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private ApplyStoreActivityPermissionsDispatcher() {
  }

  static void checkSubmmitWithPermissionCheck(ApplyStoreActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKSUBMMIT)) {
      target.checkSubmmit();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKSUBMMIT, REQUEST_CHECKSUBMMIT);
    }
  }

  static void onRequestPermissionsResult(ApplyStoreActivity target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKSUBMMIT:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.checkSubmmit();
        } else {
          target.onCheckSubmmitDenied();
        }
        break;
      default:
        break;
    }
  }
}
