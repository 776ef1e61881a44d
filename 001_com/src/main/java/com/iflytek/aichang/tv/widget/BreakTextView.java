/*
 * A TextView that rewraps its own text before each measure pass. It inserts newlines where the
 * summed character widths pass the width inside the padding, and hyphenates when the break follows
 * two letters. It then copies the old text's spans onto the new text.
 */
package com.iflytek.aichang.tv.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

public class BreakTextView extends TextView {

    private boolean breakEnabled = true;

    public BreakTextView(final Context context) {
        super(context);
    }

    public BreakTextView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public BreakTextView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Width and height are zero before the first layout, so the first measure passes text
        // through unwrapped.
        if (getWidth() > 0 && getHeight() > 0 && breakEnabled) {

            CharSequence oldSeq = getText();
            String oldStr = oldSeq.toString();
            Paint paint = getPaint();

            float maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();

            StringBuilder sb = new StringBuilder();

            // Removing \r first makes CRLF text split the same as LF.
            String[] oldStrArr = oldStr.replaceAll("\r", "").split("\n");

            for (String line : oldStrArr) {
                if (paint.measureText(line) <= maxWidth) {
                    sb.append(line);
                } else {
                    float textWidth = 0;
                    // On overflow the character is not appended: a break goes in, the width
                    // resets, and i steps back so the loop retries that character on the new line.
                    for (int i = 0; i != line.length(); ++i) {
                        char c = line.charAt(i);
                        textWidth += paint.measureText(String.valueOf(c));
                        if (textWidth <= maxWidth) {
                            sb.append(c);
                        } else {
                            // Characters in the code range 'A' to 'z' count as letters. Example:
                            // "hello" overflowing at 'o' holds "hell"; the last 'l' becomes "-\n",
                            // and i -= 2 re-adds "lo", giving "hel-\nlo".
                            if (i - 2 >= 0 && line.charAt(i - 1) >= 'A' && line.charAt(i - 1) <= 'z' && line.charAt(i - 2) >= 'A' && line.charAt(i - 2) <= 'z') {
                                sb.deleteCharAt(sb.length() - 1);
                                sb.append("-\n");
                                textWidth = 0;
                                i -= 2;
                            } else {
                                sb.append("\n");
                                textWidth = 0;
                                --i;
                            }
                        }
                    }
                }
                sb.append("\n");
            }

            // Split drops trailing empty parts, so the newline added after the last line is
            // removed unless the original ended with one.
            if (!oldStr.endsWith("\n")) {
                sb.deleteCharAt(sb.length() - 1);
            }

            // A plain String would drop spans set in XML, so they are copied over manually
            SpannableString ssb = new SpannableString(sb.toString());

            // Copy Span
            if (oldSeq instanceof Spanned) {
                TextUtils.copySpansFrom((Spanned) oldSeq, 0, oldSeq.length(), null, ssb, 0);
            }

            if (!TextUtils.isEmpty(ssb)) {
                setText(ssb);
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
