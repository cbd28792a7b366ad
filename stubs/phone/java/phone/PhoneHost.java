// The start command's host (see README): starts the backend replacement on a free loopback port,
// points the app at it (the setting traffic.server) and runs the app as a phone would, from
// TrafficLogin to the main screen, writing a PNG of each screen to target/screens/. On the
// first-run tips it does what the user does: turns to the last page and taps its button.
// -Dphone.imsi picks the SIM (default: an account that may log in).
package phone;

import android.app.ProgressDialog;
import android.support.v4.view.ViewPager;

import backend.TrafficServer;

import com.welsatro.traffic.ui.MainActivity;
import com.welsatro.traffic.ui.R;
import com.welsatro.traffic.ui.TipsActivity;
import com.welsatro.traffic.ui.TrafficLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhoneHost {

    @Test
    public void run() throws Exception {
        TrafficServer server = TrafficServer.start(0);
        System.setProperty("traffic.server", server.address());
        try {
            Phone phone = new Phone(System.getProperty("phone.imsi", "460030912121001"));
            phone.photographScreens = true;
            phone.launch(TrafficLogin.class);
            long end = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < end && phone.top() != null && !(phone.top() instanceof MainActivity)) {
                if (phone.top() instanceof TipsActivity tips) {
                    ((ViewPager) tips.findViewById(600000)).setCurrentItem(1);
                    phone.run(200);
                    tips.findViewById(R.id.tips_right_experience_ib).performClick();
                }
                if (phone.top() instanceof TrafficLogin && phone.dialog() != null && !(phone.dialog() instanceof ProgressDialog)) {
                    phone.photograph("TrafficLogin-dialog");
                    return;
                }
                phone.run(100);
            }
            phone.run(3000);
            phone.photograph("end");
        } finally {
            server.stop();
        }
    }
}
