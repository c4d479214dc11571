/*
 * Shows the account tab: when its view is built it reads the saved phone, customerId and name from
 * the "data" SharedPreferences, and onResume shows either the login prompt or the user header
 * depending on whether customerId is empty. Every menu tap passes through Utils.isFastClick, and
 * feedback, profile and orders also show a notice dialog instead of opening while no customerId is
 * held. On creation it posts a company-info request; the callback parses the reply into
 * userdataBean and messages the handler, which fills the support-hours label. The support entry
 * turns that bean into a bottom sheet of QQ, WeChat and phone contacts, and the phone row leads
 * through a confirm dialog and a CALL_PHONE check to the dialer.
 */
package zifu.payment.chuangshibao.zifu.Fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import zifu.payment.chuangshibao.zifu.Activity.AboutActivity;
import zifu.payment.chuangshibao.zifu.Activity.CommonQuestionsActivity;
import zifu.payment.chuangshibao.zifu.Activity.FeedBackActivity;
import zifu.payment.chuangshibao.zifu.Activity.LoginActivity;
import zifu.payment.chuangshibao.zifu.Activity.MyDataActivity;
import zifu.payment.chuangshibao.zifu.Activity.OrderActivity;
import zifu.payment.chuangshibao.zifu.BaseBean.CompanyInfoBean;
import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.HttpClient.RequestCallBack;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.CustomDialog;
import zifu.payment.chuangshibao.zifu.Util.DateUtil;
import zifu.payment.chuangshibao.zifu.Util.PublicBankDialog;
import zifu.payment.chuangshibao.zifu.Util.Utils;

public class UserFragent extends Fragment implements View.OnClickListener {

    public static String TAG = "UserFragent";
    private View view;
    /**
     * login_text and user_long are toggled as a pair in onResume, so exactly one of them is
     * visible.
     */
    private LinearLayout user_about, user_content, feed_back, login_text, user_long, user_orderLayout, user_ll_wtin;
    private ImageView my_header_image;
    private TextView my_header_mobile;
    private TextView my_header_name;
    private TextView numberRentals;
    private TextView title;
    private String phone;
    private String customerId;
    private String userName;
    private SharedPreferences preferences;
    private PublicBankDialog dialog;
    private CustomDialog selfDialog;
    private LinearLayout customer_telephone;
    /**
     * Stays null until companyInfo succeeds; the support tap returns early while it is null.
     */
    private CompanyInfoBean.DataBean userdataBean;
    private TextView user_customer_time;
    private Dialog showSharedialog;
    /**
     * Time of the last back press that did not exit; starting at 0 makes the first press only arm
     * the timer.
     */
    private long exitTime = 0;

    /**
     * Copied from userdataBean on each support tap, then read by showShareDialogOnBottom,
     * requestPermission and onRequestPermissionsResult.
     */
    private String serviceWx = null, serviceKhuQq = null, servicePhone = null;//企企业客服


