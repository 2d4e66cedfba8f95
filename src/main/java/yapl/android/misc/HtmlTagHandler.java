/*
 * Renders <code> tags met by Html.fromHtml as bold text on a rounded background. At an opening tag
 * it drops zero-width marker spans at the current end of the text. At the closing tag it finds the
 * latest marker and spans the typeface and background from that marker's start to the current end.
 * Other tags are ignored.
 */
package yapl.android.misc;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;

import androidx.core.content.res.ResourcesCompat;

import org.me.mobiexpensifyg.adhoc.R;
import org.xml.sax.XMLReader;

import yapl.android.Yapl;

public class HtmlTagHandler implements Html.TagHandler {
    @Override
    public void handleTag(final boolean opening, final String tag, Editable output, final XMLReader xmlReader) {
        if (tag.equalsIgnoreCase("code")) {
            if (opening) handleOpening(output);
            else handleClosure(output);
        }
    }

    private void handleOpening(Editable output) {
        Typeface font = ResourcesCompat.getFont(Yapl.getActivity(), R.font.lantalix_neue_bold);

        CustomTypefaceSpan boldTypefaceSpan = new CustomTypefaceSpan(font);
        // SPAN_MARK_MARK keeps the zero-length span before text appended at that point, so its
        // start still marks where the code text began.
        output.setSpan(boldTypefaceSpan, output.length(), output.length(), Spannable.SPAN_MARK_MARK);

        RoundedBackgroundSpan roundedBackgroundSpan = new RoundedBackgroundSpan();
        output.setSpan(roundedBackgroundSpan, output.length(), output.length(), Spannable.SPAN_MARK_MARK);
    }

    private void handleClosure(Editable output) {
        Typeface font = ResourcesCompat.getFont(Yapl.getActivity(), R.font.lantalix_neue_bold);

        // Only the background marker is looked up, and its start serves as the start of both new
        // spans.
        Object lastItem = getLast(output, RoundedBackgroundSpan.class);
        int startOfCodeBlock = output.getSpanStart(lastItem);

        CustomTypefaceSpan boldTypefaceSpan = new CustomTypefaceSpan(font);
        output.setSpan(boldTypefaceSpan, startOfCodeBlock, output.length(), 0);

        RoundedBackgroundSpan roundedBackgroundSpan = new RoundedBackgroundSpan();
        output.setSpan(roundedBackgroundSpan, startOfCodeBlock, output.length(), 0);
    }

    /**
     * Scans from the end for the last span of the kind whose flags are exactly SPAN_MARK_MARK. The
     * finished spans set at closure use flag 0, so they are skipped. Returns null if no marker is
     * found.
     */
    private Object getLast(Editable text, Class kind) {
        Object[] objs = text.getSpans(0, text.length(), kind);

        if (objs.length == 0) {
            return null;
        } else {
            for (int i = objs.length; i > 0; i--) {
                if (text.getSpanFlags(objs[i - 1]) == Spannable.SPAN_MARK_MARK) {
                    return objs[i - 1];
                }
            }

            return null;
        }
    }
}
