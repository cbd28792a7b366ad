// Stand-in for the phone that runs the app, for the start command and the tests. Under
// Robolectric it does what Android would: grants the permissions, gives the SIM, a mounted SD
// card, an accelerometer and a notification sound, creates the service and each activity the app
// asks for, pauses, stops and destroys them, hands results back, lets the main looper and the
// app's threads run, and can write a PNG of each screen it reaches to target/screens/. Intents
// for other apps (browser, navigation app) are only recorded.
package phone;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

public class Phone {
    private static final long STEP = 20;
    private static final String[] PERMISSIONS = {
            Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.VIBRATE };

    private final Application app = RuntimeEnvironment.getApplication();
    private final LinkedList<ActivityController<? extends Activity>> stack = new LinkedList<>();
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /** Intents for apps this phone does not have. */
    public final List<Intent> otherApps = new ArrayList<>();
    /** Whether each screen reached is written to target/screens/ (the start command's host). */
    public boolean photographScreens;
    private Activity photographed;
    private int shots;

    public Phone(String imsi) {
        shadowOf(app).grantPermissions(PERMISSIONS);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setSubscriberId(imsi);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app.getSystemService(SensorManager.class)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
    }

    /** Starts the app's activity as the launcher does. */
    public <T extends Activity> T launch(Class<T> activity) {
        start(new Intent(app, activity), -1);
        return activity.cast(top());
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.getLast().get();
    }

    @SuppressWarnings("unchecked")
    public <T extends Service> T service(Class<T> service) {
        ServiceController<? extends Service> controller = services.get(service.getName());
        return controller == null ? null : (T) controller.get();
    }

    /** Lets the app run for this long, on the looper's clock and in real time alike. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs until the top screen is an activity of this class, then lets it settle. */
    public <T extends Activity> T runUntil(Class<T> activity, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (!activity.isInstance(top())) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("no " + activity.getSimpleName() + " after " + timeoutMillis
                        + " ms; the top screen is " + top());
            }
            step();
        }
        T reached = activity.cast(top());
        run(500);
        return reached;
    }

    /** The Back key, as the user presses it. */
    public void pressBack() {
        Activity activity = top();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        step();
    }

    /** The user taps a text field: it takes the focus (Robolectric's activity does not follow it). */
    public void focus(View field) {
        field.requestFocus();
        shadowOf(top()).setCurrentFocus(field);
    }

    /** The dialog shown last, if it is still showing. */
    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP));
        startServices();
        startActivities();
        finishActivities();
        if (photographScreens && top() != null && top() != photographed) {
            shadowOf(Looper.getMainLooper()).idle();
            photograph(top().getClass().getSimpleName());
            photographed = top();
        }
        try {
            Thread.sleep(STEP);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @SuppressWarnings("unchecked")
    private void startServices() {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            if (controller == null) {
                ServiceController<? extends Service> built = Robolectric.buildService((Class<Service>) load(name), intent);
                controller = as(built.get(), built::create);
                services.put(name, controller);
            }
            controller.withIntent(intent).startCommand(0, 1);
        }
        for (String name : new ArrayList<>(services.keySet())) {
            Service service = services.get(name).get();
            if (shadowOf(service).isStoppedBySelf()) {
                services.remove(name).destroy();
            }
        }
    }

    /** Robolectric queues each started activity twice: with its request code, and plainly. */
    private void startActivities() {
        while (true) {
            Activity top = top();
            ShadowActivity.IntentForResult next = top == null ? null : shadowOf(top).getNextStartedActivityForResult();
            Intent plain = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                start(next.intent, next.requestCode);
            } else if (plain != null) {
                start(plain, -1);
            } else {
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void start(Intent intent, int requestCode) {
        String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
        if (name == null || !name.startsWith("com.welsatro.")) {
            otherApps.add(intent);
            return;
        }
        ActivityController<? extends Activity> below = stack.isEmpty() ? null : stack.getLast();
        if (below != null) {
            below.pause();
        }
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<Activity>) load(name), intent);
        // On Android the activity's queued messages reach it only once it is resumed, and a
        // service it starts is created before them. Robolectric's service controller runs those
        // messages as it starts the service, so the activity is resumed first.
        as(controller.get(), () -> controller.create().start().postCreate(null).resume());
        startServices();
        as(controller.get(), controller::visible);
        stack.add(controller);
        requestCodes.put(controller.get(), requestCode);
        if (below != null) {
            below.stop();
        }
    }

    private void finishActivities() {
        for (ActivityController<? extends Activity> controller : new ArrayList<>(stack)) {
            Activity activity = controller.get();
            if (!activity.isFinishing()) {
                continue;
            }
            boolean wasTop = controller == stack.getLast();
            if (wasTop) {
                controller.pause();
            }
            stack.remove(controller);
            int requestCode = requestCodes.remove(activity);
            if (wasTop && !stack.isEmpty()) {
                ActivityController<? extends Activity> caller = stack.getLast();
                as(caller.get(), caller::restart);
                if (requestCode >= 0) {
                    ShadowActivity result = shadowOf(activity);
                    shadowOf(caller.get()).callOnActivityResult(requestCode, result.getResultCode(),
                            result.getResultIntent());
                }
                if (!caller.get().isFinishing()) {
                    caller.resume();
                }
            }
            if (wasTop) {
                controller.stop();
            }
            controller.destroy();
        }
    }

    /** Runs a lifecycle step of this component; receivers it registers get it as their context. */
    private static <C> C as(Context component, Supplier<C> lifecycle) {
        ReceiverContextShadow.owner = component;
        try {
            return lifecycle.get();
        } finally {
            ReceiverContextShadow.owner = null;
        }
    }

    private Class<?> load(String name) {
        try {
            return Class.forName(name, true, app.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the top screen, with any dialog shown over it, to target/screens/. */
    public File photograph(String label) {
        Activity activity = top();
        if (activity == null) {
            return null;
        }
        View screen = activity.getWindow().getDecorView();
        if (screen.getWidth() <= 0 || screen.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            View window = dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
            if (window != null && window.getWidth() > 0) {
                canvas.save();
                canvas.translate((bitmap.getWidth() - window.getWidth()) / 2f,
                        (bitmap.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        File file = new File("target/screens", String.format("%02d-%s.png", ++shots, label));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return file;
    }
}
