import java.util.Random;

/**
 * The three pickups of a battle (weapon, health, ammo), shown on screen and on the radar. Every
 * 100 ticks one that is out is launched somewhere within a screen of the plane.
 */
final class Hud {

    Bullet[] pickups;
    Random random;
    int timer = 0;

    public Hud(Aircraft player) {
        pickups = new Bullet[3];
        for (int i = 0; i < 3; i++) {
            pickups[i] = new Bullet(player);
        }
        random = new Random();
    }

    final void refresh() {
        for (int i = 0; i < 3; i++) {
            pickups[i].update();
        }
        // Pickups move every refresh; a launch is tried on every 100th.
        if (++timer < 100) return;
        timer = 0;
        // Only the first slot that is out gets launched, with a kind drawn afresh whatever the
        // slot; with all three up, the tick passes.
        for (int i = 0; i < 3; i++)
            if (!pickups[i].alive) {
                // nextInt() % n lies in -(n-1)..n-1, so the point is up to a screen away on any side.
                pickups[i].launch(88 + random.nextInt() % 176, 104 + random.nextInt() % 208, Math.abs(random.nextInt() % 3));
                // Setting i to 999 leaves the loop after one launch.
                i = 999;
            }
    }

    final void reset() {
        timer = 0;
        for (int i = 0; i < 3; i++) {
            pickups[i].alive = false;
        }
    }
}
