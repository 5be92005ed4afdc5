/**
 * Pool of 16 blasts shown while the boss goes down and after the player is shot down. A blast
 * steps one timer a tick and draws frame timer >> 1, so it shows the seven frames in 14 ticks.
 */
final class Enemy {

    boolean[] alive = new boolean[16];
    int[] timers = new int[16];
    int[] xs = new int[16];
    int[] ys = new int[16];
    int nextIndex = 0;

    public Enemy(GameLoop game) {
    }

    final void spawn(int x, int y) {
        xs[nextIndex] = x;
        ys[nextIndex] = y;
        timers[nextIndex] = 0;
        alive[nextIndex] = true;
        // Slots are taken in turn, so the 17th spawn takes slot 0 over even while its blast still
        // runs.
        nextIndex = (nextIndex == 15 ? 0 : nextIndex + 1);
    }

    final void update() {
        for (int i = 0; i < 16; i++) {
            // Timers 0..13 show; the 14th update ends the blast.
            if (alive[i] && ++timers[i] > 13) alive[i] = false;
        }
    }
}
