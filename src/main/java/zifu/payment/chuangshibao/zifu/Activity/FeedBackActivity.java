/*
 * Lets a customer pick a feedback type and submit free text about the app. onCreate reads the
 * stored customer id and starts loading the type list from the server. It then binds the views: a
 * three-column grid of types, a text box with a live character count and a submit button. Choosing
 * a type in the grid sets typedataBean, which the submit button requires. Confirming the thank-you
 * dialog sends the text with the chosen type, channel and app version, then closes the screen.
 * Network failures and error replies from either request reach the user as a toast through the
 * handler with what 292.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.Adapter.MyAdapter;
import zifu.payment.chuangshibao.zifu.BaseBean.SizeBean;
import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.HttpClient.RequestCallBack;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.FeedBankDialog;
import zifu.payment.chuangshibao.zifu.Util.PublicBankDialog;
import zifu.payment.chuangshibao.zifu.Util.Utils;

/**
 * 反馈界面
  */
public class FeedBackActivity extends Activity implements View.OnClickListener {
    public static String TAG="FeedBackActivity";
    private TextView title;
    private ImageView img_back;
    private EditText feedback_content;//反馈内容
    private TextView text_length;
    private Button submit_btn;
    private int maxLength=0;
    private GridView gridViewlx;
    /**
     * The same list object is passed to the adapter in setView and filled in place by AllType,
     * which then notifies the adapter. Replacing it would detach the grid from the loaded types.
     */
    ArrayList<SizeBean> listItem=new ArrayList<SizeBean>();
    private MyAdapter adapter;
    /**
     * The one selected feedback type, or null when none is chosen; ItemClickListener keeps it in
     * step with the grid and addFeedBack reads it.
     */
    private SizeBean typedataBean;
    private FeedBankDialog  feedBankDialog;
    /**
     * Shows the prompt when submit is pressed with no type selected.
     */
    private PublicBankDialog dialog;
    private int typeID;
    private SharedPreferences preferences;
    private String customerId;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        if (Build.VERSION.SDK_INT >= 19) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        preferences =getSharedPreferences("data", Context.MODE_PRIVATE);
        // Read with an empty default, and both requests below skip only a null id, so a missing id
        // is still sent as an empty string.
        customerId=preferences.getString("customerId","");
        // AllType runs before setView; its reply arrives later, fills listItem and notifies the
        // adapter.
        AllType();
        setView();
    }
    private void setView(){
        title=(TextView)findViewById(R.id.title);
        title.setText("我要反馈");
        img_back=(ImageView)findViewById(R.id.img_back);
        img_back.setOnClickListener(this);
        submit_btn=(Button) findViewById(R.id.submit_btn);//提交按钮
        submit_btn.setOnClickListener(this);
        gridViewlx=(GridView)findViewById(R.id.my_gridview);
        gridViewlx.setNumColumns(3);
        adapter=new MyAdapter(listItem,this);
        gridViewlx.setAdapter(adapter);
        gridViewlx.setOnItemClickListener(new ItemClickListener());
        feedback_content=(EditText)findViewById(R.id.feedback_content);
        text_length=(TextView)findViewById(R.id.text_length);
        feedback_content.addTextChangedListener(mTextWatcher);
        dialog=new PublicBankDialog();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
                finish();
                break;
            case R.id.submit_btn://提交
                // Leading and trailing spaces are removed; the selected type is the only condition
                // checked before a dialog opens.
                String  feedbackContent=feedback_content.getText().toString().trim();
                if(typedataBean==null){
                    dialog.myfeedBankDialog(this,"提示","请选择问题类型!","确定");
                }else{
                    myfeedBankDialog(feedbackContent);//提交对话框
                }
                break;
            default:
                break;
        }
    }

    /**
     * The dialog reports success before anything is sent; the request starts only when the user
     * confirms, in the order dismiss, send, finish.
     */
    private void myfeedBankDialog(final  String content){
        feedBankDialog =new FeedBankDialog(this);
        feedBankDialog.setTitle("提交成功");
        feedBankDialog.setMessage("感谢您的建议,我们将持续为您改进");
        feedBankDialog.setYesOnclickListener("确定", new FeedBankDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                feedBankDialog.dismiss();
                // content is captured as a final parameter, so the request carries the text read
                // when submit was pressed.
                addFeedBack(content);
                finish();
            }
        });
        feedBankDialog.show();

    }
    //请求反馈类型
    private void AllType(){
        // Only a null id skips loading; on success each entry of the data array becomes an
        // unselected SizeBean with its typeName and id.
        if(customerId!=null){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("customerId",customerId);
            HttpManager.getManager().postRequest(map,"https://api.lender.example/feedback/api/getFeedbackType", new RequestCallBack() {
                @Override
                public void requestBegin() {
                }
                @Override
                public void requestSuccess(JSONObject obj) {
                    boolean   success=obj.getBoolean("success");
                    Log.i(TAG,"requestFailure======"+obj.toString());
                    if(success) {
                        JSONArray ArrayMsg = obj.getJSONArray("data");
                        if (ArrayMsg != null && ArrayMsg.size() > 0) {
                            for (int i = 0; i < ArrayMsg.size(); i++) {
                                JSONObject jsonObject = ArrayMsg.getJSONObject(i);
                                SizeBean typedataBeanTemp = new SizeBean();
                                typedataBeanTemp.setName(jsonObject.getString("typeName"));
                                typedataBeanTemp.setTypeID(jsonObject.getInteger("id"));
                                typedataBeanTemp.setNameIsSelect(false);
                                listItem.add(typedataBeanTemp);
                            }
                            // The items were added to the list the adapter already holds, so
                            // notifying it is enough for the grid to show them.
                            adapter.notifyDataSetChanged();
                        }
                    }

                }

                @Override
                public void requestFailure(IOException e) {
                    // The toast goes through the handler so it is shown on the thread that created
                    // the activity.
                    Message msg = handler.obtainMessage();
                    msg.obj = "网络不可用!";
                    msg.what = 292;
                    msg.sendToTarget();
                }

                @Override
                public void requestError(JSONObject obj) {
                    Log.i(TAG,"requestFailure======"+obj.toString());
                    Message msg = handler.obtainMessage();// 消息(一个消息对象
                    // The server's msg text becomes the toast content.
                    msg.obj =obj.getString("msg");
                    msg.what = 292;
                    msg.sendToTarget();// 发送消息
                }

                @Override
                public void requestEnd() {
                }

            });
        }
    }
    /*
    提交反馈
     */
    private void addFeedBack(String content){
        if(customerId!=null){
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("customerId", customerId);
            // typedataBean is non-null here because this method is only reached from the dialog
            // that onClick opens after checking it.
            map.put("typeId", typedataBean.getTypeID());
            map.put("channelId", 3);
            map.put("content",content );//意见内容
            // Besides the text and type, each submission carries the fixed channel value 3 and the
            // installed app version.
            map.put("version",Utils.getAppVersion(this));
            Log.i(TAG,"requestFailure====addFeedBack=="+map);
            HttpManager.getManager().postRequest(map,"https://api.lender.example/feedback/api/addFeedback", new RequestCallBack() {
                @Override
                public void requestBegin() {
                }
                @Override
                public void requestSuccess(JSONObject obj) {
                     Log.i(TAG,"requestFailure====addFeedBack=="+obj.toString());
                }

                @Override
                public void requestFailure(IOException e) {
                    Message msg = handler.obtainMessage();
                    msg.obj = "网络不可用!";
                    msg.what = 292;
                    msg.sendToTarget();
                }

                @Override
                public void requestError(JSONObject obj) {
                    Log.i(TAG,"requestFailure===addFeedBack=="+obj.toString());

                    Message msg = handler.obtainMessage();// 消息(一个消息对象
                    msg.obj =obj.getString("msg");
                    msg.what = 292;
                    msg.sendToTarget();// 发送消息
                }
                @Override
                public void requestEnd() {
                }

            });
        }
    }
    /*
    选择问题类型
     */
    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,  int position, long id) {
            SizeBean item = (SizeBean) parent.getItemAtPosition(position);
            // Flipping instead of setting true lets a second tap on the same item deselect it.
            item.setNameIsSelect(!item.getNameIsSelect());
            for (int i = 0; i < listItem.size(); i++) {
                Log.i(TAG,"ItemClickListener=====listItem="+listItem.size());
                if (i != position) {
                    listItem.get(i).setNameIsSelect(false);
                }
            }
            if(!item.getNameIsSelect()){
                typedataBean=null;
            }else {
                typedataBean = listItem.get(position);
            }

            // The beans are changed in place, so the grid redraws its selection state only after
            // this notification.
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Keeps the counter below the text box in step with what has been typed.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        private CharSequence temp;
        private int editStart;
        private int editEnd;
        public void beforeTextChanged(CharSequence s, int start, int count,int after) {
        }
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Holds the latest full text so afterTextChanged can read its length.
            temp = s;
        }
        public void afterTextChanged(Editable s) {
            int number = temp.length();
            editStart = feedback_content.getSelectionStart();
            editEnd = feedback_content.getSelectionEnd();
            // For example, 37 characters show as 37/200; this only reports the length and does not
            // cut the text.
            text_length.setText(number+"/200");
        }
    };
    /**
     * Both requests post what 292 with a message string, which is shown as a long toast; 291, 293
     * and 296 are ignored, and any other code is shown the same way as 292.
     */
    public Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 291:
                case 293:
                case 296:
                    break;
                case 292:
                    Toast.makeText(FeedBackActivity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
                    break;
                    default:
                    Toast.makeText(FeedBackActivity.this,msg.obj.toString(),Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };
}
