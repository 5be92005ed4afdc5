import java.io.File;
import java.io.FileWriter;
import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts the real MIDlet headless in this JVM, once, with a Score-URL on a free local port; each
 * test class runs in a JVM of its own (see the pom), so each gets a fresh game.
 */
final class Phone {

    static Spitfire_Squadron_N60 midlet;
    static GameCanvas canvas;
    static GameLoop game;
    static int port;

    static synchronized void start() throws Exception {
        // One MIDlet per JVM; later calls return at once.
        if (midlet != null) return;
        // The port is closed again at once, so nothing listens there and every score fetch fails
        // to the not-reached line.
        ServerSocket free = new ServerSocket(0);
        port = free.getLocalPort();
        free.close();
        File jad = File.createTempFile("spitfire", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-Name: Spitfire Squadron\nMIDlet-Vendor: Pufferplay\nMIDlet-Version: 1.0.0\n"
                + "MIDlet-1: Spitfire Squadron, , Spitfire_Squadron_N60\nScore-URL: http://127.0.0.1:" + port + "/\n");
        out.close();
        // The system class loader makes the MIDlet's classes the test's own, so the cast and the
        // shared statics work.
        Headless.main(new String[]{"--usesystemclassloader", "--propertiesjad", jad.getPath(), "Spitfire_Squadron_N60"});
        midlet = (Spitfire_Squadron_N60) MIDletBridge.getCurrentMIDlet();
        canvas = midlet.canvas;
        game = midlet.controller;
    }

    /** Sends device key codes: -1..-4 arrows, -5 fire, -6/-7 soft keys, 42 *, 35 #, 48..57 digits. */
    static void press(int... keys) {
        for (int i = 0; i < keys.length; i++) {
            canvas.keyPressed(keys[i]);
            // A paint after each key makes a drawing failure fail the test.
            paint();
        }
    }

    /** Paints the screen on show into an image, so that a failure to draw fails the test. */
    static Image paint() {
        Image screen = Image.createImage(176, 208);
        canvas.paint(screen.getGraphics());
        return screen;
    }

    static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms for up to 30 seconds, painting each time.
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
            paint();
            Thread.sleep(20);
        }
    }

    /** The main menu with its first item selected. */
    static void mainMenu() throws Exception {
        start();
        // Set straight, whatever screen a previous test left.
        canvas.menu.setMenuItems(true);
        game.selection = 0;
        game.paused = false;
        canvas.index = 3;
    }

    /** Start Game from the main menu, through the story, level picture, mission and intro flight. */
    static void battle() throws Exception {
        mainMenu();
        // Four fires pass the story, level picture, mission and intro flight.
        press(-5, -5, -5, -5);
        waitFor("battle", () -> canvas.index == 5);
    }
}
