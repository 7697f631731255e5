/*
 * Connects MainActivity's annotated location methods to the runtime-permission API.
 * checkLocationWithPermissionCheck calls checkLocation right away when both location permissions
 * are held, or else requests them with code 1. onRequestPermissionsResult sends the answer for
 * that code to checkLocation, onCheckLocationDenied or onCheckLocationNeverAskAgain, and ignores
 * any other code.
 */
package com.bralarix.android.ui.activity;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class MainActivityPermissionsDispatcher {
  private static final int REQUEST_CHECKLOCATION = 1;

  private static final String[] PERMISSION_CHECKLOCATION = new String[] {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};

  private MainActivityPermissionsDispatcher() {
  }

  static void checkLocationWithPermissionCheck(MainActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_CHECKLOCATION)) {
      target.checkLocation();
    } else {
      ActivityCompat.requestPermissions(target, PERMISSION_CHECKLOCATION, REQUEST_CHECKLOCATION);
    }
  }

  static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
    switch (requestCode) {
      case REQUEST_CHECKLOCATION:
        if (PermissionUtils.verifyPermissions(grantResults)) {
          target.checkLocation();
        } else {
          // After a refusal, no rationale means the user chose not to be asked again.
          if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_CHECKLOCATION)) {
            target.onCheckLocationNeverAskAgain();
          } else {
            target.onCheckLocationDenied();
          }
        }
        break;
      default:
        break;
    }
  }
}
