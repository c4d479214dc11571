/*
 * Runs the launch screen: each time it resumes it checks the network, asks the server for the
 * current app version, and then either offers an update or runs the permission checks before
 * opening MainActivity. The version callback decides the path. If the client compares lower than
 * the server it shows the update dialog; otherwise it calls initPermission. On API 23+ six runtime
 * permissions must be granted, and on Xiaomi devices whose build.prop carries MIUI keys, five
 * app-op modes are checked as well. Success reaches gotoHomeActivity, which posts the shared
 * runnable on the shared handler; denials lead to dialogs that open settings or finish.
 */
package zifu.payment.chuangshibao.zifu.Activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import zifu.payment.chuangshibao.zifu.BaseBean.VersionBean;
import zifu.payment.chuangshibao.zifu.HttpClient.HttpManager;
import zifu.payment.chuangshibao.zifu.HttpClient.RequestCallBack;
import zifu.payment.chuangshibao.zifu.MainActivity;
import zifu.payment.chuangshibao.zifu.R;
import zifu.payment.chuangshibao.zifu.Util.DateUtil;
import zifu.payment.chuangshibao.zifu.Util.JumpPermissionManagement;
import zifu.payment.chuangshibao.zifu.Util.PublicBankDialog;
import zifu.payment.chuangshibao.zifu.Util.Utils;

public class LandingPageActivity extends AppCompatActivity {

