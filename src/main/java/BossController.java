/*
 * Runs a multi-part boss. Each tick while active, it fires one of nine randomly chosen bullet
 * patterns every eighth tick, shifts the boss along the player's current direction, and lowers
 * part health. startPhase picks a layout, which is seven parts in a row for phases 0 and 1 or five
 * parts (a centre plus four around it) for phase 2, places the boss relative to the player, and
 * leaves it inactive until activate is called. checkHit is where damage comes in: it tests a point
 * against each live part, subtracts damage, and counts destroyed parts; when all are gone it
 * deactivates the boss and calls GameLoop.addScore. The health, partReady and partDestroyed arrays
 * are shared by checkHit and decayHealth and indexed by part number.
 */
import java.util.Random;

final class BossController {

    /**
     * The player is only read here: its x and y place the boss in startPhase, and its direction
     * drives movement each tick.
     */
    Aircraft player;
    /**
     * Shared pool that receives every spawned bullet; this class only calls spawn on it.
     */
    BulletPool bullets;

    /**
     * While false, update and checkHit do nothing. startPhase clears it, activate sets it, and
     * checkHit clears it when the last part falls, so a phase needs startPhase and then activate.
     */
    boolean active = false;
    /**
     * Boss centre; firing patterns and part hit circles are offsets from it. Only startPhase and
     * the two move methods change it.
     */
    int bossX;
    int bossY;

    /**
     * Counts ticks since the last volley; attackTick fires when it reaches 8 and then resets it to
     * 0.
     */
    int attackTimer = 0;
    /**
     * Selects layout and firing method: 0 and 1 behave the same, 2 uses the five-part layout, and
     * any other value makes attacks, decay and hits do nothing.
     */
    int phase = 0;

    /**
     * Per-part health, indexed like the part positions in checkHit. checkHit lowers it by damage
     * and decayHealth lowers it by one per tick, so values go negative after a part is destroyed.
     */
    int health[] = {100, 100, 100, 1000, 100, 100, 100};
    /**
     * Set by decayHealth once a destroyed part has decayed to -14 or below; only startPhase
     * building new arrays resets it.
     */
    boolean partReady[] = {false, false, false, false, false, false, false};
    /**
     * Set only by checkHit when a part's health reaches 0 or below; later hit tests skip destroyed
     * parts.
     */
    boolean partDestroyed[] = {false, false, false, false, false, false, false};
    /**
     * Parts destroyed in this phase. Each part can be destroyed only once, so reaching the part
     * count (7 or 5) means the boss is beaten.
     */
    int killCount = 0;

    Random random;

    public BossController(Aircraft player, BulletPool pool) {
        bullets = pool;
        this.player = player;
        // Unseeded, so the volley sequence differs from run to run.
        random = new Random();
    }

    /**
     * Attacks run before the move, so a volley spawns from the position at the start of the tick;
     * decay runs last.
     */
    final void update() {
        if (!active) return;
        attackTick();
        moveBoss();
        decayHealth();
    }

    private void moveBoss() {
        // Movement follows player.direction in eight steps. Axis moves are 7 and diagonal moves are
        // 5 per axis. Each axis is clamped to x in [-176, 352] and y in [-208, 416], so one step
        // can overshoot a bound by up to 6.
        switch (player.direction) {
            // In diagonal cases each axis is checked on its own, so at a bound on one axis the
            // boss still slides along the other; a direction outside 0 to 7 matches no case and
            // the boss stays put.
            case 0: if (bossY < 416) bossY += 7; break;
            case 1: if (bossY < 416) bossY += 5; if (bossX > -176) bossX -= 5; break;
            case 2: if (bossX > -176) bossX -= 7; break;
            case 3: if (bossX > -176) bossX -= 5; if (bossY > -208) bossY -= 5; break;
            case 4: if (bossY > -208) bossY -= 7; break;
            case 5: if (bossY > -208) bossY -= 5; if (bossX < 352) bossX += 5; break;
            case 6: if (bossX < 352) bossX += 7; break;
            case 7: if (bossX < 352) bossX += 5; if (bossY < 416) bossY += 5; break;
        }
    }

