/*
 * Routes a tap on a catalog cell to one of three actions, chosen by the AppInfo at that position.
 * The app's own package key opens the main screen, an installed app is launched, and any other app
 * opens the detail screen.
 */
package com.ralbetec.education.box;

import android.view.View;
import android.widget.AdapterView;

import com.ralbetec.education.box.vo.AppInfo;
import com.ralbetec.education.sinology01_up.Const;

import java.util.List;

public class BoxBookItemClickListener implements AdapterView.OnItemClickListener{

    private List<AppInfo> data;
    private BoxMainActivity act;

    public BoxBookItemClickListener(BoxMainActivity act, List<AppInfo> data){
        this.data = data;
        this.act =act;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

        // pos indexes the same list the adapter was built from, so both must be given one list.
        AppInfo app = data.get(pos);
        
        if(Const.PACKAGE_NAME.equals(app.getAppKey())){
            act.go2Main();
        }else if(app.isInstanlled()){
            app.launchApp(act);
        } else{
            act.showAppInfo(app);
        }
    }

}
