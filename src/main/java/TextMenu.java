/*
 * Holds the menu labels and the text pages shown on the canvas. setMissionText and setInfoText
 * split a long string on spaces and rewrap it at 22 characters into lines, while setBriefingLines
 * stores fixed lines. drawMenu then paints a nine-row window of lines starting at scrollOffset,
 * which scrollUp and scrollDown move, plus a blinking scroll mark. setMenuItems swaps between the
 * main list and the in-game list.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

final class TextMenu {
  String[] lines;
  String[] menuItems = { "Start Game", "Instructions", "Sound Off", "Top Score", "Global Scorecard", "About Pufferplay", "Exit" };
  boolean blink = false;
  int scrollOffset = 0;
  boolean mainMenu = true;

  final void scrollUp() {
    if (this.scrollOffset > 0)
      this.scrollOffset -= 1;
  }

  /**
   * The largest offset is lines.length - 8; for example, 12 lines allow offsets 0 to 4.
   */
  final void scrollDown() {
    if (this.scrollOffset < this.lines.length - 8)
      this.scrollOffset += 1;
  }

  /**
   * Each call builds a new array, so a label changed by updateSoundLabel returns to "Sound Off"
   * when the main list is rebuilt.
   */
  final void setMenuItems(boolean main) {
    this.mainMenu = main;

    String[] strings;
    if (main)
      strings = new String[] { 
        "Start Game", 
        "Instructions",
        "Sound Off",
        "Top Score",
        "Global Scorecard",
        "About Pufferplay",
        "Exit"
      };
    else
      strings = new String[] { 
        "Continue", 
        "New Game", 
        "Main Menu", 
        "Exit"
      };

    this.menuItems = strings;
  }

  /**
   * This writes slot 2, which holds the sound entry in the list that setMenuItems(true) builds.
   */
  final void updateSoundLabel(boolean soundOn) {
    this.menuItems[2] = (soundOn ? "Sound Off" : "Sound On");
  }

  final void drawMenu(Graphics graphics, TextRenderer textrenderer, int top, int lineHeight) {
    for (int k = this.scrollOffset; k < this.scrollOffset + 9; k++) {
      // Rows past the end, and null rows such as the trailing slot from wrapLines, are skipped.
      if ((k >= this.lines.length) || (this.lines[k] == null)) {
        continue;
      }
      textrenderer.drawText(graphics, this.lines[k], 88, top + (k - this.scrollOffset) * lineHeight);
    }

    drawScrollArrow(graphics, textrenderer);
  }

  final void drawItems(Graphics graphics, TextRenderer textrenderer, int top, int lineHeight) {
    for (int k = 0; k < this.lines.length; k++) {
      textrenderer.drawText(graphics, this.lines[k], 88, top + k * lineHeight);
    }
  }

  private void drawScrollArrow(Graphics graphics, TextRenderer textrenderer) {
    // blink flips on every call, so the mark appears on alternate draws: "}" while rows remain
    // below the window, otherwise "{" once scrollOffset is above 0.
    if (this.blink) {
      if (this.scrollOffset + 9 < this.lines.length)
        textrenderer.drawText(graphics, "}", 88, 190);
      else if (this.scrollOffset > 0) {
        textrenderer.drawText(graphics, "{", 88, 190);
      }
    }

    this.blink = (!this.blink);
  }

  /**
   * For example, "ab cd" with " " yields "ab" in the loop and "cd" after it. Repeated separators
   * give empty pieces, and text without the separator becomes one element.
   */
  private static String[] splitText(String text, String separator) {
    Vector vector = new Vector();
    String[] strings = null;
    int i = 0;
    int j = text.indexOf(separator);

    while (((j < text.length()) && (j != -1))) {
      vector.addElement(text.substring(i, j));
      i = j + separator.length();
      j = text.indexOf(separator, j + separator.length());
    }
    // With a one-character separator the start works out to i, the text after the last separator.
    vector.addElement(text.substring(i + 1 - separator.length()));

    strings = new String[vector.size()];

    for (int k = 0; k < vector.size(); k++) {
      strings[k] = ((String)vector.elementAt(k));
    }

    return strings;
  }

  private void setWrappedText(String s, int maxLineLength) {
    String[] texts = splitText(s, " ");
    this.lines = wrapLines(texts, maxLineLength);
  }

  private static String[] wrapLines(String[] texts, int maxLineLength) {
    String[] strings = null;
    String candidate = "";
    String line = "";
    Vector vector = new Vector();

    for (int i = 0; i < texts.length; i++) {
      // line starts empty, so the first row begins with a space, and rows after a break start with
      // the bare word.
      candidate = line + " " + texts[i];

      // For example, a 20-character line plus a space and a 3-letter word makes 24, which exceeds
      // 22, so the line is stored and the word starts a new row.
      if (candidate.length() > maxLineLength) {
        vector.addElement(line);
        candidate = texts[i];
      }
      line = candidate;
    }

    // candidate holds the last row, which the loop never stores.
    vector.addElement(candidate);
    // The one extra slot stays null.
    strings = new String[vector.size() + 1];

    for (int j = 0; j < vector.size(); j++) {
      strings[j] = ((String)vector.elementAt(j));
    }

    return strings;
  }

  /**
   * Levels 0 and 1 share one text, and any other level returns with lines unchanged.
   */
  final void setBriefingLines(int level) {
    String[] strings = null;
    switch (level) {
    case 0:
    case 1:
      strings = new String[] { 
        "Approaching HEINZ,", 
        "a super secret giant", 
        "version of the Lancaster.", 
        "Keep shooting at the",
        "the HEINZ to destroy it."
      };

      break;
    case 2:
      strings = new String[] { 
        "Approaching Konigstiger-II.", 
        "Keep shooting at the",
        "Konigstiger-II to destroy it."
      };

      break;
    default:
      return;
    }

    this.lines = strings;
  }

  /**
   * scrollOffset is reset even for a level without text, in which case lines stays as it was.
   */
  final void setMissionText(int level) {
    this.scrollOffset = 0;
    String s = null;

    switch (level) {
    case 0:
      s = "The detailed invasion operation, code-named 'Sea Lion' by the Germans depends on the success of the Luftwaffe. Starting on July 1940, the Luftwaffe attacks shipping convoys in the Channel and Channel Ports. As Squadron leader of Spitfire Fighter Command, defend the air over the English Channel and stop the Germans from reaching the shore";

      break;
    case 1:
      s = "As the long, hot summer runs into October, the German daylight bomber losses become too heavy. During the day, German fighters are sent over carrying bombs in small and large scale. Largely these nuisance raiders are aimed at engaging the RAF fighters and disrupting defensive operations over the South-East. Wipe the enemy out of the air and put Operation Sea-Lion to an early end";

      break;
    case 2:
      s = "To keep up the pressure, the Germans begin night raids, to stop the defenders repairing damage overnight. On one night raid, Luftwaffe bombs civilian areas of London; a mistake, which is to become a crucial turning point in the Battle. In reply to this attack on London, the British plans retaliatory bombing on Berlin. As Squadron leader of Spitfire Fighter Command, leads your fighters to Berlin";
    }

    if (s != null)
      setWrappedText(s, 22);
  }

  final void setInfoText(int i) {
    this.scrollOffset = 0;
    String s = null;

    switch (i) {
    case 0:
      s = "The battle for control of the skies over Britain produced many heroes. But none as daring as the Spitfire squadron. The skies of Europe are yours to defend. Fly this ace aircraft and battle for dominance across the skies of Berlin, Normandy and beyond. Engage in dogfights with enemy bandits and protect your territory.";

      break;
    case 1:
      s = "Did you know that Puffer is a fatal delicacy? Now experience the same heart pounding but yet deliciously prepared menu of games @www.pufferplay.example. What r u waiting for? Get Hooked!";

      break;
    case 2:
      s = "Retrieval of Global Scorecard depends on carrier network and handset compatibility";

      break;
    case 3:
      s = "Submit your score to compete with gamers all around the globe. (This feature will depend on carrier networks and handset compatibility)";

      break;
    case 4:
      s = "Use key UP/DOWN/LEFT/RIGHT to navigate. Keep an eye on the radar screen for weapon, fuel, health upgrades and enemy fighters. ";
    }

    if (s != null)
      setWrappedText(s, 22);
  }
}
