/*
 * Checks the numbers the game's jobs rest on by calling the game objects directly, with no MIDlet
 * and no game loop: hit reaches, damage, points, turn-taking of slots and timers. The plane,
 * squadron and boss share one pool. Every hit that ends something adds to static counters on
 * GameLoop and Aircraft, so those are cleared before each test.
 */
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/** The rules that the jobs rest on, on the game's own objects built as GameLoop builds them. */
class RulesTest {

    /**
     * JUnit builds a new instance for each test, so these objects start fresh while the statics do
     * not.
     */
    final BulletPool pool = new BulletPool(null);
    final Aircraft plane = new Aircraft(pool, new Navigator());
    final SquadronManager squadron = new SquadronManager(pool);
    final BossController boss = new BossController(plane, pool);

    @BeforeEach
    void clearCounts() {
        GameLoop.totalPoints = 0;
        GameLoop.score = 0;
        GameLoop.killCounts = new int[6];
        Aircraft.kills = 0;
    }

    @Test
    void bossPartsInARowTakeHitsAndTheLastEndsTheBossFor500() {
        assertFalse(boss.checkHit(88, -117, 4, 30), "not yet active");
        boss.startPhase(0);
        boss.activate();
        // Part 0 sits at bossX - 48, 21 above the centre (88, -96).
        assertTrue(boss.checkHit(40, -117, 4, 30));
        // Part 0 starts at 100, and one hit of 30 leaves 70.
        assertEquals(70, boss.health[0]);
        // (88, -60) is 36 below the row of parts, beyond the reach.
        assertFalse(boss.checkHit(88, -60, 4, 30));
        assertTrue(boss.checkHit(88, -117, 4, 999));
        assertFalse(boss.partDestroyed[3], "the middle part takes 1000");
        // 1000 breaks each part in turn, part 3 among them with 1 left. The 500 points and the
        // phase 0 count in killCounts[4] come only at the end, and any later hit misses.
        for (int part = 0; part < 7; part++) {
            assertTrue(boss.checkHit(40 + part * 16, -117, 4, 1000));
        }
        assertFalse(boss.active);
        assertEquals(500, GameLoop.totalPoints);
        assertEquals(1, GameLoop.killCounts[4]);
        assertFalse(boss.checkHit(40, -117, 4, 1000));
    }

    @Test
    void destroyedBossPartsAreSkippedAndPhaseTwoHasFiveWiderParts() {
        boss.startPhase(1);
        boss.activate();
        // In phase 1 part 0 breaks on 100, and a second shot at the same point must miss, so a
        // broken part no longer catches shots.
        assertTrue(boss.checkHit(40, -117, 4, 100));
        assertTrue(boss.partDestroyed[0]);
        assertFalse(boss.checkHit(40, -117, 4, 100), "part 1 is 16 away, just out of reach");

        boss.startPhase(2);
        boss.activate();
        assertEquals(5, boss.health.length);
        // Part 0 is 12 left and 22 above the centre; the reach is 18 + 4.
        assertTrue(boss.checkHit(76 - 21, -118, 4, 100));
        assertFalse(boss.checkHit(76 + 22, -118 - 22, 4, 100));
        int before = GameLoop.totalPoints;
        // Phase 2 part centres around (88, -96); with 600 a hit, each breaks in a few hits and the
        // last brings 500 and the count in killCounts[5].
        int[][] parts = {{76, -118}, {100, -74}, {88, -96}, {100, -118}, {76, -74}};
        for (int part = 0; part < 5; part++) {
            while (!boss.partDestroyed[part]) boss.checkHit(parts[part][0], parts[part][1], 4, 600);
        }
        assertFalse(boss.active);
        assertEquals(before + 500, GameLoop.totalPoints);
        assertEquals(1, GameLoop.killCounts[5]);
    }

