/*
 * Shows the boot advertisement splash screen and then forwards to the screen named by the
 * launching Intent's "act" extra. loadIntentData parses the ad list from the "banner" JSON extra
 * and picks the next screen; initViews fills a looping pager with indicator dots, wires click and
 * touch handling, and starts a skip button countdown. Message 1001 on countdownHandler ticks once
 * a second, and autoScrollTask on mainHandler advances the pager every 2000 ms until touched. The
 * countdown, the skip button, ad taps, onResume and an empty ad list all leave through
 * goToNextActivity, whose jumped flag lets only the first call start a screen.
 */
package com.prisavan.loginandregister;

import adapters.RootAdsPagerAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.prisavan.App;
import com.prisavan.activities.BaseActivity;
import com.prisavan.activities.MainActivity;
import com.prisavan.activities.SelectExaminActivity;
import com.prisavan.activities.SelectExaminTwoActivity;
import com.prisavan.activities.SelectSubjectActivity;
import com.prisavan.bean.ADMData;
import com.prisavan.bean.HomeSelectCourse;
import com.prisavan.bean.JumpParam;
import com.prisavan.bean.ViewPagerBanner;
import com.prisavan.utils.JumpHandler;
import com.prisavan.utils.OnViewClickListener;
import com.prisavan.utils.PreferenceHelper;
import com.prisavan.view.RootAdsViewPager;
import com.google.gson.Gson;
import com.tfking_junioraccountant.BuildConfig;
import com.tfking_junioraccountant.R;

import java.util.Calendar;

public class AdvertisementOneActivity extends BaseActivity {

    /**
     * Read from preferences in initViews; loadIntentData may wrap it to 0, then stores it plus one
     * so the next launch shows the following ad.
     */
    private int bootAdPosition;//默认开机广告下标
    private PreferenceHelper preferences;
    private PreferenceHelper.Editor preferencesEditor;

    /**
     * Set by the pager's touch listener and read by autoScrollTask, which stops rescheduling
     * itself once it sees true.
     */
    private boolean touching = false;

    private RootAdsViewPager adPager;
    private LinearLayout pagerIndicator;
    private RootAdsPagerAdapter adapter;

    private View defaultAd;
    private View firecontrolAd;


    private TextView jumpButton, titleView, contentView;
    private Context context;

    private int countdown = 5;//倒计时时间
    private boolean autoJump = true;//自动跳转
    private boolean jumped = false;//已跳转

