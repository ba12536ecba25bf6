/*
 * Shows a debug dialog listing the report log entries that ZSPlugin holds, with one radio tab per
 * plugin and the selected plugin's calls below it. Show builds the dialog once and keeps it in the
 * static mView; while that is non-null, further Show calls do nothing. Hide dismisses it and
 * clears the field, so the next Show rebuilds it with fresh data. Each tab change calls addLogs,
 * which maps the tab's label back to a plugin key and redraws the list.
 */
package com.solratec.plugin;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class ReportLogView {

    /**
     * Non-null exactly while the dialog is open; Show and Hide are its only writers.
     */
    private static Dialog mView;

    public static void Show(final Activity activity) {
            if (mView == null) {
                mView = new Dialog(activity);
                // Back presses and outside taps cannot close the dialog, so the X button calling
                // Hide is the only way out, which keeps mView in step with what is on screen.
                mView.setCanceledOnTouchOutside(false);
                mView.setCancelable(false);
                mView.requestWindowFeature(Window.FEATURE_NO_TITLE);

                FrameLayout.LayoutParams p = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
                FrameLayout layout = new FrameLayout(activity);
                layout.setLayoutParams(p);
                layout.setBackgroundColor(Color.WHITE);
                mView.setContentView(layout);
                mView.show();


                final Button close = new Button(activity);
                close.setText("X");
                close.setTextColor(Color.RED);
                close.setTextSize(20);
                layout.addView(close);
                // FrameLayout.addView without params assigns default ones, so getLayoutParams is
                // non-null here; the button is then fixed at 60 by 60 pixels in the top-left
                // corner.
                ViewGroup.LayoutParams lp = close.getLayoutParams();
                lp.width = 60;
                lp.height = 60;
                close.setLayoutParams(lp);
                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Hide();
                    }
                });

                FrameLayout.LayoutParams p2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

                // The 120 top margin clears the close button (0 to 60) and the radio group that
                // starts at 60, so the scroll area begins below both.
                p2.setMargins(10,120,10,5);
                final ScrollView view = new ScrollView(activity);
                view.setLayoutParams(p2);
                view.setLayoutDirection(View.LAYOUT_DIRECTION_INHERIT);
                layout.addView(view);

                final LinearLayout contlay = new LinearLayout(activity);
                LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                contlay.setLayoutParams(lp2);
                contlay.setOrientation(LinearLayout.VERTICAL);
                view.addView(contlay);


                final RadioGroup radioGroup = new RadioGroup(activity);
                RadioGroup.LayoutParams lp13 = new RadioGroup.LayoutParams(
                        RadioGroup.LayoutParams.MATCH_PARENT,
                        RadioGroup.LayoutParams.WRAP_CONTENT
                );
                lp13.setMargins(0,60,0,0);
                radioGroup.setLayoutParams(lp13);
                layout.addView(radioGroup);
                radioGroup.setOrientation(LinearLayout.HORIZONTAL);

                // The listener is set before the buttons are added, so checking the first button
                // below already fires it and fills the list; the later direct addLogs call repeats
                // that work harmlessly, because addLogs clears the list first.
                radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        RadioButton radioButton = activity.findViewById(checkedId);
                        addLogs(activity,radioGroup,contlay);
                    }
                });

                Map<String,List<ReportLogModel>> logs = ZSPlugin.getInstance().getReportLog();
                int idx = 0;
                for (Map.Entry<String, List<ReportLogModel>> entry : logs.entrySet())
                {
                    RadioButton bv = new RadioButton(activity);
                    // The tab label is the plugin's display name from pluginNames, not the log
                    // key; addLogs relies on this to map the selection back.
                    bv.setText(ZSPlugin.getInstance().pluginNames.get(entry.getKey()));
                    bv.setTextSize(14);
                    bv.setTextColor(Color.BLUE);
                    radioGroup.addView(bv);
                    if(idx == 0)
                    {
                        // RadioGroup gives each child added without an id a generated one, so
                        // bv.getId() is usable here after addView.
                        radioGroup.check(bv.getId());
                    }
                    idx++;
                }


                addLogs(activity,radioGroup,contlay);


                // setLayout takes pixels, so the dialog is 800 by 500 regardless of screen
                // density.
                mView.getWindow().setLayout(800, 500); // 设置宽度和高度
            }
        }

        /**
         * Rebuilds the entry list for whichever tab is checked. The key is found by comparing the
         * tab's text with each key's display name in pluginNames, and the first key whose name
         * matches wins. With no checked tab, as when the log map is empty, the list stays empty.
         */
        private static void addLogs(final Activity activity,RadioGroup radioGroup,LinearLayout contlay)
        {
            contlay.removeAllViews();
            // Looked up through mView, so this must only run while the dialog exists.
            RadioButton bt = mView.findViewById(radioGroup.getCheckedRadioButtonId());
            if(bt != null)
            {
                String tab = bt.getText().toString();
                Map<String,List<ReportLogModel>> logs = ZSPlugin.getInstance().getReportLog();
                List<ReportLogModel> pluginLogs = null;
                for (Map.Entry<String, List<ReportLogModel>> entry : logs.entrySet())
                {
                    String key = entry.getKey();
                    String kn = ZSPlugin.getInstance().pluginNames.get(key);
                    if(tab.equals(kn))
                    {
                        pluginLogs = entry.getValue();
                        break;
                    }
                }

                if(pluginLogs!=null)
                {
                    System.out.println("logsize == "+pluginLogs.size() );
                    for(int i=0;i<pluginLogs.size();i++)
                    {
                        TextView tv = new TextView(activity);
                        tv.setTextSize(16);
                        contlay.addView(tv);

                        ReportLogModel MD = pluginLogs.get(i);

                        // An entry whose funcname is the sentinel "--amount--" is shown as a
                        // single amount line built from its param, without time or switch.
                        if(MD.funcname.equals("--amount--"))
                        {
                            tv.setText("实际计算上报金额："+ MD.param);
                        }else{
                            // Fields fill in this order: time, function name, description, switch
                            // status, parameters.
                            String msg = "%s: 调用(%s %s)开关：%s  参数： %s";
                            // MD.time is read as epoch milliseconds and shown as local hours,
                            // minutes and seconds, for example 13:05:09.
                            SimpleDateFormat ss = new SimpleDateFormat("HH:mm:ss");
                            long ltime = MD.time;
                            String tf = ss.format(new Date(ltime));

                            msg = String.format(msg, tf,MD.funcname,MD.funcdesc,MD.status,MD.param);
                            SpannableString style = new SpannableString(msg);

                            // Each colored span is located by searching the finished message for
                            // its text and taking the first match; the time leads the message, so
                            // its match is at the start.
                            int timeStart = msg.indexOf(tf);
                            int timeEnd = timeStart + tf.length();
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff00ff")), timeStart, timeEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                            int nameStart = msg.indexOf(MD.funcname);
                            int nameEnd = nameStart + MD.funcname.length();
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#006633")), nameStart, nameEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                            int descStart = msg.indexOf(MD.funcdesc);
                            int descEnd = descStart + MD.funcdesc.length();
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#ff00ff")), descStart, descEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                            // This span covers the switch label together with its status value.
                            int switchStart = msg.indexOf(String.format("开关：%s", MD.status));
                            int switchEnd = switchStart + String.format("开关：%s", MD.status).length();
                            style.setSpan(new ForegroundColorSpan(Color.parseColor("#8470FF")), switchStart, switchEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            tv.setText(style);
                        }
                    }
                }
            }
        }

        public static void Hide() {
            if (mView != null) {
                mView.dismiss();
                // Clearing the field lets the next Show build a new dialog with current logs;
                // calling Hide when nothing is shown does nothing.
                mView = null;
            }
        }
}