    /**
     * Slower variant of moveBoss, with steps of 3 on an axis and 2 per axis on diagonals. Only the
     * y-decreasing step in case 4 and the x-increasing step in case 6 check a bound, so other
     * directions move the boss without limit.
     */
    final void moveBossAlt() {
        switch (player.direction) {
            case 0: bossY += 3; break;
            case 1: bossY += 2; bossX -= 2; break;
            case 2: bossX -= 3; break;
            case 3: bossX -= 2; bossY -= 2; break;
            case 4: if (bossY > -208) bossY -= 3; break;
            case 5: bossY -= 2; bossX += 2; break;
            case 6: if (bossX < 352) bossX += 3; break;
            case 7: bossX += 2; bossY += 2; break;
        }
    }

    /**
     * Each tick every part loses one health, except on the single tick a destroyed part at -14 or
     * below is marked ready. checkHit resets a destroyed part to 0, so it reads -14 after 14 ticks
     * and is marked ready on the 15th. Living parts also fall by one per tick, but decay alone
     * never sets partDestroyed; only checkHit does.
     */
    private void decayHealth() {
        switch (phase) {
            case 0:
            case 1:
                // The bound 7 matches the arrays startPhase builds for phases 0 and 1.
                for (int i = 0; i < 7; i++) {
                    if (!partReady[i] && partDestroyed[i] && health[i] <= -14) {
                        partReady[i] = true;
                    } else {
                        health[i]--;
                    }
                }
                break;
            case 2:
                // Five parts, matching the arrays startPhase builds for phase 2.
                for (int i = 0; i < 5; i++) {
                    if (!partReady[i] && partDestroyed[i] && health[i] <= -14) {
                        partReady[i] = true;
                    } else {
                        health[i]--;
                    }
                }
                break;
        }
    }

    /**
     * This resets position relative to the player, 200 above player.y, and sets the boss inactive
     * with counters cleared. Phases other than 0–2 keep the previous arrays.
     */
    final void startPhase(int phase) {
        System.out.println("boss init::" + phase);
        this.phase = phase;
        bossX = player.x;
        bossY = player.y - 200;
        // Cleared here so a newly started phase neither fires nor takes hits until activate is
        // called.
        active = false;
        killCount = 0;
        // With the timer at 0, the first volley comes on the eighth update after activation.
        attackTimer = 0;

        // Fresh arrays on each call, so progress from an earlier run of the same phase is
        // discarded. The 1000 entry is the middle part in both layouts: index 3 of 7 and index 2
        // of 5.
        switch (phase) {
            case 0:
            case 1:
                health = new int[]{100, 100, 100, 1000, 100, 100, 100};
                partReady = new boolean[]{false, false, false, false, false, false, false};
                partDestroyed = new boolean[]{false, false, false, false, false, false, false};
                break;
            case 2:
                health = new int[]{500, 500, 1000, 500, 500};
                partReady = new boolean[]{false, false, false, false, false};
                partDestroyed = new boolean[]{false, false, false, false, false};
                break;
        }
    }

    /**
     * Only sets the flag; position, timer and arrays come from the last startPhase call.
     */
    final void activate() {
        active = true;
    }

    /**
     * The timer is incremented before the test, so the first tick sees 1. attackTimer >> 3 is
     * positive once the timer reaches 8 (8 >> 3 = 1, 7 >> 3 = 0), which gives one volley every
     * eighth tick.
     */
    private void attackTick() {
        attackTimer++;
        switch (phase) {
            case 0:
            case 1:
                if (attackTimer >> 3 > 0) {
                    // nextInt() % 9 keeps the sign of the random value and lies in -8 to 8;
                    // Math.abs maps it to 0 to 8, e.g. -13 % 9 = -4 becomes 4. Values 1 to 8 each
                    // come from two remainders and 0 from one, so pattern 0 comes up about half as
                    // often as each other pattern.
                    fireRows(Math.abs(random.nextInt() % 9));
                    attackTimer = 0;
                }
                break;
            case 2:
                if (attackTimer >> 3 > 0) {
                    // Same choice of 0 to 8, but routed to the phase 2 patterns.
                    fireCentered(Math.abs(random.nextInt() % 9));
                    attackTimer = 0;
                }
                break;
        }
    }

