/*
 * Runs a network diagnostic and shows it as text. Collection starts as soon as the views are
 * found: device and app facts go straight into resultBuilder, four hosts are pinged on worker
 * threads into domainPings, and five room-list requests record their elapsed times in pingTimes.
 * Pressing the run button plays a progress animation. When it closes, whatever has been gathered
 * is appended and shown, the button becomes a copy button, and the API host's ping summary is sent
 * to analytics. A later press copies the displayed text to the clipboard.
 */
package com.telritix.quabevo.room.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dynamicload.framework.context.AppContextHolder;
import com.quabevo.activitylib.luckybox.callback.CommonListener;
import com.telritix.quabevo.common.stats.Analytics;
import com.telritix.quabevo.common.base.BaseActivity;
import com.telritix.quabevo.common.bean.RoomBean;
import com.telritix.quabevo.common.user.AppConfig;
import com.telritix.quabevo.common.user.UserSession;
import com.telritix.quabevo.common.util.ThreadUtils;
import com.telritix.quabevo.room.R;
import com.telritix.quabevo.room.home.remote.HomeRequests;
import com.telritix.quabevo.room.login.PhoneInfoUtils;
import com.telritix.quabevo.room.mine.function.NetworkUtils;
import com.telritix.quabevo.room.room.data.Ao.MemberAo;
import com.telritix.quabevo.room.widget.NetTestProgressView;
import com.vidstatus.mobile.common.service.RetrofitCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkTestActivity extends BaseActivity implements View.OnClickListener {
    public static final String TAG = "NetworkTestActivity";
    private ImageView backButton;
    private ImageView stopButton;
    private NetTestProgressView testingView;
    private TextView resultText;
    private TextView runOrCopyButton;
    /**
     * Holds the whole report: device info is added at startup, and the timing and ping sections
     * only when the animation closes.
     */
    StringBuilder resultBuilder = new StringBuilder();
    //域名ping结果
    private Map<String, String> domainPings = new ConcurrentHashMap<>();
    /**
     * Elapsed milliseconds of each room-list request, in the order the callbacks finish.
     */
    private List<Long> pingTimes = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_network_test;
    }

    @Override
    protected void afterInject() {
        super.afterInject();
        backButton = findViewById(R.id.network_test_back);
        stopButton = findViewById(R.id.network_test_stop);
        testingView = findViewById(R.id.network_test_testing);
        resultText = findViewById(R.id.network_test_result);
        resultText.setMovementMethod(new ScrollingMovementMethod());
        runOrCopyButton = findViewById(R.id.network_test_run_or_copy);
        initListener();
    }

    private void initListener() {
        backButton.setOnClickListener(this);
        runOrCopyButton.setOnClickListener(this);
        // Collection starts here, before the run button is pressed; the report later holds only
        // what has finished by the time the animation closes.
        appendDeviceInfo();
        testDomains();
        //列表接口ping
        for (int i = 0; i < 5; i++) {
            request();
        }
    }

    private void appendDeviceInfo() {
        String timeZone = NetworkUtils.getTimeZone();
        String userId = NetworkUtils.getUserId();
        String phoneMessage = NetworkUtils.getDeviceInfo();
        String appName = NetworkUtils.getAppName();
        String networkState = NetworkUtils.getNetworkType();
        String androidVersion = NetworkUtils.getOsVersion();
        String ipAddress = NetworkUtils.getIpAddress2();
        String dns = NetworkUtils.getDnsServers2();
        String country = PhoneInfoUtils.getCountryIso();
        resultBuilder.append("timeZone : ").append(timeZone).append("\n");
        resultBuilder.append("userId : ").append(userId).append("\n");
        resultBuilder.append("phoneMessage : ").append(phoneMessage).append("\n");
        resultBuilder.append("appName : ").append(appName).append("\n");
        resultBuilder.append("networkState : ").append(networkState).append("\n");
        resultBuilder.append("androidVersion : ").append(androidVersion).append("\n");
        resultBuilder.append("ipAddress : ").append(ipAddress).append("\n");
        resultBuilder.append("dns : ").append(dns).append("\n");
        resultBuilder.append("country : ").append(country).append("\n");
        resultBuilder.append("domain : ").append(AppConfig.domain).append("\n");
    }


    /**
     * Times one first-page request for ten rooms; the timing is taken in onFinish, and the
     * returned rooms are not used.
     */
    private synchronized void request() {
        MemberAo ao = new MemberAo();
        ao.pageNo = 1;
        ao.pageSize = 10;
        ao.userId = UserSession.getUserId();

        long start = System.currentTimeMillis();
        HomeRequests.loadRoomList(0, ao, new RetrofitCallback<CopyOnWriteArrayList<RoomBean>>() {
            @Override
            public void onFinish() {
                super.onFinish();
                long end = System.currentTimeMillis();
                // Elapsed wall-clock time since the call was issued; for example, a start of 1000
                // and an end of 1350 give 350 ms.
                long popularResuslt = end - start;
                pingTimes.add(popularResuslt);
            }

            @Override
            public void onSuccess(CopyOnWriteArrayList<RoomBean> roomBeans) {
            }
        });
    }

    private void testDomains() {
        List<String> ipList=new ArrayList<>();
        ipList.add("www.changiairport.com");
        ipList.add("www.jobsdb.com");
        ipList.add("jobscentral.com.sg");
        ipList.add(AppConfig.apiHost);
        // Each host gets its own background task, and a host already present in the map is
        // skipped.
        for (String s:ipList){
            ThreadUtils.execute2(new Runnable() {
                @Override
                public void run() {
                    if (!domainPings.containsKey(s)){
                        String pingSummary = NetworkUtils.pingSummary(s, 5);
                        domainPings.put(s,pingSummary);
                    }
                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.network_test_back) {
            finish();
        } else if (id == R.id.network_test_run_or_copy) {
            // The button label serves as the state. While it reads the run-test string, a click
            // starts the test; once results are shown it reads copy-results, so later clicks copy.
            if (runOrCopyButton.getText().toString().equals(getString(R.string.str_run_test))) {
                stopButton.setVisibility(View.GONE);
                testingView.setVisibility(View.VISIBLE);
                testingView.runProgressAnimation(new CommonListener() {
                    @Override
                    public void onClose() {
                        resultText.setVisibility(View.VISIBLE);
                        if (pingTimes.size()>5){
                            // Keeps at most the first five timings in the report.
                            pingTimes=pingTimes.subList(0,5);
                        }
                        // Appended in list form, for example "popularList:[350, 410]".
                        resultBuilder.append("popularList:").append(pingTimes.toString()).append("\n");
                        try {
                            // Hosts whose ping task has not finished are absent from the map and
                            // from the report. An exception while building this part is printed,
                            // and the rest of the report is still shown.
                            for (String hostName:domainPings.keySet()){
                                resultBuilder.append(hostName).append(" : ").append(domainPings.get(hostName));
                            }
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                        resultText.setText(resultBuilder.toString());
                        runOrCopyButton.setText(getString(R.string.str_copy_results));
                        // Sent once per test run, after the text is on screen.
                        reportNetSpeed();//上报
                    }
                });
            } else {
                //点击复制
                copyResult();
            }
        }
    }

    /**
     * 上报网络速度
     */
    private void reportNetSpeed() {
        // If the API host's ping has not finished, the map stays empty and the event is sent
        // without a speed value.
        Map<String, String> reportMap = new HashMap<>();
        if (domainPings!=null&&domainPings.containsKey(AppConfig.apiHost)){
            String speed = domainPings.get(AppConfig.apiHost);
            reportMap.put("net_speed", speed);
        }
        Analytics.getInstance().onKVEvent(AppContextHolder.getContext(), "Quabevo_set_networktest_finished", reportMap);
    }

    private void copyResult() {
        try {
            // Copies the text shown on screen rather than resultBuilder; on any failure the
            // exception is printed and no toast appears.
            ClipboardManager cmb = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", resultText.getText().toString());
            cmb.setPrimaryClip(clipData);
            Toast.makeText(mContext, "copy success!", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
