/*
 * Drives the running game through Phone. Each test sets up a known screen with Phone.mainMenu or
 * Phone.battle, sends key codes and checks the screen number in canvas.index, the menu texts and
 * the game's fields. The game loop moves things on its own thread, so anything it must advance is
 * awaited with Phone.waitFor rather than read at once. All tests share the one MIDlet that
 * Phone.start launches, so the class is ordered: the start test runs first, the sound test second,
 * the tests without an Order in between, and the exit test last.
 */
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;
import org.microemu.MIDletBridge;

import static org.junit.jupiter.api.Assertions.*;

/** The player's jobs, through the real MIDlet, its canvas's keys and its running GameLoop. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class JobsTest {

    /**
     * Device key codes as Phone.press lists them; STAR, HASH and ZERO are the character codes of
     * *, # and 0.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, STAR = 42, HASH = 35, ZERO = 48;

    @Test
    @Order(1)
    void startShowsLoadingThenIntroThenMenu() throws Exception {
        // The first call launches the MIDlet and screen 1 shows at once; screen 2 follows by
        // itself, and FIRE leads on to the main menu, screen 3.
        Phone.start();
        assertEquals(1, Phone.canvas.index);
        Phone.waitFor("intro", () -> Phone.canvas.index == 2);
        Phone.press(FIRE);
        assertEquals(3, Phone.canvas.index);
        assertEquals(7, Phone.canvas.menu.menuItems.length);
    }

    @Test
    void menuWrapsAndFireSelects() throws Exception {
        // mainMenu resets the items, the selection and the pause flag, because the test before
        // leaves the shared game in its own state.
        Phone.mainMenu();
        // The selected item's letters are drawn from text/menu1.png, the others from menu2.png.
        int[] row = new int[176];
        // Row 68 should cross the selected first item in the yellow font and row 86 the second
        // item in the grey one.
        Phone.paint().getRGB(row, 0, 176, 0, 68, 176, 1);
        assertTrue(hasColour(row, 0xFFDC00));
        Phone.paint().getRGB(row, 0, 176, 0, 86, 176, 1);
        assertTrue(hasColour(row, 0xE6E6E6));
        // The capital font has its plus, minus, question and exclamation marks too.
        Image text = Image.createImage(176, 208);
        // A renderer of its own: the canvas's skin is shared with its repaint thread.
        TextRenderer skin = new TextRenderer();
        // Type 1 picks the capital font; the text is centred on x 88 with its top at 0, so row 2
        // runs through its glyphs.
        skin.setSkin(Phone.canvas.ic_menu_title, 1);
        skin.drawString(text.getGraphics(), "+-?!", 88, 0);
        text.getRGB(row, 0, 176, 0, 2, 176, 1);
        assertTrue(hasColour(row, 0xFFDC00));
        // With seven items, UP from item 0 wraps to 6 and DOWN wraps back to 0; three more DOWNs
        // reach item 3, which opens screen 20, and FIRE goes back.
        Phone.press(UP);
        assertEquals(6, Phone.game.selection);
        Phone.press(DOWN);
        assertEquals(0, Phone.game.selection);
        Phone.press(DOWN, DOWN, DOWN, FIRE);
        assertEquals(20, Phone.canvas.index, "Top Score");
        Phone.press(FIRE);
        assertEquals(3, Phone.canvas.index);
    }

    @Test
    void instructionsAndAboutScrollAndFireReturns() throws Exception {
        Phone.mainMenu();
        // Item 1 opens screen 17, the text page whose lines come from TextMenu.
        Phone.press(DOWN, FIRE);
        assertEquals(17, Phone.canvas.index);
        assertTrue(Phone.canvas.menu.lines[0].trim().startsWith("Use key"));
        // The first FIRE leaves the instructions; four DOWNs and FIRE then open the second text
        // page.
        Phone.press(FIRE, DOWN, DOWN, DOWN, DOWN, FIRE);
        assertEquals(17, Phone.canvas.index);
        TextMenu menu = Phone.canvas.menu;
        assertTrue(menu.lines[0].trim().startsWith("Did you know"));
        // Scrolling stops at lines.length - 8, so on this page eight DOWNs reach the end and one
        // UP steps back by one.
        Phone.press(DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN, DOWN);
        assertEquals(menu.lines.length - 8, menu.scrollOffset);
        Phone.press(UP);
        assertEquals(menu.lines.length - 9, menu.scrollOffset);
        Phone.press(FIRE);
        assertEquals(3, Phone.canvas.index);
    }

    @Test
    @Order(2)
    void soundOffAndOnToggleLabelSettingAndTunes() throws Exception {
        Phone.mainMenu();
        // The intro tune has played since the intro. Sound is item 2, and its label offers the
        // opposite of the current setting, so turning sound off shows Sound On.
        assertEquals(Player.STARTED, Phone.canvas.introPlayer.getState(), "intro tune since the intro");
        Phone.press(DOWN, DOWN, FIRE);
        assertFalse(Phone.canvas.bgSound);
        assertEquals("Sound On", Phone.canvas.menu.menuItems[2]);
        // The pause gives the tune time to stop; a stopped MMAPI Player goes back to PREFETCHED.
        Thread.sleep(300);
        assertEquals(Player.PREFETCHED, Phone.canvas.introPlayer.getState());
        Phone.press(FIRE);
        assertTrue(Phone.canvas.bgSound);
        assertEquals("Sound Off", Phone.canvas.menu.menuItems[2]);
        assertEquals(Player.STARTED, Phone.canvas.introPlayer.getState());
        // In a battle with sound on, the battle tune plays instead.
        Phone.battle();
        assertEquals(Player.STARTED, Phone.canvas.gamePlayer.getState());
    }

    @Test
    void startGameGoesThroughStoryLevelMissionAndIntroFlightToBattle() throws Exception {
        // Each FIRE leads on one screen: 4 the story, 13 the level picture, 8 the mission text, 6
        // the intro flight; the battle, screen 5, follows by itself.
        Phone.mainMenu();
        Phone.press(FIRE);
        assertEquals(4, Phone.canvas.index);
        Phone.press(FIRE);
        assertEquals(13, Phone.canvas.index);
        Phone.press(FIRE);
        assertEquals(8, Phone.canvas.index);
        assertTrue(Phone.canvas.menu.lines[0].indexOf("invasion") > 0);
        Phone.press(FIRE);
        assertEquals(6, Phone.canvas.index);
        Phone.waitFor("battle", () -> Phone.canvas.index == 5);
        // The plane's shots leave it in its heading, one step an update.
        int d = Phone.game.player.direction;
        Phone.waitFor("a shot ahead", () -> {
            for (int i = 0; i < 30; i++) {
                Bullet2 b = Phone.game.bullets.bullets[i];
                if (b.alive && b.kind == 1 && b.direction == d && b.age >= 3
                        && b.x == 88 + b.age * Bullet2.stepX[d] && b.y == 104 + b.age * Bullet2.stepY[d]) return true;
            }
            return false;
        });
    }

    @Test
    void steeringTurnsThePlaneAndScrollsTheMapTheOtherWay() throws Exception {
        // RIGHT turns the heading from 0 to 1 at once, and the map moves the other way, so mapX
        // falls.
        Phone.battle();
        Aircraft plane = Phone.game.player;
        Phone.press(RIGHT);
        assertEquals(1, plane.direction);
        int mapX = Phone.game.mapX;
        Phone.waitFor("map to the left", () -> Phone.game.mapX <= mapX - 10);
        // Each LEFT waits for turnCooldown to run out first; two turns then take the heading from
        // 1 through 0 to 7, and mapX rises.
        Phone.waitFor("turn ready", () -> plane.turnCooldown <= 0);
        Phone.press(LEFT);
        Phone.waitFor("turn ready", () -> plane.turnCooldown <= 0);
        Phone.press(LEFT);
        assertEquals(7, plane.direction);
        int mapX2 = Phone.game.mapX;
        Phone.waitFor("map to the right", () -> Phone.game.mapX >= mapX2 + 10);
    }

    @Test
    void missileHomesOnTheFirstLiveEnemyAndKillsIt() throws Exception {
        // ZERO launches the missile at once, aimed at the first live enemy, which is here the
        // plane in slot 0.
        Phone.battle();
        Aircraft enemy = Phone.game.squadron.planes[0];
        // Tough enough that the plane's own shots don't end it first.
        enemy.health = 999;
        enemy.spawn(30, 40, 1);
        Phone.press(ZERO);
        assertTrue(Phone.game.navigator.active);
        assertSame(enemy, Phone.game.navigator.target);
        // Once the missile ends, the target is either dying, state -1, or already gone, depending
        // on how far the game loop has got.
        Phone.waitFor("missile hit", () -> !Phone.game.navigator.active);
        assertTrue(enemy.state == -1 || !enemy.alive);
    }

    @Test
    void pauseAndTheInGameMenu() throws Exception {
        // HASH toggles the pause. The ammo tells whether the loop runs: while paused it must stay
        // the same for 300 ms.
        Phone.battle();
        Phone.press(HASH);
        assertTrue(Phone.game.paused);
        int ammo = Phone.game.player.ammo;
        Thread.sleep(300);
        assertEquals(ammo, Phone.game.player.ammo);
        Phone.press(HASH);
        assertFalse(Phone.game.paused);

        // STAR opens the in-game menu on screen 3 with Continue first; FIRE on it returns to the
        // battle.
        Phone.press(STAR);
        assertEquals(3, Phone.canvas.index);
        assertEquals("Continue", Phone.canvas.menu.menuItems[0]);
        Phone.press(FIRE);
        assertEquals(5, Phone.canvas.index);

        // New Game starts the story again with the ammo back at 2000.
        Phone.press(STAR, DOWN, FIRE);
        assertEquals(4, Phone.canvas.index, "New Game: the story again");
        assertEquals(2000, Phone.game.player.ammo);

        // Three FIREs go through story, level picture and mission to the battle; after that the
        // same STAR, DOWN, FIRE ends on the main menu, known by its seven items.
        Phone.press(FIRE, FIRE, FIRE);
        Phone.waitFor("battle", () -> Phone.canvas.index == 5);
        Phone.press(STAR, DOWN, FIRE);
        assertEquals(3, Phone.canvas.index);
        assertEquals(7, Phone.canvas.menu.menuItems.length, "Main Menu");
    }

    @Test
    void fortyKillsBringTheBossAndItsDefeatTheNextLevel() throws Exception {
        // Forty kills are set directly; the game loop then shows the boss briefing, screen 7, with
        // the boss already active.
        Phone.battle();
        Aircraft.kills = 40;
        Phone.waitFor("briefing", () -> Phone.canvas.index == 7);
        BossController boss = Phone.game.boss;
        assertTrue(boss.active);
        assertTrue(Phone.canvas.menu.lines[0].startsWith("Approaching"));
        // Every frame of a blast shows, not the first alone: frame 3 at (60, 60).
        Phone.game.bullets.bullets[29].fire(60, 60, 0, -4);
        int[] pixel = new int[1];
        Phone.paint().getRGB(pixel, 0, 1, 60, 60, 1, 1);
        assertEquals(0xFF8C00, pixel[0] & 0xFFFFFF);
        Phone.press(FIRE);
        Phone.waitFor("boss battle", () -> Phone.canvas.index == 5);
        // Each part is hit at its own point, 16 apart from bossX - 48 and 21 above the centre,
        // until it breaks. bossX and bossY are read again on every call, so the aim follows the
        // boss.
        for (int part = 0; part < 7; part++) {
            while (!boss.partDestroyed[part]) {
                boss.checkHit(boss.bossX - 48 + part * 16, boss.bossY - 21, 4, 100);
            }
        }
        // Screen 9 shows the boss going down; a blast lives only 14 ticks, so the check has to
        // catch one while it lasts.
        Phone.waitFor("boss going down", () -> Phone.canvas.index == 9);
        Phone.waitFor("blasts over the boss", () -> {
            for (int i = 0; i < 16; i++) {
                if (Phone.game.blasts.alive[i]) return true;
            }
            return false;
        });
        // FIRE on the results leads to the level picture for level 2, and two more FIREs reach the
        // next battle. The two direct nextLevel calls then check the levels that follow: 1, then
        // 0.
        Phone.waitFor("level results", () -> Phone.canvas.index == 14);
        Phone.press(FIRE);
        assertEquals(13, Phone.canvas.index);
        assertEquals(2, Phone.game.level);
        Phone.press(FIRE, FIRE);
        Phone.waitFor("next battle", () -> Phone.canvas.index == 5);
        Phone.game.nextLevel();
        assertEquals(1, Phone.game.level);
        Phone.game.nextLevel();
        assertEquals(0, Phone.game.level);
    }

    @Test
    void shotDownLeadsToGameOverResultsAndTheSubmitPrompt() throws Exception {
        Phone.battle();
        // Health 5 equals damage[0], the damage of one kind 0 shot.
        Phone.game.player.health = 5;
        // An enemy shot just above the plane, flying down at it.
        Phone.waitFor("shot down", () -> {
            // A new shot is spawned on every poll because the pool drops a shot whose slot is
            // busy. Heading 4 steps (0, 11), so one update puts it at (88, 101), 3 above the
            // centre.
            Phone.game.bullets.spawn(88, 90, 4, 0);
            return Phone.canvas.index == 11;
        });
        // Screen 11 shows the plane going down and 12 game over; FIRE gives the results on 15,
        // DOWN their second page, and FIRE the submit prompt on 16.
        Phone.waitFor("game over", () -> Phone.canvas.index == 12);
        Phone.press(FIRE);
        assertEquals(15, Phone.canvas.index);
        Phone.press(DOWN);
        assertEquals(1, Phone.canvas.resultsPage);
        Phone.press(FIRE);
        assertEquals(16, Phone.canvas.index);
        assertTrue(Phone.canvas.menu.lines[0].trim().startsWith("Submit your score"));
    }

    @Test
    void pickupsAppearAndFlyingIntoOneAppliesIt() throws Exception {
        Phone.battle();
        Hud hud = Phone.game.radar;
        // At 99 the next refresh reaches 100 and launches one pickup.
        hud.timer = 99;
        Phone.waitFor("a pickup", () -> hud.pickups[0].alive || hud.pickups[1].alive || hud.pickups[2].alive);
        Aircraft plane = Phone.game.player;
        plane.ammo = 100;
        plane.health = 50;
        // Each pickup is launched again at the screen centre, where the plane is, with its own
        // kind: 0 weapon, 1 health, 2 ammo. The bounds leave room for what the battle changes in
        // the meantime.
        for (int kind = 0; kind < 3; kind++) {
            Bullet pickup = hud.pickups[kind];
            pickup.alive = false;
            pickup.launch(88, 104, kind);
            Phone.waitFor("picked up", () -> !pickup.alive);
        }
        assertEquals(2, plane.weapon);
        assertTrue(plane.health >= 65);
        assertTrue(plane.ammo > 400);
    }

    /**
     * Compares RGB only; getRGB puts alpha in the top byte.
     */
    static boolean hasColour(int[] pixels, int rgb) {
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xFFFFFF) == rgb) return true;
        }
        return false;
    }

    @Test
    @Order(Integer.MAX_VALUE)
    void exitEndsTheMidlet() throws Exception {
        // UP from item 0 wraps to item 6, which ends the MIDlet; this test runs last because every
        // other test needs the MIDlet.
        Phone.mainMenu();
        Phone.press(UP, FIRE);
        assertNotSame(Phone.midlet, MIDletBridge.getCurrentMIDlet());
    }
}
