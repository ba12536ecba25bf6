/*
 * Runs an agreement flow built from the asset game_text.json. It shows a full-screen main dialog
 * with a tick box, agree and decline buttons, and two texts whose 《…》 passages become links. Those
 * links open a tabbed detail dialog that renders one of five HTML texts; agreeing without the tick
 * shows a short timed hint, and declining opens a confirmation dialog. Every dialog reads its
 * labels from the one AgreeBean parsed by showAgreementDialog, so that method must run before any
 * of them. The result reaches the caller through ResultCallback, and the singleton keeps the main
 * dialog so dismiss() can close it later.
 */
package com.ts.agree_sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONObject;

public class PCApiFactory {

    /**
     * Tick state of the current main dialog; the tick box toggles it and the agree button reads
     * it.
     */
    private  Boolean isAgree=false;
    /**
     * Texts parsed from the asset; replaced on each showAgreementDialog call and read by every
     * dialog built afterwards.
     */
    private  AgreeBean agreeBean;
    private static PCApiFactory instance;
    /**
     * The latest main dialog; the decline confirmation closes it, and so does dismiss() from
     * outside.
     */
    private AlertDialog mainAd;

    /**
     * Private so that instances come only from getInstance.
     */
    private PCApiFactory(){}

    /**
     * Created lazily on first call. Later calls return the same object, with agreeBean and mainAd
     * as left by earlier dialogs.
     */
    public static PCApiFactory getInstance(){
        if (instance==null){
            instance=new PCApiFactory();
        }
        return instance;
    }


