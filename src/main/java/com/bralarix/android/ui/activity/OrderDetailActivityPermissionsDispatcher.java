/*
 * Gates OrderDetailActivity.startNav behind the CHANGE_WIFI_STATE runtime permission:
 * startNavWithPermissionCheck calls it at once when the permission is already held, or else
 * requests it under code 2. The activity forwards the answer to onRequestPermissionsResult, which
 * calls startNav only when the grant results verify.
 */
package com.bralarix.android.ui.activity;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class OrderDetailActivityPermissionsDispatcher {
  private static final int REQUEST_STARTNAV = 2;
  private static final String[] PERMISSION_STARTNAV = new String[] {Manifest.permission.CHANGE_WIFI_STATE};

  private OrderDetailActivityPermissionsDispatcher() {
  }

  static void startNavWithPermissionCheck(@NonNull OrderDetailActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_STARTNAV)) {
      target.startNav();
    } else
    {
      ActivityCompat.requestPermissions(target, PERMISSION_STARTNAV, REQUEST_STARTNAV);
    }
  }

  static void onRequestPermissionsResult(@NonNull OrderDetailActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_STARTNAV:
      // On denial nothing happens and no message is shown.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.startNav();
      }
      break;
      default:
      break;
    }
  }
}
