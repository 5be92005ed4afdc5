/*
 * Drives the phone to the scorecard page in a fixed order. With nothing answering on Phone.port,
 * the page shows a failure line. After ScoreServer starts on that port, a submitted 250 appears as
 * the only line.
 */
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import static org.junit.jupiter.api.Assertions.*;

/** The global scorecard at the suite's Score-URL: first with nothing there, then with the stand-in. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class ScorecardTest {

    static final int DOWN = -2, FIRE = -5, STAR = 42;

    /**
     * Must run first, because ScoreServer is started in the second test and nothing answers before
     * that.
     */
    @Test
    @Order(1)
    void unreachedScorecardShowsTheFailureLineAndFireReturns() throws Exception {
        Phone.mainMenu();
        Phone.press(DOWN, DOWN, DOWN, DOWN, FIRE);
        assertEquals(19, Phone.canvas.index);
        Phone.press(FIRE);
        Phone.waitFor("the scorecard page", () -> Phone.canvas.index == 17);
        assertEquals("Global Scorecard not reached", Phone.canvas.menu.lines[0]);
        Phone.press(FIRE);
        assertEquals(3, Phone.canvas.index);
    }

    @Test
    @Order(2)
    void submittedNameShowsInTheScorecard() throws Exception {
        Phone.start();
        ScoreServer.main(new String[]{String.valueOf(Phone.port)});
        GameLoop.totalPoints = 250;
        Phone.canvas.index = 16;
        Phone.press(STAR, FIRE);
        Phone.waitFor("the scorecard page", () -> Phone.canvas.index == 17);
        assertEquals("AAA 250", Phone.canvas.menu.lines[0]);

        Phone.mainMenu();
        // Clearing the lines makes the next assertions prove the page was fetched again rather
        // than left over from the submit.
        Phone.canvas.menu.lines = null;
        Phone.press(DOWN, DOWN, DOWN, DOWN, FIRE, FIRE);
        Phone.waitFor("the scorecard page", () -> Phone.canvas.index == 17);
        assertEquals("AAA 250", Phone.canvas.menu.lines[0]);
        // A single line shows that reopening the page only read the list and added no second
        // entry.
        assertEquals(1, Phone.canvas.menu.lines.length);
    }
}
