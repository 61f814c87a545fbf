/*
 * Wraps a horizontal scroll view of year tabs and lets a host scroll it to a given tab or to
 * either end. scrollTo posts its work so child bounds are read after pending layout. hsv is set in
 * onViewCreated, so every scroll method needs the view to exist first.
 */
package bc.juhao2020.com.ui.fragment.prizecalendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import bc.juhao2020.com.R;
import bc.juhao2020.com.view.HorizontalScrollViewInViewPage;

public class YearTabFragment extends Fragment {
    private HorizontalScrollViewInViewPage hsv;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return View.inflate(getContext(), R.layout.yeartab, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hsv = view.findViewById(R.id.hsv);
    }

    public void scrollTo(int position) {
        hsv.post(new Runnable() {
            @Override
            public void run() {
                // The scroll view's first child is the container whose children are the tabs,
                // indexed by position.
                ViewGroup child = (ViewGroup) hsv.getChildAt(0);
                View target = child.getChildAt(position);
                int l = target.getLeft();
                int r = target.getRight();
                // The target x is left*3 - right*2, i.e. the tab's left edge minus two tab widths;
                // for example, left 300 and right 400 give 900 - 800 = 100.
                int width = l * 3 - r * 2;
                hsv.smoothScrollTo(width, 0);
            }
        });

    }

    public void scrollLeft() {
        hsv.fullScroll(View.FOCUS_LEFT);
    }

    public void scrollRight() {
        hsv.fullScroll(View.FOCUS_RIGHT);
    }
}
