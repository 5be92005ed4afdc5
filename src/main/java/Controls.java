import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Name entry after a game: three letters, each stepped through A-Z with up and down, the cursor
 * moved with left and right; fire hands the name to the HighScores.
 */
final class Controls {

    GameLoop game;
    char[] letters = {'A', 'A', 'A'};
    int cursor = 0;

    final void show(GameLoop game) {
        this.game = game;
        // Every entry starts again from AAA with the cursor on the first letter.
        letters = new char[]{'A', 'A', 'A'};
        cursor = 0;
    }

    final void draw(Graphics g, TextRenderer skin, Image selected, Image normal) {
        g.setColor(0);
        g.fillRect(0, 0, 176, 208);
        skin.setSkin(normal, 1);
        skin.drawString(g, "ENTER NAME", 88, 70);
        skin.drawString(g, String.valueOf(GameLoop.totalPoints), 88, 90);
        for (int i = 0; i < 3; i++) {
            // The letter under the cursor uses the first image, as the selected menu item does.
            skin.setSkin(i == cursor ? selected : normal, 1);
            // Letters 12 apart from 76 put the middle one on 88, under the centred title.
            skin.drawString(g, String.valueOf(letters[i]), 76 + i * 12, 120);
        }
    }

    final void handleKey(int code) {
        switch (code) {
            case 11:
            case 2:
                // Up wraps from Z to A, and down from A to Z, so each letter always stays within
                // A-Z.
                letters[cursor] = letters[cursor] == 'Z' ? 'A' : (char) (letters[cursor] + 1);
                break;
            case 12:
            case 8:
                letters[cursor] = letters[cursor] == 'A' ? 'Z' : (char) (letters[cursor] - 1);
                break;
            case 13:
            case 4:
                // The cursor stops at 0 and at 2; it doesn't wrap.
                if (cursor > 0) cursor--;
                break;
            case 14:
            case 6:
                if (cursor < 2) cursor++;
                break;
            case 5:
            case 10:
                game.highScores.enterName(new String(letters));
        }
    }
}
