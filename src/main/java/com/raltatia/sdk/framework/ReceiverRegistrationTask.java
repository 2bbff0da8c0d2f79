/*
 * Registers SDKStandard.receiver for the "tusdk_45" action and then starts the SDK, but only when
 * PermissionUtils2 reports the required permissions; without them run does nothing.
 * ReceiverUtils.start() is called before ReceiverUtils.handler is read, and broadcasts are
 * delivered on that handler. receiverRegistered is set only after registerReceiver returns. A
 * registration failure is printed and swallowed, so SDKStandard.start still runs with the
 * constructor's arguments.
 */
package com.raltatia.sdk.framework;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.raltatia.ReceiverUtils;
import com.raltatia.PermissionUtils2;

/**
 * Thread task that registers the SDK's {@link BroadcastReceiver} and then starts the SDK.
 */
public final class ReceiverRegistrationTask implements Runnable {
  public final Context context;
  public final String mediaId;
  public final String uuid;
  public final boolean forceRegister;

  public ReceiverRegistrationTask(Context context, String mediaId, String uuid, boolean forceRegister) {
    this.context = context;
    this.mediaId = mediaId;
    this.uuid = uuid;
    this.forceRegister = forceRegister;
  }

  @Override
  public final void run() {
    if (PermissionUtils2.hasRequiredPermissions(context)) {
      IntentFilter intentFilter;
      try {
        intentFilter = new IntentFilter("tusdk_45");
        BroadcastReceiver receiver = SDKStandard.receiver;
        ReceiverUtils.start();
        context.registerReceiver(receiver, intentFilter, null, ReceiverUtils.handler);
        SDKStandard.receiverRegistered = true;
      } catch (Exception e) {
        System.out.println("Unexpected exception during BroadcastReceiver registration.");
      }

      SDKStandard.start(this.context, mediaId, this.uuid, forceRegister);
    }
  }
}
