import java.io.IOException;

import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.io.StreamConnectionNotifier;
import javax.swing.JOptionPane;

public class WaitThread implements Runnable{
    private Thread processThread;
    private ProcessConnectionThread processConnection = null;
    public void run() {
        waitForConnection();
    }
    
    //this routine opens the Bluetooth connection server
    private void waitForConnection() {
        LocalDevice local = null;
        StreamConnectionNotifier notifier;
        StreamConnection connection = null;
        try{
            local = LocalDevice.getLocalDevice();
            local.setDiscoverable(DiscoveryAgent.GIAC);
            //create a UUID
            UUID uuid = new UUID("0000110100001000800000805F9B34FB", false);
            //String for the connection request
            String url = "btspp://localhost:" + uuid.toString() + ";name=BlueToothServer";
            //open connection
            notifier = (StreamConnectionNotifier)Connector.open(url);
        }catch (Exception e) {
            e.printStackTrace();
            // Any setup failure shows this message and ends the whole program.
            JOptionPane.showMessageDialog(null, "The Bluetooth connection is disconnected,\nplease check your configuration and execute the server again",
            "ASM - Bluetooth", JOptionPane.ERROR_MESSAGE);
            System.exit(0);
            return;
        }
        //waits for connection to be established/authorized
        try {
            System.out.println("waiting for connection...");
            // Blocks until a client connects. Only one client is accepted, and then this thread
            // ends.
            connection = notifier.acceptAndOpen();
            //run thread to process the connection
            processConnection = new ProcessConnectionThread(connection, notifier);
            processThread = new Thread(processConnection);
            processThread.start();
        } catch (Exception e) {
            // An accept failure is logged and the service is closed. There is no retry, and the
            // tray icon stays.
            e.printStackTrace();
            try {
                notifier.close();
            } catch (IOException e2) {}
            return;
        }
    }
}
