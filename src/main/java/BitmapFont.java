/*
 * Draws text from one font image by clipping to a single glyph cell and drawing the whole image
 * shifted so that the glyph's strip position lands on the pen, then advancing the pen. drawText
 * upper-cases its input and uses the width and offset tables for letters, digits and a few
 * symbols. drawSmallText keeps case, putting digits and capitals on a 6-pixel grid and lowercase
 * letters on their own table. With anchor TOP|LEFT, both first move x left by half the width from
 * measureUpper or measureLower, centring the text on x. setDefaults must run before drawing,
 * because the static metrics start at 0.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Classe per la gestione del font al fine ultimo di visualizzare
 * messaggi contestuali o di inforrmazione nei varii stati del gioco.
 */
public final class BitmapFont {

    /**
     * Until setDefaults runs these are 0, and a zero lineHeight clips every drawText glyph to
     * nothing.
     */
    static int spaceWidth, lineHeight, letterSpacing;

    //Per le maiuscole
    final static int[] upperWidths = {6, 6, 6, 6, 6, 6, 6, 6,
        5, 3, 5, 5, 7, 5, 6, 6, 6, 6, 6, 5, 6, 6, 7, 7, 7, 7,5,1,5
        , 5,5,5,5,5,5,5,5,5,5,5,5,5,5,
    };

    /**
     * Offsets are x positions in the font strip. Index 26+n holds digit n, 36 the percent sign
     * and 39 to 42 the plus, minus, question and exclamation marks.
     */
    final static int[] upperOffsets = {0, 6, 12, 18, 24, 30, 36, 42,
        48, 53, 56, 61, 66, 73, 78, 84, 90, 96, 102, 108, 113, 119, 125, 132, 139, 146,0,5,
        6, 11, 16, 21, 26, 31, 36, 41, 84, 78, 90, 96, 102, 108, 114
    };

    //PER LE MINUSCOLE
    final static int[] lowerOffsets = {0, 5, 10, 15, 20, 25, 29, 34,
        38, 39, 42, 46, 48, 53, 57, 62, 67, 72, 77, 82, 86, 90, 95, 100, 104, 108
    };

    /**
     * Widths for a to z, paired index by index with lowerOffsets. drawSmallText clips to them and
     * adds letterSpacing, and measureLower sums them.
     */
    final static int[] lowerWidths = {5, 5, 5, 5, 5, 4, 5, 4, 1, 3, 4, 2,
        5, 4, 5, 5, 5, 5, 5, 4, 4, 5, 5, 4, 4, 4
    };

    static void setDefaults() {
        spaceWidth = 6;
        lineHeight = 7;
        letterSpacing = 1;
    }

    /**
     * Draw the string, converted to uppercase
     */
    static void drawText(Graphics graphics , String s, int x, int y, int anchor, int state, Image font) {
        // With TOP | LEFT the text centres itself by shifting x by half its measured width, then
        // draws each glyph top-left.
        if (anchor == (Graphics.TOP | Graphics.LEFT)) {
            // measureUpper counts every non-letter as spaceWidth, so "A1" measures 6+6+1 = 13.
            x -= measureUpper(s) / 2;
        }

        // Lowercase letters map onto the same A to Z cells, so both cases draw alike.
        String upper = s.toUpperCase();
        for (int i = 0; i < upper.length(); i++) {
            char c;

            if ((c = upper.charAt(i)) >= 'A' && c <= 'Z') {
                int index = c - 'A';
                // Clipping to the glyph's width and drawing the image upperOffsets[index] pixels
                // to the left exposes one glyph. For 'M' (index 12, width 7), strip pixels 66 to
                // 72 show. state raises the image by that many pixels to pick a row.
                graphics.setClip(x, y, upperWidths[index], lineHeight);
                graphics.drawImage(font, x - upperOffsets[index], y - state, anchor);
                x += upperWidths[index];
            } else if ((c) > '/' && (c) < ':') {
                int n = (c) - '0';
                // Digits follow the 26 letters, so '3' is index 29, with offset 11 and width 5.
                // Digits always come from the row 8 pixels down, and state is reset to 0, so later
                // letters and symbols in the string use the top row.
                int index = n + ('Z' - 'A'+1);
                graphics.setClip(x, y, upperWidths[index], lineHeight);
                graphics.drawImage(font, x - upperOffsets[index], y - 8, anchor);
                x += upperWidths[index];
                state = 0;
            } else if (c == '%') {
                graphics.setClip(x, y, upperWidths[36], lineHeight);
                graphics.drawImage(font, x - upperOffsets[36], y - state, anchor);
                x += upperWidths[36];
            } else if (c == '.') {
                graphics.setClip(x, y, 5, lineHeight);
                // The period has no table entry and uses a fixed 5-pixel cell at strip x 56 on the
                // digit row.
                graphics.drawImage(font, x - 56, y - 8, anchor);
                x += 5;

             } else if (c == '+') {
                graphics.setClip(x, y, upperWidths[39], lineHeight);
                graphics.drawImage(font, x - upperOffsets[39], y - state, anchor);
                x += upperWidths[39];

            } else if (c == '-') {
                graphics.setClip(x, y, upperWidths[40], lineHeight);
                graphics.drawImage(font, x - upperOffsets[40], y - state, anchor);
                x += upperWidths[40];

            }else if (c == '?') {
                graphics.setClip(x, y, upperWidths[41], lineHeight);
                graphics.drawImage(font, x - upperOffsets[41], y - state, anchor);
                x += upperWidths[41];

            }
            else if (c == '!') {
                graphics.setClip(x, y, upperWidths[42], lineHeight);
                graphics.drawImage(font, x - upperOffsets[42], y - state, anchor);
                x += upperWidths[42];

            }

            else {
                // Any other character, space included, draws nothing and advances spaceWidth.
                x += spaceWidth;
            }

            // Spacing follows every character, so the pen ends letterSpacing past the last glyph.
            x += letterSpacing;
        }

        // Leaves the clip as the full 176 by 208 area for whatever draws next.
        graphics.setClip(0, 0, 176, 208);
    }