    /**
     * 点击返回事件
     */
    public View.OnKeyListener backListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-down half of a back press is handled and consumed; other keys and the
            // key-up return false and pass on.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Example: exitTime 0, a press at 10000 ms records 10000; a second press at 11500
                // ms is 1500 ms later, so the app exits, while one at 12500 ms would just re-arm
                // the timer.
                if (System.currentTimeMillis() - exitTime > 2000) {
                    exitTime = System.currentTimeMillis();
                } else {
                    getActivity().finish();
                    // After finishing the host activity this ends the whole process.
                    System.exit(0);
                }
                return true;
            }
            return false;
        }
    };

    @SuppressLint("ResourceAsColor")
    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.userfragment01, container, false);
        preferences = getActivity().getSharedPreferences("data", Context.MODE_PRIVATE);
        // Empty-string defaults mean a user who never logged in gets customerId "", which every
        // login check treats as logged out.
        phone = preferences.getString("phone", "");
        customerId = preferences.getString("customerId", "");
        userName = preferences.getString("name", "");


        // The root view must be focusable in touch mode to receive key events, otherwise
        // backListener never fires.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(backListener);


        // Must come before the network branch, because the offline path uses dialog, which
        // initView creates.
        initView(view);
        // When offline only a notice is shown; nothing here retries the request later, so the
        // support entry stays inert.
        if (DateUtil.isNetworkAvailable(getActivity())) {
            companyInfo();
        } else {
            dialog.myfeedBankDialog(getActivity(), "提示", "网络不可用!", "确定");
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the name is reread on each resume; customerId and phone keep the values from
        // onCreateView or onActivityResult.
        userName = preferences.getString("name", "");
        if (customerId == null || customerId.equals("")) {
            user_long.setVisibility(View.GONE);
            login_text.setVisibility(View.VISIBLE);
        } else {
            user_long.setVisibility(View.VISIBLE);
            login_text.setVisibility(View.GONE);
            if (userName != null && !userName.equals("")) {
                my_header_name.setText(userName);
            } else {
                my_header_name.setText("未认证");
            }
            // The header shows the phone masked by Utils.replacePhoneWithAsterisk, not the raw
            // number.
            my_header_mobile.setText(Utils.replacePhoneWithAsterisk(phone));
        }
    }

    private void initView(View view) {
        user_about = view.findViewById(R.id.user_user_about);
        user_about.setOnClickListener(this);
        user_ll_wtin = view.findViewById(R.id.user_ll_wtin);
        user_ll_wtin.setOnClickListener(this);
        feed_back = view.findViewById(R.id.feed_back);
        feed_back.setOnClickListener(this);
        my_header_image = view.findViewById(R.id.my_header_image);
        my_header_image.setOnClickListener(this);
        user_content = view.findViewById(R.id.user_content);
        user_content.setOnClickListener(this);
        title = view.findViewById(R.id.title);
        title.setText("我的");
        login_text = view.findViewById(R.id.login_text);
        login_text.setOnClickListener(this);
        user_long = view.findViewById(R.id.user_long);
        my_header_mobile = view.findViewById(R.id.my_header_mobile);
        my_header_name = view.findViewById(R.id.my_header_name);
        numberRentals = (TextView) view.findViewById(R.id.my_header_settings);
        user_orderLayout = view.findViewById(R.id.user_orderLayout);
        user_orderLayout.setOnClickListener(this);

        // Shared by onCreateView and onClick for the notice dialogs.
        dialog = new PublicBankDialog();

        customer_telephone = view.findViewById(R.id.user_customer_telephone);
        customer_telephone.setOnClickListener(this);
        user_customer_time = view.findViewById(R.id.user_customer_time);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 800 carries login data, and the request code is not checked; the fields
        // are set here, not written to preferences, and onResume reads them to redraw the header.
        if (resultCode == 800) {
            customerId = data.getStringExtra("customerId");
            phone = data.getStringExtra("phone");
            userName = data.getStringExtra("userName");
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onClick(View v) {
        {
            // Each branch is gated by Utils.isFastClick; when it returns false the tap does
            // nothing.
            switch (v.getId()) {
                //反馈
                case R.id.feed_back:
                    if (Utils.isFastClick()) {
                        // An empty or null customerId means logged out, so a notice is shown
                        // instead of opening the screen.
                        if (customerId == null || customerId.equals("")) {
                            dialog.myfeedBankDialog(getActivity(), "提示", "您还没登录请先登录!", "确定");
                        } else {
                            Intent feed_back = new Intent(getActivity(), FeedBackActivity.class);
                            startActivity(feed_back);
                        }
                    }
                    break;
                //登陆
                case R.id.login_text:
                    if (Utils.isFastClick()) {
                        Intent login = new Intent(getActivity(), LoginActivity.class);
                        // Started for a result so onActivityResult can pick up the logged-in
                        // user's fields.
                        startActivityForResult(login, 100);
                    }
                    break;
                case R.id.user_content:
                    if (Utils.isFastClick()) {
                        if (customerId == null || customerId.equals("")) {
                            dialog.myfeedBankDialog(getActivity(), "提示", "您还没登录请先登录!", "确定");
                        } else {
                            Intent bank = new Intent(getActivity(), MyDataActivity.class);
                            // The "mark" extra 768 is passed through unchanged to MyDataActivity.
                            bank.putExtra("mark", 768);
                            startActivity(bank);
                        }
                    }
                    break;
                //联系客服
                case R.id.user_customer_telephone:
                    if (Utils.isFastClick()) {
                        // Before the company info has arrived, a tap here does nothing.
                        if (userdataBean == null) {
                            return;
                        }
                        serviceWx = userdataBean.getServiceWx();
                        serviceKhuQq = userdataBean.getServiceQq();
                        servicePhone = userdataBean.getServicePhone();
                        // The sheet opens if at least one contact is non-null; empty strings still
                        // count, and the sheet then hides those rows itself.
                        if (serviceWx == null && serviceKhuQq == null && servicePhone == null) {
                            return;
                        } else {
                            showShareDialogOnBottom();
                        }

                    }
                    break;
                //常见问题
                case R.id.user_ll_wtin:
                    if (Utils.isFastClick()) {
                        Intent CommonQuestions = new Intent(getActivity(), CommonQuestionsActivity.class);
                        startActivity(CommonQuestions);
                    }
                    break;
                case R.id.user_orderLayout:
                    if (Utils.isFastClick()) {
                        if (customerId == null || customerId.equals("")) {
                            dialog.myfeedBankDialog(getActivity(), "提示", "您还没登录请先登录!", "确定");
                        } else {
                            //账单
                            Intent order = new Intent(getActivity(), OrderActivity.class);
                            startActivity(order);
                        }
                    }
                    break;
                case R.id.user_user_about:
                    if (Utils.isFastClick()) {
                        Intent intent = new Intent(getActivity(), AboutActivity.class);
                        startActivity(intent);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @SuppressLint("ResourceAsColor")
    public void showShareDialogOnBottom() {
        // A new Dialog is built on every call; the field keeps the latest one so the close
        // listener dismisses the dialog that is showing.
        showSharedialog = new Dialog(getActivity(), R.style.ActionSheetDialogStyle);
        View shareView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_main_share_bottom, null);
        RelativeLayout close = shareView.findViewById(R.id.iv_dismiss);//关闭

        TextView serviceQq = shareView.findViewById(R.id.serviceQq);
        TextView phone = shareView.findViewById(R.id.servicePhone);
        TextView wechat = shareView.findViewById(R.id.wechatID);

        LinearLayout layoutPhone = shareView.findViewById(R.id.layout_servicePhone);

        LinearLayout layoutcircleQQ = shareView.findViewById(R.id.circleQQ);
        LinearLayout layoutserviceWx = shareView.findViewById(R.id.serviceWx);

        //客户QQ
        if (serviceKhuQq != null && !serviceKhuQq.trim().equals("")) {
            layoutcircleQQ.setVisibility(View.VISIBLE);
            serviceQq.setText(serviceKhuQq);
        } else {
            serviceQq.setText("          —          ");
            serviceQq.setTextColor(R.color.color_hui);
            layoutcircleQQ.setVisibility(View.GONE);
        }
        //服务电话
        if (servicePhone != null && !servicePhone.equals("")) {
            layoutPhone.setVisibility(View.VISIBLE);
            phone.setText(servicePhone);
            // Only the phone row is clickable; the listener reads the servicePhone field when
            // tapped, not when the sheet was built.
            layoutPhone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Utils.isFastClick()) {
                        myDialog(servicePhone);
                    }

                }
            });
        } else {
            phone.setText("          —          ");
            phone.setTextColor(R.color.color_hui);
            layoutPhone.setVisibility(View.GONE);
        }
        if (serviceWx != null && !serviceWx.trim().equals("")) {
            layoutserviceWx.setVisibility(View.VISIBLE);
            wechat.setText(serviceWx);
        } else {
            wechat.setText("          —          ");
            wechat.setTextColor(R.color.color_hui);
            layoutserviceWx.setVisibility(View.GONE);
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSharedialog.dismiss();
            }
        });
        showSharedialog.setContentView(shareView);
        // Setting gravity to bottom and width to MATCH_PARENT after the content is set makes the
        // dialog span the screen at the bottom like a sheet.
        Window dialogWindow = showSharedialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindow.setAttributes(lp);
        showSharedialog.show();

    }

    //电话dialog
    private void myDialog(final String servicePhone) {
        selfDialog = new CustomDialog(getActivity());
        selfDialog.setTitle("提示");
        // The message shows the number passed in, which is the same servicePhone field that
        // requestPermission later dials.
        selfDialog.setMessage("您确定拨打" + servicePhone + "吗?");
        selfDialog.setYesOnclickListener("确定", new CustomDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // Starts the permission check and dial first, then closes the confirm dialog.
                requestPermission();
                selfDialog.dismiss();
            }
        });
        selfDialog.setNoOnclickListener("取消", new CustomDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                selfDialog.dismiss();
            }
        });
        selfDialog.show();
    }

    private void requestPermission() {
        // Below API 23 permissions are granted at install, so it dials at once; on 23 and above a
        // missing grant triggers a request with code 100, and dialing then continues in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(getContext(), Manifest.permission.CALL_PHONE);
            if (checkCallPhonePermission != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 100);
                return;
            } else {
                diallPhone(servicePhone);
            }
        } else {
            diallPhone(servicePhone);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // An empty grantResults array, which Android delivers when the request is
                // interrupted, is treated as a denial and only a toast is shown.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    diallPhone(servicePhone);
                } else {
                    Toast.makeText(getContext(), "CALL_PHONE Denied", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * ACTION_CALL places the call directly, unlike diallPhone below.
     */
    public void callPhone(String phoneNum) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }

    public void diallPhone(String phoneNum) {
        // ACTION_DIAL opens the dialer with the number filled in; the user still has to press
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phoneNum);
        intent.setData(data);
        startActivity(intent);
    }


    /**
     * A Handler built without a Looper binds to the thread that creates the fragment, so
     * requestSuccess can hand off view updates whatever thread it runs on.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            switch (msg.what) {
                // Code 291 is received but changes nothing.
                case 291:

                    break;
                case 292:
                    // Codes 292 and any unlisted code show msg.obj as a long toast, so those
                    // messages need a non-null obj.
                    Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
                case 296:
                    // Code 296 is sent only after userdataBean is assigned; the hours line is set
                    // only when both start and end times are present, otherwise the label keeps
                    // its layout text.
                    if (userdataBean.getServiceStartTime() != null && userdataBean.getServiceEndTime() != null) {
                        user_customer_time.setText("(在线时间" + userdataBean.getServiceStartTime() + "-" + userdataBean.getServiceEndTime() + ")");
                    }
                    break;
                default:
                    Toast.makeText(getActivity(), msg.obj.toString(), Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    //初始化数据
    private void companyInfo() {
        Map<String, Object> map = new HashMap<>();
        // The company id is sent as the string "13", not as a number.
        map.put("companyId", String.valueOf(13));
        HttpManager.getManager().postRequest(map, "http://api.example/company/api/getCompanyInfo",
                new RequestCallBack() {
                    @Override
                    public void requestBegin() {
                        Log.i(TAG, "UserFragent==========");
                    }

                    @Override
                    public void requestFailure(IOException e) {
                        // A failure is only logged; userdataBean stays null, so the support tap
                        // keeps returning early.
                        Log.i(TAG, "requestFailure======" + e);
                    }

                    @Override
                    public void requestSuccess(JSONObject obj) {
                        Log.i(TAG, "UserFragent====companyInfo==" + obj.toJSONString());
                        // This empty bean is replaced two lines below by the one Gson parses.
                        userdataBean = new CompanyInfoBean.DataBean();
                        // Only the "data" member of the reply is mapped onto DataBean; the rest of
                        // the reply is only logged.
                        String Data = obj.getString("data");
                        Log.i(TAG, "OrderFragment====Data==" + Data);
                        Gson gson = new Gson();
                        userdataBean = gson.fromJson(Data, CompanyInfoBean.DataBean.class);
                        Message msg = handler.obtainMessage();
                        // The whole reply text rides along in obj, but the 296 case reads only
                        // userdataBean.
                        msg.obj = obj.toString();
                        msg.what = 296;
                        msg.sendToTarget();
                    }

                    @Override
                    public void requestError(JSONObject obj) {
                        // An error reply is only logged and leaves userdataBean unchanged.
                        Log.i(TAG, "UserFragent===companyInfo===" + obj.toString());

                    }

                    @Override
                    public void requestEnd() {
                        Log.i(TAG, "UserFragent======");

                    }
                });
    }

}
