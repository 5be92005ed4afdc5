/*
 * Draws every screen of the game and turns key presses into screen changes and game actions, with
 * the integer index acting as a screen selector that both paint and keyPressed switch on. The
 * constructor loads all images and the two looping MIDI players up front, then starts a thread
 * that repaints every 80 ms until Spitfire_Squadron_N60.started becomes true. The drawing methods
 * read map offsets, planes, bullets, boss parts and pickups straight from the shared GameLoop and
 * its helpers, and keep their own frame counter in count. Key handlers first reduce device codes
 * through keyToCode, then either move index to another screen, call into GameLoop, or start and
 * stop the music. Each screen's paint case and key case must therefore agree on the same index
 * number.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;

public final class GameCanvas extends FullCanvas implements Runnable {
    Spitfire_Squadron_N60 midlet;
    GameLoop game;
    Thread thread;
    Image ic_menu_title;
    Image ic_menu_cursor;
    Image ic_help_str1;
    Image bg;
    Image ic_ship;
    Image[] ic_cloud;
    Image[] ic_hill;
    Image[] ic_tank;
    Image[] ic_myplane;
    /**
     * Four sets of eight direction sprites; drawPlane indexes it as set * 8 + direction, and
     * drawResults shows the first sprite of each set (0, 8, 16, 24).
     */
    Image[] ic_enemyplane;
    Image ic_radar;
    Image[] ic_radardot;
    /**
     * Eight sprites that drawNavigator picks by heading.
     */
    Image[] ic_bullet0;
    Image[] ic_bullet1;
    Image[] ic_bullet2;
    Image ic_ebullet4;
    Image[] ic_ebullet;
    Image[] ic_blast;
    Image ic_boat0;
    Image ic_boat1;
    Image ic_shadow;
    Image ic_scorebar;
    Image[] ic_prop;
    Image ic_boss;
    /**
     * Four smoke frames that drawBoss cycles through for damaged boss parts.
     */
    Image[] ic_smoke;
    Image ic_lv;
    Image ic_lvno;
    /**
     * Horizontal strip of 10-pixel explosion frames that drawBlast shows one window at a time.
     */
    Image ic_boom;
    Image[] ic_score_b;
    Image ic_intro;
    Image ic_loading;
    Image ic_menu;
    Image ic_gameover;
    /**
     * Shared text renderer; each drawing method calls setSkin right before drawing its strings, so
     * the look of text depends on the most recent setSkin call.
     */
    TextRenderer skin;
    TextMenu menu;
    /**
     * Screen size in pixels. drawRadarDot and drawIntroFlight use the literals 88, 104, 176 and
     * 208, which are this size and its half, so a change here must be matched there.
     */
    int width = 176;
    int height = 208;
    /**
     * Music switch. playMusic does nothing while it is false, main menu item 2 flips it through
     * setSound, and stopMusic ignores it.
     */
    boolean bgSound = true;
    /**
     * Frame counter used by two screens: the loading screen runs it from 0 to 20 as progress and
     * then resets it, and the battle screen wraps it at 999 to drive the radar blink.
     */
    int count = 0;
    /**
     * Which half of the results table is shown, 0 or 1. Only handleResultsKey sets it, so the next
     * visit to the results screen opens on the page last shown.
     */
    int resultsPage = 0;
    /**
     * Current screen number. It starts at 1, the loading screen, which moves itself on to 2.
     */
    int index = 1;
    /**
     * Created by loadMusic(0) and loadMusic(3) and selected by the same ids in playMusic and
     * stopMusic.
     */
    Player introPlayer;
    Player gamePlayer;

    /**
     * Loads every resource before any screen is shown, then assigns midlet and game and starts the
     * repaint thread last, so the first paint from run sees every field already set.
     */
    public GameCanvas(Spitfire_Squadron_N60 midlet, GameLoop game) {
        this.ic_menu_title = loadImage("/text/menu1.png");
        this.ic_menu_cursor = loadImage("/text/menu2.png");
        // loaded, but the image is not kept
        loadImage("/text/help1.png");
        this.ic_help_str1 = loadImage("/text/help2.png");
        this.bg = loadImage("/bg0.png");
        this.ic_ship = loadImage("/ship.png");
        this.ic_cloud = new Image[3];
        for (int i = 0; i < 3; i++) {
            this.ic_cloud[i] = loadImage("/cloud/" + i + ".png");
        }

        this.ic_myplane = new Image[8];
        for (int i = 0; i < 8; i++) {
            this.ic_myplane[i] = loadImage("/myplane/" + i + ".png");
        }

        this.ic_enemyplane = new Image[32];
        for (int i = 0; i < 32; i++) {
            this.ic_enemyplane[i] = loadImage("/enemyplane/" + i + ".png");
        }

        this.ic_radar = loadImage("/radar/radar.png");
        this.ic_radardot = new Image[4];
        for (int i = 0; i < 4; i++) {
            this.ic_radardot[i] = loadImage("/radar/" + i + ".png");
        }

        this.ic_bullet0 = new Image[8];
        for (int i = 0; i < 8; i++) {
            this.ic_bullet0[i] = loadImage("/bullet/3" + i + ".png");
        }

        this.ic_bullet1 = new Image[4];
        this.ic_bullet2 = new Image[4];
        for (int i = 0; i < 4; i++) {
            this.ic_bullet1[i] = loadImage("/bullet/1" + i + ".png");
            this.ic_bullet2[i] = loadImage("/bullet/2" + i + ".png");
        }

        this.ic_ebullet = new Image[4];
        for (int i = 0; i < 4; i++) {
            this.ic_ebullet[i] = loadImage("/ebullet/1" + i + ".png");
        }
        this.ic_ebullet4 = loadImage("/ebullet/s4.png");
        this.ic_blast = new Image[7];
        for (int i = 0; i < 7; i++) {
            this.ic_blast[i] = loadImage("/blast/" + i + ".png");
        }
        this.ic_boat0 = loadImage("/boat0.png");
        this.ic_boat1 = loadImage("/boat1.png");
        this.ic_shadow = loadImage("/shadow.png");
        this.ic_hill = new Image[2];
        this.ic_hill[0] = loadImage("/h0.png");
        this.ic_hill[1] = loadImage("/h1.png");
        this.ic_tank = new Image[2];
        this.ic_tank[0] = loadImage("/tank00.png");
        this.ic_tank[1] = loadImage("/tank01.png");
        this.ic_scorebar = loadImage("/scorebar.png");
        this.ic_prop = new Image[3];
        for (int i = 0; i < 3; i++) {
            this.ic_prop[i] = loadImage("/prop/" + i + ".png");
        }
        this.ic_boss = loadImage("/boss/0.png");
        this.ic_boom = loadImage("/boom.png");
        this.ic_smoke = new Image[4];
        for (int i = 0; i < 4; i++) {
            this.ic_smoke[i] = loadImage("/smoke/smoke" + (i + 1) + ".png");
        }
        this.ic_intro = loadImage("/intro.png");
        this.ic_loading = loadImage("/loading.png");
        this.ic_menu = loadImage("/menu.png");
        this.ic_gameover = loadImage("/go.png");
        this.ic_lvno = loadImage("/lv/0.png");
        this.ic_score_b = new Image[2];
        this.ic_score_b[0] = loadImage("/score_b.png");
        this.ic_score_b[1] = loadImage("/score_bt.png");
        // Only ids 0 and 3 create a player in loadMusic; the calls with 1 and 2 match no case and
        // do nothing.
        this.loadMusic(0);
        this.loadMusic(1);
        this.loadMusic(2);
        this.loadMusic(3);
        this.menu = new TextMenu();
        this.skin = new TextRenderer();
        this.midlet = midlet;
        this.game = game;
        this.thread = new Thread(this);
        this.thread.start();
    }

    /**
     * Builds a looping MIDI player from a bundled resource, where a loop count of -1 repeats the
     * track forever. If createPlayer fails, the field stays null; a failure in prefetch or realize
     * leaves a player that exists but is not fully prepared. Either failure is printed.
     */
    private void loadMusic(int i) {
        try {
            switch (i) {
                case 0:
                    this.introPlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/intro.mid"), "audio/midi");
                    this.introPlayer.prefetch();
                    this.introPlayer.realize();
                    this.introPlayer.setLoopCount(-1);
                    break;
                case 3:
                    this.gamePlayer = Manager.createPlayer(this.getClass().getResourceAsStream("/sound/game.mid"), "audio/midi");
                    this.gamePlayer.prefetch();
                    this.gamePlayer.realize();
                    this.gamePlayer.setLoopCount(-1);
                    break;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Repaints about every 80 ms and returns once Spitfire_Squadron_N60.started is true. Since
     * drawLoading advances one step per paint, the loading bar takes 21 paints to finish, about
     * 1.7 s if started stays false that long.
     */
    public final void run() {
        while (!Spitfire_Squadron_N60.started) {
            this.repaint();
            try {
                Thread.sleep(80);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Level numbers start at 0 but the image files start at 1, so level 0 loads /lv/1.png. This
     * image is what drawLevelIntro draws as ic_lv.
     */
    private void loadLevelImage(int levelIndex) {
        this.ic_lv = loadImage("/lv/" + (levelIndex + 1) + ".png");
    }

    /**
     * Each case draws one whole screen for the current index. Several screens reuse drawBattle and
     * add overlays, and cases 9 to 11 frame the view with side bars whose width comes from
     * game.phase.
     */
    public final void paint(Graphics g) {
        switch (this.index) {
            case 1:
                this.drawLoading(g);
                break;
            case 2:
                this.drawIntro(g);
                break;
            case 3:
                this.drawMainMenu(g);
                break;
            case 20:
                this.drawHighScores(g);
                break;
            case 4:
            case 8:
            case 17:
                this.drawHelp(g);
                break;
            case 18:
                this.game.controls.draw(g, this.skin, this.ic_menu_title, this.ic_menu_cursor);
                break;
            case 13:
                this.drawLevelIntro(g);
                break;

            case 5:
                // While paused, only a black band with PAUSE is drawn and count stops advancing,
                // so the boss blink on the radar freezes as well.
                if (this.game.paused) {
                    this.drawPause(g);
                } else {
                    // Wraps count from 999 back to 0 rather than letting it grow; the radar blink
                    // reads only bit 1 of it.
                    if (this.count >= 999) {
                        this.count = 0;
                    } else {
                        this.count++;
                    }
                    this.drawBattle(g);
                    this.drawScoreBar(g);
                }
                break;

            case 19:
                this.drawContinueMenu(g);
                break;
            case 14:
            case 15:
                this.drawResults(g);
                break;
            case 6:
                this.drawIntroFlight(g);
                this.drawScoreBar(g);
                break;
            case 7:
                this.drawBattle(g);
                this.drawScoreBar(g);
                // game.timer sets how far the bottom text panel has risen, capped at 60 pixels by
                // drawBottomPanel.
                this.drawBottomPanel(g, this.game.timer);
                break;
            case 16:
                this.drawConfirmYesNo(g);
                break;
            // Black screen with a 50-pixel red square at (50, 50); keyPressed has no case for
            // index 0, so keys do nothing here.
            case 0:
                g.setColor(0);
                g.fillRect(0, 0, this.width, this.height);
                g.setColor(0xFF0000);
                g.fillRect(50, 50, 50, 50);
                break;

            case 12:
                this.drawGameOver(g);
                break;
            case 9:
                this.drawBattle(g);
                // Draws the boss image again at its position over the battle, then the player,
                // then the explosions in game.blasts, with the side bars on top.
                g.drawImage(this.ic_boss, this.game.boss.bossX, this.game.boss.bossY, Graphics.HCENTER | Graphics.VCENTER);
                this.drawPlane(g, this.game.player);
                this.drawEnemies(g, this.game.blasts);
                this.drawSideBars(g);
                break;
            case 10:
                this.drawSea(g);
                // Only level 2 has land features drawn over the sea, matching drawStageC.
                if (this.game.level == 2) {
                    this.drawBackgroundTiles(g);
                }
                this.drawPlane(g, this.game.player);
                this.drawSideBars(g);
                break;
            case 11:
                this.drawBattle(g);
                this.drawSideBars(g);
        }

    }

    /**
     * Every key is first reduced by keyToCode. Screens with no case here (0, 1, 6, 9, 10 and 11)
     * ignore keys, and an unmapped key arrives as -1, which no handler matches.
     */
    public final void keyPressed(int keyCode) {
        switch (this.index) {
            case 2:
                this.handleIntroKey(this.keyToCode(keyCode));
                break;
            case 13:
                this.handleLevelIntroKey(this.keyToCode(keyCode));
                break;
            case 14:
            case 15:
                this.handleResultsKey(this.keyToCode(keyCode));
                break;
            case 17:
            case 4:
            case 8:
            case 20:
                this.handlePageKey(this.keyToCode(keyCode));
                break;
            case 12:
                this.handleGameOverKey(this.keyToCode(keyCode));
                break;
            case 16:
                this.handleSubmitKey(this.keyToCode(keyCode));
                break;
            case 19:
                this.handleScoreKey(this.keyToCode(keyCode));
                break;
            case 18:
                this.game.controls.handleKey(this.keyToCode(keyCode));
                break;
            case 5:
                this.handleBattleKey(this.keyToCode(keyCode));
                break;
            case 7:
                switch (this.keyToCode(keyCode)) {
                    case 5:
                    case 10:
                        // During screen 7 only the fire keys act, and all they do is raise
                        // game.briefingDismissed.
                        this.game.briefingDismissed = true;
                        break;
                }
                break;
            case 3:
                this.handleMenuKey(this.keyToCode(keyCode));


        }

    }

    /**
     * Releases are ignored; every action here is triggered when a key is pressed.
     */
    public final void keyReleased(int keyCode) {
    }

    /**
     * Returns null for a resource that cannot be read and prints its path, so a bad path shows up
     * as that printed name rather than as an exception during loading.
     */
    private static Image loadImage(String path) {
        try {
            return Image.createImage(path);
        } catch (IOException ex) {
            System.out.println(path);
            return null;
        }

    }

    /**
     * Reloads the sea tile from /bg<id>.png for ids 0, 1 and 2; any other id keeps the current
     * image. handlePageKey calls it with game.level when level 0's intro flight starts.
     */
    final void setBackground(int id) {
        switch (id) {
            case 1:
            case 2:
                this.bg = loadImage("/bg" + id + ".png");
                break;
            case 0:
                this.bg = loadImage("/bg" + id + ".png");
        }

    }

    /**
     * Ids 0 and 1 both load /boss/0.png and id 2 loads /boss/1.png; other ids keep the image
     * already loaded.
     */
    final void loadBossImage(int id) {
        switch (id) {
            case 0:
                this.ic_boss = loadImage("/boss/0.png");
                break;
            case 1:
                this.ic_boss = loadImage("/boss/0.png");
                break;
            case 2:
                this.ic_boss = loadImage("/boss/1.png");
        }

    }

    /**
     * Draws a 20-pixel black band around the middle of the screen and centers PAUSE in it; the
     * battle itself is not redrawn.
     */
    private void drawPause(Graphics g) {
        g.setColor(0);
        g.fillRect(0, this.height / 2 - 8, this.width, 20);
        this.skin.setSkin(this.ic_menu_cursor, 1);
        this.skin.drawString(g, "PAUSE", this.width >> 1, this.height >> 1);
    }

    /**
     * Picks the layer stack by game.level; a level other than 0, 1 or 2 draws nothing.
     */
    private void drawBattle(Graphics g) {
        switch (this.game.level) {
            case 0:
                this.drawStageA(g);
                break;
            case 1:
                this.drawStageB(g);
                break;
            case 2:
                this.drawStageC(g);
        }

    }

    /**
     * Draw order is layer order, since later calls paint over earlier ones: the ship and clouds
     * lie under the pickups and planes, and the radar panel is always on top. Only this stage
     * draws the ship, the clouds and the navigator.
     */
    private void drawStageA(Graphics g) {
        this.drawSea(g);
        this.drawShip(g);
        this.drawClouds(g);
        this.drawPickups(g, this.game.radar);
        this.drawNavigator(g, this.game.navigator);
        this.drawBoss(g, this.game.boss);
        this.drawPlane(g, this.game.player);
        this.drawSquadron(g, this.game.squadron);
        this.drawBullets(g, this.game.bullets);
        this.drawRadarAndHud(g);
    }

    /**
     * Same stack as stage A but without the ship, clouds and navigator.
     */
    private void drawStageB(Graphics g) {
        this.drawSea(g);
        this.drawBoss(g, this.game.boss);
        this.drawPickups(g, this.game.radar);
        this.drawPlane(g, this.game.player);
        this.drawSquadron(g, this.game.squadron);
        this.drawBullets(g, this.game.bullets);
        this.drawRadarAndHud(g);
    }

    /**
     * Adds the land features over the sea and under everything else.
     */
    private void drawStageC(Graphics g) {
        this.drawSea(g);
        this.drawBackgroundTiles(g);
        this.drawBoss(g, this.game.boss);
        this.drawPickups(g, this.game.radar);
        this.drawPlane(g, this.game.player);
        this.drawSquadron(g, this.game.squadron);
        this.drawBullets(g, this.game.bullets);
        this.drawRadarAndHud(g);
    }

    /**
     * Repeats the landmark layout on the same 3 by 3 grid of screen-sized cells that drawSea uses,
     * so hills and tanks scroll together with the sea tiles.
     */
    private void drawBackgroundTiles(Graphics g) {
        this.drawLandmarks(g, this.game.mapX - this.width, this.game.mapY - this.height);
        this.drawLandmarks(g, this.game.mapX - this.width, this.game.mapY);
        this.drawLandmarks(g, this.game.mapX - this.width, this.game.mapY + this.height);
        this.drawLandmarks(g, this.game.mapX, this.game.mapY - this.height);
        this.drawLandmarks(g, this.game.mapX, this.game.mapY);
        this.drawLandmarks(g, this.game.mapX, this.game.mapY + this.height);
        this.drawLandmarks(g, this.game.mapX + this.width, this.game.mapY - this.height);
        this.drawLandmarks(g, this.game.mapX + this.width, this.game.mapY);
        this.drawLandmarks(g, this.game.mapX + this.width, this.game.mapY + this.height);
    }

    /**
     * Fixed layout inside one 176 by 208 cell, measured from its top-left corner: three hills
     * drawn from two images and three tanks drawn from two images.
     */
    private void drawLandmarks(Graphics g, int startX, int startY) {
        g.drawImage(this.ic_hill[0], startX + 12, startY + 158, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.ic_hill[1], startX + 51, startY + 0, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.ic_hill[1], startX + 104, startY + 120, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.ic_tank[0], startX + 6, startY + 36, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.ic_tank[0], startX + 130, startY + 70, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.ic_tank[1], startX + 40, startY + 120, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * The player plane stays fixed at the screen center (88, 104) while the boats move with
     * game.scrollPos and the shadow with game.scrollCounter. The clouds are drawn over the plane,
     * and the radar frame comes last with no dots.
     */
    private void drawIntroFlight(Graphics g) {
        this.drawSea(g);
        this.drawShores(g, this.game.scrollPos);
        g.drawImage(this.ic_shadow, 88, this.game.scrollCounter, Graphics.HCENTER | Graphics.VCENTER);
        g.drawImage(this.ic_myplane[0], 88, 104, Graphics.HCENTER | Graphics.VCENTER);
        this.drawClouds(g);
        g.drawImage(this.ic_radar, 0, 160, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Each paint grows the red bar by 5 pixels per count step. The paint that draws the bar full
     * at count 20 (100 pixels, the whole frame) also resets count, switches to the intro screen
     * (index 2) and starts the intro music.
     */
    private void drawLoading(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.width, this.height);
        g.drawImage(this.ic_loading, this.width >> 1, this.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        g.setColor(0xFFFFFF);
        g.fillRect(38, this.height - 30, 100, 6);
        g.setColor(0xFF0000);
        g.fillRect(38, this.height - 30, this.count * 5, 6);
        g.setColor(0);
        g.drawRect(38, this.height - 30, 100, 6);
        if (this.count < 20) {
            this.count++;
        } else {
            this.count = 0;
            this.index = 2;
            this.playMusic(0);
        }

    }

    private void drawGameOver(Graphics g) {
        g.drawImage(this.ic_gameover, this.width >> 1, this.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
    }

    private void drawIntro(Graphics g) {
        g.drawImage(this.ic_intro, this.width >> 1, this.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Lists whichever item set the TextMenu currently holds, with game.selection highlighted.
     */
    private void drawMainMenu(Graphics g) {
        this.drawMenuBackdrop(g);
        this.drawOptions(g, this.menu.menuItems);
    }

    /**
     * Screens 4, 8 and 17 share this layout; only the text differs, and it comes from whatever
     * setInfoText or setMissionText put into the menu before the screen was entered.
     */
    private void drawHelp(Graphics g) {
        this.drawMenuBackdrop(g);
        this.skin.setSkin(this.ic_help_str1, 2);
        this.menu.drawMenu(g, this.skin, 70, 10);
    }

    /**
     * Shows the text set by setInfoText(3) when leaving the results screen. handleSubmitKey maps *
     * (Yes) to setMode(2) and # (No) to setMode(3).
     */
    private void drawConfirmYesNo(Graphics g) {
        this.drawMenuBackdrop(g);
        this.skin.setSkin(this.ic_help_str1, 2);
        this.menu.drawMenu(g, this.skin, 70, 10);
        this.skin.drawString(g, "Yes(*)", 40, this.height - 20);
        this.skin.drawString(g, "No(#)", this.width - 30, this.height - 20);
    }

    /**
     * Reached from main menu item 4 after setInfoText(2). handleScoreKey sends * to setMode(0) and
     * # back to the main menu.
     */
    private void drawContinueMenu(Graphics g) {
        this.drawMenuBackdrop(g);
        this.skin.setSkin(this.ic_help_str1, 2);
        this.menu.drawMenu(g, this.skin, 70, 10);
        this.skin.drawString(g, "Continue(*)", 50, this.height - 20);
        this.skin.drawString(g, "Back(#)", this.width - 40, this.height - 20);
    }

    /**
     * Draws five rows 16 pixels apart starting at y 110, with names at x 60 and scores at x 120,
     * so both highScores arrays need at least five entries. The column headers and the TOP 5 title
     * are drawn after the rows with different skins.
     */
    private void drawHighScores(Graphics g) {
        this.drawMenuBackdrop(g);
        this.skin.setSkin(this.ic_help_str1, 2);
        int i;
        for (i = 0; i < 5; i++) {
            this.skin.drawString(g, String.valueOf(this.game.highScores.scores[i]), 120, 110 + 16 * i);
        }
        for (i = 0; i < 5; i++) {
            this.skin.drawString(g, this.game.highScores.names[i], 60, 110 + 16 * i);
        }
        this.skin.setSkin(this.ic_menu_cursor, 1);
        this.skin.drawString(g, "Name", 60, 95);
        this.skin.drawString(g, "Score", 120, 95);
        this.skin.setSkin(this.ic_menu_title, 1);
        this.skin.drawString(g, "TOP 5", this.width / 2, 82);
    }

    /**
     * Shows three enemy rows per page, 30 pixels apart. Page 0 uses killCounts 0 to 2 and page 1
     * uses killCounts 3 to 5. The points column is fixed text, and the small arrow at (150, 163)
     * points toward the other page.
     */
    private void drawResults(Graphics g) {
        this.drawMenuBackdrop(g);
        g.setColor(0xFFFFFF);
        g.fillRect(18, 76, 140, 1);
        g.fillRect(18, 171, 140, 1);
        this.skin.setSkin(this.ic_help_str1, 2);
        this.skin.drawString(g, "Points", 90, 66);
        this.skin.drawString(g, "Kills", 130, 66);
        this.skin.drawString(g, "Level Score:", 56, 177);
        this.skin.drawString(g, "Total Score:", 56, 187);
        this.skin.drawString(g, String.valueOf(GameLoop.score), 122, 177);
        this.skin.drawString(g, String.valueOf(GameLoop.totalPoints), 122, 187);
        int i;
        switch (this.resultsPage) {
            case 0:
                g.drawImage(this.ic_enemyplane[0], 44, 91, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(this.ic_enemyplane[8], 44, 121, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(this.ic_enemyplane[16], 44, 151, Graphics.HCENTER | Graphics.VCENTER);
                drawDownMark(g, 0x5ABEFC, 150, 163);
                for (i = 0; i < 3; i++) {
                    this.skin.drawString(g, "5", 92, 88 + 30 * i);
                    this.skin.drawString(g, String.valueOf(GameLoop.killCounts[i]), 130, 88 + 30 * i);
                }
                break;
            case 1:
                g.drawImage(this.ic_enemyplane[24], 44, 91, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(this.ic_score_b[0], 44, 121, Graphics.HCENTER | Graphics.VCENTER);
                g.drawImage(this.ic_score_b[1], 44, 151, Graphics.HCENTER | Graphics.VCENTER);
                drawUpMark(g, 0x5ABEFC, 150, 163);
                this.skin.drawString(g, "5", 92, 88);
                this.skin.drawString(g, "500", 92, 118);
                this.skin.drawString(g, "500", 92, 148);
                for (i = 0; i < 3; i++) {
                    this.skin.drawString(g, String.valueOf(GameLoop.killCounts[i + 3]), 130, 88 + 30 * i);
                }
        }

    }

    /**
     * Stacks the level title image over the level number image and centers the pair vertically.
     * With heights of 40 and 20, startY = 104 - 20 - 10 = 74, so the pair spans y 74 to 134 around
     * the middle at 104. ic_lv must already be loaded; both handlers that enter screen 13 call
     * loadLevelImage.
     */
    private void drawLevelIntro(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, this.width, this.height);
        g.setColor(0x6EFF04);
        g.fillRect(5, 5, this.width - 10, this.height - 10);
        int startY = this.height / 2 - this.ic_lv.getHeight() / 2 - this.ic_lvno.getHeight() / 2;
        g.drawImage(this.ic_lv, 5, startY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.ic_lvno, 5, this.ic_lv.getHeight() + startY, Graphics.TOP | Graphics.LEFT);
        g.drawRect(5, 5, this.width - 10, this.height - 10);
    }

    /**
     * Draws an arrowhead 7 pixels wide at its base that narrows by one pixel on each side per row
     * over four rows, pointing up; drawDownMark draws the same shape flipped.
     */
    private static void drawUpMark(Graphics g, int color, int startX, int startY) {
        g.setColor(color);
        g.drawLine(startX, startY + 3, startX + 6, startY + 3);
        g.drawLine(startX + 1, startY + 2, startX + 5, startY + 2);
        g.drawLine(startX + 2, startY + 1, startX + 4, startY + 1);
        g.drawLine(startX + 3, startY, startX + 3, startY);
    }

    private static void drawDownMark(Graphics g, int color, int startX, int startY) {
        g.setColor(color);
        g.drawLine(startX, startY, startX + 6, startY);
        g.drawLine(startX + 1, startY + 1, startX + 5, startY + 1);
        g.drawLine(startX + 2, startY + 2, startX + 4, startY + 2);
        g.drawLine(startX + 3, startY + 3, startX + 3, startY + 3);
    }

    private void drawMenuBackdrop(Graphics g) {
        g.drawImage(this.ic_menu, this.width >> 1, this.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * The item at game.selection gets the title skin and the rest get the cursor skin. Items are
     * centered and placed 18 pixels apart from y 65, so seven items reach y 173.
     */
    private void drawOptions(Graphics g, String[] labels) {
        for (int i = 0; i < labels.length; i++) {
            if (i == this.game.selection) {
                this.skin.setSkin(this.ic_menu_title, 1);
            } else {
                this.skin.setSkin(this.ic_menu_cursor, 1);
            }
            this.skin.drawString(g, labels[i], this.width / 2, 65 + i * 18);
        }

    }

    /**
     * Places nine copies of bg one screen apart around (mapX, mapY). They cover x from mapX - 176
     * to mapX + 352, so no gap shows while each offset stays within one screen of zero and the
     * image fills a screen.
     */
    private void drawSea(Graphics g) {
        g.drawImage(this.bg, this.game.mapX - this.width, this.game.mapY - this.height, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.bg, this.game.mapX - this.width, this.game.mapY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.bg, this.game.mapX - this.width, this.game.mapY + this.height, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.bg, this.game.mapX, this.game.mapY - this.height, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.bg, this.game.mapX, this.game.mapY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.bg, this.game.mapX, this.game.mapY + this.height, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.bg, this.game.mapX + this.width, this.game.mapY - this.height, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.bg, this.game.mapX + this.width, this.game.mapY, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.bg, this.game.mapX + this.width, this.game.mapY + this.height, Graphics.TOP | Graphics.LEFT);
    }

    private void drawShip(Graphics g) {
        g.drawImage(this.ic_ship, this.game.bgX, this.game.bgY, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Draws three clouds from game.cloudX and cloudY, so both arrays need at least three entries.
     */
    private void drawClouds(Graphics g) {
        for (int i = 0; i < 3; i++) {
            g.drawImage(this.ic_cloud[i], this.game.cloudX[i], this.game.cloudY[i], Graphics.TOP | Graphics.LEFT);
        }

    }

    /**
     * Draws nothing for a dead plane. State -1 shows an explosion frame that advances every two
     * stateTimer ticks, and state 0 is the player sprite for the current direction. States 1 to 4
     * pick one of the four enemy sets at index (state - 1) * 8 + direction, so state 2 facing 3
     * uses sprite 11. Any other state draws nothing.
     */
    private void drawPlane(Graphics g, Aircraft plane) {
        if (plane.alive) {
            switch (plane.state) {
                case -1:
                    this.drawBlastFrame(g, plane.stateTimer >> 1, plane.x, plane.y);
                    break;
                case 0:
                    g.drawImage(this.ic_myplane[plane.direction], plane.x, plane.y, Graphics.HCENTER | Graphics.VCENTER);
                    break;
                case 1:
                case 2:
                case 3:
                case 4:
                    g.drawImage(this.ic_enemyplane[plane.direction + plane.state * 8 - 8], plane.x, plane.y, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

    }

    /**
     * Draws the first six squadron slots; drawPlane skips the dead ones.
     */
    private void drawSquadron(Graphics g, SquadronManager squad) {
        for (int i = 0; i < 6; i++) {
            this.drawPlane(g, squad.planes[i]);
        }

    }

    /**
     * Walks all 30 pool slots; drawBullet skips any slot that is not alive.
     */
    private void drawBullets(Graphics g, BulletPool bullets) {
        for (int i = 0; i < 30; i++) {
            this.drawBullet(g, bullets.bullets[i]);
        }

    }

    /**
     * Kinds -1 to -7 are bullets shown as explosions, with kind -k drawing strip frame k - 1.
     * Kinds 0 to 2 choose a sprite set by direction, and directions d and d + 4 share one sprite;
     * kind 3 has a single sprite. The direction-to-sprite order differs between the three sets, so
     * each set's files must follow its own mapping.
     */
    private void drawBullet(Graphics g, Bullet2 bullet) {
        if (bullet.alive) {
            switch (bullet.kind) {
                case -7:
                case -6:
                case -5:
                case -4:
                case -3:
                case -2:
                case -1:
                    this.drawBlast(g, bullet.x, bullet.y, -bullet.kind - 1);
                    break;
                case 0:
                    switch (bullet.direction) {
                        case 0:
                        case 4:
                            g.drawImage(this.ic_ebullet[0], bullet.x, bullet.y, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                        case 1:
                        case 5:
                            g.drawImage(this.ic_ebullet[2], bullet.x, bullet.y, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                        case 2:
                        case 6:
                            g.drawImage(this.ic_ebullet[1], bullet.x, bullet.y, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                        case 3:
                        case 7:
                            g.drawImage(this.ic_ebullet[3], bullet.x, bullet.y, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    break;
                case 1:
                    switch (bullet.direction) {
                        case 0:
                        case 4:
                            g.drawImage(this.ic_bullet1[0], bullet.x, bullet.y, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                        case 1:
                        case 5:
                            g.drawImage(this.ic_bullet1[2], bullet.x, bullet.y, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                        case 2:
                        case 6:
                            g.drawImage(this.ic_bullet1[1], bullet.x, bullet.y, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                        case 3:
                        case 7:
                            g.drawImage(this.ic_bullet1[3], bullet.x, bullet.y, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    break;
                case 2:
                    switch (bullet.direction) {
                        case 0:
                        case 4:
                            g.drawImage(this.ic_bullet2[0], bullet.x, bullet.y, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                        case 1:
                        case 5:
                            g.drawImage(this.ic_bullet2[3], bullet.x, bullet.y, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                        case 2:
                        case 6:
                            g.drawImage(this.ic_bullet2[1], bullet.x, bullet.y, Graphics.HCENTER | Graphics.VCENTER);
                            break;
                        case 3:
                        case 7:
                            g.drawImage(this.ic_bullet2[2], bullet.x, bullet.y, Graphics.HCENTER | Graphics.VCENTER);
                    }
                    break;
                case 3:
                    g.drawImage(this.ic_ebullet4, bullet.x, bullet.y, Graphics.HCENTER | Graphics.VCENTER);
            }
        }

    }

    // Draws one 10x10 frame of the horizontal explosion strip, clipped to that frame
    private void drawBlast(Graphics g, int startX, int startY, int frame) {
        // Clips to the 10 by 10 box centered on the point, then shifts the strip left by frame *
        // 10. For frame 2 the strip is drawn at x - 25, so only its pixels 20 to 29 show.
        // Restoring the full-screen clip afterwards keeps later drawing from being cut off.
        g.setClip(startX - 5, startY - 5, 10, 10);
        g.drawImage(this.ic_boom, startX - 5 - frame * 10, startY - 5, Graphics.TOP | Graphics.LEFT);
        g.setClip(0, 0, this.width, this.height);
    }

    /**
     * Draws the radar frame at the bottom left, then the dots: squadron planes as type 2, pickups
     * as type 0, and the boss alternating between types 1 and 3.
     */
    private void drawRadarAndHud(Graphics g) {
        g.drawImage(this.ic_radar, 0, 160, Graphics.TOP | Graphics.LEFT);
        for (int i = 0; i < 6; i++) {
            if (this.game.squadron.planes[i].alive) {
                this.drawRadarDot(g, this.game.squadron.planes[i].x, this.game.squadron.planes[i].y, 2);
            }
        }

        int i;
        for (i = 0; i < 3; i++) {
            if (this.game.radar.pickups[i].alive) {
                this.drawRadarDot(g, this.game.radar.pickups[i].x, this.game.radar.pickups[i].y, 0);
            }
        }

        if (this.game.boss.active) {
            // blinking dot
            if ((this.count >> 1 & 1) == 0) {
                this.drawRadarDot(g, this.game.boss.bossX, this.game.boss.bossY, 1);
            } else {
                this.drawRadarDot(g, this.game.boss.bossX, this.game.boss.bossY, 3);
            }
        }

    }

    /**
     * Scales world offsets from the screen center (88, 104) down to 12 radar pixels per screen,
     * around the radar center (24, 184). For example, worldX 264 gives 24 + 12 * 176 / 176 = 36.
     * Integer division rounds toward zero, so small offsets on either side of center land on the
     * same pixel.
     */
    private void drawRadarDot(Graphics g, int worldX, int worldY, int dotType) {
        int radarX = 24 + 12 * (worldX - 88) / 176;
        int radarY = 184 + 12 * (worldY - 104) / 208;
        g.drawImage(this.ic_radardot[dotType], radarX, radarY, Graphics.HCENTER | Graphics.VCENTER);
    }

    /**
     * Draws from the 8-sprite ic_bullet0 set indexed by heading, so heading must be 0 to 7.
     */
    private void drawNavigator(Graphics g, Navigator navigator) {
        if (navigator.active) {
            g.drawImage(this.ic_bullet0[navigator.heading], navigator.posX, navigator.posY, Graphics.HCENTER | Graphics.VCENTER);
        }

    }

    /**
     * Only frames 0 to 6 exist, and any other value draws nothing. Callers can therefore pass a
     * timer halved with >> 1 without bounding it: timers 0 to 13 show the seven frames.
     */
    private void drawBlastFrame(Graphics g, int frameIndex, int worldX, int worldY) {
        if (frameIndex <= 6 && frameIndex >= 0) {
            g.drawImage(this.ic_blast[frameIndex], worldX, worldY, Graphics.HCENTER | Graphics.VCENTER);
        }

    }

    /**
     * Both boats move with the same scroll offset, the second 158 pixels below the first.
     */
    private void drawShores(Graphics g, int scrollOffset) {
        g.drawImage(this.ic_boat0, 67, scrollOffset, Graphics.TOP | Graphics.LEFT);
        g.drawImage(this.ic_boat1, 52, scrollOffset + 158, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * The health bar width is health * 2 / 5 and the ammo bar width is ammo / 50, each inside a
     * 40-pixel outline. Health 100 or ammo 2000 exactly fills its outline.
     */
    private void drawScoreBar(Graphics g) {
        g.drawImage(this.ic_scorebar, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setColor(0xFF0000);
        g.fillRect(52, 5, this.game.player.health * 2 / 5, 9);
        g.setColor(0x00CC00);
        g.fillRect(120, 5, this.game.player.ammo / 50, 9);
        g.setColor(0);
        g.drawRect(52, 5, 40, 9);
        g.drawRect(120, 5, 40, 9);
    }

    /**
     * pkg.kind indexes the three ic_prop images, so it must be 0 to 2.
     */
    private void drawPickup(Graphics g, Bullet pkg) {
        if (pkg.alive) {
            g.drawImage(this.ic_prop[pkg.kind], pkg.x, pkg.y, Graphics.HCENTER | Graphics.VCENTER);
        }

    }

    private void drawPickups(Graphics g, Hud radar) {
        for (int i = 0; i < 3; i++) {
            this.drawPickup(g, radar.pickups[i]);
        }

    }

    /**
     * Draws nothing unless active. Each part shows smoke while partReady or an explosion once
     * partDestroyed, both timed by its negated health: health -7 gives smoke frame 7 / 3 % 4 = 2
     * and explosion frame 7 >> 1 = 3. Parts are drawn from last to first, so lower-numbered parts
     * paint over higher ones.
     */
    private void drawBoss(Graphics g, BossController boss) {
        if (boss.active) {
            g.drawImage(this.ic_boss, boss.bossX, boss.bossY, Graphics.HCENTER | Graphics.VCENTER);
            int i;
            switch (boss.phase) {
                case 0:
                case 1:
                    // Phases 0 and 1 place the parts in a row 16 pixels apart, starting 48 pixels
                    // left of the boss center and 21 pixels above it.
                    for (i = boss.partReady.length - 1; i >= 0; i--) {
                        if (boss.partReady[i]) {
                            g.drawImage(this.ic_smoke[-boss.health[i] / 3 % 4], boss.bossX - 48 + i * 16, boss.bossY - 21, Graphics.TOP | Graphics.HCENTER);
                        } else if (boss.partDestroyed[i]) {
                            this.drawBlastFrame(g, -boss.health[i] >> 1, boss.bossX - 48 + i * 16, boss.bossY - 21);
                        }
                    }
                    break;
                case 2:
                    // Phase 2 puts parts 0, 3, 1 and 4 at the diagonal corners 12 pixels across
                    // and 22 pixels up or down from the center, and part 2 on the center.
                    for (i = boss.partReady.length - 1; i >= 0; i--) {
                        int offsetX = 0;
                        int offsetY = 0;
                        switch (i) {
                            case 0:
                                offsetX = boss.bossX - 12;
                                offsetY = boss.bossY - 22;
                                break;
                            case 1:
                                offsetX = boss.bossX + 12;
                                offsetY = boss.bossY + 22;
                                break;
                            case 2:
                                offsetX = boss.bossX;
                                offsetY = boss.bossY;
                                break;
                            case 3:
                                offsetX = boss.bossX + 12;
                                offsetY = boss.bossY - 22;
                                break;
                            case 4:
                                offsetX = boss.bossX - 12;
                                offsetY = boss.bossY + 22;
                        }

                        if (boss.partReady[i]) {
                            g.drawImage(this.ic_smoke[-boss.health[i] / 3 % 4], offsetX, offsetY, Graphics.TOP | Graphics.HCENTER);
                        } else if (boss.partDestroyed[i]) {
                            this.drawBlastFrame(g, -boss.health[i] >> 1, offsetX, offsetY);
                        }
                    }
            }
        }

    }

    /**
     * A value over 60 is redrawn as 60 through one recursive call, so the panel rises from the
     * bottom with progress and stops at 60 pixels. The item text starts 6 pixels below the panel's
     * top edge, and the bottom 10 pixels are filled again after the text.
     */
    private void drawBottomPanel(Graphics g, int progress) {
        if (progress > 60) {
            this.drawBottomPanel(g, 60);
        } else {
            g.setColor(0);
            g.fillRect(0, this.height - progress, this.width, progress);
            this.skin.setSkin(this.ic_help_str1, 2);
            this.menu.drawItems(g, this.skin, this.height - progress + 6, 8);
            g.fillRect(0, this.height - 10, this.width, 10);
        }

    }

    /**
     * Two bars game.phase pixels wide close in from the left and right edges; at phase 0 nothing
     * shows.
     */
    private void drawSideBars(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, this.game.phase, this.height);
        g.fillRect(this.width - this.game.phase, 0, this.game.phase, this.height);
    }

    /**
     * Walks all 16 slots of the wave and draws an explosion frame for each alive one, using timer
     * >> 1 as the frame.
     */
    private void drawEnemies(Graphics g, Enemy wave) {
        for (int i = 0; i < 16; i++) {
            if (wave.alive[i]) {
                this.drawBlastFrame(g, wave.timers[i] >> 1, wave.xs[i], wave.ys[i]);
            }
        }

    }

    /**
     * On the continue screen (19), # or code 16 returns to the main menu, while fire, * or code 15
     * switches highScores to mode 0.
     */
    private void handleScoreKey(int keyCode) {
        switch (keyCode) {
            case 16:
            case 18:
                this.index = 3;
                break;
            case 5:
            case 10:
            case 15:
            case 17:
                this.game.highScores.setMode(0);
        }

    }

    /**
     * On the confirm screen (16), * (Yes), fire and code 15 select highScores mode 2, while # (No)
     * and code 16 select mode 3.
     */
    private void handleSubmitKey(int keyCode) {
        switch (keyCode) {
            case 16:
            case 18:
                this.game.highScores.setMode(3);
                break;
            case 5:
            case 10:
            case 15:
            case 17:
                this.game.highScores.setMode(2);
        }

    }

    /**
     * Up keys show results page 0 and down keys show page 1. Fire after a finished level (14)
     * calls nextLevel and opens the level intro for game.level. Fire after game over (15) opens
     * the confirm screen with info text 3.
     */
    private void handleResultsKey(int keyCode) {
        switch (keyCode) {
            case 11:
            case 2:
                this.resultsPage = 0;
                break;
            case 12:
            case 8:
                this.resultsPage = 1;
                break;
            case 5:
            case 10:
                switch (this.index) {
                    case 14:
                        this.game.nextLevel();
                        this.index = 13;
                        this.loadLevelImage(this.game.level);
                        break;
                    case 15:
                        this.index = 16;
                        this.menu.setInfoText(3);
                }
        }

    }

    /**
     * Up and down wrap around the current item list: up from 0 goes to the last item (with four
     * items, to 3), and down from the last item goes to 0.
     */
    private void handleMenuKey(int keyCode) {
        switch (keyCode) {
            case 11:
            case 2:
                this.game.selection = this.game.selection <= 0 ? this.game.selection + (this.menu.menuItems.length - 1) : this.game.selection - 1;
                break;
            case 12:
            case 8:
                this.game.selection = this.game.selection >= this.menu.menuItems.length - 1 ? 0 : this.game.selection + 1;
                break;
            case 5:
            case 10:
                // The menu has two item sets, chosen by mainMenu, and the same selection number
                // means a different action in each; the case numbers must follow the order of
                // menuItems in TextMenu.
                if (this.menu.mainMenu) {
                    switch (this.game.selection) {
                        // Resets the game, shows the help pages with info text 0 and stops the
                        // intro music; handlePageKey then leads on to the level intro.
                        case 0:
                            this.index = 4;
                            this.menu.setInfoText(0);
                            this.game.reset();
                            this.stopMusic(0);
                            break;
                        case 1:
                            this.menu.setInfoText(4);
                            this.index = 17;
                            break;
                        case 2:
                            this.bgSound = !this.bgSound;
                            this.setSound(this.bgSound);
                            break;
                        case 3:
                            this.index = 20;
                            break;
                        case 4:
                            this.menu.setInfoText(2);
                            this.index = 19;
                            break;
                        case 5:
                            this.menu.setInfoText(1);
                            this.index = 17;
                            break;
                        case 6:
                            this.exitGame();
                    }
                } else {
                    switch (this.game.selection) {
                        case 0:
                            // Goes back to the battle screen (5) and starts the game music that
                            // handleBattleKey stopped on leaving.
                            this.index = 5;
                            this.playMusic(3);
                            break;
                        case 1:
                            // Same as main item 0, except no music is stopped here.
                            this.index = 4;
                            this.menu.setInfoText(0);
                            this.game.reset();
                            break;
                        case 2:
                            // Switches to the other item set without moving the selection, so
                            // game.selection must still be a valid index in the new list.
                            this.menu.setMenuItems(true);
                            break;
                        case 3:
                            this.exitGame();
                    }
                }
        }

    }

    /**
     * Fire leaves the intro picture for the main menu; the intro music keeps playing.
     */
    private void handleIntroKey(int keyCode) {
        switch (keyCode) {
            case 5:
            case 10:
                this.index = 3;
        }

    }

    /**
     * Fire on the game-over picture opens the results screen in its game-over form (15).
     */
    private void handleGameOverKey(int keyCode) {
        switch (keyCode) {
            case 5:
            case 10:
                this.index = 15;
        }

    }

    /**
     * Fire loads the mission text for game.level and shows it as the briefing page (8).
     */
    private void handleLevelIntroKey(int keyCode) {
        switch (keyCode) {
            case 5:
            case 10:
                this.index = 8;
                this.menu.setMissionText(this.game.level);
        }

    }

    /**
     * Shared by the paged screens 4, 8, 17 and 20: up and down scroll the TextMenu text, and fire
     * moves on according to which screen is showing.
     */
    private void handlePageKey(int keyCode) {
        switch (keyCode) {
            case 11:
            case 2:
                this.menu.scrollUp();
                break;
            case 12:
            case 8:
                this.menu.scrollDown();
                break;
            case 5:
            case 10:
                switch (this.index) {
                    case 4:
                        this.index = 13;
                        this.loadLevelImage(this.game.level);
                        break;
                    case 8:
                        // Level 0 begins with the intro flight, so it needs its sea image and the
                        // game music set here; levels 1 and 2 go straight to screen 10 with no
                        // music call.
                        switch (this.game.level) {
                            case 0:
                                this.index = 6;
                                this.setBackground(this.game.level);
                                this.playMusic(3);
                                break;
                            case 1:
                            case 2:
                                this.index = 10;
                        }
                        break;
                    case 17:
                    case 20:
                        this.index = 3;
                }
        }

    }

    /**
     * Digit 0 fires a missile, and digits 4 and 6 or codes 13 and 14 turn the player. * or code 15
     * leaves for the menu, and # or code 16 toggles pause. Digit 1 is matched but does nothing.
     */
    private void handleBattleKey(int keyCode) {
        switch (keyCode) {
            case 0:
                this.game.fireMissile();
                break;
            case 1:
                break;
            case 4:
            case 13:
                this.game.player.turnLeft();
                break;
            case 6:
            case 14:
                this.game.player.turnRight();
                break;
            case 15:
            case 17:
                // Leaving the battle shows the in-game menu items on the menu screen and stops the
                // game music.
                this.menu.setMenuItems(false);
                this.index = 3;
                this.stopMusic(3);
                break;
            case 18:
            case 16:
                this.game.paused = !this.game.paused;
        }

    }

    // Maps device key codes to internal action codes; -1 when the key is not used
    private static int keyToCode(int keyCode) {
        int code = -1;
        switch (keyCode) {
            // Negative codes are device keys outside the digit pad. Both -1 and 1 become 11, which
            // the handlers treat together with digit 2 as up.
            case -7:
                code = 16;
                break;
            case -6:
                code = 15;
                break;
            case -5:
                code = 10;
                break;
            case -4:
                code = 14;
                break;
            case -3:
                code = 13;
                break;
            case -2:
                code = 12;
                break;
            case -1:
            case 1:
                code = 11;
                break;
            case 42:
                code = 17;
                break;
            case 35:
                code = 18;
                break;
            default:
                // Digit keys arrive as character codes 48 to 57 and become 0 to 9, so digit 5
                // gives 5, which the menu and page handlers pair with code 10 as the confirm key.
                // The codes 42 and 35 are * and #.
                if (keyCode >= 48 && keyCode <= 57) {
                    code = keyCode - 48;
                }
        }

        return code;
    }

    /**
     * Lets the MIDlet release its resources through destroyApp, then tells the platform the MIDlet
     * has ended.
     */
    private void exitGame() {
        this.midlet.destroyApp(true);
        this.midlet.notifyDestroyed();
    }

    /**
     * Switches to the controls screen (18), prepares it with the game, and makes this canvas the
     * displayed screen again.
     */
    final void showNameEntry() {
        this.index = 18;
        this.game.controls.show(this.game);
        this.midlet.display.setCurrent(this);
    }

    /**
     * Restores the main item set and the menu screen and puts this canvas back on the display;
     * game.selection is left unchanged.
     */
    final void showMainMenu() {
        this.menu.setMenuItems(true);
        this.index = 3;
        this.midlet.display.setCurrent(this);
    }

    /**
     * Updates the on/off label, then starts or stops only the intro music. bgSound must already
     * hold the new value, because playMusic checks it; handleMenuKey flips it before calling here.
     */
    private void setSound(boolean on) {
        this.menu.updateSoundLabel(on);
        if (on) {
            this.playMusic(0);
        } else {
            this.stopMusic(0);
        }

    }

    /**
     * Only ids 0 (intro.mid) and 3 (game.mid) have players. Nothing starts when bgSound is off or
     * for any other id, and a player error is printed rather than thrown.
     */
    final void playMusic(int musicId) {
        if (this.bgSound) {
            try {
                switch (musicId) {
                    case 0:
                        this.introPlayer.start();
                        break;
                    case 3:
                        this.gamePlayer.start();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Stops a track whatever bgSound is set to, so turning sound off silences a track that is
     * already playing.
     */
    private void stopMusic(int musicId) {
        try {
            switch (musicId) {
                case 0:
                    this.introPlayer.stop();
                    break;
                case 3:
                    this.gamePlayer.stop();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