    /**
     * Returns the letter widths, plus spaceWidth for every other character, plus letterSpacing
     * between characters. An empty string gives -letterSpacing.
     */
    private static int measureUpper(String s) {
        int width = 0;
        String upper = s.toUpperCase();
        for (int i = 0; i < upper.length(); i++) {
            char c;
            if ((c = upper.charAt(i)) >= 'A' && c <= 'Z') {
                width += upperWidths[upper.charAt(i) - 'A'];
            } else {
                width += spaceWidth;
            }
        }
        return width + (upper.length() - 1) * letterSpacing;
    }

    /**
     * Sums lowerWidths for a to z, 3 for a space and 5 for anything else, plus letterSpacing
     * between characters. These figures are its own, so a capital counts as 5 here while
     * drawSmallText advances it 6.
     */
    private static int measureLower(String s) {
        int w = 0;


        for (int i = 0; i < s.length(); i++) {
            char c;
            if ((c = s.charAt(i)) >= 'a' && c <= 'z') {
                w += lowerWidths[s.charAt(i) - 'a'];
            } else if (c==' ') {
                w += 3;
            }else{
                w += 5;
            }
        }

        w += (s.length() - 1) * letterSpacing;

        return w;
    }
    /**
     * Draw the string, <i>not</i> converted to uppercase
     */
    static void drawSmallText(Graphics graphics, String s, int x, int y, int anchor, Image font) {


        if (anchor == (Graphics.TOP | Graphics.LEFT)) {
            x -= measureLower(s) / 2;
        }

        for (int i = 0; i < s.length(); i++) {
                char c;
                // The bounds '/' and ':' select '0' to '9'. These sit on a 6-pixel grid in the row
                // 8 pixels down, each clipped to 5 wide, so '4' draws the image 24 pixels left.
                if((c=s.charAt(i)) < ':' && c > '/'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - (c - '0') * 6, y - 8, 0);
                    x += 6;
                }else if(c > '@' && c < '['){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - (c - 'A') * 6, y, 0);
                    x += 6;
                }else if(c > '`' && c < '{'){
                    int index = c - 'a';
                    graphics.setClip(x, y, lowerWidths[index],8);
                    graphics.drawImage(font, x - lowerOffsets[index], y - 24, anchor);
                    x += lowerWidths[index] + letterSpacing;
                }else if(c=='!'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 18, y-16, 0);
                    x += 6;
                }else if (c=='@'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 24, y-16, 0);
                    x += 6;
                }
                else if (c=='#'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 96, y-16, 0);
                    x += 6;
                }
                else if (c=='\u00e8'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 108, y-16, 0);
                    x += 6;
                }
                else if (c=='*'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 90, y-16, 0);
                    x += 6;
                }
                else if (c=='$'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 132, y-16, 0);
                    x += 6;
                }
                else if (c=='%'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 84, y-16, 0);
                    x += 6;
                }
                else if (c=='\u00f9'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 126, y-16, 0);
                    x += 6;
                }
                else if (c=='&'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 138, y-16, 0);
                    x += 6;
                }
                else if (c=='\''){
                    // The apostrophe, like the period, advances only 2 pixels although its clip is
                    // 5 wide.
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 36, y-16, 0);
                    x += 2;
                }
                else if (c=='('){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 53, y-16, 0);
                    x += 6;
                }
                else if (c==')'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 58, y-16, 0);
                    x += 6;
                }
                else if (c=='+'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 102, y-16, 0);
                    x += 6;
                }
                else if (c==','){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 6, y-16, 0);
                    x += 6;
                }
                else if (c=='-'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 42, y-16, 0);
                    x += 6;
                }
                else if (c=='.'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x, y-16, 0);
                    x += 2;
                }
                else if (c=='/'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 78, y-16, 0);
                    x += 6;
                }
                else if (c==':'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 66, y-16, 0);
                    x += 6;
                }
                else if (c==';'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 72, y-16, 0);
                    x += 6;
                }
                else if (c=='='){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 114, y-16, 0);
                    x += 6;
                }
                else if (c=='>'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 120, y-16, 0);
                    x += 6;
                }
                else if (c=='?'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 12, y-16, 0);
                    x += 6;
                }
                else if (c=='_'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 42, y-16, 0);
                    x += 6;
                }
                else if (c=='|'){
                    graphics.setClip(x, y, 5, 8);
                    graphics.drawImage(font, x - 144, y-16, 0);
                    x += 6;
                }
                else if (c=='{'){
                    // Both braces share an 8 by 4 cell at strip x 149, '{' taken from 19 pixels
                    // down and '}' from 14.
                    graphics.setClip(x, y, 8, 4);
                    graphics.drawImage(font, x - 149, y-19, 0);
                    x += 6;
                }
                else if (c=='}'){
                    graphics.setClip(x, y, 8, 4);
                    graphics.drawImage(font, x - 149, y-14, 0);
                    x += 6;

                }else{
                    // Any other character draws nothing and advances 3 pixels.
                    x+= 3;
                }
        }

        // Restores the full-area clip, as drawText does.
        graphics.setClip(0, 0, 176, 208);
    }
}