    /**
     * Phase 2 volleys, fired from the boss centre or from small symmetric offsets. Six-argument
     * calls pass a third value 0 to 7 that moves in step with the last two: (0,-11), (8,-8),
     * (11,0), (8,8), (0,11), (-8,8), (-11,0), (-8,-8). Five-argument calls pass two values and a
     * constant 3. A type outside 0 to 8 fires nothing.
     */
    private void fireCentered(int type) {
        switch (type) {
            case 0:
                bullets.spawn(bossX, bossY, 0, 0, 0, -11);
                bullets.spawn(bossX, bossY, 1, 0, 8, -8);
                bullets.spawn(bossX, bossY, 2, 0, 11, 0);
                bullets.spawn(bossX, bossY, 3, 0, 8, 8);
                bullets.spawn(bossX, bossY, 4, 0, 0, 11);
                bullets.spawn(bossX, bossY, 5, 0, -8, 8);
                bullets.spawn(bossX, bossY, 6, 0, -11, 0);
                bullets.spawn(bossX, bossY, 7, 0, -8, -8);
                bullets.spawn(bossX, bossY, 3, 0, 8, 8);
                break;
            case 1:
                // Nine pairs fanned around +x: (11,0), then (10,±4), (9,±6), (8,±7) and (7,±8),
                // each with a length between about 10.6 and 11. Cases 2 to 4 repeat the fan around
                // -x, +y and -y.
                bullets.spawn(bossX, bossY, 11, 0, 3);
                bullets.spawn(bossX, bossY, 10, 4, 3);
                bullets.spawn(bossX, bossY, 10, -4, 3);
                bullets.spawn(bossX, bossY, 9, 6, 3);
                bullets.spawn(bossX, bossY, 9, -6, 3);
                bullets.spawn(bossX, bossY, 8, 7, 3);
                bullets.spawn(bossX, bossY, 8, -7, 3);
                bullets.spawn(bossX, bossY, 7, 8, 3);
                bullets.spawn(bossX, bossY, 7, -8, 3);
                break;
            case 2:
                bullets.spawn(bossX, bossY, -11, 0, 3);
                bullets.spawn(bossX, bossY, -10, 4, 3);
                bullets.spawn(bossX, bossY, -10, -4, 3);
                bullets.spawn(bossX, bossY, -9, 6, 3);
                bullets.spawn(bossX, bossY, -9, -6, 3);
                bullets.spawn(bossX, bossY, -8, 7, 3);
                bullets.spawn(bossX, bossY, -8, -7, 3);
                bullets.spawn(bossX, bossY, -7, 8, 3);
                bullets.spawn(bossX, bossY, -7, -8, 3);
                break;
            case 3:
                bullets.spawn(bossX, bossY, 0, 11, 3);
                bullets.spawn(bossX, bossY, 4, 10, 3);
                bullets.spawn(bossX, bossY, -4, 10, 3);
                bullets.spawn(bossX, bossY, 6, 9, 3);
                bullets.spawn(bossX, bossY, -6, 9, 3);
                bullets.spawn(bossX, bossY, 7, 8, 3);
                bullets.spawn(bossX, bossY, -7, 8, 3);
                bullets.spawn(bossX, bossY, 8, 7, 3);
                bullets.spawn(bossX, bossY, -8, 7, 3);
                break;
            case 4:
                bullets.spawn(bossX, bossY, 0, -11, 3);
                bullets.spawn(bossX, bossY, 4, -10, 3);
                bullets.spawn(bossX, bossY, -4, -10, 3);
                bullets.spawn(bossX, bossY, 6, -9, 3);
                bullets.spawn(bossX, bossY, -6, -9, 3);
                bullets.spawn(bossX, bossY, 7, -8, 3);
                bullets.spawn(bossX, bossY, -7, -8, 3);
                bullets.spawn(bossX, bossY, 8, -7, 3);
                bullets.spawn(bossX, bossY, -8, -7, 3);
                break;
            case 5:
                // Four columns at x offsets ±8 and ±24, each firing one bullet each way along y.
                bullets.spawn(bossX - 8, bossY, 4, 0, 0, 11);
                bullets.spawn(bossX + 8, bossY, 4, 0, 0, 11);
                bullets.spawn(bossX - 24, bossY, 4, 0, 0, 11);
                bullets.spawn(bossX + 24, bossY, 4, 0, 0, 11);
                bullets.spawn(bossX - 8, bossY, 0, 0, 0, -11);
                bullets.spawn(bossX + 8, bossY, 0, 0, 0, -11);
                bullets.spawn(bossX - 24, bossY, 0, 0, 0, -11);
                bullets.spawn(bossX + 24, bossY, 0, 0, 0, -11);
                break;
            case 6:
                // The same idea turned: four rows at y offsets ±10 and ±30 firing both ways along
                // x.
                bullets.spawn(bossX, bossY - 10, 2, 0, 11, 0);
                bullets.spawn(bossX, bossY + 10, 2, 0, 11, 0);
                bullets.spawn(bossX, bossY - 30, 2, 0, 11, 0);
                bullets.spawn(bossX, bossY + 30, 2, 0, 11, 0);
                bullets.spawn(bossX, bossY - 10, 6, 0, -11, 0);
                bullets.spawn(bossX, bossY + 10, 6, 0, -11, 0);
                bullets.spawn(bossX, bossY - 30, 6, 0, -11, 0);
                bullets.spawn(bossX, bossY + 30, 6, 0, -11, 0);
                break;
            case 7:
                // Four start points on a line through the centre, each firing both ways along the
                // (8,-8) diagonal.
                bullets.spawn(bossX - 8, bossY - 10, 1, 0, 8, -8);
                bullets.spawn(bossX + 8, bossY + 10, 1, 0, 8, -8);
                bullets.spawn(bossX - 24, bossY - 30, 1, 0, 8, -8);
                bullets.spawn(bossX + 24, bossY + 30, 1, 0, 8, -8);
                bullets.spawn(bossX - 8, bossY - 10, 5, 0, -8, 8);
                bullets.spawn(bossX + 8, bossY + 10, 5, 0, -8, 8);
                bullets.spawn(bossX - 24, bossY - 30, 5, 0, -8, 8);
                bullets.spawn(bossX + 24, bossY + 30, 5, 0, -8, 8);
                break;
            case 8:
                // Mirror of case 7: start points on the other line through the centre, firing both
                // ways along the (8,8) diagonal.
                bullets.spawn(bossX - 8, bossY + 10, 3, 0, 8, 8);
                bullets.spawn(bossX + 8, bossY - 10, 3, 0, 8, 8);
                bullets.spawn(bossX - 24, bossY + 30, 3, 0, 8, 8);
                bullets.spawn(bossX + 24, bossY - 30, 3, 0, 8, 8);
                bullets.spawn(bossX - 8, bossY + 10, 7, 0, -8, -8);
                bullets.spawn(bossX + 8, bossY - 10, 7, 0, -8, -8);
                bullets.spawn(bossX - 24, bossY + 30, 7, 0, -8, -8);
                bullets.spawn(bossX + 24, bossY - 30, 7, 0, -8, -8);
                break;
        }
    }

