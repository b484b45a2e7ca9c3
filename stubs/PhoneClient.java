// Stand-in for the phone app, which is not part of this project: it finds the server's SPP
// service through the DiscoveryAgent, connects, and sends each line typed on standard input.
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;

import javax.bluetooth.LocalDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;

public class PhoneClient {
    public static void main(String[] args) throws Exception {
        String url = LocalDevice.getLocalDevice().getDiscoveryAgent().selectService(
                new UUID("0000110100001000800000805F9B34FB", false), ServiceRecord.NOAUTHENTICATE_NOENCRYPT, false);
        if (url == null) {
            System.err.println("no server found");
            System.exit(1);
        }
        StreamConnection connection = (StreamConnection) Connector.open(url);
        OutputStream out = connection.openOutputStream();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            out.write((line + "\n").getBytes());
            out.flush();
        }
        connection.close();
        System.exit(0);
    }
}
