/*
 * Puts a mouse icon in the system tray and starts a Bluetooth server thread that waits for a
 * client. A Robot for mouse control is created first. The icon's right-click menu offers only
 * Exit. Because TrayIcon is not a Swing component, a hidden undecorated dialog is shown at the
 * click point to serve as the popup's owner, and it is hidden again when the menu closes. If the
 * Robot or the tray is unavailable, the outer catch reports the error and exits.
 */
import java.awt.AWTException;
import java.awt.Image;
import java.awt.Robot;
import java.awt.SystemTray;
import java.awt.TrayIcon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class Main {

	static Robot robot;
	static JRadioButtonMenuItem item2;
	static JRadioButtonMenuItem item3;
	static String ips;
	static String port;
	static String portSave;
	static String[] portNames;
	static float posX;
	static float posY;
	static float wheelY;
	static JDialog dummy;
	static JPopupMenu popMenu;
	static Image img;
	static TrayIcon trayIcon;
	static ButtonGroup group;
	static boolean bluetooth;
	
	/**
	 * The server's Runnable and the thread that runs it, both set once in main.
	 */
	private static Thread waitThread = null;
	private static WaitThread wait = null;
	
	//Main routine of the server
	public static void main(String[] args) {
		try{
			robot = new Robot();
			popMenu = new JPopupMenu();
			group = new ButtonGroup();
			JMenuItem item1 = new JMenuItem("Exit");
			item1.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent e){
					// This ends the whole JVM, including the Bluetooth server thread.
					System.exit(0);
				}
			});
			popMenu.add(item1);
			//Load resources
			try {
				// The leading slash resolves the image from the classpath root.
				URL url = Main.class.getResource("/mouse.png");
				img = ImageIO.read(url);
				trayIcon = new TrayIcon(img, "ASM.Bluetooth", null);
				// An AWTException here reaches the outer catch, which reports it and ends the
				// program before the server thread is started.
				SystemTray.getSystemTray().add(trayIcon);
				dummy = new JDialog();
				dummy.setUndecorated(true);
				popMenu.addPopupMenuListener(new PopupMenuListener() {
					public void popupMenuWillBecomeVisible(PopupMenuEvent e) {}
					public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
						dummy.setVisible(false);
					}
					public void popupMenuCanceled(PopupMenuEvent e) {
						dummy.setVisible(false);
					}
				});
				trayIcon.addMouseListener(new MouseAdapter(){
					private void showJPopupMenu(MouseEvent e) {
						// Both press and release are passed here because platforms differ on which
						// event is the popup trigger.
						if (e.isPopupTrigger()) {
							// The menu's height is subtracted so the menu opens above the pointer;
							// a click at y 1000 with a 60-pixel menu places the dialog at y 940.
							dummy.setLocation(e.getX(),e.getY() - popMenu.getHeight());
							dummy.setVisible(true);
							popMenu.show(dummy,0,0);
						}
					}
					public void mouseReleased(MouseEvent e) {
						showJPopupMenu(e);
					}
					public void mousePressed(MouseEvent e) {
						showJPopupMenu(e);
					}
				});
				wait = new WaitThread();
				// Waiting for a Bluetooth client blocks, so it runs on its own thread and main can
				// return.
				waitThread = new Thread(wait);
				waitThread.start();	
			} catch (IOException e1) {}	
		}catch(AWTException | UnsupportedOperationException e1){
			// Without mouse control or a tray icon the server can't be used or closed.
			e1.printStackTrace();
			JOptionPane.showMessageDialog(null, "The system tray or the mouse control is not available,\nplease check your desktop and execute the server again",
			"ASM - Bluetooth", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}
	}
}
