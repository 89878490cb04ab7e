package com.allenex.lib.question_base.table;

import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Question HTML may hold tables, which android.text.Html does not lay out: they are turned into
 * lines of cells.
 */
public class TableUtil {
    private static final Pattern ROW_END = Pattern.compile("(?i)</tr\\s*>");
    private static final Pattern CELL_END = Pattern.compile("(?i)</t[dh]\\s*>");
    private static final Pattern TABLE_TAG = Pattern.compile("(?i)</?(table|thead|tbody|tfoot|tr|td|th)(\\s[^>]*)?>");

    private TableUtil() {
    }

    /**
     * Lets the view scroll its text and follow links in it (long tables, linked figures).
     */
    public static void setTable(TextView view) {
        view.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The html with each table row on a line of its own and its cells set apart by " | "; null
     * gives "".
     */
    public static String checkTableImg(String html) {
        if (html == null) {
            return "";
        }
        String rows = ROW_END.matcher(html).replaceAll("<br/>");
        String cells = CELL_END.matcher(rows).replaceAll(" | ");
        return TABLE_TAG.matcher(cells).replaceAll("");
    }
}
