/*
 * Turns a list of bank card beans into list rows showing the bank name, the card number after
 * Utils.ChangeToBankCard, and a label reading 添加 or 修改. Each row is inflated once, and its child
 * views are cached in a ViewHodler kept as the row's tag. Taps on a row's layout_bank go to one
 * listener supplied by the caller, which reads the row's position from that view's tag.
 */
package zifu.payment.chuangshibao.zifu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import zifu.payment.chuangshibao.zifu.BaseBean.BankCardBean;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.Utils;

/**
 * describe：银行卡适配器
 */

public class BankCardListAdapter extends BaseAdapter {


    /**
     * May be null, in which case getCount reports zero rows and the list asks for no item or view.
     */
    private List<BankCardBean> beanList;
    private Context context;

    private View.OnClickListener seeMoretListener;


    public BankCardListAdapter(List<BankCardBean> list, Context context, View.OnClickListener seeMoretListener) {
        this.beanList = list;
        this.context = context;
        this.seeMoretListener = seeMoretListener;
    }


    /**
     * Keeps the caller's list reference as given, then notifyDataSetChanged makes the attached
     * list re-read the count and rebind the visible rows.
     */
    public void setData(List<BankCardBean> list){
        this.beanList=list;
        notifyDataSetChanged();
    }


    //得到条数
    @Override
    public int getCount() {
        return beanList == null ? 0 : beanList.size();
    }

    //得到单个条目
    @Override
    public Object getItem(int i) {
        return beanList.get(i);
    }

    //得到条目id
    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id follows row order rather than a particular
        // card.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHodler vh = null;
        if (view == null) {
            //创建 view
            view = View.inflate(context, R.layout.bankcard_listitem_activity, null);
            vh = new ViewHodler();
            vh.bankName = (TextView) view.findViewById(R.id.bankName);
            vh.bankCardNumber = (TextView) view.findViewById(R.id.bankCardNumber);
            vh.layout_bank= (LinearLayout) view.findViewById(R.id.layout_bank);

            //修改银行卡
            vh.reviseBank= (TextView) view.findViewById(R.id.leaseback_protocol);

            view.setTag(vh);
        } else {
            vh = (ViewHodler) view.getTag();
        }

        //根据位置获得对应的数据
        if (!Utils.isEmpty(beanList.get(position).getBankName())) {
            vh.bankName.setText(beanList.get(position).getBankName());
        } else {
            vh.bankName.setText("");
        }
        if (!Utils.isEmpty(beanList.get(position).getBankCardNumber())) {

            vh.bankCardNumber.setText(Utils.ChangeToBankCard(beanList.get(position).getBankCardNumber()));
        } else {
            vh.bankCardNumber.setText("");
        }

        vh.reviseBank.setVisibility(View.VISIBLE);

        //判断银行卡是否为空
        if(beanList.get(position).getBankCardNumber()==null||beanList.get(position).getBankCardNumber().equals("")){
            vh.reviseBank.setText("添加");
        }else {
            vh.reviseBank.setText("修改");
        }
        // Reset on every bind, because a recycled layout_bank would otherwise report the position
        // it showed before.
        vh.layout_bank.setTag(position);
        vh.layout_bank.setOnClickListener(seeMoretListener);
        return view;
    }

    class ViewHodler {

        TextView bankName;
        TextView bankCardNumber;
        TextView reviseBank;
        LinearLayout layout_bank;
    }
}
