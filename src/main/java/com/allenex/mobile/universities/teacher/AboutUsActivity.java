/*
 * Shows the about page with a toolbar title and a version label. The phone number on the page
 * becomes clickable: a tap opens a reusable two-button dialog. Its left button only closes the
 * dialog, and its right button opens the dialer with that number and then closes the dialog.
 */
package com.allenex.mobile.universities.teacher;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.allenex.lib.base_module.core.BaseActivity;
import com.allenex.mobile.universities.teacher.view.AboutUsDialog;

/**
 * @function 关于
 */
@Route(path = "/aboutUs/teacher_aboutUs_activity")
public class AboutUsActivity extends BaseActivity {


    private AboutUsDialog dialog;


    @Override
    public int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected boolean isShowToolBar() {
        return true;
    }

    @Override
    public void initView() {
        setToolBarTitle("关于我们");
    }

    @Override
    public void initData() {
        TextView phoneView = findViewById(R.id.about_us_activity_phone_number);
        // The number is read once from the layout text when initData runs, and the click lambda
        // captures that string.
        final String phone_number = phoneView.getText().toString();

        TextView versionView = findViewById(R.id.tv_version);
        versionView.setText("v1.3.1");


        phoneView.setOnClickListener(v -> {
            // The dialog is created on the first tap and reused on later taps, with its text and
            // listener set again each time.
            if (dialog == null) {
                dialog = new AboutUsDialog(AboutUsActivity.this);
            }
            dialog.setAboutUsTextColor(this);
            dialog.setTextAndOnClick(phone_number, "取消", "呼叫", new AboutUsDialog.OnAboutUsDialogBtnClickListener() {
                @Override
                public void onLeftClick(Dialog dialog) {
                    // This dialog is the callback's parameter, which shadows the activity's dialog
                    // field.
                    dialog.dismiss();
                }

                @Override
                public void onRightClick(Dialog dialog) {
                    // ACTION_DIAL only opens the dialer with the number filled in. It does not
                    // place the call, so no call permission is involved.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone_number));
                    startActivity(intent);
                    dialog.dismiss();

                }
            });

            dialog.show();

        });

    }


}
