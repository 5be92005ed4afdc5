/**
 * Keeps a fixed set of bullets, created once and reused: each spawn overload hands the slot at
 * nextIndex its launch values, reset marks every bullet dead, and update lets each bullet act on
 * the squadron, player and boss once per tick. nextIndex returns to 0 after 19.
 */
final class BulletPool
{
  Bullet2[] bullets;
  int nextIndex = 0;
  GameLoop game;

  public BulletPool(GameLoop game)
  {
    this.game = game;
    this.bullets = new Bullet2[30];

    for (int i = 0; i < 30; i++)
      this.bullets[i] = new Bullet2();
  }

  final void reset()
  {
    for (int i = 0; i < 30; i++) {
      this.bullets[i].alive = false;
    }
    this.nextIndex = 0;
  }

  final void spawn(int x, int y, int speed, int type) {
    // If the slot is still alive, the shot is dropped, but the index still moves on and types 1
    // and 2 still call playMusic(1).
    if (!this.bullets[this.nextIndex].alive)
      this.bullets[this.nextIndex].fire(x, y, speed, type);
    this.nextIndex = (this.nextIndex == 19 ? 0 : this.nextIndex + 1);

    switch (type)
    {
    case 1:
    case 2:
      this.game.canvas.playMusic(1);

      break;
    }
  }

  final void spawn(int x, int y, int speedX, int speedY, int type)
  {
    if (!this.bullets[this.nextIndex].alive)
      this.bullets[this.nextIndex].fire(x, y, speedX, speedY, type);
    this.nextIndex = (this.nextIndex == 19 ? 0 : this.nextIndex + 1);
  }

  final void spawn(int x, int y, int speedX, int speedY, int type, int param)
  {
    if (!this.bullets[this.nextIndex].alive)
      this.bullets[this.nextIndex].fire(x, y, speedX, speedY, type, param);
    this.nextIndex = (this.nextIndex == 19 ? 0 : this.nextIndex + 1);
  }

  final void update(SquadronManager squadron, Aircraft player, BossController boss)
  {
    for (int i = 0; i < 30; i++)
      this.bullets[i].update(squadron, player, boss);
  }
}
