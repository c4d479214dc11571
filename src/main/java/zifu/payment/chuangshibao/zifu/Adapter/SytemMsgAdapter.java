/*
 * Shows system message entries as list rows, with the same recycling, trimming and click routing
 * as the personal message list, but using the system_item_activity layout. Title and content over
 * 31 characters are cut to 31 plus "...". The time text comes from DateUtil.strChangeNormalStrMsg,
 * and each row's button carries its position as a tag for the caller's listener.
 */
package zifu.payment.chuangshibao.zifu.Adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import zifu.payment.chuangshibao.zifu.BaseBean.SystemMsgBean;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.DateUtil;

/**
 * 描述      我的消息的系统消息
 */
public class SytemMsgAdapter extends BaseAdapter {

    private List<SystemMsgBean.DataBean> beanList;

    private Context context;

    private View.OnClickListener seeMoretListener;

    public SytemMsgAdapter(List<SystemMsgBean.DataBean> list, Context context, View.OnClickListener seeMoretListener) {
        this.beanList = list;
        this.context = context;
		 this.seeMoretListener = seeMoretListener;
    }

    /**
     * Replaces the list reference and notifies the attached list so it rebinds.
     */
    public void setData(List<SystemMsgBean.DataBean> list){
        this.beanList=list;
        notifyDataSetChanged();
    }

    //得到条数
    @Override
    public int getCount() {
        // A null list yields zero rows, so no positions are requested.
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
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHodler vh = null;
        // Views are looked up once per inflated row and reused afterwards through the tag.
        if (view == null) {
            //创建 view
            view = View.inflate(context, R.layout.system_item_activity, null);
            vh = new ViewHodler();
            vh.headline = (TextView) view.findViewById(R.id.msg_headline);
            vh.msg_content= (TextView) view.findViewById(R.id.msg_content);
            vh.msg_time= (TextView) view.findViewById(R.id.msg_time);
			vh.msg_btn= (TextView) view.findViewById(R.id.msg_btn);
          

            view.setTag(vh);
        } else {
            vh = (ViewHodler) view.getTag();
        }

		// Calls length() directly, so title and content are expected non-null. A 50-character
		// content, for instance, is shown as 31 characters plus "...".
		if(beanList.get(position).getTitle().length()>31){
			vh.headline.setText(beanList.get(position).getTitle().substring(0,31)+"...");
		}else {
			vh.headline.setText(beanList.get(position).getTitle());
		}

		if(beanList.get(position).getContent().length()>31){
			vh.msg_content.setText(beanList.get(position).getContent().substring(0,31)+"...");
		}else{
			vh.msg_content.setText(beanList.get(position).getContent());
		}
		        
        vh.msg_time.setText(DateUtil.strChangeNormalStrMsg(beanList.get(position).getCreateTime()));

		// Rewritten per bind so a recycled button reports its current position.
		vh.msg_btn.setTag(position);
        vh.msg_btn.setOnClickListener(seeMoretListener);

        return view;
    }

    class ViewHodler {

        TextView headline;

        TextView msg_content;

        TextView msg_time;

		TextView msg_btn;
    }
}
