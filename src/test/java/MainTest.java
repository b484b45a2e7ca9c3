/*
 * Starts the whole program and passes once a showing dialog titled "ASM - Bluetooth" appears,
 * polling for about five seconds.
 */
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Window;

import org.junit.Test;

public class MainTest {

    // The test display has no system tray.
    @Test
    public void missingTrayIsReported() throws Exception {
        Thread main = new Thread(() -> Main.main(new String[0]));
        // A daemon thread lets the JVM exit even if main keeps running.
        main.setDaemon(true);
        main.start();
        boolean shown = false;
        for (int i = 0; i < 50 && !shown; i++) {
            Thread.sleep(100);
            for (Window window : Window.getWindows()) {
                shown |= window instanceof Dialog && window.isShowing() && "ASM - Bluetooth".equals(((Dialog) window).getTitle());
            }
        }
        assertTrue(shown);
    }
}
