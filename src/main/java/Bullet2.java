/**
 * One shot of the BulletPool. Kind 1 and 2 are the player's (its weapon), 0 an enemy plane's or
 * the boss's aimed shot, 3 the boss's round shot. A hit turns it into a blast, kinds -1 down to
 * -7, one frame an update.
 */
final class Bullet2 {

    // Steps for each heading 0..7, as BossController fires them
    final static int[] stepX = {0, 8, 11, 8, 0, -8, -11, -8};
    final static int[] stepY = {-11, -8, 0, 8, 11, 8, 0, -8};
    // Damage for kinds 0..3
    final static int[] damage = {5, 30, 60, 10};

    int x, y, kind, direction, speedX, speedY;
    boolean alive = false;
    int age = 0;

    final void fire(int x, int y, int direction, int kind) {
        // direction must be 0..7 to index the step tables; heading 2, for one, moves 11 right and
        // 0 down a step.
        fire(x, y, direction, kind, stepX[direction], stepY[direction]);
    }

    final void fire(int x, int y, int speedX, int speedY, int kind) {
        // Speeds come before kind in this overload, and direction keeps whatever the last fire
        // left in it.
        fire(x, y, direction, kind, speedX, speedY);
    }

    final void fire(int x, int y, int direction, int kind, int speedX, int speedY) {
        this.x = x;
        this.y = y;
        this.direction = direction;
        this.kind = kind;
        this.speedX = speedX;
        this.speedY = speedY;
        alive = true;
        age = 0;
    }

    final void update(SquadronManager squadron, Aircraft player, BossController boss) {
        if (alive) {
            // Kinds below 0 are blasts: they stay put and step from -1 down to -7, one a call, and
            // the call after -7 ends the shot.
            if (kind >= 0) {
                x += speedX;
                y += speedY;
                // The hit test runs at the new position, after the move.
                if (hits(squadron, player, boss)) kind = -1;
                // A shot that hits nothing goes out after 20 updates.
                else if (++age >= 20) alive = false;
            } else if (kind > -7) kind--;
            else alive = false;
        }
    }

    private boolean hits(SquadronManager squadron, Aircraft player, BossController boss) {
        switch (kind) {
            case 1:
            case 2:
                for (int i = 0; i < 6; i++) {
                    // isHit looks at the state alone, so a plane that is gone is skipped here.
                    if (squadron.planes[i].alive && squadron.planes[i].isHit(x, y, 4, damage[kind])) return true;
                }
                return boss.checkHit(x, y, 4, damage[kind]);
            default:
                // Every kind but 1 and 2 can hit the player alone.
                return player.isHit(x, y, 4, damage[kind]);
        }
    }
}