    /**
     * Does nothing if no main dialog was ever created or it is no longer on screen.
     */
    public void dismiss(){
        if (mainAd!=null &&mainAd.isShowing()){
            mainAd.dismiss();
        }
    }
    // 展示dialog
    public void showAgreementDialog(final Activity activity, final ResultCallback resultCallback){

        // Every key read below is required: getString, getInt and getJSONObject throw on a missing
        // key, which lands in the catch.
        try {
            // A read failure comes back as an empty or partial string, which makes the JSONObject
            // constructor throw.
            String json = toString(activity.getAssets().open("game_text.json"));
            JSONObject jsonObject=new JSONObject(json);
            agreeBean = new AgreeBean();
            agreeBean.setText_100(jsonObject.getString("text_100"));
            agreeBean.setText_101(jsonObject.getString("text_101"));
            agreeBean.setText_102(jsonObject.getString("text_102"));
            agreeBean.setText_103(jsonObject.getString("text_103"));
            agreeBean.setText_104(jsonObject.getString("text_104"));
            // Seconds; showNoMsg multiplies this by 1000 for its auto-dismiss delay.
            agreeBean.setText_disappear_time(jsonObject.getInt("text_disappear_time"));
            AgreeBean.TextUiDTO textUiDTO=new AgreeBean.TextUiDTO();
            JSONObject text_ui = jsonObject.getJSONObject("text_ui");
            textUiDTO.setText1(text_ui.getString("text1"));
            textUiDTO.setText2(text_ui.getString("text2"));
            textUiDTO.setText3(text_ui.getString("text3"));
            textUiDTO.setText4(text_ui.getString("text4"));
            textUiDTO.setText5(text_ui.getString("text5"));
            textUiDTO.setText10(text_ui.getString("text10"));
            textUiDTO.setText11(text_ui.getString("text11"));
            textUiDTO.setText12(text_ui.getString("text12"));
            textUiDTO.setText13(text_ui.getString("text13"));
            textUiDTO.setText14(text_ui.getString("text14"));
            textUiDTO.setText15(text_ui.getString("text15"));
            textUiDTO.setText16(text_ui.getString("text16"));
            textUiDTO.setText20(text_ui.getString("text20"));
            textUiDTO.setText21(text_ui.getString("text21"));
            textUiDTO.setText22(text_ui.getString("text22"));
            textUiDTO.setText30(text_ui.getString("text30"));
            textUiDTO.setText31(text_ui.getString("text31"));
            textUiDTO.setText32(text_ui.getString("text32"));
            textUiDTO.setText33(text_ui.getString("text33"));
            textUiDTO.setText34(text_ui.getString("text34"));
            agreeBean.setText_ui(textUiDTO);
            Log.e("ERROR", "解析成功222");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("ERROR", "解析出错:"+e.getMessage());
            Toast.makeText(activity, "解析协议Json出错", Toast.LENGTH_SHORT).show();
            // On any read or parse failure no dialog is shown, and the caller gets the same
            // sureCallback that the agree button sends.
            resultCallback.sureCallback();
            return;
        }

        Log.e("TAG", "开始show");
        // Each dialog shows its box unticked, so it starts without the agreement.
        isAgree=false;
        // A new dialog on each call; because it is not cancelable, back presses and outside
        // touches do not close it, so only the buttons move the flow on.
        mainAd=getDialog(activity);
        mainAd.setCancelable(false);
        @SuppressLint("InflateParams") View v = activity.getLayoutInflater().inflate(R.layout.pc_dialog, null, false);
        TextView text1=v.findViewById(R.id.text1);
        TextView tv_title=v.findViewById(R.id.tv_title);
        TextView text2=v.findViewById(R.id.text2);
        TextView yes=v.findViewById(R.id.yes);
        TextView no=v.findViewById(R.id.no);
        final ImageView checkbox=v.findViewById(R.id.checkbox);
        // Label mapping: text1 is the title, text5 the agree button and text4 the decline button.
        tv_title.setText(agreeBean.getText_ui().getText1());
        yes.setText(agreeBean.getText_ui().getText5());
        no.setText(agreeBean.getText_ui().getText4());
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAgree=!isAgree;
                if (isAgree){
                    // The tick image when agreed; a transparent image when not.
                    checkbox.setImageResource(R.drawable.sc_ttdl_img_xieyiduihao);
                }else {
                    checkbox.setImageResource(R.drawable.touming);
                }
            }
        });
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the tick only the timed hint appears; with it sureCallback fires, but
                // this dialog stays open until dismiss() is called.
                if (!isAgree){
                    showNoMsg(activity);
                    return;
                }
                resultCallback.sureCallback();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining does not end the flow yet; showCancel asks for confirmation on top of
                // this dialog.
                showCancel(activity, resultCallback,mainAd);
            }
        });
        // Each TextView numbers its own links from 1, so the first 《…》 in either text opens the
        // same tab.
        setStringBuild(agreeBean.getText_ui().getText2(),text1,activity);
        setStringBuild(agreeBean.getText_ui().getText3(),text2,activity);
        // showB gives this dialog the full-screen black window.
        showB(activity,mainAd,v);
    }

    /**
     * Turns each 《…》 passage into a link that opens showPricavyDetail with the passage's 1-based
     * order as its tab type. The i-th 《 pairs with the i-th 》, and the span runs through the
     * closing mark: for "a《x》b《y》" the indexes are [1,5] and [3,7], giving spans 1–4 and 5–8 that
     * open tabs 1 and 2. If the counts of opening and closing marks differ, no link is added and
     * the text shows plain.
     */
    private void setStringBuild(String text, final TextView target,final Activity activity) {
        SpannableStringBuilder spBuild = null;
        spBuild = new SpannableStringBuilder(text);
        ArrayList<Integer> indxs0=getIndxs(text,"《");
        ArrayList<Integer> indxs1=getIndxs(text,"》");
        if (indxs0.size()==indxs1.size()){
            for (int i=0;i<indxs0.size();i++){
                // Copied into a final local so each anonymous span captures its own iteration;
                // values above 5 match no case in showPricavyDetail's switch, so that dialog opens
                // with no tab chosen.
                final int finalPos = i+1;
                spBuild.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                       showPricavyDetail(activity, finalPos,target);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(Color.parseColor("#2cff2c"));
                        // A fixed link colour with no underline, set each time the span is drawn.
                        ds.setUnderlineText(false);
                    }
                },indxs0.get(i),indxs1.get(i)+1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        target.setText(spBuild);
        // A transparent highlight, so a tapped link does not flash a background.
        target.setHighlightColor(0);
        // Without LinkMovementMethod the ClickableSpans would receive no taps.
        target.setMovementMethod (LinkMovementMethod.getInstance());
    }



    // 取消按钮触发展示的dialog
    private void showCancel(final Activity activity, final ResultCallback resultCallback, final AlertDialog mainDialog){
        // Stacked above the main dialog, which is passed in so the confirm button can close both.
        final AlertDialog ad=getDialog(activity);
        ad.setCancelable(false);
        @SuppressLint("InflateParams") View v = activity.getLayoutInflater().inflate(R.layout.cancel_dialog, null, false);
        TextView yes=v.findViewById(R.id.yes);
        TextView no=v.findViewById(R.id.no);
        TextView text1=v.findViewById(R.id.text1);
        text1.setText(agreeBean.getText_ui().getText20());
        yes.setText(agreeBean.getText_ui().getText21());
        no.setText(agreeBean.getText_ui().getText22());

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both dialogs close before cancelCallback, so the caller takes over with neither
                // of them left on screen.
                mainDialog.dismiss();
                ad.dismiss();
                resultCallback.cancelCallback();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns to the main dialog with its tick state unchanged.
                ad.dismiss();
            }
        });
        showB(activity,ad,v);
    }

    // 未勾选时的提示框
    private void showNoMsg(final  Activity activity){
        // Left cancelable, unlike the main and confirmation dialogs, so a back press or an outside
        // touch can also close it.
        final AlertDialog ad=getDialog(activity);
        @SuppressLint("InflateParams") View v = activity.getLayoutInflater().inflate(R.layout.msg_dialog, null, false);
        TextView msg=v.findViewById(R.id.msg);
        // text30 may hold 《…》 links too; they open the detail dialog over this hint.
        setStringBuild(agreeBean.getText_ui().getText30(),msg,activity);
        // Closes itself after text_disappear_time seconds: a value of 3 gives a 3000 ms delay.
        msg.postDelayed(new Runnable() {
            @Override
            public void run() {
                ad.dismiss();
            }
        },agreeBean.getText_disappear_time()*1000);
        // showA keeps the window at the layout's own size over a transparent background.
        showA(activity,ad,v);
    }

    // 点击隐私条款或权限说明或游戏协议弹出的dialog
    private void showPricavyDetail(final Activity activity, int type, TextView target){
        final AlertDialog ad=  getDialog(activity);
        final View dialogView = activity.getLayoutInflater().inflate(R.layout.detail_dialog, null);
        TextView yes=dialogView.findViewById(R.id.yes);
        final TextView btn_permissions=dialogView.findViewById(R.id.btn_permissions);
        final TextView btn_privace=dialogView.findViewById(R.id.btn_privace);
        final TextView btn_user=dialogView.findViewById(R.id.btn_user);
        final TextView btn_children=dialogView.findViewById(R.id.btn_children);
        final TextView btn_third=dialogView.findViewById(R.id.btn_third);
        final TextView tv_title=dialogView.findViewById(R.id.tv_title);
        final TextView tv_cotent=dialogView.findViewById(R.id.tv_cotent);
        final ScrollView scoll=dialogView.findViewById(R.id.scoll);
        // text16 labels the close button and text10, text14, text12, text31 and text33 the five
        // tabs; the tab handlers below set the titles.
        yes.setText(agreeBean.getText_ui().getText16());
        btn_permissions.setText(agreeBean.getText_ui().getText10());
        btn_privace.setText(agreeBean.getText_ui().getText14());
        btn_user.setText(agreeBean.getText_ui().getText12());
        btn_children.setText(agreeBean.getText_ui().getText31());
        btn_third.setText(agreeBean.getText_ui().getText33());
        // Each tab handler sets its title, marks only itself selected, renders its HTML text and
        // scrolls to the top. Tabs map user to text_101, permissions to text_100, privacy to
        // text_102, children to text_103 and third to text_104.
        btn_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(agreeBean.getText_ui().getText13());
                btn_user.setSelected(true);
                btn_permissions.setSelected(false);
                btn_privace.setSelected(false);
                btn_children.setSelected(false);
                btn_third.setSelected(false);
                String text = null;
                try {
                    text = agreeBean.getText_101();
                    // Html.fromHtml renders the markup in the stored text; if it throws, a toast
                    // appears and the previous content stays.
                    tv_cotent.setText(Html.fromHtml(text));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ERROR", "解析Json出错:"+e.getMessage());
                    Toast.makeText(activity, "解析Json出错", Toast.LENGTH_SHORT).show();
                }

                // Resets the scroll so a newly chosen tab starts at its top, not at the previous
                // tab's offset.
                scoll.scrollTo(0,0);
            }
        });
        btn_permissions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(agreeBean.getText_ui().getText11());
                btn_user.setSelected(false);
                btn_permissions.setSelected(true);
                btn_privace.setSelected(false);
                btn_children.setSelected(false);
                btn_third.setSelected(false);
                String text = null;
                try {
                    text = agreeBean.getText_100();
                    tv_cotent.setText(Html.fromHtml(text));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ERROR", "解析Json出错:"+e.getMessage());
                    Toast.makeText(activity, "解析Json出错", Toast.LENGTH_SHORT).show();
                }
                scoll.scrollTo(0,0);
            }
        });
        btn_privace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(agreeBean.getText_ui().getText15());
                btn_user.setSelected(false);
                btn_permissions.setSelected(false);
                btn_privace.setSelected(true);
                btn_children.setSelected(false);
                btn_third.setSelected(false);
                String text = null;
                try {
                    text = agreeBean.getText_102();
                    tv_cotent.setText(Html.fromHtml(text));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ERROR", "解析Json出错:"+e.getMessage());
                    Toast.makeText(activity, "解析Json出错", Toast.LENGTH_SHORT).show();
                }
                scoll.scrollTo(0,0);
            }
        });
        btn_children.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(agreeBean.getText_ui().getText32());
                btn_user.setSelected(false);
                btn_permissions.setSelected(false);
                btn_privace.setSelected(false);
                btn_children.setSelected(true);
                btn_third.setSelected(false);
                String text = null;
                try {
                    text = agreeBean.getText_103();
                    tv_cotent.setText(Html.fromHtml(text));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ERROR", "解析Json出错:"+e.getMessage());
                    Toast.makeText(activity, "解析Json出错", Toast.LENGTH_SHORT).show();
                }
                scoll.scrollTo(0,0);
            }
        });
        btn_third.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tv_title.setText(agreeBean.getText_ui().getText34());
                btn_user.setSelected(false);
                btn_permissions.setSelected(false);
                btn_privace.setSelected(false);
                btn_children.setSelected(false);
                btn_third.setSelected(true);
                String text = null;
                try {
                    text = agreeBean.getText_104();
                    tv_cotent.setText(Html.fromHtml(text));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e("ERROR", "解析Json出错:"+e.getMessage());
                    Toast.makeText(activity, "解析Json出错", Toast.LENGTH_SHORT).show();
                }
                scoll.scrollTo(0,0);
            }
        });
        // The type is the link's 1-based order: 1 user, 2 privacy, 3 permissions, 4 children, 5
        // third. callOnClick runs the tab handler directly, so the content is filled in before the
        // dialog appears.
        switch (type){
            case 1:
                btn_user.callOnClick();
                break;
            case 2:
                btn_privace.callOnClick();
                break;
            case 3:
                btn_permissions.callOnClick();
                break;
            case 4:
                btn_children.callOnClick();
                break;
            case 5:
                btn_third.callOnClick();
                break;
        }
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this detail dialog; the dialog beneath it stays.
                ad.dismiss();
            }
        });

        showC(activity,ad,dialogView);
    }

    /**
     * A bare dialog; each show method replaces its content view, so the builder sets no title or
     * buttons.
     */
    private AlertDialog getDialog(Activity activity){
        return new AlertDialog.Builder(activity).create();
    }

    /**
     * Shows a dialog at its content size over a transparent window. It returns early when the
     * activity is finishing or the dialog is already up, so no window is added for an activity on
     * its way out. show() comes before setContentView because AlertDialog installs its own layout
     * when first shown, which would replace a view set earlier.
     */
    private void showA(Activity activity, AlertDialog ad, View dialogView){
        if (activity.isFinishing() || ad.isShowing()) {
            return;
        }
        ad.show();
        Window window = ad.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ad.setContentView(dialogView);
    }

    /**
     * Same order as showA, but stretches the window to fill the screen on a black background and,
     * on API 21 and later, paints both system bars black.
     */
    private void showB(Activity activity,AlertDialog ad,View dialogView){
        if (activity.isFinishing() || ad.isShowing()) {
            return;
        }
        ad.show();
        Window window = ad.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));//设置_窗口背景色
        if (Build.VERSION.SDK_INT >= 21) {
            Log.d("setStatusBarColor", "setStatusBarColor");
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setNavigationBarColor(Color.BLACK);
            // setSystemUiVisibility replaces the whole flag set, so this later call is the one in
            // effect: the layout extends under the status and navigation bars.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        ad.setContentView(dialogView);
    }

    /**
     * The same full-screen setup as showB plus the dialogWindowAnim window animation; the detail
     * dialog uses it.
     */
    private void showC(Activity activity,AlertDialog ad,View dialogView){
        if (activity.isFinishing() || ad.isShowing()) {
            return;
        }
        ad.show();
        Window window = ad.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));//设置_窗口背景色
        window.setWindowAnimations(R.style.dialogWindowAnim); // 添加动画
        if (Build.VERSION.SDK_INT >= 21) {
            Log.d("setStatusBarColor", "setStatusBarColor");
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.BLACK);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.setNavigationBarColor(Color.BLACK);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        ad.setContentView(dialogView);
    }

    /**
     * Reads the stream as UTF-8 and joins the lines with no separator, which JSON parsing
     * tolerates. On IOException it logs and returns whatever was read so far, possibly nothing,
     * and the caller's JSON parse then fails.
     */
    private String toString(InputStream is) {
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is, "utf-8"));
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            br.close();
            is.close();
        } catch (IOException e) {
            Log.e("PCApiFactory", "解析协议JSON出错："+e.getMessage());
        }
        return sb.toString();
    }

    /**
     * 查找目标字符串对应索引的集合
     */
    private ArrayList<Integer> getIndxs(String val, String str) {
        // Collects the index of each occurrence of str in val, left to right; each search starts
        // one past the last hit. For "《a《b" and "《" the result is [0, 2]; with no hit the list is
        // empty.
        ArrayList<Integer> indxs = new ArrayList<>();
        int start = 0;
        while (true) {
            if (indxs.size() > 0) {
                start = indxs.get(indxs.size() - 1) + 1;
            }
            if (val.indexOf(str, start) == -1) {
                break;
            }
            indxs.add(val.indexOf(str, start));
        }
        return indxs;
    }
}
