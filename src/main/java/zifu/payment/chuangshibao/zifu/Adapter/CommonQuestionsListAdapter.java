/*
 * Feeds a ListView with question-and-answer rows from a list of CommonQuestionsBean. It inflates
 * common_questions_item only when no view is offered for reuse and refills the row on every
 * getView call.
 */
package zifu.payment.chuangshibao.zifu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zifu.payment.chuangshibao.zifu.BaseBean.CommonQuestionsBean;
import zifu.payment.chuangshibao.zifu.R;

/**
 * 描述      常见问题列表: 问题和回答
 */
public class CommonQuestionsListAdapter extends BaseAdapter {

    private List<CommonQuestionsBean> beanList;

    private Context context;

    public CommonQuestionsListAdapter(List<CommonQuestionsBean> list, Context context) {
        this.beanList = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of throwing.
        return beanList == null ? 0 : beanList.size();
    }

    @Override
    public Object getItem(int i) {
        return beanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Rows have no stable ids, so the position stands in for one.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Recycled views are reused, and both texts are set again below so no row keeps the
        // previous row's content.
        if (view == null) {
            view = View.inflate(context, R.layout.common_questions_item, null);
        }
        ((TextView) view.findViewById(R.id.question)).setText(beanList.get(position).getQuestion());
        ((TextView) view.findViewById(R.id.answer)).setText(beanList.get(position).getAnswer());
        return view;
    }
}
