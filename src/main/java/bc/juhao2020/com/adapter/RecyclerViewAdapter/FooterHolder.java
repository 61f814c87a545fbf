/*
 * Holds the two views of the list footer row, looked up by id: the tv_load label and the ll_load
 * area that the adapter shows while more items load.
 */
package bc.juhao2020.com.adapter.RecyclerViewAdapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import bc.juhao2020.com.R;

public class FooterHolder extends RecyclerView.ViewHolder {
    TextView tv_load;
    LinearLayout ll_load;

    public FooterHolder(View itemView) {
        super(itemView);

        tv_load =itemView.findViewById(R.id.tv_load);
        ll_load =itemView.findViewById(R.id.ll_load);
    }
}
