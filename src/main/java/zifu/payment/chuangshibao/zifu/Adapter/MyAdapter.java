/*
 * Renders SizeBean options as grid cells whose look follows each bean's selection flag. The
 * adapter only reads that flag, so code that changes a selection must update the beans and then
 * call notifyDataSetChanged for the grid to redraw.
 */
package zifu.payment.chuangshibao.zifu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zifu.payment.chuangshibao.zifu.BaseBean.SizeBean;
import zifu.payment.chuangshibao.zifu.R;

/**
 * 描述      网格选项: 选中的一项高亮
 */
public class MyAdapter extends BaseAdapter {

    private List<SizeBean> beanList;

    private Context context;

    public MyAdapter(List<SizeBean> list, Context context) {
        // The caller's list is kept by reference, so changes made to it appear after
        // notifyDataSetChanged.
        this.beanList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public Object getItem(int i) {
        return beanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.my_grid_item, null);
        }
        TextView name = (TextView) view.findViewById(R.id.grid_item_name);
        SizeBean bean = beanList.get(position);
        name.setText(bean.getName());
        // Both the background and the text colour are set in every case, so a recycled cell never
        // keeps the previous item's highlight. A selected item gets main_color with white text; an
        // unselected one gets page_bg with text_dark.
        name.setBackgroundResource(bean.getNameIsSelect() ? R.color.main_color : R.color.page_bg);
        name.setTextColor(context.getResources().getColor(bean.getNameIsSelect() ? R.color.white : R.color.text_dark));
        return view;
    }
}
