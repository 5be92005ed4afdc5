import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDlet owns a single canvas and controller for its whole lifetime; startApp only re-shows
 * that canvas.
 */
public class Spitfire_Squadron_N60 extends MIDlet {

    // Interfaccia visiva
    Display display = null;
    //Game Canvas
    GameCanvas canvas;
    //Game Controller
    GameLoop controller = new GameLoop(this);
    //Booleano associato allo stato di prima partita iniziata
    static boolean started = false;

    /** Costruttore */
    public Spitfire_Squadron_N60() {
        // Creo un game canvas
        canvas = new GameCanvas(this, controller);
        // The controller is built before the canvas, so it can only be given its game state here,
        // after the canvas exists.
        controller.canvas = canvas;
    }

    /** Metodo associato all'avvio dell'applicazione */
    public void startApp() {
        // creo un display
        if (display == null) {
            // The display is fetched once and kept, so a resume after pauseApp reuses it instead
            // of looking it up again.
            display = Display.getDisplay(this);
        }
        // Imposto come stato iniziale il game canvas
        display.setCurrent(canvas);
    }

    /** Metodo associato alla messa in pausa dell'applicazione */
    public void pauseApp() {
        // ignora
    }

    /** Metodo associato alla fine dell'applicazione */
    public void destroyApp(boolean unconditional) {
        // ignora
    }


}
