/*
 * Turns positioned PDF items into a list of plain-text blocks and images laid out on a fixed
 * number of character columns. createObjects first reorders the items into reading lines with
 * orderItems. It then measures the horizontal span of all non-image items into x0 and x1 and
 * writes each item into a one-line char buffer. That buffer is flushed into a StringBuffer
 * whenever y grows or the target cells are taken, and pending text becomes a String element each
 * time an image interrupts it. Alignment is inferred from x0 and x1: left items wrap by word,
 * centred items are centred, and everything else is right-aligned by scaling.
 */
package cz.calnora.elio.vrpdriver;

import cz.calnora.epson.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

public class PdfConverter {
    /**
     * y of the last item laid out; difLines compares against it and then moves it forward.
     */
    private float yCurr;

    /**
     * Horizontal bounds of every non-image item seen; they are never reset, so a reused instance
     * keeps the widest span from earlier calls.
     */
    private float x0 = Float.MAX_VALUE;
    private float x1 = Float.MIN_VALUE;

    /**
     * Requires a non-empty list, since the first item's y seeds yCurr. The list is reordered and
     * extended in place, some item y values shift, and image items are replaced by their
     * normalized form. Each String element holds lines ending in a newline, with trailing blanks
     * removed.
     */
    public List<Object> createObjects(List<PdfExtractor.ItemInfo> items, int columns) {
        List<Object> elements = new ArrayList<>();
        StringBuffer buffer = new StringBuffer();

        orderItems(items);

        for (PdfExtractor.ItemInfo item : items){
            // Separators (null text) count toward x0 and x1 too, with their zero width.
            if (item.image == null){
                System.out.println("x=" + item.x + " y=" + item.y + " w=" + item.width + " text=" + item.text);

                if (item.x < x0){
                    x0 = item.x;
                }
                if (item.x + item.width > x1){
                    x1 = item.x + item.width;
                }
            }
        }

        // Seeding with the first item makes its difference zero, so no blank line comes before it.
        yCurr = items.get(0).y;
        char[] line = new char[columns];

        for (PdfExtractor.ItemInfo item : items){
            // Any positive y step flushes the current line, even a small one inside a line group
            // from orderItems.
            if (difLines(item) > 0){
                appendLine(buffer, line);
                printEmptyLine(line);
            }

            if (item.image != null){
                // Pending text is flushed first so the element list keeps document order around
                // the image.
                if (buffer.length() > 0) {
                    elements.add(buffer.toString());
                    buffer.delete(0, buffer.length());
                }

                item.image = Utils.normalizeImage(item.image, 3);
                elements.add(item.image);
            } else {
                if (item.text == null){
                    // A separator fills the whole line with dashes; later items on the same line
                    // write over them.
                    printDivider(line);
                } else if (isLeft(item) || item.text.length() > columns){
                    // a shifts the write index so that line[a+k] restarts at column 0 after each
                    // break. Example with 10 columns and "hello world": at k=6 the word "world"
                    // would need 0+6+5=11 > 10 cells, so breakPos=6, the line is flushed, a
                    // becomes -6 and 'w' lands at column 0.
                    int a = 0;

                    for (int k=0; k<item.text.length(); k++){
                        int breakPos = Integer.MIN_VALUE;
                        if (k>0 && item.text.charAt(k-1) == ' '){
                            // length of the word starting here
                            int wordLen = 0;
                            while (k + wordLen < item.text.length() && item.text.charAt(k + wordLen) != ' '){
                                wordLen++;
                            }
                            // A word longer than a whole line is not moved; the hard break at the
                            // column limit splits it instead.
                            if (a + k + wordLen > columns && wordLen <= columns){
                                breakPos = k;
                            }
                        }
                        if (a + k == columns || k == breakPos){
                            appendLine(buffer, line);
                            if (breakPos < 0){
                                printEmptyLine(line);
                                // Hard break: a+k is zero again, so the next char goes to column
                                // 0.
                                a -= columns;
                            } else {
                                // word wrap
                                a = -breakPos;
                                printEmptyLine(line);
                            }
                        }

                        line[a+k] = item.text.charAt(k);
                    }
                } else {
                    int end;
                    int start;
                    if (isCenter(item)){
                        // Odd spare space goes to the right, e.g. 10 columns and 5 chars give
                        // start 2; text wider than the line starts at 0.
                        start = (columns - item.text.length()) / 2;
                        if (start < 0){
                            start = 0;
                        }
                        end = item.text.length()>columns ? columns : item.text.length();
                    } else {
                        checkPrice(item);
                        // k is the PDF width of one column and c the column where the item's right
                        // edge falls, so the text ends there. Example: x0=0, x1=200, 40 columns
                        // gives k=5; x=150, width=50 gives c=40 and, for six chars, start=34.
                        float k = (x1 - x0) / columns;
                        int c = Math.round( (item.x + item.width - x0) / k );
                        start = c - item.text.length();
                        // A negative start wraps to the tail of the line, and the write loop below
                        // continues on a new line once it reaches the last column.
                        if (start < 0){
                            start += columns;
                        }
                        // end keeps the occupancy check inside the line.
                        end = columns - start;
                        if (end > item.text.length()){
                            end = item.text.length();
                        }
                    }

                    // also check the cell just before the text, unless it starts at the first column
                    int pos = start > 0 ? -1 : 0;
                    // Checking one cell to the left keeps at least one blank between this text and
                    // earlier text on the line.
                    for (; pos<end; pos++){
                        if (line[start+pos] != (char)0){
                            // if line occupied, append line
                            appendLine(buffer, line);
                            printEmptyLine(line);
                            break;
                        }
                    }

                    // Text reaching the last column continues at column 0 of a fresh line.
                    for (int c=0; c<item.text.length(); c++){
                        if (start+c == columns){
                            appendLine(buffer, line);
                            start -= columns;
                            printEmptyLine(line);
                        }
                        line[start+c] = item.text.charAt(c);
                    }
                }
            }
        }
        // The final line is appended even when blank, so the last text element ends with a
        // newline.
        appendLine(buffer, line);
        if (buffer.length() > 0) {
            elements.add(buffer.toString());
            buffer.delete(0, buffer.length());
        }

        return elements;
    }