    @Test
    void aircraftHitRadiusDamageKillAndScore() {
        Aircraft enemy = new Aircraft(pool);
        enemy.spawn(50, 50, 2);
        // Type 2's reach is 10 plus the shot's 4, so a shot 14 away misses and one 13 away hits.
        assertFalse(enemy.isHit(64, 50, 4, 30), "type 2 reaches 10 + 4");
        assertTrue(enemy.isHit(63, 50, 4, 30));
        assertEquals(70, enemy.health);
        // The 70 left kill it: state -1, one kill, 5 points to both totalPoints and score, and a
        // count in killCounts[1].
        assertTrue(enemy.isHit(50, 50, 4, 70));
        assertEquals(-1, enemy.state);
        assertEquals(1, Aircraft.kills);
        assertEquals(5, GameLoop.totalPoints);
        assertEquals(5, GameLoop.score);
        assertEquals(1, GameLoop.killCounts[1]);
        assertFalse(enemy.isHit(50, 50, 4, 70), "a dying plane can't be hit");

        assertTrue(plane.isHit(88, 104, 4, 100));
        assertEquals(-1, plane.state);
        assertEquals(5, GameLoop.totalPoints, "the player's own end scores nothing");
    }

    @Test
    void squadronSpawnsEvery17thCallIntoTheNextFreeSlot() {
        // Only every 17th call spawns. After 16 calls slot 0 is still empty, and the 17th fills it
        // with state 1 to 4, one screen width or height out from the centre (88, 104).
        for (int i = 0; i < 16; i++) squadron.spawn();
        assertFalse(squadron.planes[0].alive);
        squadron.spawn();
        Aircraft first = squadron.planes[0];
        assertTrue(first.alive);
        assertTrue(first.state >= 1 && first.state <= 4);
        int off = Math.abs(first.x - 88) + Math.abs(first.y - 104);
        assertTrue(off == 176 || off == 208, "one of the four points off screen");

        // With slot 1 busy, the next 17th call leaves that slot alone but still moves index on to
        // 2, so slot 2 stays empty.
        squadron.planes[1].spawn(1, 2, 3);
        for (int i = 0; i < 17; i++) squadron.spawn();
        assertEquals(1, squadron.planes[1].x, "a busy slot is passed over");
        assertEquals(2, squadron.index);
        assertFalse(squadron.planes[2].alive);
    }

    @Test
    void textMenuWrapsAt22AndScrollsWithinItsLines() {
        TextMenu menu = new TextMenu();
        menu.setInfoText(1);
        StringBuffer all = new StringBuffer();
        // Lines wrap at 22 characters unless they hold a single longer word, and the array ends
        // with a null entry.
        for (int i = 0; i < menu.lines.length - 1; i++) {
            assertTrue(menu.lines[i].length() <= 22 || menu.lines[i].indexOf(' ') < 0, menu.lines[i]);
            all.append(' ').append(menu.lines[i].trim());
        }
        assertNull(menu.lines[menu.lines.length - 1]);
        assertTrue(all.toString().trim().startsWith("Did you know that Puffer is a fatal delicacy?"));

        // Scrolling up at 0 stays at 0, and scrolling down stops at lines.length - 8.
        menu.scrollUp();
        assertEquals(0, menu.scrollOffset);
        for (int i = 0; i < 20; i++) menu.scrollDown();
        assertEquals(menu.lines.length - 8, menu.scrollOffset);
    }

    @Test
    void bulletPoolTakesSlotsInTurnAndDropsAShotOnABusySlot() {
        // Twenty spawns fill slots 0 to 19 and wrap the index back to 0, so slot 20 stays
        // untouched.
        for (int i = 0; i < 20; i++) pool.spawn(i, 0, 4, 0);
        assertTrue(pool.bullets[19].alive);
        assertFalse(pool.bullets[20].alive, "the index wraps after 19");
        assertEquals(0, pool.nextIndex);
        // Slot 0 is still alive, so the shot is dropped, but the index moves on anyway.
        pool.spawn(99, 0, 4, 0);
        assertEquals(0, pool.bullets[0].x, "slot 0 still busy");
        assertEquals(1, pool.nextIndex);
        pool.reset();
        assertFalse(pool.bullets[0].alive);
        assertEquals(0, pool.nextIndex);
    }

