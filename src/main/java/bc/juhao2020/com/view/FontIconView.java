/*
 * A plain TextView subclass that offers only the three standard view constructors, so layouts can
 * name it; it adds no behaviour of its own.
 */
package bc.juhao2020.com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 显示图标字形的 TextView。应用不带图标字体，图标文字（R.string.icon_*）是可读的替代符号，
 * 所以这里就是普通的 TextView，不加载字体。
 */
public class FontIconView extends TextView {

    public FontIconView(Context context) {
        super(context);
    }

    public FontIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FontIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