    /**
     * Centred when the margins to x0 and x1 match after truncation to whole units, e.g. x0=0,
     * x1=200, x=80, width=40 gives 80 and 80.
     */
    private boolean isCenter(PdfExtractor.ItemInfo item) {
        return (int)(item.x - x0) == (int)(x1 - item.x - item.width);
    }

    /**
     * Exact float equality: only items starting at the leftmost measured x count as left-aligned.
     */
    private boolean isLeft(PdfExtractor.ItemInfo item) {
        return item.x == x0;
    }

    /**
     * Returns the y step since the previous call and records item.y, so each result depends on the
     * call before.
     */
    private float difLines(PdfExtractor.ItemInfo item) {
        float dif = item.y - yCurr;
        yCurr = item.y;
        return dif;
    }

    /**
     * Dropping the space before a trailing euro sign makes right-aligned text one char shorter.
     */
    private void checkPrice(PdfExtractor.ItemInfo item) {
        if (item.text.endsWith(" €")){
            item.text = item.text.substring(0, item.text.length()-2) + "€";
        }
    }

    private void printDivider(char[] line){
        Arrays.fill(line, '-');
    }

    private void printEmptyLine(char[] line) {
        Arrays.fill(line, (char)0);
    }

    /**
     * Empty cells become spaces in place, so the line must be cleared with printEmptyLine before
     * reuse or the occupancy check sees it as taken.
     */
    private void appendLine(StringBuffer buffer, char[] line) {
        for (int k=0; k<line.length; k++){
            if (line[k] == (char)0){
                line[k] = ' ';
            }
        }

        String strLine = new String(line);
        System.out.println("|" + strLine + "|");
        buffer.append( trimRight(strLine) ).append("\n");
    }

    /**
     * Strips trailing chars with codes up to and including space, control chars as well.
     */
    private String trimRight(String text){
        int end = text.length();
        while (end>0 && text.charAt(end-1) <= ' '){
            end --;
        }

        if (end < text.length()){
            text = text.substring(0, end);
        }

        return text;
    }

    /**
     * Text just below an image's left edge is pulled up to just under the image's top, with a
     * blank spacer item after it. Items are then grouped into lines by y, and each line is sorted
     * left to right.
     */
    private void orderItems(List<PdfExtractor.ItemInfo> items) {
        List<PdfExtractor.ItemInfo> add = new ArrayList<>();
        for (PdfExtractor.ItemInfo image : items){
            if (image.image != null){
                float img = image.x;
                float imgy = image.y + image.height;

                for (PdfExtractor.ItemInfo text : items){
                    float h = text.height;
                    if (text.text == null){
                        continue;
                    }

                    // Matches text whose x lies between 4.2 heights left and one height right of
                    // the image's left edge, and whose y is below the image bottom by less than
                    // 2.1 heights.
                    if (text.x + h * 4.2 > img &&
                            text.x - h < img &&
                            text.y > imgy &&
                            text.y - h * 2.10 < imgy){
                        // The spacer is built from the moved y, so it sits at image.y + 4.3.
                        text.y = image.y + 2.10f;
                        add.add(new PdfExtractor.ItemInfo(" ", text.x, text.y + 2.20f, 1, 1, null));
                    }
                }
            }
        }

        items.addAll(add);

        Collections.sort(items, (item1, item2) -> Float.compare(item1.y, item2.y));

        Map<PdfExtractor.ItemInfo, Integer> lineOf = new IdentityHashMap<>();
        int lineNo = 0;
        PdfExtractor.ItemInfo prev = null;
        for (PdfExtractor.ItemInfo item : items){
            if (prev != null){
                // Text items within 2.0 units of the previous item share a line; if either has
                // null text (image or separator), any gap starts a new line. Gaps are measured
                // item to item, so a chain of small steps stays in one line.
                float h = item.text == null || prev.text == null ? 0 : 2.0f;
                if (item.y - prev.y > h){
                    lineNo++;
                }
            }
            lineOf.put(item, lineNo);
            prev = item;
        }

        // Collections.sort is stable, so equal x keeps the y order; signum maps the float
        // difference to -1, 0 or 1.
        Collections.sort(items, (item1, item2) -> {
            int ret = Integer.compare(lineOf.get(item1), lineOf.get(item2));
            return ret != 0 ? ret : (int)Math.signum(item1.x - item2.x);
        });
    }
}
