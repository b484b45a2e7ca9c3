/*
 * Tests command handling in two ways. The first runs end to end through the com.intel.bluetooth
 * emulator, with a client writing lines to the SPP service. The second calls processCommand
 * directly against a Robot subclass that records calls instead of acting. Both tests set the
 * static Main.robot, and the second resets Main.wheelY, because these fields outlive each test.
 */
import static org.junit.Assert.assertEquals;

import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

import org.junit.Test;

import com.intel.bluetooth.EmulatorTestsHelper;

public class ProcessConnectionThreadTest {

    @Test
    public void phoneMovesPointerBySumsAndBadLineIsSkipped() throws Exception {
        Main.robot = new Robot();
        Main.robot.mouseMove(100, 100);
        EmulatorTestsHelper.startInProcessServer();
        EmulatorTestsHelper.useThreadLocalEmulator();
        EmulatorTestsHelper.runNewEmulatorStack(new WaitThread());
        String url = null;
        // selectService gives null until the service is registered, so the lookup is retried up to
        // 20 times.
        for (int i = 0; i < 20 && url == null; i++) {
            url = LocalDevice.getLocalDevice().getDiscoveryAgent().selectService(
                    new UUID("0000110100001000800000805F9B34FB", false), ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
        }
        StreamConnection connection = (StreamConnection) Connector.open(url);
        OutputStream out = connection.openOutputStream();
        out.write("MOVE 10.4 5.3\nMOVE 1 x\nMOVE 10.4 -5.6\n".getBytes());
        out.flush();
        // From 100,100, the move 10.4,5.3 lands on 110,105, and the bad line changes nothing. The
        // sum 120.8,99.7 then rounds to 121,100.
        Point expected = new Point(121, 100);
        // Commands are handled on another thread, so the pointer is polled for up to about five
        // seconds.
        for (int i = 0; i < 50 && !expected.equals(MouseInfo.getPointerInfo().getLocation()); i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, MouseInfo.getPointerInfo().getLocation());
        connection.close();
    }

    @Test
    public void clicksPressTheirButtonAndWheelKeepsTheRemainder() throws Exception {
        List<String> calls = new ArrayList<>();
        Main.robot = new Robot() {
            public void mousePress(int buttons) { calls.add("press " + buttons); }
            public void mouseRelease(int buttons) { calls.add("release " + buttons); }
            public void mouseWheel(int notches) { calls.add("wheel " + notches); }
        };
        Main.wheelY = 0;
        // A null connection and notifier suffice because processCommand never touches them.
        ProcessConnectionThread thread = new ProcessConnectionThread(null, null);
        for (String line : new String[] {"LEFT", "RIGHT", "WHEEL 1.5", "WHEEL 1.75", "WHEEL -3.5"}) {
            thread.processCommand(line.split(" "));
        }
        int left = InputEvent.BUTTON1_DOWN_MASK;
        int right = InputEvent.BUTTON3_DOWN_MASK;
        assertEquals(Arrays.asList("press " + left, "release " + left, "press " + right, "release " + right,
                "wheel 1", "wheel 2", "wheel -3"), calls);
        // Wheel totals of 1.5, 2.25 and -3.25 send 1, 2 and -3 notches, which leaves -0.25.
        assertEquals(-0.25f, Main.wheelY, 0.001f);
    }
}