    /**
     * Phase 0 and 1 volleys. Patterns 1 to 4 use the same fans as fireCentered but start from
     * (bossX, bossY - 12); a type outside 0 to 8 fires nothing.
     */
    private void fireRows(int type) {
        switch (type) {
            case 0:
                // Twelve bullets spread over a band 100 wide: one each way along y, one each way
                // along x from x offsets ±50, and eight diagonals from points between x offsets
                // -38 and +47.
                bullets.spawn(bossX, bossY - 5, 0, 0, 0, -11);
                bullets.spawn(bossX, bossY + 15, 4, 0, 0, 11);
                bullets.spawn(bossX + 50, bossY - 15, 2, 0, 11, 0);
                bullets.spawn(bossX - 50, bossY - 15, 6, 0, -11, 0);
                bullets.spawn(bossX + 10, bossY - 16, 1, 0, 8, -8);
                bullets.spawn(bossX - 35, bossY - 16, 7, 0, -8, -8);
                bullets.spawn(bossX + 47, bossY - 16, 1, 0, 8, -8);
                bullets.spawn(bossX - 10, bossY - 16, 7, 0, -8, -8);
                bullets.spawn(bossX + 37, bossY - 12, 3, 0, 8, 8);
                bullets.spawn(bossX + 11, bossY, 3, 0, 8, 8);
                bullets.spawn(bossX - 38, bossY - 12, 5, 0, -8, 8);
                bullets.spawn(bossX - 10, bossY, 5, 0, -8, 8);
                break;
            case 1:
                bullets.spawn(bossX, bossY - 12, 11, 0, 3);
                bullets.spawn(bossX, bossY - 12, 10, 4, 3);
                bullets.spawn(bossX, bossY - 12, 10, -4, 3);
                bullets.spawn(bossX, bossY - 12, 9, 6, 3);
                bullets.spawn(bossX, bossY - 12, 9, -6, 3);
                bullets.spawn(bossX, bossY - 12, 8, 7, 3);
                bullets.spawn(bossX, bossY - 12, 8, -7, 3);
                bullets.spawn(bossX, bossY - 12, 7, 8, 3);
                bullets.spawn(bossX, bossY - 12, 7, -8, 3);
                break;
            case 2:
                bullets.spawn(bossX, bossY - 12, -11, 0, 3);
                bullets.spawn(bossX, bossY - 12, -10, 4, 3);
                bullets.spawn(bossX, bossY - 12, -10, -4, 3);
                bullets.spawn(bossX, bossY - 12, -9, 6, 3);
                bullets.spawn(bossX, bossY - 12, -9, -6, 3);
                bullets.spawn(bossX, bossY - 12, -8, 7, 3);
                bullets.spawn(bossX, bossY - 12, -8, -7, 3);
                bullets.spawn(bossX, bossY - 12, -7, 8, 3);
                bullets.spawn(bossX, bossY - 12, -7, -8, 3);
                break;
            case 3:
                bullets.spawn(bossX, bossY - 12, 0, 11, 3);
                bullets.spawn(bossX, bossY - 12, 4, 10, 3);
                bullets.spawn(bossX, bossY - 12, -4, 10, 3);
                bullets.spawn(bossX, bossY - 12, 6, 9, 3);
                bullets.spawn(bossX, bossY - 12, -6, 9, 3);
                bullets.spawn(bossX, bossY - 12, 7, 8, 3);
                bullets.spawn(bossX, bossY - 12, -7, 8, 3);
                bullets.spawn(bossX, bossY - 12, 8, 7, 3);
                bullets.spawn(bossX, bossY - 12, -8, 7, 3);
                break;
            case 4:
                bullets.spawn(bossX, bossY - 12, 0, -11, 3);
                bullets.spawn(bossX, bossY - 12, 4, -10, 3);
                bullets.spawn(bossX, bossY - 12, -4, -10, 3);
                bullets.spawn(bossX, bossY - 12, 6, -9, 3);
                bullets.spawn(bossX, bossY - 12, -6, -9, 3);
                bullets.spawn(bossX, bossY - 12, 7, -8, 3);
                bullets.spawn(bossX, bossY - 12, -7, -8, 3);
                bullets.spawn(bossX, bossY - 12, 8, -7, 3);
                bullets.spawn(bossX, bossY - 12, -8, -7, 3);
                break;
            case 5:
                // Nine bullets in a row 13 apart, x offsets -52 to 52, all with (0,11); case 6 is
                // the same row with (0,-11).
                bullets.spawn(bossX, bossY - 12, 4, 0, 0, 11);
                bullets.spawn(bossX + 13, bossY - 12, 4, 0, 0, 11);
                bullets.spawn(bossX + 26, bossY - 12, 4, 0, 0, 11);
                bullets.spawn(bossX + 39, bossY - 12, 4, 0, 0, 11);
                bullets.spawn(bossX + 52, bossY - 12, 4, 0, 0, 11);
                bullets.spawn(bossX - 13, bossY - 12, 4, 0, 0, 11);
                bullets.spawn(bossX - 26, bossY - 12, 4, 0, 0, 11);
                bullets.spawn(bossX - 39, bossY - 12, 4, 0, 0, 11);
                bullets.spawn(bossX - 52, bossY - 12, 4, 0, 0, 11);
                break;
            case 6:
                bullets.spawn(bossX, bossY - 12, 0, 0, 0, -11);
                bullets.spawn(bossX + 13, bossY - 12, 0, 0, 0, -11);
                bullets.spawn(bossX + 26, bossY - 12, 0, 0, 0, -11);
                bullets.spawn(bossX + 39, bossY - 12, 0, 0, 0, -11);
                bullets.spawn(bossX + 52, bossY - 12, 0, 0, 0, -11);
                bullets.spawn(bossX - 13, bossY - 12, 0, 0, 0, -11);
                bullets.spawn(bossX - 26, bossY - 12, 0, 0, 0, -11);
                bullets.spawn(bossX - 39, bossY - 12, 0, 0, 0, -11);
                bullets.spawn(bossX - 52, bossY - 12, 0, 0, 0, -11);
                break;
            case 7:
                // Eight bullets at x offsets 0, ±25 and ±50, starting at bossY or bossY - 12,
                // split between (8,8) and (-8,8); case 8 does the same with the two y-decreasing
                // diagonals.
                bullets.spawn(bossX, bossY, 3, 0, 8, 8);
                bullets.spawn(bossX, bossY, 5, 0, -8, 8);
                bullets.spawn(bossX + 25, bossY - 12, 3, 0, 8, 8);
                bullets.spawn(bossX + 25, bossY, 5, 0, -8, 8);
                bullets.spawn(bossX - 25, bossY, 3, 0, 8, 8);
                bullets.spawn(bossX - 25, bossY - 12, 5, 0, -8, 8);
                bullets.spawn(bossX + 50, bossY - 12, 3, 0, 8, 8);
                bullets.spawn(bossX - 50, bossY - 12, 5, 0, -8, 8);
                break;
            case 8:
                bullets.spawn(bossX, bossY - 12, 7, 0, -8, -8);
                bullets.spawn(bossX, bossY - 12, 1, 0, 8, -8);
                bullets.spawn(bossX + 25, bossY - 12, 7, 0, -8, -8);
                bullets.spawn(bossX + 25, bossY, 1, 0, 8, -8);
                bullets.spawn(bossX - 25, bossY, 7, 0, -8, -8);
                bullets.spawn(bossX - 25, bossY - 12, 1, 0, 8, -8);
                bullets.spawn(bossX + 50, bossY - 12, 7, 0, -8, -8);
                bullets.spawn(bossX - 50, bossY - 12, 1, 0, 8, -8);
                break;
        }
    }

