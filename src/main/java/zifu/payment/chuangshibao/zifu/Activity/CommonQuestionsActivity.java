/*
 * Shows a fixed list of frequently asked questions with their answers. onCreate binds the title,
 * the back button and the list view. It then builds eight question-and-answer beans in code and
 * attaches them through CommonQuestionsListAdapter. Nothing is loaded from the network, and the
 * back button closes the screen.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zifu.payment.chuangshibao.zifu.Adapter.CommonQuestionsListAdapter;
import zifu.payment.chuangshibao.zifu.BaseBean.CommonQuestionsBean;
import zifu.payment.chuangshibao.zifu.R;

public class CommonQuestionsActivity extends Activity implements View.OnClickListener {
    private TextView title;
    private ImageView img_back;
    private ListView listView;
    private CommonQuestionsListAdapter adapter;
    private List<CommonQuestionsBean> beanList;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_questions_activity);
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
         // setView must come first because initData sets the adapter on the list view that setView
         // finds.
         setView();
         initData();
    }
    private void setView(){
         title=(TextView)findViewById(R.id.title);
         title.setText("常见问题");
         img_back=(ImageView)findViewById(R.id.img_back);
         img_back.setOnClickListener(this);
         listView=(ListView)findViewById(R.id.common_questions_list);
    }
    private void initData(){
               // Each bean takes the question first and the answer second, and the order of adds
               // is the order shown.
               beanList=new ArrayList<>();
               CommonQuestionsBean info2=new CommonQuestionsBean("系统审核时间？","一般在5-15分钟，实际以您界面显示时间为准");
               beanList.add(info2);
               CommonQuestionsBean info3=new CommonQuestionsBean("申请条件？","年龄在18-35周岁，具有完全民事能力即可");
               beanList.add(info3);
               CommonQuestionsBean info4=new CommonQuestionsBean("首付到账时间？","2小时内，实际以银行卡到账时间为准");
               beanList.add(info4);
               CommonQuestionsBean info5=new CommonQuestionsBean("如何修改手机号？","目前不支持修改手机号");
               beanList.add(info5);
               CommonQuestionsBean info6=new CommonQuestionsBean("能否重新绑卡？","可以，在银行卡认证页面，点击更换银行卡");
               beanList.add(info6);
               CommonQuestionsBean info7=new CommonQuestionsBean("我的个人资料是否会泄露？","您的个人资料，我们会严格保密");
               beanList.add(info7);
               CommonQuestionsBean info8=new CommonQuestionsBean("我的订单没有通过，能否再次申请？"," 30天后可重新申请");
               beanList.add(info8);
               CommonQuestionsBean info9=new CommonQuestionsBean("如果我逾期了怎么办？","请尽快处理，我们会追究逾期人员，会有专门人员对其进行跟踪，影响其个人信用");
               beanList.add(info9);

               adapter=new CommonQuestionsListAdapter(beanList, this);
               listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener, so every other id falls through.
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            default:
                break;
        }
    }
}
