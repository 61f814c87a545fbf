/*
 * Lays out one month as a 6 by 7 grid of dates, Sunday in the first column, and draws and handles
 * taps on it. fillCells() fills the shared cells array once in the constructor and again in
 * update(); onSizeChanged() then sets the cell size that both onDraw() and onTouchEvent() use to
 * map a cell index to a position. A tap stores the tapped cell in clickDate, redraws so the ring
 * moves there, and passes that date to the listener.
 */
package bc.juhao2020.com.utils.Calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.List;

import bc.juhao2020.com.R;

/**
 * 一个月的日历卡片：6 行 7 列（星期日在第一列），前后月份的日期补满格子并显示为灰色。
 * 今天的日期用主题色文字，有业绩的日期（dayList 中的 CheckedDay）画实心圆，点中的格子画圆环；
 * 点击格子通过 OnCellClickListener 回调该格子的日期（可能属于相邻月份）。
 */
public class CalendarCard extends View {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final List<CheckedDay> dayList;
    private final CustomDate showDate;
    private final OnCellClickListener cellClickListener;
    /**
     * Row-major: index i is in row i / 7 and column i % 7; all 42 entries are set by fillCells
     * before the first draw.
     */
    private final CustomDate[] cells = new CustomDate[ROWS * COLUMNS];
    /**
     * Null until the first tap, so no ring is drawn before then.
     */
    private CustomDate clickDate;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float cellWidth, cellHeight;
    private final int touchSlop;
    private float downX, downY;

    public interface OnCellClickListener {
        void clickDate(CalendarCard view, CustomDate date);
    }

    public CalendarCard(Context context, List<CheckedDay> dayList, CustomDate showDate, OnCellClickListener listener) {
        super(context);
        this.dayList = dayList;
        this.showDate = showDate;
        this.cellClickListener = listener;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        textPaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setColor(getResources().getColor(R.color.orange));
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        ringPaint.setColor(getResources().getColor(R.color.orange));
        fillCells();
    }

    /**
     * 卡片显示的月份（构造时传入的日期）。
     */
    public CustomDate getDate() {
        return showDate;
    }

    /**
     * dayList 变化后重新计算格子并重画。
     */
    public void update() {
        fillCells();
        invalidate();
    }

    /**
     * day = i - firstWeekDay + 1. If the 1st is a Wednesday (firstWeekDay 3) and the previous
     * month has 30 days, cells 0 to 2 get 28, 29 and 30 of that month and cell 3 gets day 1; with
     * 31 days, cell 34 (day 32) gets the 1st of the next month. The year rolls over at January and
     * December. At most 6 + 31 = 37 cells are needed, so 42 always reach into the next month.
     */
    private void fillCells() {
        int year = showDate.year;
        int month = showDate.month;
        int monthDays = DateUtil.getMonthDays(year, month);
        int firstWeekDay = DateUtil.getWeekDayFromDate(year, month);
        int lastYear = month == 1 ? year - 1 : year;
        int lastMonth = month == 1 ? 12 : month - 1;
        int nextYear = month == 12 ? year + 1 : year;
        int nextMonth = month == 12 ? 1 : month + 1;
        int lastMonthDays = DateUtil.getMonthDays(lastYear, lastMonth);
        for (int i = 0; i < cells.length; i++) {
            int day = i - firstWeekDay + 1;
            if (day < 1) {
                cells[i] = new CustomDate(lastYear, lastMonth, lastMonthDays + day);
            } else if (day > monthDays) {
                cells[i] = new CustomDate(nextYear, nextMonth, day - monthDays);
            } else {
                cells[i] = new CustomDate(year, month, day);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only an exact height is taken as given; otherwise square cells are wanted, so a width of
        // 700 asks for 600.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec)
                : resolveSize(width * ROWS / COLUMNS, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cellWidth = w / (float) COLUMNS;
        cellHeight = h / (float) ROWS;
        // Text height is 40% of the shorter cell side, the same ratio onDraw uses for the circle
        // radius.
        textPaint.setTextSize(Math.min(cellWidth, cellHeight) * 0.4f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float radius = Math.min(cellWidth, cellHeight) * 0.4f;
        for (int i = 0; i < cells.length; i++) {
            CustomDate date = cells[i];
            float cx = (i % COLUMNS + 0.5f) * cellWidth;
            float cy = (i / COLUMNS + 0.5f) * cellHeight;
            boolean checked = isCheckedDay(date);
            if (checked) {
                canvas.drawCircle(cx, cy, radius, circlePaint);
            }
            // The ring is drawn over the filled circle when the tapped day is also a checked day.
            if (clickDate != null && isSameDay(clickDate, date)) {
                canvas.drawCircle(cx, cy, radius, ringPaint);
            }
            // Order decides the colour: a checked day is white on its circle even when it is
            // today, then today, then the shown month, and adjacent-month days are greyed.
            int color;
            if (checked) {
                color = R.color.white;
            } else if (date.year == DateUtil.getYear() && date.month == DateUtil.getMonth()
                    && date.day == DateUtil.getCurrentMonthDay()) {
                color = R.color.orange;
            } else if (date.month == showDate.month) {
                color = R.color.text_black1;
            } else {
                color = R.color.text_hint;
            }
            textPaint.setColor(getResources().getColor(color));
            // Ascent is negative, so this moves the baseline down by half the text height and
            // centres the digits on cy.
            float baseline = cy - (textPaint.descent() + textPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(date.day), cx, baseline, textPaint);
        }
    }

    private boolean isCheckedDay(CustomDate date) {
        // Linear scan of dayList for each of the 42 cells on every draw.
        for (CheckedDay c : dayList) {
            if (c.checkIsSameDay(date)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isSameDay(CustomDate a, CustomDate b) {
        return a.year == b.year && a.month == b.month && a.day == b.day;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // Returning true on down is what makes the view receive the matching up event.
                return true;
            case MotionEvent.ACTION_UP:
                // Only a press that moved less than the touch slop counts as a tap, so a drag or
                // swipe selects nothing; the size check avoids dividing by zero before layout.
                if (Math.abs(event.getX() - downX) < touchSlop && Math.abs(event.getY() - downY) < touchSlop
                        && cellWidth > 0 && cellHeight > 0) {
                    // The cell comes from the down position; min() keeps a touch on the right or
                    // bottom edge, where x / cellWidth is 7 or y / cellHeight is 6, inside the
                    // grid.
                    int col = Math.min((int) (downX / cellWidth), COLUMNS - 1);
                    int row = Math.min((int) (downY / cellHeight), ROWS - 1);
                    if (col >= 0 && row >= 0) {
                        clickDate = cells[row * COLUMNS + col];
                        invalidate();
                        if (cellClickListener != null) {
                            cellClickListener.clickDate(this, clickDate);
                        }
                    }
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