    @Test
    void navigatorHomesOnItsTargetAndStopsOnTheHit() {
        Aircraft enemy = new Aircraft(pool);
        // The target sits 62 right and 44 above the missile's start; within 40 updates the missile
        // must reach it, end, and kill it.
        enemy.spawn(150, 60, 1);
        Navigator missile = new Navigator();
        missile.init(88, 104, 0, enemy);
        for (int i = 0; i < 40 && missile.active; i++) missile.update();
        assertFalse(missile.active);
        assertEquals(-1, enemy.state);
        assertEquals(1, Aircraft.kills);
    }

    @Test
    void shotsHitOnlyLivePlanesBlastSevenFramesAndExpire() {
        // Heading 0 steps (0, -11), so one update takes the shot from (88, 82) to (88, 71), 11
        // below the plane. hits checks alive first, so while the plane is gone the shot flies on.
        Aircraft enemy = squadron.planes[0];
        enemy.spawn(88, 60, 1);
        enemy.alive = false;
        Bullet2 shot = pool.bullets[0];
        shot.fire(88, 82, 0, 2);
        shot.update(squadron, plane, boss);
        assertEquals(2, shot.kind, "a plane that is gone is not hit");
        assertEquals(100, enemy.health);

        enemy.alive = true;
        shot.fire(88, 82, 0, 2);
        // Once the plane is alive, the same shot hits for damage[2] = 60 and becomes blast kind
        // -1; each update steps the kind down to -7, and the update after -7 ends it.
        shot.update(squadron, plane, boss);
        assertEquals(40, enemy.health, "kind 2 takes 60");
        for (int frame = -1; frame >= -7; frame--) {
            assertTrue(shot.alive);
            assertEquals(frame, shot.kind);
            shot.update(squadron, plane, boss);
        }
        assertFalse(shot.alive);

        // The five-argument fire takes speeds: (2, -2) from (0, 0) heads away from the plane,
        // while (0, 12) from (88, 80) ends at (88, 92), 12 above the plane's centre, and hits for
        // damage[3].
        shot.fire(0, 0, 2, -2, 3);
        shot.update(squadron, plane, boss);
        assertEquals(100, plane.health);
        shot.fire(88, 80, 0, 12, 3);
        shot.update(squadron, plane, boss);
        assertEquals(90, plane.health, "the boss's round shot takes 10");

        // A kind 0 shot far off hits nothing; its age reaches 20 on the 20th update, which ends
        // it.
        shot.fire(500, 500, 4, 0);
        for (int i = 0; i < 19; i++) shot.update(squadron, plane, boss);
        assertTrue(shot.alive);
        shot.update(squadron, plane, boss);
        assertFalse(shot.alive, "out after 20 updates");
    }

    @Test
    void blastsRunFourteenTicksInSlotsTakenInTurn() {
        // The constructor ignores its argument. A blast lives while its timer is 13 or less, so 13
        // updates keep it and the 14th ends it.
        Enemy blasts = new Enemy(null);
        blasts.spawn(10, 20);
        for (int i = 0; i < 13; i++) blasts.update();
        assertTrue(blasts.alive[0]);
        assertEquals(13, blasts.timers[0]);
        blasts.update();
        assertFalse(blasts.alive[0]);
        // Fifteen more spawns take slots 1 to 15 and wrap the index, so the next spawn takes slot
        // 0 again and sets its timer back to 0.
        for (int i = 1; i < 16; i++) blasts.spawn(i, i);
        blasts.spawn(77, 88);
        assertEquals(77, blasts.xs[0]);
        assertEquals(0, blasts.timers[0]);
    }
}
