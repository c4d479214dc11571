/*
 * Shows two lists on one screen: the signed-in customer's own messages and the public
 * announcements. onCreate reads customerId from the "data" preferences, attaches both adapters
 * with no data, and then fires both requests. Each success replaces its backing list and hands it
 * to the matching adapter. Tapping a personal message opens its detail screen for a result, and a
 * result code of 200 reloads that list. Tapping an announcement opens its detail screen without
 * waiting for a result. Request errors and failures are ignored through ListCallBack.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.Adapter.MymsgAdapter;
import zifu.payment.chuangshibao.zifu.Adapter.SytemMsgAdapter;
import zifu.payment.chuangshibao.zifu.BaseBean.MymsgBean;
import zifu.payment.chuangshibao.zifu.BaseBean.SystemMsgBean;
import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.HttpClient.RequestCallBack;
import zifu.payment.chuangshibao.zifu.R;

/**
 * 消息: 我的消息和系统公告
 */
public class MsgActivity extends Activity implements View.OnClickListener {
    private String customerId;
    /**
     * Kept so the row click handler can turn a tag position into a message id. Each successful
     * load replaces it as a whole.
     */
    private List<MymsgBean.DataBean> myList;
    private List<SystemMsgBean.DataBean> newsList;
    private MymsgAdapter myAdapter;
    private SytemMsgAdapter newsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_activity);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // This is an empty string when no login has stored a customerId, and it is still sent
        // unchanged.
        customerId = getSharedPreferences("data", MODE_PRIVATE).getString("customerId", "");
        ((TextView) findViewById(R.id.title)).setText("消息");
        findViewById(R.id.img_back).setOnClickListener(this);
        // The adapter starts with null data and fills in once loadMyMsg succeeds. Each row view's
        // tag must hold its Integer position, because that value indexes myList.
        myAdapter = new MymsgAdapter(null, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MsgActivity.this, myMsgDetailsActivity.class);
                // The id is converted to a String before it goes out under "msgID".
                intent.putExtra("msgID", String.valueOf(myList.get((Integer) v.getTag()).getId()));
                // Request code 100 is not checked in onActivityResult; only the result code
                // decides what happens.
                startActivityForResult(intent, 100);
            }
        });
        ((ListView) findViewById(R.id.msg_my_list)).setAdapter(myAdapter);
        newsAdapter = new SytemMsgAdapter(null, this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MsgActivity.this, MsgDetailsActivity.class);
                // getId returns an int, so this extra is an int and the detail screen has to read
                // it as one.
                intent.putExtra("newsId", newsList.get((Integer) v.getTag()).getId());
                startActivity(intent);
            }
        });
        ((ListView) findViewById(R.id.msg_news_list)).setAdapter(newsAdapter);
        loadMyMsg();
        loadNews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of 200 from any launched screen triggers a reload, so read state changed
        // on the detail screen shows up in the list.
        if (resultCode == 200) {//已读
            loadMyMsg();
        }
    }

    private void loadMyMsg() {
        Map<String, Object> map = new HashMap<>();
        map.put("customerId", customerId);
        HttpManager.getManager().postRequest(map, "http://api.example/message/api/getMessageList", new ListCallBack() {
            @Override
            public void requestSuccess(JSONObject obj) {
                myList = JSON.parseArray(obj.getString("data"), MymsgBean.DataBean.class);
                myAdapter.setData(myList);
            }
        });
    }

    private void loadNews() {
        Map<String, Object> map = new HashMap<>();
        // The company id is sent as a string, though HttpManager would turn it into one anyway.
        map.put("companyId", String.valueOf(13));
        HttpManager.getManager().postRequest(map, "http://credit.app.example/news/api/getPublicNewsList", new ListCallBack() {
            @Override
            public void requestSuccess(JSONObject obj) {
                newsList = JSON.parseArray(obj.getString("data"), SystemMsgBean.DataBean.class);
                newsAdapter.setData(newsList);
            }
        });
    }

    /**
     * Gives no-op bodies for begin, error, failure and end, so each loader only implements
     * requestSuccess. A failed load leaves the previous list on screen.
     */
    private abstract class ListCallBack implements RequestCallBack {
        @Override
        public void requestBegin() {
        }

        @Override
        public void requestFailure(IOException e) {
        }

        @Override
        public void requestError(JSONObject obj) {
        }

        @Override
        public void requestEnd() {
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_back) {
            finish();
        }
    }
}