    /**
     * Only its class is used, to build the Intent in goToNextActivity.
     */
    private Activity nextActivity;
    private ADMData adData = null;//广告信息
    private HomeSelectCourse homeSelectCourse;
    private String courseId = "";
    private boolean loggedIn = false;
    private OnViewClickListener jumpClickListener = new OnViewClickListener() {
        @Override
        public void onViewClick(View view) {
            switch (view.getId()) {
                case R.id.id_jump:
                    // Records a skip against the first ad with type "3"; clearing autoJump also
                    // makes a later onResume forward at once.
                    MainActivity.addAdRecord(adData.getList().get(0).getId(), "3", "", context, AdvertisementOneActivity.this.getClass().getSimpleName());//广告记录
                    autoJump = false;
                    goToNextActivity();
                    break;
            }
        }
    };
    private Handler countdownHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each tick comes from updateSkipText, which schedules the next one, so the chain ends
            // when countdown reaches 1 and no further message is sent. From 5 the button shows 5,
            // 4, 3, 2, 1, and the fifth tick, about five seconds in, forwards if autoJump is still
            // set.
            if (msg.what == 1001) {//定时任务
                if (countdown == 1) {
                    if (autoJump) {
                        goToNextActivity();
                    }
                } else {
                    countdown--;
                    updateSkipText();
                }
            }
            // Returning false lets Handler also run its own handleMessage after this callback.
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        this.context = appContext;
        initViews();
    }
    private void initViews() {
        preferences = new PreferenceHelper(appContext, null, 0);
        loggedIn = preferences.getBoolean("login_state", false);
        bootAdPosition = preferences.getInt("CurBootAdPosition", 0);

        preferencesEditor = preferences.edit();


        adapter = new RootAdsPagerAdapter();
        pagerIndicator = findViewById(R.id.root_ad_pager_indicator);
        adPager = findViewById(R.id.root_ad_pager);

        // pagerIndicator and adPager must be found first, because loadIntentData may hide the
        // indicator and lock scrolling.
        loadIntentData();
        if (App.showBootAd) {
            if (adData != null && adData.getList().size() > 0) {
                // Entering this branch sets App.bootAdShown; when App.showBootAd is false or there
                // are no ads, the screen forwards at once.
                App.bootAdShown = true;
                adPager.setAdapter(adapter);
                adapter.setData(adData.getList());
                addIndicatorDots();//为底部小圆点容器对象加元素
                if (adData != null && adData.getList().size() > 1) {
                    //先将当前item移动到靠中间且为第一张的位置
                    for (int i = 1073741823; i > adData.getList().size(); i--) {

                        if (i % adData.getList().size() == 0) {
                            adPager.setCurrentItem(i);
                            break;
                        }
                    }
                } else {
                    adPager.setCurrentItem(0);
                }
            } else {
                goToNextActivity();
            }
        } else {
            goToNextActivity();
        }

        adPager.setOnRootAdsPagerItemClickListener(new RootAdsViewPager.OnPagerItemClickListener() {

            @Override
            public void onPagerItemClick(int position) {
                // Pager positions are large loop indices; the modulo gives the list index, for
                // example 1073741823 % 3 = 0 is the first of three ads.
                position = position % adData.getList().size();
                autoJump = false;
                // A tap from a user who is not logged in just leaves the splash without opening
                // the ad target.
                if (!loggedIn) {
                    goToNextActivity();
                } else {
                    if (adData != null && adData.getList().size() > 0) {
                        final ADMData.ListBean banner = adData.getList().get(position);
                        if (banner != null) {
                            // Records the tap with type "2", then converts the ad into a JumpParam
                            // and runs JumpHandler on a new thread.
                            MainActivity.addAdRecord(banner.getId(), "2", "", context, AdvertisementOneActivity.this.getClass().getSimpleName());//广告记录
                            final ViewPagerBanner viewPagerBanner = converters.BannerConverter.toViewPagerBanner(banner);
                            final JumpParam jumpParam = new JumpParam(viewPagerBanner);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    JumpHandler.getInstance().jump(appContext, jumpParam);
                                }
                            }).start();
                            // For page id "16" the splash forwards right away; otherwise it stays
                            // until onResume, which forwards because autoJump is now false.
                            if (TextUtils.equals(jumpParam.getPageId(), "16")) {
                                goToNextActivity();
                            }
                        }
                    }
                }
            }
        });

        adPager.setOnRootAdsViewPagerTouchListener(new RootAdsViewPager.OnPagerTouchListener() {

            @Override
            public void onPagerTouch(boolean ifTouch) {
                touching = ifTouch;
            }
        });
        adPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                int newPosition = 0;
                // Guards the modulo against an empty list, which would otherwise throw
                // ArithmeticException.
                if (adData.getList().size() != 0) {
                    newPosition = position % adData.getList().size();
                } else {
                    newPosition = 0;
                }
                selectIndicatorDot(newPosition);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        defaultAd = findViewById(R.id.default_ad);
        firecontrolAd = findViewById(R.id.bkw_firecontrol_ad);
        jumpButton = findViewById(R.id.id_jump);
        jumpButton.setOnClickListener(jumpClickListener);
        titleView = findViewById(R.id.id_tv_title);
        contentView = findViewById(R.id.id_tv_content);
        // Shows "跳过5s" and schedules the first countdown tick.
        updateSkipText();
        if (showAdText()) {
            //显示AD文字广告
            defaultAd.setVisibility(View.GONE);
            firecontrolAd.setVisibility(View.VISIBLE);
        } else {
            //显示AD图片广告
            firecontrolAd.setVisibility(View.GONE);
            defaultAd.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 显示AD文本或者广告图片
     *
     * @return true-显示AD文字广告<br>false-显示AD图片广告
     */
    private boolean showAdText() {
        // Each listed application id fills the title and a content line prefixed with the current
        // year, then returns true; any other id keeps the image ad.
        switch (BuildConfig.APPLICATION_ID) {
            case "cn.bkw_fire_control":

                String content = Calendar.getInstance().get(Calendar.YEAR) + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(content);
                return true;
            case "cn.yutk_fire":
            case "com.cloudquestionbank_junioraccountant":
            case "com.cloudquestionbank_registaccountant":
            case "com.cloudquestionbank_teacher":
            case "com.cloudquestionbank_fund":
            case "com.cloudquestionbank_security":
            case "com.cloudquestionbank_abuilding":
            case "com.cloudquestionbank_erjian":
            case "com.cloudquestionbank_maccounting":
            case "com.cloudquestionbank_meconomist":
            case "com.cloudquestionbank_health":
            case "com.cloudquestionbank_bank":

            case "com.cloudquestionbank_bankrecruit":
            case "com.cloudquestionbank_institute":
            case "com.cloudquestionbank_futures":
            case "com.bkquestionbank_abuilding":
            case "cn.bkw_bank":
            case "com.bkquestionbank_bankrecruit":
            case "cn.bkw_builderstw":
            case "cn.bkw_fund":
            case "cn.bkw_futures":
            case "com.bkquestionbank_institute":
            case "cn.bkw_middle_accounts":
            case "cn.bkw_middle_economists":
            case "cn.bkw_cpa":
            case "cn.bkw_securities":
            case "com.bkquestionbank_teacher":
            case "cn.bkw_Junior_accountant":
            case "com.tfking_junioraccountant":
            case "com.tfking_bank":
            case "com.tfking_bankrecruit":
            case "com.tfking_erjian":
            case "com.tfking_fund":
            case "com.tfking_futures":
            case "com.tfking_health":
            case "com.tfking_institute":
            case "com.tfking_maccounting":
            case "com.tfking_meconomist":
            case "com.tfking_securities":
            case "com.tfking_teacher":
            case "com.prisavan_registaccountanttfw":
                String content2 = Calendar.getInstance().get(Calendar.YEAR) + getResources().getString(R.string.advertisement_content);
                titleView.setText(getResources().getString(R.string.advertisement_title));
                contentView.setText(content2);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // autoJump is false only after a skip or an ad tap, so coming back from an opened ad
        // target forwards instead of leaving the user on the splash.
        if (!autoJump) {
            goToNextActivity();
        }
    }

    /**
     * 加载传入数据
     */
    private void loadIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Maps "act" to the next screen; only "main" also carries a HomeSelectCourse, which
            // goToNextActivity passes on as JSON.
            switch (intent.getStringExtra("act")) {
                case "main":
                    nextActivity = new MainActivity();
                    if (intent.getStringExtra("homeSelectCourse") != null && !intent.getStringExtra("homeSelectCourse").isEmpty()) {
                        homeSelectCourse = new Gson().fromJson(intent.getStringExtra("homeSelectCourse"), HomeSelectCourse.class);
                    }
                    break;
                case "login":
                    nextActivity = new ChooseLoginModeActivity();
                    break;
                case "selectSubject":
                    nextActivity = new SelectSubjectActivity();
                    break;
                case "selectExamin":
                    nextActivity = new SelectExaminActivity();
                    // This one application id uses SelectExaminTwoActivity in place of
                    // SelectExaminActivity.
                    if ("com.bkquestionbank".equals(BuildConfig.APPLICATION_ID)) {
                        nextActivity = new SelectExaminTwoActivity();
                    }
                    break;
            }
        }
        if (intent != null) {
            adData = new Gson().fromJson(intent.getStringExtra("banner"), ADMData.class);
            // With no ads the splash forwards at once; jumped then makes the later
            // goToNextActivity calls in initViews return early.
            if (adData == null || adData.getList().size() == 0) {
                goToNextActivity();
            } else {
                if (MainActivity.isFirstAppGroup()) {
                    if (adData.getList() != null && adData.getList().size() > 0) {
                        // Wraps a stored index past the end back to the first ad. With 3 ads and a
                        // stored 3, ad 0 is shown and 1 is stored for the next launch.
                        if (bootAdPosition > adData.getList().size() - 1) {
                            bootAdPosition = 0;
                        }
                        ADMData.ListBean admBean = adData.getList().get(bootAdPosition);
                        // The list is cut down to the one chosen ad, so this app group sees one
                        // boot ad per launch, rotating across launches.
                        adData.getList().clear();
                        adData.getList().add(admBean);
                        bootAdPosition++;
                        preferencesEditor.putInt("CurBootAdPosition", bootAdPosition);
                        preferencesEditor.apply();
                        pagerIndicator.setVisibility(View.GONE);
                        if (adData.getList().size() == 1) {
                            // Scrolling is locked because the list now has exactly one ad.
                            adPager.setNoScroll(true);
                        }
                    }
                }
            }
        }
        String loginDefaultCourse = "";
        // Reads the per-user preference file named from the current user's uid; its
        // "default_course" takes priority over "App_category".
        PreferenceHelper preferenceHelper = new PreferenceHelper(appContext, "user_" + App.getUser(appContext).getUid(), 0);
        loginDefaultCourse = preferenceHelper.getString("default_course", "");
        HomeSelectCourse selectCourse = null;
        String categoryJson = preferences.getString("App_category", null);
        if (!TextUtils.isEmpty(categoryJson)) {
            Gson gson = new Gson();
            selectCourse = gson.fromJson(categoryJson, HomeSelectCourse.class);
        }

        //保持顺序，有登陆记录取登陆记录默认，无登陆取App_category默认，前者无取后者
        if (!TextUtils.isEmpty(loginDefaultCourse)) {
            // loginDefaultCourse holds one course list entry as JSON, and only its id is kept.
            courseId = new Gson().fromJson(loginDefaultCourse, HomeSelectCourse.CourseListBean.class).getId();
        } else if (selectCourse != null && selectCourse.getCourseList() != null && selectCourse.getCourseList().size() > 0) {
            courseId = selectCourse.getCourseList().get(0).getId();
        }
    }

    /**
     * 进入下一个页面并传递相应数据
     */
    private void goToNextActivity() {
        // Countdown, skip, ad taps, onResume and loadIntentData can each call this, possibly more
        // than once; only the first call starts a screen.
        if (jumped)
            return;//解决多重跳转问题
        Intent intent = new Intent(this, nextActivity.getClass());
        if (homeSelectCourse != null) {
            intent.putExtra("homeSelectCourse", new Gson().toJson(homeSelectCourse));
        }
        jumped = true;
        startActivity(intent);
        // Finishing removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }

    /**
     * 更新跳过按钮的文字
     */
    private void updateSkipText() {
        String text = "跳过" + countdown + "s";
        jumpButton.setText(text);

        // countdownHandler is null after onDestroy, which stops any further ticks from being
        // scheduled.
        if (countdownHandler != null)
            countdownHandler.sendEmptyMessageDelayed(1001, 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Consumes Back so the splash can only be left through the countdown, skip or an
                // ad tap.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (countdownHandler != null) {
            // Drops a pending tick so it cannot fire after the activity is gone.
            countdownHandler.removeMessages(1001);
            countdownHandler = null;
        }
    }

    /**
     * 选中相应position的底部小圆点
     *
     * @param selectedPosition 选中的小圆点位置
     */
    private void selectIndicatorDot(int selectedPosition) {
        // Highlights the child whose index equals the ad index and resets every other dot to the
        // normal shape.
        for (int i = 0; i < pagerIndicator.getChildCount(); i++) {
            View pagerIndicatorView = pagerIndicator.getChildAt(i);
            if (i == selectedPosition) {
                pagerIndicatorView.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_selected));
            } else {
                pagerIndicatorView.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
            }
        }
    }

    /**
     * 根据广告数量为viewpager底部小圆点容器添加小圆点
     */
    private void addIndicatorDots() {
        // Dots are added only for two or more ads; a single ad gets no indicator.
        if (adData != null && adData.getList().size() > 1) {
            for (int i = 0; i < adData.getList().size(); i++) {
                //以点来指示图片数量
                View pagerIndicatorView = new View(this);
                pagerIndicatorView.setBackground(getResources().getDrawable(R.drawable.shape_rootads_point_normal));
                // These raw LayoutParams sizes are pixels: 20 by 20 with 10 on each side.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(20, 20);
                layoutParams.setMargins(10, 0, 10, 0);
                pagerIndicatorView.setLayoutParams(layoutParams);
                pagerIndicator.addView(pagerIndicatorView);
            }
        }
    }

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // The task reschedules only while the pager is untouched and holds several ads; once
            // either check fails, only onAttachedToWindow posts it again.
            if (!touching && adData.getList().size() > 1) {
                int position = adPager.getCurrentItem();
                adPager.setCurrentItem(position + 1, true);
                mainHandler.postDelayed(this, 2000);
            }
        }
    };

    //开始自动轮播
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (autoScrollTask != null && mainHandler != null)
            mainHandler.post(autoScrollTask);
    }

    //停止自动轮播
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (autoScrollTask != null && mainHandler != null)
            mainHandler.removeCallbacks(autoScrollTask);
    }
}
