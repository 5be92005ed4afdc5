/*
 * Runs the game on its own thread, started at the end of the constructor. Each 80 ms tick reads
 * canvas.index as a state code and runs that state's step, which moves the map, player, squadron,
 * bullets, boss and blasts and changes the code to pass between play, the intro scroll, the
 * briefing and the phase-timed sequences. Totals are static so addScore needs no instance. reset
 * clears a whole game, while restartLevel and nextLevel reload a level and keep totalPoints.
 */
import java.util.Random;

/**
 * Game tick thread: every 80 ms advances whichever state the code in canvas.index selects, until
 * the started flag becomes true.
 */
public final class GameLoop
  implements Runnable
{
  Spitfire_Squadron_N60 midlet;
  GameCanvas canvas;
  Thread thread;
  Random random;
  HighScores highScores;
  /**
   * updateMovement keeps these within -175..175 (mapX) and -207..207 (mapY), because Java's %
   * keeps the sign.
   */
  int mapX = 0;
  int mapY = 0;
  int timer = 0;
  int phase = 0;
  int bgX = 0;
  int bgY = 0;
  int[] cloudX = { 75, 0, 125 };
  int[] cloudY = { 0, 100, 150 };
  boolean paused = false;
  int selection = 0;
  int scrollPos = -160;
  int scrollCounter = 104;
  int level = 0;
  /**
   * killCounts is indexed by the type passed to addScore, 0 to 5.
   */
  static int totalPoints = 0;
  static int score = 0;
  static int[] killCounts = { 0, 0, 0, 0, 0, 0 };
  Aircraft player;
  BulletPool bullets;
  Navigator navigator;
  SquadronManager squadron;
  Hud radar;
  BossController boss;
  Enemy blasts;
  boolean briefingDismissed = false;
  boolean waveStarted = false;
  Controls controls;

  /**
   * The pool is built first because Aircraft, SquadronManager and BossController receive it. The
   * thread starts last, once every field is set, and its ticks do nothing until canvas is
   * assigned.
   */
  public GameLoop(Spitfire_Squadron_N60 midlet)
  {
    this.midlet = midlet;
    this.bullets = new BulletPool(this);
    this.navigator = new Navigator();
    this.player = new Aircraft(this.bullets, this.navigator);
    this.squadron = new SquadronManager(this.bullets);
    this.radar = new Hud(this.player);
    this.boss = new BossController(this.player, this.bullets);
    this.highScores = new HighScores(this);
    this.blasts = new Enemy(this);
    this.random = new Random();
    this.controls = new Controls();
    this.thread = new Thread(this);
    this.thread.start();
  }

  public final void run()
  {
    while (!Spitfire_Squadron_N60.started)
    {
      updateState();

      try
      {
        Thread.sleep(80L);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }

  private void updateState()
  {
    if (this.canvas != null)
      switch (this.canvas.index)
      {
      case 0:
        break;
      // Play: after everything moves, a dead player switches to code 11 with phase 0, which means
      // (100 - 0) / 2 = 50 ticks of updateBattle before code 12.
      case 5:
        if (paused) return;
        updateMovement();
        player.tick();
        squadron.updateAll(player);
        radar.refresh();
        navigator.update();
        bullets.update(squadron, player, boss);
        updateProgress();

        if (player.alive) break;
        canvas.index = 11;
        phase = 0;

        break;
      case 6:
        updateIntro();

        break;
      case 7:
        updateBriefing();

        break;
      // Entered from startBossCrash with phase -80, so (100 - -80) / 2 = 90 ticks pass before code
      // 14.
      case 9:
        if (phase < 100)
          updateBattle();
        else
          canvas.index = 14;

        break;
      // With phase 40, 8 per tick reaches 0 after 5 ticks, and the next tick resumes play.
      case 10:
        if (phase > 0) {
          phase -= 8;
        }
        else {
          canvas.index = 5;
        }

        break;
      case 11:
        if (phase < 100)
          updateBattle();
        else {
          phase = 0;
          canvas.index = 12;
        }

        break;
      }
  }

  private void updateBattle()
  {
    phase += 2;

    switch (level) {
    case 0:
    case 1:
      // nextInt() can be negative, so % 40 gives -39..39 around bossX, and the y offset spans
      // -21..-7 from bossY.
      blasts.spawn(boss.bossX + random.nextInt() % 40, boss.bossY - 14 + random.nextInt() % 8);

      break;
    case 2:
      blasts.spawn(boss.bossX + random.nextInt() % 25, boss.bossY + random.nextInt() % 35);
    }

    updateMovement();
    player.tick();
    bullets.update(squadron, player, boss);
    boss.moveBossAlt();
    blasts.update();
  }

  private void updateBriefing()
  {
    // Nothing counts down until briefingDismissed is set elsewhere; then 60 steps by 5 take 12
    // ticks to return to play.
    if (briefingDismissed)
      if (timer > 0) {
        timer -= 5;
      }
      else
        canvas.index = 5;
  }

  private void showBriefing()
  {
    briefingDismissed = false;
    canvas.index = 7;
    timer = 60;
    canvas.menu.setBriefingLines(level);
  }

  private void updateIntro()
  {
    // scrollPos starts at -160 and gains 7 per tick, so 53 ticks pass (-160 + 371 = 211) before
    // the tick that sets the background and starts play.
    if (scrollPos >= 208)
    {
      bgX = 88;
      bgY = -89;
      canvas.index = 5;
    } else {
      mapY += 7;
      mapY %= 208;
      scrollPos += 7;
      scrollCounter += 1;
      scrollClouds(0, 7);
    }
  }

  /**
   * Even direction codes move 7 px along one axis and odd codes move 5 px on both axes. The map,
   * background and clouds all shift by the same amounts.
   */
  private void updateMovement() {
    switch (player.direction) {
    case 0:
      mapY += 7;
      scrollBackground(0, 7);
      scrollClouds(0, 7);

      break;
    case 1:
      mapY += 5;
      mapX -= 5;
      scrollBackground(-5, 5);
      scrollClouds(-5, 5);

      break;
    case 2:
      mapX -= 7;
      scrollBackground(-7, 0);
      scrollClouds(-7, 0);

      break;
    case 3:
      mapX -= 5;
      mapY -= 5;
      scrollBackground(-5, -5);
      scrollClouds(-5, -5);

      break;
    case 4:
      mapY -= 7;
      scrollBackground(0, -7);
      scrollClouds(0, -7);

      break;
    case 5:
      mapY -= 5;
      mapX += 5;
      scrollBackground(5, -5);
      scrollClouds(5, -5);

      break;
    case 6:
      mapX += 7;
      scrollBackground(7, 0);
      scrollClouds(7, 0);

      break;
    case 7:
      mapX += 5;
      mapY += 5;
      scrollBackground(5, 5);
      scrollClouds(5, 5);
    }

    mapX %= 176;
    mapY %= 208;
  }

  private void scrollBackground(int dx, int dy) {
    bgX += dx;
    bgY += dy;

    // Only one branch of the chain runs per call; for example, bgX 204 + 7 = 211 exceeds 206 and
    // wraps to -29.
    if (bgX < -30)
      bgX = 205;
    else if (bgX > 206)
      bgX = -29;
    else if (bgY < -90)
      bgY = 297;
    else if (bgY > 298) {
      bgY = -89;
    }
  }

  /**
   * Each cloud wraps with wider bounds than the background; for example, cloudY 235 + 7 = 242
   * becomes -139.
   */
  private void scrollClouds(int dx, int dy) {
    for (int k = 0; k < 3; k++) {
      cloudX[k] += dx;
      cloudY[k] += dy;

      if (cloudX[k] < -110)
        cloudX[k] = 205;
      else if (cloudX[k] > 206)
        cloudX[k] = -109;
      else if (cloudY[k] < -140)
        cloudY[k] = 237;
      else if (cloudY[k] > 238) {
        cloudY[k] = -139;
      }
    }
  }

  final void fireMissile() {
    // Only the first live plane is attacked; 999 ends the loop
    for (int i = 0; i < 6; i++)
      if (squadron.planes[i].alive) {
        player.attackTarget(squadron.planes[i]); i = 999;
      }
  }

  /**
   * This assigns new cloud and kill-count arrays and uses player.resetAll, where restartLevel uses
   * player.reset.
   */
  final void reset()
  {
    mapX = 0;
    mapY = 0;
    timer = 0;
    phase = 0;
    bgX = 0;
    bgY = 0;
    cloudX = new int[] { 75, 0, 125 };
    cloudY = new int[] { 0, 100, 150 };
    scrollPos = -160;
    scrollCounter = 104;
    level = 0;
    totalPoints = 0;
    score = 0;
    killCounts = new int[] { 0, 0, 0, 0, 0, 0 };
    waveStarted = false;
    boss.active = false;
    squadron.reset();
    bullets.reset();
    radar.reset();
    player.resetAll();
  }

  /**
   * This reloads the level's background and boss image and clears the wave, squadron, bullets and
   * radar, but it leaves level, score and totalPoints untouched.
   */
  private void restartLevel() {
    canvas.setBackground(level);
    canvas.loadBossImage(level);
    waveStarted = false;
    squadron.reset();
    bullets.reset();
    radar.reset();
    player.reset();
  }

  /**
   * Levels run in the order 0, 2, 1 and then back to 0. score and killCounts are cleared, while
   * totalPoints carries over.
   */
  final void nextLevel() {
    switch (level) {
    case 0:
      level = 2;

      break;
    case 1:
      level = 0;

      break;
    case 2:
      level = 1;
    }

    score = 0;
    killCounts = new int[] { 0, 0, 0, 0, 0, 0 };
    restartLevel();
  }

  private void startBossCrash() {
    canvas.index = 9;
    phase = -80;
  }

  /**
   * The squadron spawns every tick until Aircraft.kills reaches 40. The boss then starts and the
   * briefing (code 7) halts play. After that the boss updates each tick, and once it is inactive
   * the crash sequence begins.
   */
  private void updateProgress() {
    if (!this.waveStarted)
    {
      squadron.spawn();

      if (Aircraft.kills >= 40) {
        this.boss.startPhase(this.level);
        this.boss.activate();
        this.waveStarted = true;
        showBriefing();
      }
    }
    else
    {
      boss.update();

      if (!this.boss.active)
        startBossCrash();
    }
  }

  /**
   * Types 0 to 3 earn 5 points and types 4 and 5 earn 500. Any other type adds nothing but still
   * prints.
   */
  static void addScore(int type)
  {
    switch (type)
    {
    case 0:
    case 1:
    case 2:
    case 3:
      totalPoints += 5;
      score += 5;
      killCounts[type] += 1;

      break;
    case 4:
    case 5:
      totalPoints += 500;
      score += 500;
      killCounts[type] += 1;
    }

    System.out.println("::" + type + ":+");
  }
}
