/*
 * Builds, in code, a modal prompt that offers either one action button or a cancel/confirm pair,
 * and sends clicks to LimitUtils for verification, user-center, payment-limit or exit actions. The
 * constructor builds the whole view tree through initViews, so callers set the message, the
 * buttons shown and limitCode/limitMoney before calling show. onClick picks a button by the view
 * id set in initViews, then for the confirm and action buttons by the text they show, and each
 * handled case dismisses the dialog. Neither the back key nor an outside touch closes it.
 */
package com.ixtenix.talkingfriends.bradedex;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Process;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LimitDialog extends Dialog implements View.OnClickListener {
    /**
     * The constructor's context; every child view is created with it, and dpToPx reads display
     * metrics from it.
     */
    public Context context;
    public TextView titleView;
    public TextView contentView;
    public DialogButton actionButton;
    public DialogButton cancelButton;
    public DialogButton confirmButton;
    public RelativeLayout rootLayout;
    public RelativeLayout buttonLayout;
    /**
     * Static, so the last message set through any LimitDialog is shared by all instances.
     */
    public static String title = "";
    /**
     * Applied only once, in initViews during construction; changing it afterwards does not relabel
     * cancelButton.
     */
    public String cancelText = "\u53d6\u6d88";
    /**
     * Like cancelText, read only once, when initViews labels confirmButton.
     */
    public String confirmText = "\u524d\u5f80\u5b9e\u540d";
    /**
     * -1 means unset. setLimitMoney is called only when both limitCode and limitMoney have been
     * given values.
     */
    public int limitCode = -1;
    public int limitMoney = -1;

    /**
     * Field initializers run before initViews, so the default labels are in place and every view
     * field is non-null as soon as construction ends.
     */
    public LimitDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        this.initViews();
    }

    /**
     * Writes the message both to the static title and to titleView, and returns this for chaining.
     */
    public LimitDialog setMessage(String message) {
        title = message;
        this.titleView.setText(message);
        return this;
    }

    /**
     * Reads the flag under the key as spelled here from LimitUtils' SharedPreferences, false when
     * absent; it chooses between the host's channel callback and the built-in ID card view.
     */
    public final boolean isChannelVerified() {
        SharedPreferences sharedPreferences = LimitUtils.getInstance().getSP();
        boolean isChannelVerify = sharedPreferences.getBoolean("isChannelVerfy", false);
        LogUtil.i("LIBADS_LimitUtils_Tips", "是否走渠道实名 " + isChannelVerify);
        return isChannelVerify;
    }

    /**
     * Ids 1, 2 and 3 are cancelButton, confirmButton and actionButton as assigned in initViews, so
     * a change to an id must be made in both places.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == 1 || v.getId() == 4) {
            // For example, limitCode 2 with limitMoney still -1 skips setLimitMoney, and the
            // dialog just closes.
            if(this.limitCode != -1 && this.limitMoney != -1) {
                LimitUtils.getInstance().setLimitMoney(this.limitCode, this.limitMoney);
            }

            this.dismiss();
        } else if(v.getId() == 2) {
            // The label decides the action: a confirm button showing this literal opens the user
            // center instead of starting verification.
            if(this.confirmButton.getText().equals("前往绑定")) {
                LimitUtils.getInstance().startUserCenter();
                this.dismiss();
            } else {
                // With channel verification on, the host's ChannelVerifyInterface takes over; if
                // none is registered, only a log line is written and the dialog still closes.
                if(this.isChannelVerified()) {
                    LimitUtils.ChannelVerifyInterface channelVerifyInterface = LimitUtils.getInstance().getChannelVerifyInterface();
                    if(channelVerifyInterface != null) {
                        channelVerifyInterface.channelVerify();
                    } else {
                        LogUtil.i("LIBADS_LimitUtils_Tips", "请设置回调 setChannelVerifyInterface");
                    }
                    this.dismiss();
                } else {
                    // Without channel verification the built-in ID card screen from LimitUtils is
                    // opened.
                    LimitUtils.getInstance().showBradedexIDCardView();
                    this.dismiss();
                }

            }
        } else if(v.getId() == 3) {
            // Same verification routing as the confirm button, selected here by the action
            // button's text.
            if(this.actionButton.getText().equals("前往实名")) {
                if(this.isChannelVerified()) {
                    LimitUtils.ChannelVerifyInterface channelVerifyInterface = LimitUtils.getInstance().getChannelVerifyInterface();
                    if(channelVerifyInterface != null) {
                        channelVerifyInterface.channelVerify();
                    } else {
                        LogUtil.i("LIBADS_LimitUtils_Tips", "请设置回调 setChannelVerifyInterface");
                    }
                    this.dismiss();
                } else {
                    LimitUtils.getInstance().showBradedexIDCardView();
                    this.dismiss();
                }
            } else if(this.actionButton.getText().equals("知道了")) {
                // This label closes the dialog, finishes the LimitUtils activity, then kills the
                // app's own process, ending the app.
                this.dismiss();
                LimitUtils.getInstance().getActivity().finish();
                Process.killProcess(Process.myPid());
            } else if(this.actionButton.getText().equals("确认")) {
                LogUtil.i("LIBADS_LimitUtils_Tips", "请设置回调 充值的时候");
                // Same -1 guard as the cancel branch before the limit money is stored.
                if(this.limitCode != -1 && this.limitMoney != -1) {
                    LimitUtils.getInstance().setLimitMoney(this.limitCode, this.limitMoney);
                }

                this.dismiss();
            } else {
                // Any other label only closes the dialog.
                this.dismiss();
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Along with setCancelable(false) in initViews, this leaves button clicks as the way out
        // of the dialog.
        this.setCanceledOnTouchOutside(false);
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        this.getWindow().setAttributes(layoutParams);
        // A transparent window background leaves the content layout's own background drawable as
        // the visible frame.
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A fixed set of system UI visibility flags, reapplied on every start so a dialog shown
        // again gets them again.
        params.systemUiVisibility = 6406;
        window.setAttributes(params);
    }

    /**
     * Both button groups start hidden in initViews, so one call is needed before any button
     * appears; actionText is ignored when isShowOne is false.
     */
    public LimitDialog showActions(String actionText, boolean isShowOne) {
        if(isShowOne) {
            this.actionButton.setText(actionText);
            this.actionButton.setVisibility(View.VISIBLE);
            this.buttonLayout.setVisibility(View.GONE);
        } else {
            this.buttonLayout.setVisibility(View.VISIBLE);
            this.actionButton.setVisibility(View.GONE);
        }

        return this;
    }

    /**
     * Builds root, then a 346 by 200 dp centred box holding the logo (id 5) on the left and a
     * vertical column to its right with the message (id 6) over the button container. Layout rules
     * and onClick both refer to these numeric ids.
     */
    public final void initViews() {
        this.rootLayout = new RelativeLayout(this.context);
        ViewGroup.LayoutParams rootParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        this.rootLayout.setLayoutParams(rootParams);
        RelativeLayout contentLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(this.dpToPx(346), this.dpToPx(200));
        contentParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.setPadding(this.dpToPx(16), this.dpToPx(16), this.dpToPx(16), this.dpToPx(30));
        contentLayout.setBackgroundResource(R.drawable.shape_dialogbg);
        contentLayout.setLayoutParams(contentParams);
        ImageView logoView = new ImageView(this.context);
        // Only the value "1" hides the logo, and a null map shows it; INVISIBLE keeps its space,
        // so the column placed RIGHT_OF id 5 does not move.
        if("1".equals(ConfigStore.getInstance().getValue("hide_logo"))) {
            logoView.setVisibility(View.INVISIBLE);
        } else {
            logoView.setVisibility(View.VISIBLE);
        }

        logoView.setId(5);
        // When the name isn't found the loader returns null and the ImageView simply shows
        // nothing.
        logoView.setImageDrawable(loadDrawbleByName(this.context, "icon_logo1"));
        RelativeLayout.LayoutParams logoPara = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        logoPara.addRule(RelativeLayout.CENTER_VERTICAL);
        logoView.setLayoutParams(logoPara);
        contentLayout.addView(logoView);
        LinearLayout mainLayout = new LinearLayout(this.context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams mainLayoutParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mainLayoutParam.addRule(RelativeLayout.RIGHT_OF, 5);
        mainLayoutParam.leftMargin = this.dpToPx(10);
        mainLayout.setLayoutParams(mainLayoutParam);
        this.titleView = new TextView(this.context);
        this.titleView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.titleView.setTextColor(Color.BLACK);
        this.titleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        this.titleView.setTextSize(18.0F);
        this.titleView.setLayoutParams(titleParams);
        this.contentView = new TextView(this.context);
        this.contentView.setId(6);
        // The message area has a fixed 120 dp height with vertically centred text, so long
        // messages get no extra room.
        LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dpToPx(120));
        this.contentView.setGravity(Gravity.CENTER_VERTICAL);
        this.contentView.setTextColor(Color.parseColor("#333333"));
        this.contentView.setTextSize(16.0F);
        this.contentView.setLayoutParams(messageParams);
        mainLayout.addView(this.contentView);
        RelativeLayout rl = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams rlpa = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rlpa.addRule(RelativeLayout.BELOW, 6);
        rlpa.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.setLayoutParams(rlpa);
        this.buttonLayout = new RelativeLayout(this.context);
        RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        buttonLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.buttonLayout.setLayoutParams(buttonLayoutParams);
        this.cancelButton = new DialogButton(this.context);
        RelativeLayout.LayoutParams cancelParams = new RelativeLayout.LayoutParams(dpToPx(95), dpToPx(40));
        cancelParams.rightMargin = dpToPx(6);
        this.cancelButton.setLayoutParams(cancelParams);
        // onClick treats id 1 as the cancel button.
        this.cancelButton.setId(1);
        this.cancelButton.setTextColor(Color.WHITE);
        this.cancelButton.setText(this.cancelText);
        this.cancelButton.setOnClickListener(this);
        this.buttonLayout.addView(this.cancelButton);
        this.confirmButton = new DialogButton(this.context);
        RelativeLayout.LayoutParams confirmParams = new RelativeLayout.LayoutParams(dpToPx(95), dpToPx(40));
        confirmParams.leftMargin = this.dpToPx(1);
        // RIGHT_OF 1 anchors confirm beside cancel; cancel's 6 dp right margin plus this 1 dp left
        // margin leave a 7 dp gap.
        confirmParams.addRule(RelativeLayout.RIGHT_OF, 1);
        this.confirmButton.setLayoutParams(confirmParams);
        this.confirmButton.setId(2);
        this.confirmButton.setTextColor(Color.WHITE);
        this.confirmButton.setText(this.confirmText);
        this.confirmButton.setOnClickListener(this);
        this.buttonLayout.addView(this.confirmButton);
        // The pair stays hidden until showActions(…, false).
        this.buttonLayout.setVisibility(View.GONE);
        rl.addView(this.buttonLayout);
        this.actionButton = new DialogButton(this.context);
        // Sized through DensityUtil.dip2px from 200 by 40 instead of this class's dpToPx.
        RelativeLayout.LayoutParams actionParams = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this.context, 200.0F), DensityUtil.dip2px(this.context, 40.0F));
        actionParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        actionParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        this.actionButton.setLayoutParams(actionParams);
        this.actionButton.setId(3);
        this.actionButton.setTextColor(Color.WHITE);
        this.actionButton.setOnClickListener(this);
        // Hidden until showActions(…, true) labels and shows it.
        this.actionButton.setVisibility(View.GONE);
        rl.addView(this.actionButton);
        mainLayout.addView(rl);

        contentLayout.addView(mainLayout);
        this.rootLayout.addView(contentLayout);
        // Feature requests must come before content is set, so this sits right before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Blocks the back key from closing the dialog.
        this.setCancelable(false);
        this.setContentView(this.rootLayout);
    }

    /**
     * Finds the drawable by name in the app's own package at runtime; an unknown name gives id 0,
     * getDrawable then throws, and the catch logs and returns null.
     */
    private static Drawable loadDrawbleByName(Context context, String drawableName) {
        String packageName = context.getPackageName();
        Drawable drawable = null;

        try {
            Resources resources = context.getResources();
            int resId = resources.getIdentifier(drawableName, "drawable", packageName);
            drawable = resources.getDrawable(resId);
        } catch (Exception ex) {
            ex.printStackTrace();
            LogUtil.i("LIBADS_LimitUtils_Tips", "drawable:" + drawableName + "not found");
        }

        return drawable;
    }

    /**
     * Scales by display density and truncates: 95 dp at density 2.625 is 249.375, returned as 249.
     */
    public final int dpToPx(int dp) {
        DisplayMetrics displayMetrics = this.context.getResources().getDisplayMetrics();
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }
}
