/*
 * Ends games at set point totals and enters names by key presses, then checks the HighScores
 * table. The checks cover its ranking, a new instance reading back the same table, and the letter
 * and cursor rules of Controls.
 */
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** Name entry after a game, and the top five that Top Score shows. */
class TopFiveTest {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42, HASH = 35;

    @Test
    void twoEndedGamesEnterNamesAndTopScoreListsBothAfterARestartToo() throws Exception {
        Phone.start();
        // A game over at 120 points, its score not submitted
        GameLoop.totalPoints = 120;
        // HASH at index 16 leads to name entry at 18 and, after the name, back to 3 without
        // submitting. UP, RIGHT, UP, UP spells BCA.
        Phone.canvas.index = 16;
        Phone.press(HASH);
        assertEquals(18, Phone.canvas.index);
        Phone.press(UP, RIGHT, UP, UP, FIRE);
        assertEquals(3, Phone.canvas.index);
        assertEquals(7, Phone.canvas.menu.menuItems.length);
        // Then one at 300, submitted: no scorecard answers here, so its page shows the failure.
        GameLoop.totalPoints = 300;
        Phone.canvas.index = 16;
        // DOWN on the first letter wraps A to Z, giving ZAA. Unlike HASH, STAR also submits, so
        // the test awaits the scorecard page.
        Phone.press(STAR, DOWN, FIRE);
        Phone.waitFor("the scorecard page", () -> Phone.canvas.index == 17);

        Phone.mainMenu();
        Phone.press(DOWN, DOWN, DOWN, FIRE);
        assertEquals(20, Phone.canvas.index);
        HighScores top = Phone.game.highScores;
        assertEquals("ZAA", top.names[0]);
        assertEquals(300, top.scores[0]);
        assertEquals("BCA", top.names[1]);
        assertEquals(120, top.scores[1]);
        assertEquals("-", top.names[2]);

        // A fresh HighScores for the same game reads back the same table, as after a restart.
        HighScores restarted = new HighScores(Phone.game);
        assertArrayEquals(top.names, restarted.names);
        assertArrayEquals(top.scores, restarted.scores);
    }

    @Test
    void aScoreRanksOnlyAboveAPlaceAndTheLowestDropsOut() throws Exception {
        Phone.start();
        HighScores top = new HighScores(Phone.game);
        top.names = new String[]{"AAA", "BBB", "CCC", "DDD", "EEE"};
        top.scores = new int[]{500, 400, 300, 200, 100};
        // A score ranks only when strictly higher. 100 ties the last place and changes nothing.
        // 400 lands after the existing 400 and pushes 100 out. 900 goes first, leaving 300 fifth.
        top.add("LOW", 100);
        assertArrayEquals(new int[]{500, 400, 300, 200, 100}, top.scores, "a tie with the last doesn't rank");
        top.add("TIE", 400);
        assertArrayEquals(new int[]{500, 400, 400, 300, 200}, top.scores);
        assertArrayEquals(new String[]{"AAA", "BBB", "TIE", "CCC", "DDD"}, top.names);
        top.add("TOP", 900);
        assertEquals("TOP", top.names[0]);
        assertEquals(300, top.scores[4]);
    }

    @Test
    void lettersWrapAndTheCursorStaysOnTheName() throws Exception {
        Phone.start();
        Controls entry = new Controls();
        entry.show(Phone.game);
        // Key 12 steps A back to Z and 11 steps it forward again. 13 at cursor 0 stays at 0, and
        // three 14s stop at 2, the last letter, which 2 then makes B.
        entry.handleKey(12);
        assertEquals('Z', entry.letters[0]);
        entry.handleKey(11);
        assertEquals('A', entry.letters[0]);
        entry.handleKey(13);
        assertEquals(0, entry.cursor);
        entry.handleKey(14);
        entry.handleKey(14);
        entry.handleKey(14);
        assertEquals(2, entry.cursor);
        entry.handleKey(2);
        assertEquals("AAB", new String(entry.letters));
    }
}
