import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.rms.RecordStore;

/**
 * The top five, best first, kept in a RecordStore, and the global scorecard at the suite's
 * Score-URL. Mode 0 fetches the scorecard, 2 and 3 go to the name entry, where 2 then sends the
 * score and 3 does not.
 */
final class HighScores implements Runnable {

    GameLoop game;
    String[] names = {"-", "-", "-", "-", "-"};
    int[] scores = {0, 0, 0, 0, 0};
    int mode = 0;
    String query = "";

    public HighScores(GameLoop game) {
        this.game = game;
        try {
            RecordStore store = RecordStore.openRecordStore("top5", true);
            if (store.getNumRecords() > 0) {
                // Record 1 holds five name and score pairs in the order save writes them; with no
                // record the dashes and zeros stay.
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int i = 0; i < 5; i++) {
                    names[i] = in.readUTF();
                    scores[i] = in.readInt();
                }
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    final void setMode(int mode) {
        this.mode = mode;
        switch (mode) {
            case 0:
                query = "";
                new Thread(this).start();
                break;
            case 2:
            case 3:
                // Mode 1 only stores the mode.
                game.canvas.showNameEntry();
        }
    }

    /**
     * Called by the name entry: the name takes its place in the five, then the main menu returns,
     * and on the Yes path the score is sent.
     */
    final void enterName(String name) {
        add(name, GameLoop.totalPoints);
        game.canvas.showMainMenu();
        if (mode == 2) {
            // From Controls the name is three letters A-Z, so it goes into the query as it is.
            query = "?name=" + name + "&score=" + GameLoop.totalPoints;
            new Thread(this).start();
        }
    }

    /**
     * A score ranks when it beats a place; it goes in after the scores it only ties, and the lowest
     * drops out.
     */
    final void add(String name, int score) {
        for (int i = 0; i < 5; i++) {
            // Strictly greater: {50, 40, 40, 0, 0} with 40 added becomes {50, 40, 40, 40, 0}, and
            // a score of 0 never ranks.
            if (score > scores[i]) {
                // Copying from the bottom up moves each entry before it is overwritten; the fifth
                // drops out.
                for (int j = 4; j > i; j--) {
                    names[j] = names[j - 1];
                    scores[j] = scores[j - 1];
                }
                names[i] = name;
                scores[i] = score;
                save();
                return;
            }
        }
    }

    private void save() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < 5; i++) {
                out.writeUTF(names[i]);
                out.writeInt(scores[i]);
            }
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("top5", true);
            // There is only ever record 1: the first save adds it, later ones overwrite it.
            if (store.getNumRecords() > 0) {
                store.setRecord(1, data, 0, data.length);
            } else {
                store.addRecord(data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Network work runs in a thread of its own, as MIDP asks. The answer, one line a place, or a
     * failure line goes on the text page screen.
     */
    public final void run() {
        String[] list;
        try {
            // With no Score-URL the address reads "null", which Connector refuses.
            HttpConnection connection = (HttpConnection) Connector.open(game.midlet.getAppProperty("Score-URL") + query);
            InputStream in = connection.openInputStream();
            Vector lines = new Vector();
            StringBuffer line = new StringBuffer();
            int c;
            // Each byte becomes one char, a '\r' stays in its line, and a last line without '\n'
            // is not kept.
            while ((c = in.read()) != -1) {
                if (c == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            in.close();
            connection.close();
            list = new String[lines.size()];
            lines.copyInto(list);
        } catch (Exception ex) {
            list = new String[]{"Global Scorecard not reached"};
        }
        // The lines are set before the index, so the text page doesn't come up on the old lines.
        game.canvas.menu.lines = list;
        game.canvas.menu.scrollOffset = 0;
        game.canvas.index = 17;
    }
}
