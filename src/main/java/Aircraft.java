/**
 * Simulates one plane: its position, one of eight headings, health, ammo and a state code. State 0
 * drains ammo in tick, positive values set through spawn pick the hit radius and the score, and
 * negative values count down to removal. setDirection keeps the velocity dx, dy matched to the
 * heading, and turnCooldown limits how often it can turn. update and tick advance the plane each
 * frame and fire into the shared BulletPool, while isHit and the pickup methods change its health,
 * ammo and weapon.
 */
final class Aircraft {

    int x, y, direction;
    BulletPool bullets;
    Navigator navigator;
    boolean alive = false;
    int turnCooldown = 0;
    int fireCooldown = 0;
    int state = 0;
    int weapon = 1;
    int stateTimer = 14;
    int health = 100;
    int ammo = 2000;
    /**
     * Written only by setDirection, so both stay 0 despite direction 0 until spawn or a turn calls
     * it.
     */
    int dx = 0;
    int dy = 0;

    public Aircraft(BulletPool bullets) {
        this.bullets = bullets;
    }

    public Aircraft(BulletPool bullets, Navigator navigator) {
        this.bullets = bullets;
        this.navigator = navigator;
        x = 88;
        y = 104;
        alive = true;
    }


    /**
     * Shared by every instance: takeDamage adds one for each destroyed plane with nonzero state,
     * and reset or resetAll on any plane clears it.
     */
    static int kills = 0;

    final void spawn(int newX, int newY, int newState) {
        x = newX;
        y = newY;
        alive = true;
        state = newState;
        stateTimer = 14;
        setDirection(0);
    }

    /**
     * dx and dy keep the previous heading's velocity, since setDirection is not called here.
     */
    final void reset() {
        ammo = 2000;
        direction = 0;
        kills = 0;
    }

    /**
     * Ripristino dello stato iniziale dell'aereo.
     */
    final void resetAll() {
        kills = 0;
        alive = true;
        turnCooldown = 0;
        fireCooldown = 0;
        state = 0;
        weapon = 1;
        stateTimer = 14;
        health = 100;
        ammo = 2000;
    }

    /**
     * Sceglie il verso di virata in base alla posizione relativa del bersaglio
     * (griglia 3x3 attorno all'aereo) e alla direzione attuale, tra angoli di 45°.
     * @param target
     */
    private void steerToward(Aircraft target) {
        int dx = x - target.x, dy = y - target.y;
        int way = 0;
        // Each axis maps to 1, 2 or 3 with a 20-pixel dead zone, and the two digits form a code. A
        // target 30 pixels left and 5 above gives dx=30→3 and dy=5→2, so code 23, where heading 2
        // turns right. Code 22, and any heading a case omits, leave way at 0, so no turn is made.
        switch ((dy > 20 ? 3 : dy < -20 ? 1 : 2) * 10 +
                (dx > 20 ? 3 : dx < -20 ? 1 : 2)) {
            case 11:
                switch (direction) {
                    case 0: case 1: case 2: case 7: way  = 1; break;
                    case 4: case 5: case 6:  way = -1; break;
                } break;
            case 12:
                switch (direction) {
                    case 0: case 1: case 2: case 3: way  = 1; break;
                    case 5: case 6: case 7:  way = -1; break;
                } break;
            case 13:
                switch (direction) {
                    case 0: case 6: case 7:  way = -1; break;
                    case 1: case 2: case 3: case 4: way  = 1; break;
                } break;
            case 21:
                switch (direction) {
                    case 0: case 1: case 6: case 7:  way = 1; break;
                    case 3: case 4: case 5:  way = -1; break;
                } break;
            case 23:
                switch (direction) {
                    case 0: case 1: case 7:  way = -1; break;
                    case 2: case 3: case 4: case 5:way = 1; break;
                } break;
            case 31:
                switch (direction) {
                    case 0: case 5: case 6: case 7:  way = 1; break;
                    case 2: case 3: case 4:  way = -1; break;
                } break;
            case 32:
                switch (direction) {
                    case 1: case 2: case 3:  way = -1; break;
                    case 4: case 5: case 6: case 7: way = 1; break;
                } break;
            case 33:
                switch (direction) {
                    case 0: case 1: case 2: way = -1; break;
                    case 3: case 4: case 5: case 6: way = 1; break;
                } break;
        }
        //SPIN WAY
        switch (way) {
            case -1: turnLeft(); break;
            case 1: turnRight(); break;
        }
        //Certe mancovre richiedono un certo tempo
        if(turnCooldown>=0) turnCooldown--;
    }