    public static String TAG="LandingPageActivity";
    Handler handler=new Handler();
    /**
     * Launches MainActivity and finishes this screen so Back does not return to it; only
     * gotoHomeActivity posts it, and onDestroy removes it if still pending.
     */
    Runnable runnable=new Runnable() {
        @Override
        public void run() {
            Intent intent=new Intent(LandingPageActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }
    };
    private PublicBankDialog publicBankDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or the framework throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.landing_activiyt);
        // Shared helper for the offline, server-error and request-failure messages below.
        publicBankDialog = new PublicBankDialog();

    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs when the user comes back from a settings page opened by the
        // permission dialogs, so the version and permission checks repeat then.
        if(DateUtil.isNetworkAvailable(LandingPageActivity.this)){

            serverAppCode();
        }else {
            publicBankDialog.myfeedBankDialog(LandingPageActivity.this,"提示","网络不可用!","确定");
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * Created once by showUpdateDialog and reused on later resumes instead of stacking new
     * dialogs.
     */
    AlertDialog showUpdateDialog=null;
    /**
     * Posts companyId 13 to the version endpoint; only requestSuccess continues the launch flow,
     * and every other outcome just shows a message.
     */
    private void serverAppCode() {
        Map<String,Object> map=new HashMap<>();
        map.put("companyId",13);
        HttpManager.getManager().postRequest(map, "https://credit.lender.example/company/api/getAppVersion", new RequestCallBack() {
            @Override
            public void requestBegin() {

            }

            @Override
            public void requestSuccess(JSONObject obj) {
                Log.i(TAG,"requestFailure===serverAppCode==="+obj.toString());
                versionBean=new VersionBean.DataBean();
                String Data=obj.getString("data");
                // Gson parses the "data" string into versionBean, which the update button later
                // reads for its download URL; the version value must contain at least one comma,
                // because its second comma-separated part is taken as the server version.
                versionBean=new Gson().fromJson(Data,VersionBean.DataBean.class );
                //客户端版本号
                String versionCode=Utils.getAppVersion(LandingPageActivity.this);
                //服务端版本号
               final String serviceVersionCOde=versionBean.getVersion().split(",")[1];
                Log.i(TAG,"requestEnd======compareTo=="+Utils.compareVersion(versionCode,serviceVersionCOde));
                // A negative comparison means the installed version is behind the server; the
                // dialog is built through runOnUiThread so it is created on the main thread
                // whatever thread delivers the callback.
                if(Utils.compareVersion(versionCode,serviceVersionCOde)<0){
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showUpdateDialog();
                        }
                    });
                }else {
                    // Equal or newer versions skip the update prompt and go straight to the
                    // permission checks.
                    initPermission();
                }
            }

            @Override
            public void requestError(JSONObject obj) {
                Log.i(TAG,"requestError===serverAppCode==="+obj.toString());
                // Shows the server's own "msg" text; the launch does not continue after this.
                publicBankDialog.myfeedBankDialog(LandingPageActivity.this,"提示",obj.getString("msg"),"确定");
            }

            @Override
            public void requestEnd() {
                Log.i(TAG,"requestEnd======");
            }

            @Override
            public void requestFailure(IOException e) {
                // Transport failures get the same text as the offline check in onResume.
                publicBankDialog.myfeedBankDialog(LandingPageActivity.this,"提示","网络不可用!","确定");
            }
        });
    }
    /**
     * Filled by serverAppCode; read only by the update button's click handler.
     */
    private VersionBean.DataBean versionBean;
    /**
     * The dialog cannot be cancelled, so the user must pick a button: "暂不更新" finishes this screen
     * without going on to MainActivity, and "立刻更新" opens versionBean's Android URL with
     * ACTION_VIEW and then finishes.
     */
    private void showUpdateDialog() {
        AlertDialog.Builder dialog=new AlertDialog.Builder(LandingPageActivity.this);
        dialog.setCancelable(false);
        dialog.setTitle("版本更新提示");
        dialog.setMessage("检测到有新版本,是否更新?");
        dialog.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        dialog.setPositiveButton("立刻更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent action=new Intent(Intent.ACTION_VIEW);
                action.setData(Uri.parse(versionBean.getAndroidUrl()));
                startActivity(action);
                finish();
            }
        });

        // The first created dialog is kept; later calls only show it again if it is not already
        // visible.
        if(showUpdateDialog==null){
            showUpdateDialog=dialog.create();
        }
        if(showUpdateDialog!=null&&!showUpdateDialog.isShowing()){
            showUpdateDialog.show();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();

    }

    /**
     * Below API 23 permissions are granted at install time, so the app goes home directly;
     * otherwise a missing permission triggers the system request, whose answer arrives in
     * onRequestPermissionsResult under MY_PERMISSION_REQUEST_CODE.
     */
    public void initPermission() {
        /**
         * 检查是否有相应的权限
         */
        if (Build.VERSION.SDK_INT >= 23) {
            if (isAllGranted()) {
                // 3.1 如果是MIUI 则需要检查 MIUI 的权限是否授权
                if (isMIUI()) {
                    // 没有授权则显示dialog,并跳转到权限设置页
                    if (!initMiuiPermission()) {
                        // Returns without going home; the dialog's buttons either send the user to
                        // settings or finish the activity.
                        openMiuiAppDetails();
                        return;
                    } else {
                        gotoHomeActivity();
                    }
                } else {
                    gotoHomeActivity();
                }
            } else {
                // 3.2 权限没有全部授权
                // 权限没有通过，申请权限
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{
                                Manifest.permission.READ_CONTACTS,
                                Manifest.permission.READ_PHONE_STATE,
                                Manifest.permission.ACCESS_COARSE_LOCATION,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_SMS
                        },

                        MY_PERMISSION_REQUEST_CODE
                );
            }
        } else {
            gotoHomeActivity();
        }
    }

    /**
     * Removing before posting means repeated calls, for example from several resumes, launch
     * MainActivity only once, 1000 ms after the last call.
     */
    public void gotoHomeActivity() {
        // 延时操作
          handler.removeCallbacks(runnable);
        handler.postDelayed(runnable, 1000);

    }

    /**
     * Stops at the first permission not granted and returns false; an empty array returns true.
     */
    private boolean checkPermissionAllGranted(String[] permissions) {
        boolean isAllGranted = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) !=
                    PackageManager.PERMISSION_GRANTED) {
                // 只要有一个权限没有被授予, 则直接返回 false
                return isAllGranted;
            }
        }
        isAllGranted = true;
        return isAllGranted;
    }
    /**
     * Must match the code passed to requestPermissions in initPermission, or the result would be
     * ignored below.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 10000;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSION_REQUEST_CODE) {
            // If grantResults is empty, for example when the request is interrupted, the loop
            // never runs and the code treats that as all granted.
            boolean isAllGranted = true;
            // 判断是否所有的权限都已经授予了
            for (int grant : grantResults) {
                if (grant != PackageManager.PERMISSION_GRANTED) {
                    isAllGranted = false;
                    break;
                }
            }
            if (isAllGranted) {
                // 如果所有的权限都授予了, 则进入主页
                gotoHomeActivity();
            } else {
                // Any single denial shows the settings dialog instead of going home.
                openAppDetails();
            }
            return;
        }
    }
    /**
     * Cached like showUpdateDialog so repeated denials reuse one dialog.
     */
    AlertDialog openAppDetDialog=null;
    /**
     * 打开 APP 的详情设置
     */
    private void openAppDetails() {
        Log.i(TAG,"LandingPageActivity======openAppDetails");
        // The positive button opens the system app-details page in a new task kept out of history
        // and recents, without finishing this activity; Cancel finishes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(LandingPageActivity.this);
        builder.setMessage(getString(R.string.app_name) + "需要访问 \"设备信息\"、\"相册\"、\"定位\" 和 \"外部存储器\",请到 \"应用信息 -> 权限\" 中授予！");
        builder.setPositiveButton("手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setData(Uri.parse("package:" + getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
            }
        });
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        if(openAppDetDialog==null){
            openAppDetDialog=builder.create();
        }
        if(openAppDetDialog!=null&&!openAppDetDialog.isShowing()){
            openAppDetDialog.show();
        }
    }


    /**
     * 打开 APP 的详情设置
     */
    AlertDialog openMiuiAppDetDialog=null;
    /**
     * Same flow as openAppDetails, but the positive button goes through
     * JumpPermissionManagement.GoToSetting; initPermission uses it when the MIUI app-op check
     * fails.
     */
    private void openMiuiAppDetails() {
        Log.i(TAG,"LandingPageActivity======openAppDetails");
        AlertDialog.Builder builder = new AlertDialog.Builder(LandingPageActivity.this);
        builder.setMessage(getString(R.string.app_name) + "需要访问 \"设备信息\"、\"相册\"、\"定位\" 和 \"外部存储器\",请到 \"应用信息 -> 权限\" 中授予！");
        builder.setPositiveButton("手动授权", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                JumpPermissionManagement.GoToSetting(LandingPageActivity.this);
            }
        });
        builder.setCancelable(false);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        if(openMiuiAppDetDialog==null){
            openMiuiAppDetDialog=builder.create();
        }
        if(openMiuiAppDetDialog!=null&&!openMiuiAppDetDialog.isShowing()){
            openMiuiAppDetDialog.show();
        }
    }


    /**
     * The list must stay identical to the one requested in initPermission, otherwise a permission
     * could be checked but never requested, or the reverse.
     */
    public boolean isAllGranted() {
        // 6.0才用动态权限
        boolean isAllGranted = true;

        isAllGranted = checkPermissionAllGranted(
                new String[]{

                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_SMS
                }
        );

        return isAllGranted;
    }


    //=====================================================判断是否为小米
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";
    private static final String KEY_MIUI_INTERNAL_STORAGE = "ro.miui.internal.storage";

    /**
     * Returns true only when Build.MANUFACTURER equals "Xiaomi" exactly (case-sensitive) and the
     * system build.prop under Environment.getRootDirectory contains at least one of the three MIUI
     * keys; a read error yields false.
     */
    public boolean isMIUI() {
        String device = Build.MANUFACTURER;
        System.out.println("Build.MANUFACTURER = " + device);
        boolean result = false;
        if (device.equals("Xiaomi")) {
            System.out.println("this is a xiaomi device");
            Properties prop = new Properties();
            try (FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"))) {
                prop.load(in);
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
            result = prop.getProperty(KEY_MIUI_VERSION_CODE, null) != null
                    || prop.getProperty(KEY_MIUI_VERSION_NAME, null) != null
                    || prop.getProperty(KEY_MIUI_INTERNAL_STORAGE, null) != null;
        } else {
            result = false;
        }

        return result;
    }


    /**
     * Checks five app ops in a fixed order and stops at the first one in MODE_IGNORED, which
     * yields false; any other mode counts as passing. Outside an incoming binder call,
     * Binder.getCallingUid returns this process's own uid, so the ops are checked for this app.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public boolean initMiuiPermission() {
        boolean result = false;// 只有所有权限都未被禁止时才返回 true
        AppOpsManager ops = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
        int fineLocation = ops.checkOp(AppOpsManager.OPSTR_FINE_LOCATION, Binder.getCallingUid(), getPackageName());
        if (fineLocation != AppOpsManager.MODE_IGNORED) {
            int camera = ops.checkOp(AppOpsManager.OPSTR_CAMERA, Binder.getCallingUid(), getPackageName());
            if (camera != AppOpsManager.MODE_IGNORED) {
                int READPHONESTATE = ops.checkOp(AppOpsManager.OPSTR_READ_PHONE_STATE, Binder.getCallingUid(), getPackageName());
                if (READPHONESTATE != AppOpsManager.MODE_IGNORED) {
                    int READEXTERNALSTORAGE = ops.checkOp(AppOpsManager.OPSTR_READ_EXTERNAL_STORAGE, Binder.getCallingUid(), getPackageName());
                    if (READEXTERNALSTORAGE != AppOpsManager.MODE_IGNORED) {
                        int WRITEEXTERNALSTORAGE = ops.checkOp(AppOpsManager.OPSTR_WRITE_EXTERNAL_STORAGE, Binder.getCallingUid(), getPackageName());
                        if (WRITEEXTERNALSTORAGE != AppOpsManager.MODE_IGNORED) {
                                result = true;
                        }
                    }
                }
            }
        }

        return result;
    }






}
