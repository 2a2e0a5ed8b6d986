/*
 * Edits the nickname. The field starts with the "name" extra, the clear icon empties it, and the
 * save button posts it to the server as request 1 unless it is empty. On a successful reply the
 * new name is written to the in-memory user and to the preferences store, then returned to the
 * caller in a "name" extra with result code 100 before the screen closes. An unsuccessful reply
 * only shows the server's message and leaves the screen open.
 */
package com.lantavan.ayocar.Activity.MyInformation;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.sino.sino_library.framework.Base.callback.ResultObject;
import com.sino.sino_library.framework.Utils.ListenerHelper;
import com.lantavan.ayocar.BaseUI.BaseUIActivity;
import com.lantavan.ayocar.Model.MyApplication;
import com.lantavan.ayocar.R;
import com.lantavan.ayocar.Utils.ToastUtil;
import com.lantavan.ayocar.Utils.UrlManager;

import java.util.HashMap;
import java.util.Map;

public class EditNameActivity extends BaseUIActivity {
    @ViewInject(R.id.et_name)
    EditText et_name;
    @ViewInject(R.id.iv_close)
    ImageView iv_close;
    @ViewInject(R.id.btn_save)
    Button btn_save;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editname_activity);
        ViewUtils.inject(this); //注入view和事件
        setHeadView(R.drawable.btn_back, "", "我的昵称", 0, "", this, null);
        ListenerHelper.bindOnCLickListener(this, this, R.id.iv_close, R.id.btn_save);
        if (getIntent().hasExtra("name")){
            et_name.setText(getIntent().getStringExtra("name"));
        }
        setListener();
    }

    private void setListener() {
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                et_name.setText("");
                break;
            case R.id.btn_save:
                // Stops the save before any request when the field is empty. Text made only of
                // spaces is not empty and passes this check.
                if (TextUtils.isEmpty(et_name.getText().toString())){
                    ToastUtil.show(context, "昵称不能为空！");
                    return;
                }
                //保存
                upnameUrl();
                break;
            case R.id.leftImagebg:
                //返回
                setResult(100);
                finish();
                break;
            default:
                break;
        }
    }
    /**
     * 修改名
     */
    void upnameUrl(){
        Map<String, Object> obj = new HashMap<String, Object>();
        obj.put("sign", UrlManager.getSign());
        obj.put("apptoken", MyApplication.getToken());
        // Sends the field's text as it is at the moment of the tap.
        obj.put("username", et_name.getText().toString());
        doPostRequest(1, UrlManager.upnameUrl, obj);
    }

    @Override
    protected void onSuccess(int requestId, ResultObject result) {
        super.onSuccess(requestId, result);
        if (result.isSuccess()) {
            switch (requestId) {
                case 1:
                    Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                    // Updates the in-memory user so screens that read it on resume, such as
                    // MyInformationFragment, show the new name. The preferences copy is the one
                    // EditInformationActivity reads when it starts.
                    MyApplication.userInfoBean.setUsername(et_name.getText().toString());
                    MyApplication.getInstance().preferencesHelper.setString("name",et_name.getText().toString());
                    Intent it=new Intent();
                    it.putExtra("name", et_name.getText().toString());
                    // Callers match on request code 100 and read only the "name" extra; they do
                    // not check the value of the result code.
                    setResult(100, it);
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            Toast.makeText(context, result.getDataMap().get("data").toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onFailure(int requestId, ResultObject result){
        super.onFailure(requestId, result);
    }
}
