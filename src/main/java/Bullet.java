/**
 * An object bound to an owner plane: launch places it and sets its kind. Each update first tests
 * it against the owner, where kinds 0, 1 and 2 upgrade the weapon, repair health or refill ammo
 * and then disappear. It then shifts opposite the owner's heading, and expires on the update after
 * age reaches 128.
 */
final class Bullet {

    int x, y;
    boolean alive = false;
    Aircraft owner;
    int age = 0;
    int kind = 0;

    public Bullet(Aircraft owner) {
        this.owner = owner;

    }

    final void launch(int newX, int newY, int kind) {
        x = newX;
        y = newY;
        this.kind = kind;
        alive = true;
        age = 0;
    }

    final void update() {
        if (alive) {
            checkHit();
            switch(owner.direction){
                case 0: y+=7; break;
                case 1: y+=5; x-=5; break;
                case 2: x-=7; break;
                case 3: x-=5; y-=5 ;break;
                case 4: y-=7; break;
                case 5: y-=5; x+=5; break;
                case 6: x+=7; break;
                case 7: x+=5; y+=5; break;
            }

            if ((age) >> 7 > 0) {
                alive = false;
            } else {
                age++;
            }
        }
    }

    private void checkHit() {
        // Se l'aereo tocca l'oggetto, applica il bonus corrispondente
        if (owner.isHit(x, y, 20, 0)) {
            switch(kind){
                case 0: owner.upgradeWeapon(); break;
                case 1: owner.repairHealth();break;
                case 2: owner.refillAmmo();break;
                // Any other kind stays alive after touching the owner.
                default: return;
            }
            alive = false;
        }
    }
}
