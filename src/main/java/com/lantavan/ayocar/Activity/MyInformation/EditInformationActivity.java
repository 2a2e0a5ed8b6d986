/*
 * Profile screen that shows the saved avatar and name from the preferences store and lets the user
 * change either one. Tapping the head row opens CameraDialog, and its choice starts the camera or
 * gallery flow of KYSystemPhotoUtil. The picked photo comes back through onActivityResult into
 * PhotoResult and then to the photo listener, which shows the bitmap and stores its path under
 * "headPath". Tapping the name row starts EditNameActivity with request code 100 and shows the
 * name it returns.
 */
package com.lantavan.ayocar.Activity.MyInformation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sino.sino_library.framework.Utils.ImageTool;
import com.sino.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.ayocar.BaseUI.BaseUIActivity;
import com.lantavan.ayocar.Model.MyApplication;
import com.lantavan.ayocar.R;
import com.lantavan.ayocar.Utils.KYSystemPhotoUtil;
import com.lantavan.ayocar.View.CameraDialog;

public class EditInformationActivity extends BaseUIActivity {
    @ViewInject(R.id.ll_head)
    LinearLayout ll_head;
    @ViewInject(R.id.iv_head)
    ImageView iv_head;
    @ViewInject(R.id.ll_name)
    LinearLayout ll_name;
    @ViewInject(R.id.tv_name)
    TextView tv_name;
    @ViewInject(R.id.ll_point)
    LinearLayout ll_point;

    KYSystemPhotoUtil kySystemPhotoUtil;
    CameraDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editinformation_activity);
        ViewUtils.inject(this); //注入view和事件
        setHeadView(R.drawable.btn_back, "", "我的资料", 0, "", this, null);
        ListenerHelper.bindOnCLickListener(this, this, R.id.ll_head, R.id.iv_head, R.id.ll_name, R.id.ll_point);
        init();
        initListener();
    }
    private void init() {
        // "headPath" is the photo path written by the listener in initListener. When it is missing
        // or empty, the layout's default image stays.
        String head = MyApplication.getInstance().preferencesHelper.getString("headPath", null);
        if (!TextUtils.isEmpty(head)){
            ImageTool.display(this, iv_head, head);
        }
        // Shows the name that EditNameActivity stores after a successful save. A missing entry
        // gives null, which leaves the TextView blank.
        tv_name.setText(MyApplication.getInstance().preferencesHelper.getString("name", null));

        // kySystemPhotoUtil must exist before initListener registers on it, so init has to run
        // first in onCreate.
        kySystemPhotoUtil=new KYSystemPhotoUtil(context);
        dialog=new CameraDialog(this, new CameraDialog.OnCustomDialogListener() {
            @Override
            public void back(int type) {
                // Type 0 starts the camera and 1 the photo picker; any other value does nothing.
                if (type==0){
                    kySystemPhotoUtil.StartCamerca();
                }else if (type==1){
                    kySystemPhotoUtil.StartSelectPhoto();
                }
            }
        });
    }
    private void initListener() {
        kySystemPhotoUtil.setOnPhotoClickListener(new KYSystemPhotoUtil.onPhotoClickListener() {
            @Override
            public void onPhotoClickListenr(String PhotoPathName, Bitmap bm) {
                iv_head.setImageBitmap(bm);
                MyApplication.getInstance().preferencesHelper.setString("headPath",PhotoPathName);
            }
        });
    }
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ll_head:
                dialog.PopShow(v);
                break;
            case R.id.ll_name:
                //修改名
                Intent it = new Intent();
                // Pre-fills the editor with the name currently on screen.
                it.putExtra("name", tv_name.getText().toString());
                nextActivityForResult(it,EditNameActivity.class,100);
                break;
            case R.id.ll_point:
                //我的积分
                nextActivity(PointActivity.class);
                break;
            default:
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 100 is the name editor. Its back control returns no Intent and an empty name is
        // skipped, so the shown name changes only after a successful save. Every other request
        // code goes to the photo helper to finish a camera or gallery pick.
        if (requestCode == 100) {
            if (data != null) {
                if (data.hasExtra("name")){
                    if (!TextUtils.isEmpty(data.getStringExtra("name"))){
                        tv_name.setText(data.getStringExtra("name"));
                    }
                }
            }
        }else{
            kySystemPhotoUtil.PhotoResult(requestCode, resultCode, data);
        }
    }
}
