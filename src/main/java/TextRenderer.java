import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Draws the game's text through BitmapFont with the font strip last given to setSkin: type 1 is
 * the capital font, type 2 the small mixed-case font.
 */
final class TextRenderer {

    Image font;
    int type = 1;

    public TextRenderer() {
        BitmapFont.setDefaults();
    }

    /**
     * The strip stays until the next call, so a caller sets it before drawing, as Controls does.
     */
    final void setSkin(Image font, int type) {
        this.font = font;
        this.type = type;
    }

    /**
     * The text is centred on x with its top at y: anchor TOP | LEFT makes BitmapFont centre it.
     */
    final void drawString(Graphics g, String s, int x, int y) {
        // Any type but 1 and 2 draws nothing.
        switch (type) {
            case 1:
                BitmapFont.drawText(g, s, x, y, Graphics.TOP | Graphics.LEFT, 0, font);
                break;
            case 2:
                BitmapFont.drawSmallText(g, s, x, y, Graphics.TOP | Graphics.LEFT, font);
        }
    }

    final void drawText(Graphics g, String s, int x, int y) {
        drawString(g, s, x, y);
    }
}
