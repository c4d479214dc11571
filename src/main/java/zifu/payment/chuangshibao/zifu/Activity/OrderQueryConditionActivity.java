/*
 * Shows a title bar and a three-column grid of lease-back record status filters, and lets the user
 * select at most one of them. onCreate calls setView, which binds the views and hands listItem to
 * the adapter. It then calls setData, which fills listItem with one unselected SizeBean per entry
 * in titles. Taps go through ItemClickListener, which changes the selection flags on the beans in
 * listItem and asks the adapter to redraw. The back icon finishes the activity.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import zifu.payment.chuangshibao.zifu.Adapter.MyAdapter;
import zifu.payment.chuangshibao.zifu.BaseBean.SizeBean;
import zifu.payment.chuangshibao.zifu.R;

/**
 * 回租记录查询
 */
public class OrderQueryConditionActivity extends Activity implements View.OnClickListener{

    /**
     * Filter labels in display order. setData adds them in this order, so an index in listItem
     * matches the index of its label here; for example, position 0 is the "all" entry.
     */
    private final  String[] titles=new String[]{"全部","审核中"
    ,"租赁中","待放款","已回购"
    ,"已驳回","已拒绝"};

    private TextView title;
    private ImageView img_back;
    private int maxLength = 0;
    ArrayList<SizeBean> listItem = new ArrayList<SizeBean>();
    private GridView gridViewlx;
    private int length=5;
    private MyAdapter adapter;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_query_activity);
        setView();
        setData();
    }

    private void setView() {
        title=findViewById(R.id.title);
        title.setText("回租记录");
        img_back=findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        gridViewlx=findViewById(R.id.my_gridview);
        maxLength = findMaxLength();
        // With three columns, the seven labels lay out as rows of 3, 3 and 1.
        gridViewlx.setNumColumns(3);
        adapter  = new MyAdapter(listItem, OrderQueryConditionActivity.this);
        gridViewlx.setAdapter(adapter);
        gridViewlx.setOnItemClickListener(new ItemClickListener());
    }

    private void setData(){
        for (int i = 0; i <titles.length ; i++) {
            SizeBean sizeBean1 = new SizeBean();
            sizeBean1.setName(titles[i]);
            sizeBean1.setNameIsSelect(false);
            listItem.add(sizeBean1);
        }
    }

    /**
     * Returns the largest getNameLength over listItem, or 0 when the list is empty. The <= test
     * means a tie just reassigns the same value.
     */
    private int findMaxLength(){
        int maxLength=0;
        for (int i = 0; i <listItem.size() ; i++) {
            SizeBean bean=listItem.get(i);
            if (maxLength<=bean.getNameLength()){
                maxLength=bean.getNameLength();
            }
        }
        return maxLength;
    }

    // 单击GridView
    class ItemClickListener implements AdapterView.OnItemClickListener {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SizeBean item = (SizeBean) parent.getItemAtPosition(position);
            // The flag is flipped rather than set to true, so tapping the cell that is already
            // selected clears it and leaves nothing selected.
            item.setNameIsSelect(!item.getNameIsSelect());
            // Clears every other cell so that at most one filter is selected. For example,
            // selecting position 1 and then tapping 4 leaves only 4 set.
            for (int i = 0; i <listItem.size() ; i++) {
                if(i!=position){
                    SizeBean bean=listItem.get(i);
                    bean.setNameIsSelect(false);
                }
            }
            // The flags were changed on the beans directly, so the grid is told to redraw its
            // cells to show them.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            default:

                break;
        }
    }
}
