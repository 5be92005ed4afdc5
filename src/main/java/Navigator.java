/**
 * Homing projectile that steers in eight headings toward the Aircraft held in target and stops once
 * it reports a hit.
 */
final class Navigator {
  int posX;
  int posY;
  /**
   * The value is 0..7: 0 moves toward smaller posY, 2 toward larger posX, 4 toward larger posY and
   * 6 toward smaller posX, with odd codes the diagonals between their neighbours.
   */
  int heading;
  Aircraft target;
  boolean active = false;
  /**
   * A turn sets this to 4, and update subtracts 4 at its end while the value is 0 or more.
   */
  int turnCooldown = 0;

  public Navigator() {
  }

  /**
   * turnCooldown keeps whatever value the previous flight left.
   */
  final void init(int x, int y, int heading, Aircraft target) {
    this.target = target;
    this.heading = heading;
    this.posX = x;
    this.posY = y;
    this.active = true;
  }

  final void update() {
    if (this.active) {
      // The hit test uses the position reached on the previous tick. On a hit, this update still
      // steers and moves once, and later ticks are skipped.
      checkHit();
      int turnDirection = 0;

      // Sector code: tens digit from the vertical offset, units digit from the horizontal offset (1 = below -10, 2 = near, 3 = above 10)
      int sector = (this.posY - this.target.y > 10 ? 3 : (this.posY - this.target.y < -10 ? 1 : 2)) * 10 + (this.posX - this.target.x > 10 ? 3 : (this.posX - this.target.x < -10 ? 1 : 2));

      // Each inner switch leaves alone the one heading that points at the target and otherwise
      // turns the shorter way, and the opposite heading always turns right. For example, sector 32
      // (target more than 10 toward smaller posY, within 10 horizontally) keeps heading 0, turns
      // left from 1 to 3 and right from 4 to 7. Sector 22 has no case, so within 10 px on both
      // axes the heading holds.
      switch (sector) {
        case 11:
          switch (this.heading) {
            case 0:
            case 1:
            case 2:
            case 7:
              turnDirection = 1;
              break;
            case 3:
            default:
              break;
            case 4:
            case 5:
            case 6:
              turnDirection = -1;
          }
          break;
        case 12:
          switch (this.heading) {
            case 0:
            case 1:
            case 2:
            case 3:
              turnDirection = 1;
              break;
            case 4:
            default:
              break;
            case 5:
            case 6:
            case 7:
              turnDirection = -1;
          }
          break;
        case 13:
          switch (this.heading) {
            case 0:
            case 6:
            case 7:
              turnDirection = -1;
              break;
            case 5:
            default:
              break;
            case 1:
            case 2:
            case 3:
            case 4:
              turnDirection = 1;
          }
          break;
        case 21:
          switch (this.heading) {
            case 0:
            case 1:
            case 6:
            case 7:
              turnDirection = 1;
              break;
            case 2:
            default:
              break;
            case 3:
            case 4:
            case 5:
              turnDirection = -1;
          }
          break;
        case 23:
          switch (this.heading) {
            case 0:
            case 1:
            case 7:
              turnDirection = -1;
              break;
            case 6:
            default:
              break;
            case 2:
            case 3:
            case 4:
            case 5:
              turnDirection = 1;
          }
          break;
        case 31:
          switch (this.heading) {
            case 0:
            case 5:
            case 6:
            case 7:
              turnDirection = 1;
              break;
            case 1:
            default:
              break;
            case 2:
            case 3:
            case 4:
              turnDirection = -1;
          }
          break;
        case 32:
          switch (this.heading) {
            case 1:
            case 2:
            case 3:
              turnDirection = -1;
              break;
            case 0:
            default:
              break;
            case 4:
            case 5:
            case 6:
            case 7:
              turnDirection = 1;
          }
          break;
        case 33:
          switch (this.heading) {
            case 0:
            case 1:
            case 2:
              turnDirection = -1;
              break;
            case 7:
            default:
              break;
            case 3:
            case 4:
            case 5:
            case 6:
              turnDirection = 1;
          }
          break;
      }

      switch (turnDirection) {
        case -1:
          turnLeft();
          break;
        case 1:
          turnRight();
      }

      // Straight steps are 14 px and diagonal ones 10 px on each axis, about the same distance (10
      // x 1.41 = 14.1). A heading outside 0..7 leaves the position unchanged.
      switch (this.heading) {
        case 0:
          this.posY -= 14;
          break;
        case 1:
          this.posY -= 10;
          this.posX += 10;
          break;
        case 2:
          this.posX += 14;
          break;
        case 3:
          this.posX += 10;
          this.posY += 10;
          break;
        case 4:
          this.posY += 14;
          break;
        case 5:
          this.posY += 10;
          this.posX -= 10;
          break;
        case 6:
          this.posX -= 14;
          break;
        case 7:
          this.posX -= 10;
          this.posY -= 10;
      }

      if (this.turnCooldown >= 0)
        this.turnCooldown -= 4;
    }
  }

  /**
   * Both turns wrap at the ends (0 left to 7, 7 right to 0) and do nothing while turnCooldown is
   * above 0.
   */
  private void turnLeft() {
    if (this.turnCooldown <= 0) {
      this.heading = (this.heading == 0 ? 7 : this.heading - 1);
      this.turnCooldown = 4;
    }
  }

  private void turnRight() {
    if (this.turnCooldown <= 0) {
      this.heading = (this.heading == 7 ? 0 : this.heading + 1);
      this.turnCooldown = 4;
    }
  }

  private void checkHit() {
    // Only isHit's result decides; its last two arguments are passed as they stand.
    if (this.target.isHit(this.posX, this.posY, 5, 999))
      this.active = false;
  }
}
