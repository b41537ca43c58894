/*
 * Displays an invite QR code. The caller passes the invite URL and invite code as Intent extras;
 * initQRCodeImg shows the code as text and encodes the URL into a bitmap sized from the screen
 * width. The only control is the back button.
 */
package com.norlatro.zhimaiquan.ui.me;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.norlatro.zhimaiquan.R;
import com.norlatro.zhimaiquan.logic.http.ResponseData;
import com.norlatro.zhimaiquan.ui.base.BaseActivity;
import com.norlatro.zhimaiquan.util.AppUtils;
import com.norlatro.zhimaiquan.util.DeviceUtils;
import com.norlatro.zhimaiquan.util.StringUtil;

/**
 * 二维码
 */
public class QRCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Callers starting this activity must put the invite URL and code under these keys.
     */
    public static final String KEY_QRCODE_URL = "qrcode_url";
    public static final String KEY_INVITE_CODE = "invite_code";

    private RelativeLayout mQRCodeLayout;
    private ImageView mQRCodeImg;
    private String inviteUrl;
    private String inviteCode;
    private TextView mQRCodeTipText;
    private TextView mInviteCodeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode);
        init();

        setTitleContent(R.string.invite_by_qrcode);

        // getStringExtra returns null for a missing extra. A null inviteCode would be shown as the
        // text null by the concatenation below.
        inviteUrl = getIntent().getStringExtra(KEY_QRCODE_URL);
        inviteCode = getIntent().getStringExtra(KEY_INVITE_CODE);

        initQRCodeImg();
    }

    @Override
    public void initView() {
        mQRCodeLayout = (RelativeLayout)findViewById(R.id.qrcode_layout);
        mQRCodeImg = (ImageView)findViewById(R.id.qrcode_img);
        mQRCodeTipText = (TextView)findViewById(R.id.qrcode_tip);
        mInviteCodeText = (TextView)findViewById(R.id.invite_code);
    }

    @Override
    public void setOnclickListener() {
        mLeftImg.setOnClickListener(this);
    }

    @Override
    public void onResult(int action, ResponseData data) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                finish();
                break;
            default:
                break;
        }
    }

    private void initQRCodeImg() {
        final String tip = getString(R.string.qrcode_tip);
        // The tip string and the range 3 to 6 are passed to StringUtil.setSpan along with the
        // salary color.
        mQRCodeTipText.setText(StringUtil.setSpan(this, tip, R.color.salary, 3, 6));

        mInviteCodeText.setText("我的邀请码：" + inviteCode);

        DisplayMetrics dm = DeviceUtils.getDisplayInfo(this);
        // The QR side length is the screen width minus 60 pixels; for example, a 1080-pixel-wide
        // screen gives 1020.
        int width = dm.widthPixels - 60;

        try {
            Bitmap bitmap = AppUtils.encodeQRCode(inviteUrl, width);
            mQRCodeImg.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
}
