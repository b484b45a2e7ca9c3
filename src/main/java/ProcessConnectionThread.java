/*
 * Turns text lines from a Bluetooth stream connection into pointer moves, wheel scrolls and clicks
 * through Main.robot. run seeds Main.posX and Main.posY from the real pointer. It then feeds each
 * whitespace-split line to processCommand until the stream ends, and finally closes the connection
 * and its notifier. Fractional position and wheel travel build up in Main, so small steps add up
 * instead of being lost to rounding.
 */
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;

public class ProcessConnectionThread implements Runnable{
    private StreamConnection mConnection;
    private StreamConnectionNotifier mNotifier;

    public ProcessConnectionThread(StreamConnection connection, StreamConnectionNotifier notifier) {
        mConnection = connection;
        mNotifier = notifier;
    }

    //reads the phone's commands, one a line, until it disconnects
    public void run() {
        // Relative moves are added to this starting point, so it must match the real pointer
        // before the first command arrives.
        Point location = MouseInfo.getPointerInfo().getLocation();
        Main.posX = location.x;
        Main.posY = location.y;
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(mConnection.openInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                try {
                    // A blank line becomes one empty word and hits the default case, and a MOVE
                    // that lacks numbers throws an index error; either way only that line is
                    // skipped.
                    processCommand(line.trim().split("\\s+"));
                } catch (RuntimeException e) {
                    System.err.println("skipped bad command: " + line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            mConnection.close();
            mNotifier.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println("connection ended");
    }

    //moves, scrolls or clicks through Main.robot; an unreadable command throws
    void processCommand(String[] command) {
        switch (command[0]) {
        case "MOVE":
            // Both numbers are parsed before the position changes, so "MOVE 1 x" leaves it
            // untouched. Rounding the running sum means two moves of 10.4 go 21 pixels, not 20.
            float dx = Float.parseFloat(command[1]);
            float dy = Float.parseFloat(command[2]);
            Main.posX += dx;
            Main.posY += dy;
            Main.robot.mouseMove(Math.round(Main.posX), Math.round(Main.posY));
            break;
        case "WHEEL":
            Main.wheelY += Float.parseFloat(command[1]);
            // The cast truncates toward zero: a total of 1.5 sends 1 notch and keeps 0.5, and
            // -3.25 sends -3 and keeps -0.25.
            int notches = (int) Main.wheelY;
            Main.wheelY -= notches;
            Main.robot.mouseWheel(notches);
            break;
        case "LEFT":
            click(InputEvent.BUTTON1_DOWN_MASK);
            break;
        case "RIGHT":
            click(InputEvent.BUTTON3_DOWN_MASK);
            break;
        default:
            throw new IllegalArgumentException(command[0]);
        }
    }

    private void click(int button) {
        Main.robot.mousePress(button);
        Main.robot.mouseRelease(button);
    }
}
