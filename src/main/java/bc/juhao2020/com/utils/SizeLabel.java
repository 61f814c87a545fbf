/*
 * An Html.TagHandler that applies an AbsoluteSizeSpan, of a fixed dp size converted to pixels, to
 * text inside a custom size tag. Html.fromHtml calls handleTag at each opening and closing tag it
 * does not know, with output holding the text built so far.
 */
package bc.juhao2020.com.utils;

import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.AbsoluteSizeSpan;

import org.xml.sax.XMLReader;

/**
 * 基于TagHandler自定义标签<xxx></xxx>
 */
public class SizeLabel implements Html.TagHandler {
    /**
     * Holds the start of the current span. With a single pair of indices, each closing tag pairs
     * with the most recent opening tag.
     */
    private int startIndex = 0;
    private int stopIndex = 0;
    private int size;

    // size:dp值，显示时转换为px
    public SizeLabel(int size) {
        this.size = size;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        // The tag name is matched case-insensitively, so SIZE and Size also match.
        if (tag.toLowerCase().equals("size")) {
            // 解析到开始标签
            if (opening) {
                // 记录下标
                startIndex = output.length();
            } else {
                // 记录下标
                stopIndex = output.length();
                // 添加自定义标签
                output.setSpan(new AbsoluteSizeSpan(dip2px(size)), startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * 根据手机屏幕密度（ppi）来将dp转化为px
     */
    public static int dip2px(float dpValue) {
        final float scale = UIUtils.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 14 dp at density
        // 2.75 gives 38.5 + 0.5 = 39 px.
        return (int) (dpValue * scale + 0.5f);
    }
}