    /**
     * Movement shifts the plane 7 pixels (5 per axis on diagonals) opposite the target's heading,
     * then adds its own dx, dy. With both headed 0, y changes by +7-3 = +4. Leaving the circle of
     * squared radius 167040 around (88,104) clears alive.
     */
    final void update(Aircraft target) {
        if (alive) {
            if (state >= 0) {
                fire(0);
                steerToward(target);
            }
            else if (stateTimer > 0) stateTimer--;
            else alive = false;
            switch(target.direction){
                case 0: y+=7; break;
                case 1: y+=5; x-=5; break;
                case 2: x-=7; break;
                case 3: x-=5; y-=5 ;break;
                case 4: y-=7; break;
                case 5: y-=5; x+=5; break;
                case 6: x+=7; break;
                case 7: x+=5; y+=5; break;
            }
            x+= dx;
            y+= dy;
            if (((x-88)*(x-88)+(y-104)*(y-104)) > 167040)alive = false;
        }
    }

    /**
     * Only state 0 drains ammo, one per call. Once ammo is already 0 the state becomes -1, and
     * later calls count stateTimer down. The turn cooldown falls by 2 here, against 1 in
     * steerToward.
     */
    final void tick() {
        if (state == 0) {
            if (ammo > 0) ammo--;
            else state = -1;
            if (turnCooldown >= 0) turnCooldown -= 2;
            fire(weapon);

        } else if (stateTimer > 0) {
            // Tempo residuo prima della scomparsa
            stateTimer--;
        } else {
            alive = false;
        }
    }


    /**
     * Fires only inside 0<x<176, 0<y<208, which is also the only place the cooldown counts down.
     * After a shot three more calls pass, so there is at most one shot per four calls.
     */
    private void fire(int kind) {
        if (x > 0 && x < 176 && y > 0 && y < 208) {
            if (fireCooldown <= 0) {
                bullets.spawn(x, y, direction,kind);
                fireCooldown = 3;
            } else --fireCooldown;
        }
    }

    // Attiva il navigator verso il bersaglio se non è già attivo
    final void attackTarget(Aircraft target) {
        if (navigator != null && !navigator.active) {
            navigator.init(x,y, direction, target);
        }
    }

    final void turnLeft() {
        if (turnCooldown <= 0) {
            setDirection(direction   == 0 ? 7 : direction   - 1);
            turnCooldown = 4;
        }
    }

    final void turnRight() {
        if (turnCooldown <= 0) {
            setDirection(direction   == 7 ? 0 : direction   + 1);
            turnCooldown = 4;
        }
    }

    /**
     * Damage at or above health is fatal without lowering health. A nonzero state then adds to
     * kills and scores state-1, and state -1 starts the removal countdown.
     */
    private void takeDamage(int amount) {
        if (health <= amount) {
            if(state!=0){
                kills++;
                GameLoop.addScore(state-1);
                System.out.println("**"+(state-1)+"::");
            }
            state = -1;
        } else health -= amount;
    }

    /**
     * Hit radius by state is 0→12, 1→15, 2→10, 3→14 and 4→12, plus the given radius; any other
     * state, including -1, is never hit. For state 2, radius 20 and a point 29 pixels away, 841 <
     * 900, so it is a hit.
     */
    final boolean isHit(int px, int py, int radius, int damage) {
        boolean hit = false;
        switch (state) {
            case 0: if ((x-px)*(x-px) + (y-py)*(y-py) < (12+radius)*(12+radius))hit = true; break;
            case 1: if ((x-px)*(x-px) + (y-py)*(y-py) < (15+radius)*(15+radius))hit = true; break;
            case 2: if ((x-px)*(x-px) + (y-py)*(y-py) < (10+radius)*(10+radius))hit = true; break;
            case 3: if ((x-px)*(x-px) + (y-py)*(y-py) < (14+radius)*(14+radius))hit = true; break;
            case 4: if ((x-px)*(x-px) + (y-py)*(y-py) < (12+radius)*(12+radius))hit = true; break;
        }

        if (hit) takeDamage(damage);
        return hit;
    }

    final void upgradeWeapon(){
        weapon = 2;
    }

    final void repairHealth(){
        health += 20;
        if(health > 100) health = 100;
    }

    final void refillAmmo(){
        ammo += 400;
        if(ammo > 2000) ammo = 2000;
    }

    /**
     * Heading 0 moves toward negative y and each step turns 45° toward positive x, at 3 per call
     * on straight headings and 2 per axis on diagonals.
     */
    private void setDirection(int newDirection) {
        direction   = newDirection;
        switch (newDirection) {
            case 0: dy = -3; dx = 0; break;
            case 1: dy = -2; dx = 2; break;
            case 2: dx = 3; dy = 0;  break;
            case 3: dx = 2; dy = 2;  break;
            case 4: dy = 3; dx = 0; break;
            case 5: dy = 2; dx = -2; break;
            case 6: dx = -3; dy = 0;  break;
            case 7: dx = -2; dy = -2;  break;
        }
    }
}
