// Part of the phone stand-in (see Phone): on Android a receiver registered on an activity or a
// service gets that activity or service as onReceive's context; Robolectric hands it one shared
// ContextImpl instead. The app's HttpReceiver dispatches on that context's class, so the phone
// names the component whose lifecycle it is running (owner), and a receiver registered meanwhile
// gets it as its context, as on Android. Named in robolectric.properties.
package phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ReceiverContextShadow extends ShadowContextImpl {
    /** The activity or service whose lifecycle the phone is running, or null. */
    static Context owner;
    private static final Map<BroadcastReceiver, BroadcastReceiver> registered = new HashMap<>();

    @RealObject
    private Context contextImpl;

    @Override
    @Implementation
    protected Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        Context target = owner != null ? owner : contextImpl;
        BroadcastReceiver delivering = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                receiver.onReceive(target, intent);
            }
        };
        registered.put(receiver, delivering);
        return super.registerReceiver(delivering, filter);
    }

    @Override
    @Implementation
    protected void unregisterReceiver(BroadcastReceiver receiver) {
        BroadcastReceiver delivering = registered.remove(receiver);
        super.unregisterReceiver(delivering != null ? delivering : receiver);
    }
}
