/*
 * Home screen of the app catalog. onCreate copies the bundled database to the device, builds three
 * category lists from it plus a fixed list of two other apps, and starts update checks when a
 * network is available. Tapping an uninstalled app opens AppDetailActivity for a result. An OK
 * result sets isDownLoading, so the next onResume rebuilds the three lists from the database. The
 * start button, the own-app item and the launchFlag extra each lead to Main and close this screen.
 */
package com.ralbetec.education.box;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.mobclick.android.MobclickAgent;
import com.ralbetec.education.box.bo.AdBo;
import com.ralbetec.education.box.bo.BoxConst;
import com.ralbetec.education.box.bo.DataBaseBo;
import com.ralbetec.education.box.bo.IoBo;
import com.ralbetec.education.box.bo.NetBo;
import com.ralbetec.education.box.util.NetUtil;
import com.ralbetec.education.box.vo.AppInfo;
import com.ralbetec.education.sinology01_up.Main;
import com.ralbetec.education.sinology01_up.R;

import java.util.List;

public class BoxMainActivity extends Activity implements BoxConst {

    /**
     * This is passed to startActivityForResult; onActivityResult does not check it.
     */
    public final int REQUEST_CODE = 0x111;
    
    ImageView start;
    HorizontialListView list1;
    HorizontialListView list2;
    HorizontialListView list3;
    List<AppInfo> appInfo1;
    List<AppInfo> appInfo2;
    List<AppInfo> appInfo3;

    HorizontialListView list_other;
    /**
     * onActivityResult sets this on RESULT_OK, and onResume clears it once the lists are rebuilt.
     */
    boolean isDownLoading = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_main);
        // The database copy comes before initView, whose updateView reads the lists from it.
        IoBo.copyDBFile2Mobile(this);
        // go2Main finishes this activity, but onCreate keeps running, so the views below are still
        // built.
        if(getIntent().getBooleanExtra("launchFlag", false)){
            go2Main();
        }
        initView();
        if (NetUtil.isNetworkAvailable(this)) {
            updateDataBase();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the whole process is killed, not just this activity.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    /**
     * This only runs when onCreate finds a network; the three checks start in this order.
     */
    private void updateDataBase() {
        NetBo netBo = new NetBo(this);
        netBo.checkAppUpdate(this);
        netBo.checkSingleAppUpdate(this);
        AdBo adBo = new AdBo();
        adBo.checkADUpdate(this);
    }

    public void initView(){
        addStartButton();
        addOtherList();
        list1 = (HorizontialListView)findViewById(R.id.box_list_1);
        list2 = (HorizontialListView)findViewById(R.id.box_list_2);
        list3 = (HorizontialListView)findViewById(R.id.box_list_3);
        
        updateView();
        
    }

    /**
     * Reads the three category lists. A list that comes back null or empty leaves its view's
     * earlier adapter in place, so that view is not cleared on a refresh.
     */
    public void updateView(){
        DataBaseBo bo = new DataBaseBo(this);
        appInfo1 = bo.getAppList(this, SHANWU);
        appInfo2 = bo.getAppList(this, KAIMING);
        appInfo3 = bo.getAppList(this, SHIJIE);
        if(appInfo1 != null && appInfo1.size()>0){
            list1.setAdapter(new BoxBookAdapter(this, appInfo1));
            list1.setOnItemClickListener(new BoxBookItemClickListener(this, appInfo1));
        }
        if(appInfo2 != null && appInfo2.size()>0){
            list2.setAdapter(new BoxBookAdapter(this, appInfo2));
            list2.setOnItemClickListener(new BoxBookItemClickListener(this, appInfo2));
        }
        if(appInfo3 != null && appInfo3.size()>0){
            list3.setAdapter(new BoxBookAdapter(this, appInfo3));
            list3.setOnItemClickListener(new BoxBookItemClickListener(this, appInfo3));
        }
    }

    private void addStartButton(){
        start = (ImageView)findViewById(R.id.box_start);
        start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                go2Main();
            }
        });
    }

    private void addOtherList(){
        list_other = (HorizontialListView)findViewById(R.id.box_list_other);
        // urls[i] pairs with the i-th drawable below, and the click listener indexes urls by the
        // tapped position, so both arrays must keep the same length and order.
        String[] urls = {"https://play.google.com/store/apps/details?id=com.ralbetec.babybus.colorII&hl=zh_CN",
                "https://market.android.com/details?id=com.ralbetec.babybus.care&hl=zh_CN"}; 
        list_other.setAdapter(new BoxOtherAdapter(this, new int[]{R.drawable.box_other_1, R.drawable.box_care}));
        list_other.setOnItemClickListener(new BoxOtherItemClickListener(this, urls));
    }

    public void go2Main(){
        Intent intent = new Intent(this, Main.class);
        startActivity(intent);
        finish();
    }
    
    /**
     * Each field is passed as a string extra under the shared DETAIL_* keys, which
     * AppDetailActivity.getAppInfo reads back.
     */
    public void showAppInfo(AppInfo app){
        Intent intent = new Intent(this, AppDetailActivity.class);
        intent.putExtra(DETAIL_LOGO, app.getAppLogo());
        intent.putExtra(DETAIL_DOWN, app.getAppUrl());
        intent.putExtra(DETAIL_PRICE, app.getAppPrice());
        intent.putExtra(DETAIL_TITLE, app.getAppName());
        intent.putExtra(DETAIL_SIZE, app.getAppSize());
        intent.putExtra(DETAIL_VERSION, app.getAppVersion());
        intent.putExtra(DETAIL_INFO, app.getAppInfo());
        startActivityForResult(intent, REQUEST_CODE);
    }
    
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any OK result sets the flag. AppDetailActivity returns OK whenever its download image
        // was tapped, even if no store opened.
        if(resultCode == RESULT_OK){
            isDownLoading = true;
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The reload happens once per OK result, because the flag is cleared right after.
        if(isDownLoading){
            updateView();
            isDownLoading = false;
        }
        MobclickAgent.onResume(this);
    }
}
