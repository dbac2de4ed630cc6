/*
 * Starts SplashActivity against the StandIn server and waits for the activation dialog. It then
 * checks that the dialog shows the stored MAC address and device key, that the newest /app-info
 * request carried that MAC, and that Cancel finishes the activity.
 */
package tordetra.tv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.picker.ActivationFragment;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import storage.SettingsStore;
import tordetra.tv.pages.SplashActivity;

/** The start asks the licence server, which refuses, and shows the activation dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = Ui.TV)
public class SplashActivityTest {
    @Test
    public void activationDialogShowsMacAndKeyAndCancelClosesTheApp() {
        StandIn.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog is found by its fragment tag; Ui.await polls the fragment manager until it
        // returns one.
        ActivationFragment dialog = Ui.await(() -> (ActivationFragment) splash.getSupportFragmentManager().findFragmentByTag("fragment_activation"));
        // A further 100 ms lets the dialog fill its texts before they are read.
        Ui.idle(100);
        SettingsStore store = new SettingsStore(splash);
        assertEquals(store.getMacAddress(), dialog.binding.txtMacAddress.getText().toString());
        assertEquals(store.getDeviceKey(), dialog.binding.txtDeviceKey.getText().toString());
        List<Map<String, String>> asked = StandIn.requests("/app-info");
        // Only the newest /app-info request is checked, because the server's log keeps requests
        // from earlier starts in the same JVM.
        assertTrue(asked.get(asked.size() - 1).get("json").contains(store.getMacAddress()));
        dialog.binding.btnCancel.performClick();
        assertTrue(splash.isFinishing());
    }
}
