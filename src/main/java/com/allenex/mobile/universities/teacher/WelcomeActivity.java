/*
 * Splash screen. onCreate points the update plugin's global UpdateConfig at the teacher version
 * endpoint and installs a parser for its JSON. onResume starts a two-second timer that opens
 * MainActivity if BaseSp reports a login, or the teacher login route otherwise, and then finishes.
 * onPause disposes that timer, so leaving before two seconds cancels the navigation, and returning
 * starts a fresh two-second wait.
 */
package com.allenex.mobile.universities.teacher;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.allenex.lib.arouter_module.RouterUtils;
import com.allenex.lib.base_module.data.BaseSp;
import com.allenex.lib.base_module.http.OkHttpUtils;
import com.allenex.lib.base_module.http.RxUtils;
import com.allenex.lib.update_lib.bean.UpdateInfo;
import com.allenex.mobile.universities.teacher.main.MainActivity;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.lzh.framework.updatepluginlib.UpdateConfig;
import org.lzh.framework.updatepluginlib.base.UpdateParser;
import org.lzh.framework.updatepluginlib.model.Update;

/**
 * @function 自定义启动页
 */
public class WelcomeActivity extends AppCompatActivity {

    private Disposable subscribe;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        Map<String, String> paramsMap = new HashMap<>();
        // Sent as a query parameter through OkHttpUtils.getUrl along with the endpoint path.
        paramsMap.put("appType", "2");

        String url = OkHttpUtils.getUrl("v2/version/getTeacherVersion", paramsMap);

        //配置基本信息
        UpdateConfig.getConfig()
            .setUrl(url)
            .setUpdateParser(new UpdateParser() {
                @Override
                public Update parse(String response) throws Exception {
                    // If the result code is not RxUtils.SUCCESS, this Update is returned with none
                    // of its fields set.
                    Update update = new Update();

                    UpdateInfo info = JSON.parseObject(response, UpdateInfo.class);
                    // The body is read before the code check, but it is only used inside the
                    // success branch.
                    UpdateInfo.BodyBean body = info.getBody();

                    if (info.getResult().getCode() == RxUtils.SUCCESS) {
                        update.setVersionName(body.getVersionName());
                        update.setVersionCode(body.getVersionCode());
                        // Only an isForce of 1 marks the update as forced; 0 or any other value
                        // leaves it optional.
                        update.setForced(body.getIsForce() == 1 ? true : false);
                        update.setUpdateContent(body.getChangeLog());
                        update.setUpdateUrl(body.getAppUrl());
                    }

                    return update;
                }
            });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer emits once after two seconds and accept runs then; the composed schedulers
        // come from RxUtils.
        subscribe = Observable.timer(2, TimeUnit.SECONDS).compose(RxUtils.<Long>supportSchedulers())
            .subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    if (BaseSp.getInstance().isLogin()) {
                        //登录过,直接跳转到首页
                        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
                        // finish removes the splash from the back stack, so pressing back on the
                        // next screen does not return here.
                        finish();
                    } else {
                        //没登录过,跳转到登录页
                        RouterUtils.goTeacherLoginActivity(WelcomeActivity.this);
                        finish();
                    }
                }
            });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Disposing here stops a pending timer, so no navigation fires while the activity is
        // paused.
        if (subscribe != null && !subscribe.isDisposed()) {
            subscribe.dispose();
        }

    }
}