    /**
     * Circle test per live part: a hit lands when the squared distance from the part centre to
     * (aimX, aimY) is below (12 + radius) squared. With radius 4 the reach is 16, so the threshold
     * is 256. The first part that matches takes the hit and the method returns, so one call
     * damages at most one part.
     */
    final boolean checkHit(int aimX, int aimY, int radius, int damage) {
        int part;
        int partX;
        int partY;

        // An inactive boss takes no hits, including after all its parts are gone.
        if (!active) return false;

        // Phases other than 0 to 2 match no case and fall through to return false.
        switch (phase) {
            case 0:
            case 1:
                for (part = 0; part < 7; ++part) {
                    if (partDestroyed[part]) continue;
                    // Parts sit in a row 16 apart at bossY - 21, with x running from bossX - 48
                    // (part 0) to bossX + 48 (part 6), so part 3 is centred on bossX.
                    partY = bossY - 21;
                    partX = (bossX - 48) + part * 16;
                    if ((partX - aimX) * (partX - aimX) + (partY - aimY) * (partY - aimY) < (12 + radius) * (12 + radius)) {
                        // A part at 100 health hit with damage 30 drops to 70.
                        health[part] -= damage;
                        // Health is clamped to 0 on destruction, which is where decayHealth's
                        // 15-tick count starts.
                        if (health[part] <= 0) {
                            partDestroyed[part] = true;
                            ++killCount;
                            health[part] = 0;
                            // All seven destroyed: the boss stops updating and taking hits, so the
                            // score call happens once for the phase.
                            if (killCount >= 7) {
                                active = false;
                                GameLoop.addScore(4);
                            }
                        }
                        // Returns on the first overlap, so overlapping circles never share one hit
                        // and the lower part index wins.
                        return true;
                    }
                }
                break;
            case 2:
                // These defaults are overwritten for every part index 0 to 4 before use.
                partX = bossX;
                partY = bossY;
                for (part = 0; part < 5; ++part) {
                    // part positions are absolute offsets from the boss centre
                    switch (part) {
                        case 0:
                            partX = bossX - 12;
                            partY = bossY - 22;
                            break;
                        case 1:
                            partX = bossX + 12;
                            partY = bossY + 22;
                            break;
                        case 2:
                            partX = bossX;
                            partY = bossY;
                            break;
                        case 3:
                            partX = bossX + 12;
                            partY = bossY - 22;
                            break;
                        case 4:
                            partX = bossX - 12;
                            partY = bossY + 22;
                            break;
                    }
                    // Phase 2 reach is 18 + radius, larger than the row layout's 12; with radius 4
                    // the threshold is 22 squared, or 484. Example: a part at distance 20 is hit,
                    // one at distance 22 is not.
                    if (partDestroyed[part] || (partX - aimX) * (partX - aimX) + (partY - aimY) * (partY - aimY) >= (18 + radius) * (18 + radius)) continue;
                    health[part] -= damage;
                    if (health[part] <= 0) {
                        partDestroyed[part] = true;
                        ++killCount;
                        health[part] = 0;
                        // Five kills end the phase and award 5 instead of the row layout's 4.
                        if (killCount >= 5) {
                            active = false;
                            GameLoop.addScore(5);
                        }
                    }
                    return true;
                }
        }
        // Reached when no live part is within reach, or when the phase has no layout.
        return false;
    }
}
