/*
 * Shows a news item's pictures in a swipeable pager with a row of dots marking the current page,
 * and lets the user like, collect and comment on the item. onCreate injects the views and calls
 * initView, which reads the NewsEntity and the launch source from the intent extras, loads the
 * stored user, and builds one page and one dot per picture. Each action fills paramsMap, shows a
 * progress bar and queues a Task on MainService. refresh then handles the outcome by the task type
 * in param[0], hides the progress bar, and updates isLike, isCollect and the button backgrounds.
 * Like, collect and writing a comment go through isLogin, which opens LoginActivity when needed;
 * onActivityResult reloads the user after a successful login.
 */
package com.renvedex.student.ui.find;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvedex.student.R;
import com.renvedex.student.app.BaseActivity;
import com.renvedex.student.app.InitApplication;
import com.renvedex.student.entity.NewsEntity;
import com.renvedex.student.entity.NewsLikeCollectEntity;
import com.renvedex.student.entity.OneResultEntity;
import com.renvedex.student.entity.ResultEntity;
import com.renvedex.student.entity.UserInfoEntity;
import com.renvedex.student.logic.MainService;
import com.renvedex.student.logic.Task;
import com.renvedex.student.logic.TaskType;
import com.renvedex.student.ui.common.adapter.CommonViewPageAdapter;
import com.renvedex.student.ui.usermanager.LoginActivity;
import com.renvedex.student.utils.ConstantsUtil;
import com.renvedex.student.wheelview.ScreenInfo;
import com.renvedex.student.wheelview.WheelMain;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressWarnings("deprecation")
@SuppressLint("InflateParams")
public class NewsTypeTwoPhotoShowActivity extends BaseActivity implements OnPageChangeListener {

    @ViewInject(R.id.vpAdvertise_newsPhoto_detail)
    private ViewPager vpAdvertise;// 页卡内容

    @ViewInject(R.id.tvPhotoDescription)
    private TextView tvAdTitle;// 图片描述

    @ViewInject(R.id.lyPhotoDescription)
    private LinearLayout lyPhotoDescription;

    @ViewInject(R.id.btnCollect)
    private Button     btnCollect;

    @ViewInject(R.id.btnLike)
    private Button     btnLike;

    @ViewInject(R.id.btn_show_comment)
    private Button     btn_show_comment;

    private LayoutInflater inflater;
    /**
     * One inflated page per picture, filled by initViewPage; its size also sets the length of dots
     * and the upper bound in setCurrentDot.
     */
    private List<View> views;           // 广告栏图列表
    // 底部小点图片
    private ImageView[] dots;
    // 记录当前选中位置
    private int currentIndex;
    /**
     * Request code passed to startActivityForResult in isLogin and matched again in
     * onActivityResult.
     */
    private int resultLogin = 1;                // 登录请求码
    /**
     * Local mirror of the server's collect flag; onClick uses it to choose between sending collect
     * and sending cancel.
     */
    private boolean    isCollect = false;
    private boolean    isLike = false;
    /**
     * Only assigned here, so initViewPage always inflates the fit-center page layout.
     */
    private boolean    fitXY = false;
    private int        count = 0;
    /**
     * Replaced in initView by the NewsEntity in the intent's "data" extra.
     */
    private NewsEntity data = new NewsEntity();
    /**
     * Last text typed in the comment dialog; refresh clears it to "" only after a successful
     * submit, so a failed comment is still passed to the comment list.
     */
    private String     comment;
    /**
     * Created by showEdit; refresh dismisses it after a successful comment, and a comment task is
     * only queued from this dialog.
     */
    private Dialog     dialog;
    /**
     * Moves to LOGIN_TRUE in readUserEntity once a mobile number is known; no shown code sets it
     * back to LOGIN_FALSE.
     */
    private int        loginType = LOGIN_FALSE;
    /**
     * Compared with ConstantsUtil.ownerCollect; when equal, a successful collect or uncollect
     * returns RESULT_OK to the launching screen and finishes.
     */
    private int        typeGoin;     //哪一个界面启动

    private static final int LOGIN_FALSE = 0;
    private static final int LOGIN_TRUE  = 1;

    private String accountNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_type_two);
        // Injection must come before initView, because initView uses the injected buttons, text
        // view and layout.
        ViewUtils.inject(this);
        initView();
    }

    @Override
    protected void initView() {
        initSystemBarColor();
        initTitleBar();
        setHeadTitle("");
        setHeadBtn();
        btnCollect.setVisibility(View.VISIBLE);
        btnLike.setVisibility(View.VISIBLE);
        tvAdTitle.setMovementMethod(ScrollingMovementMethod.getInstance());
        inflater = LayoutInflater.from(this);
        // 160 of 255 leaves the description background about 63% opaque, so the photo shows
        // through behind the text.
        lyPhotoDescription.getBackground().setAlpha(160);
        Bundle bundle = this.getIntent().getExtras();
        data = (NewsEntity) bundle.getSerializable("data");
        typeGoin = bundle.getInt("typeGoin");
        btn_show_comment.setVisibility(View.VISIBLE);
        // Runs after data is assigned, because a logged-in user triggers likeCollectState with
        // data.getNews_id().
        readUserEntity();
        // With no pictures, no pages or dots are built and views stays null.
        if (data.getNews_picture() != null && data.getNews_picture().size() != 0) {
            initViewPage();
            CommonViewPageAdapter adapter = new CommonViewPageAdapter(this, views, data.getNews_picture(), 3);
            // Keeps up to three pages on each side of the current one alive, so their images are
            // not rebuilt on every swipe.
            vpAdvertise.setOffscreenPageLimit(3);
            vpAdvertise.setAdapter(adapter);
        }
    }

    /**
     * Copies the stored user's id and mobile number. With no stored user, student_id becomes -1
     * and the login state is left as it was.
     */
    private void readUserEntity() {
        UserInfoEntity userInfoEntity = InitApplication.mSpUtil.getUserEntity();
        if (userInfoEntity != null) {
            student_id = userInfoEntity.getId();
            accountNumber = userInfoEntity.getMobile();
        } else {
            student_id = -1;
        }
        // Asks for the like and collect flags only when logged in; anonymous viewers keep both
        // flags false.
        if (accountNumber != null) {
            loginType = LOGIN_TRUE;
            likeCollectState(this, data.getNews_id());
        }
    }

    /**
     * Returns false and opens LoginActivity when logged out, so the caller drops the action and
     * the user has to tap again after logging in.
     */
    private boolean isLogin() {
        boolean isLogin = true;
        if (loginType == LOGIN_FALSE) {   // 未登录状态
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, resultLogin);
            isLogin = false;
        }
        return isLogin;
    }

    /**
     * Sends the current comment field; refresh case TS_NewsCommentDetailsToPhoto shows the server
     * message and closes the dialog on success.
     */
    private void comment(Context mContext) {
        showProgressBar(mContext, "正在提交评论...");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("comment", comment);
        paramsMap.put("student_id", student_id);
        paramsMap.put("news_id", data.getNews_id());
        Task mTask = new Task(TaskType.TS_NewsCommentDetailsToPhoto, paramsMap);
        MainService.newTask(mTask);
    }

    /**
     * Uses the id from data directly, while like and likeCancel take the id as an argument; the
     * result comes back in refresh case TS_NewsCollectionToPhoto.
     */
    private void collect(Context mContext) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("student_id", student_id);
        paramsMap.put("news_id", data.getNews_id());
        Task mTask = new Task(TaskType.TS_NewsCollectionToPhoto, paramsMap);
        MainService.newTask(mTask);
    }

    /**
     * Result handled by refresh case TS_NewsCollectionCancelToPhoto, which resets the star icon on
     * success.
     */
    private void collectCancel(Context mContext) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("student_id", student_id);
        paramsMap.put("news_id", data.getNews_id());
        Task mTask = new Task(TaskType.TS_NewsCollectionCancelToPhoto, paramsMap);
        MainService.newTask(mTask);
    }

    /**
     * The result comes back in refresh case TS_NewsLikeToPhoto, which sets isLike only when the
     * result is 1.
     */
    private void like(Context mContext, String news_id) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("student_id", student_id);
        paramsMap.put("news_id", news_id);
        Task mTask = new Task(TaskType.TS_NewsLikeToPhoto, paramsMap);
        MainService.newTask(mTask);
    }

    /**
     * Counterpart of like; on a result of 1, refresh clears isLike and restores the normal icon.
     */
    private void likeCancel(Context mContext, String news_id) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("student_id", student_id);
        paramsMap.put("news_id", news_id);
        Task mTask = new Task(TaskType.TS_NewsLikeCancelToPhoto, paramsMap);
        MainService.newTask(mTask);
    }

    /**
     * Asks for the like and collect flags of this news item. refresh() case TS_NewsLikeCollectStateToPhoto applies them to
     * the buttons.
     */
    private void likeCollectState(Context mContext, String news_id) {
        showProgressBar(mContext, "");
        paramsMap = new HashMap<String, Object>();
        paramsMap.put("student_id", student_id);
        paramsMap.put("news_id", news_id);
        Task mTask = new Task(TaskType.TS_NewsLikeCollectStateToPhoto, paramsMap);
        MainService.newTask(mTask);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void refresh(Object... param) {
        hideProgressBar();
        int type = (Integer) param[0];
        ResultEntity resultEntity;
        switch (type) {
            case TaskType.TS_NewsCommentDetailsToPhoto:    //评论
                if (ConstantsUtil.NetworkStatus) {
                    resultEntity = (ResultEntity) param[1];
                    Toast(getApplicationContext(), resultEntity.getResultInfo());
                    // A result of 1 means success; any other value only shows the server's message
                    // and leaves the dialog open for another try.
                    if (resultEntity.getResult() == 1) {
                        comment = "";
                        dialog.dismiss();
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network);
                }
                break;
            case TaskType.TS_NewsLikeToPhoto:    //点赞
                if (ConstantsUtil.NetworkStatus) {
                    resultEntity = (ResultEntity) param[1];
                    Toast(getApplicationContext(), resultEntity.getResultInfo());
                    if (resultEntity.getResult() == 1) {
                        isLike = true;
                        btnLike.setBackgroundResource(R.drawable.icon_like_pressed);
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network);
                }
                break;
            case TaskType.TS_NewsCollectionToPhoto:     //收藏
                if (ConstantsUtil.NetworkStatus) {
                    resultEntity = (ResultEntity) param[1];
                    Toast(getApplicationContext(), resultEntity.getResultInfo());
                    if (resultEntity.getResult() == 1) {
                        isCollect = true;
                        btnCollect.setBackgroundResource(R.drawable.icon_star_pressed);
                        // For example, when typeGoin equals ownerCollect, a successful collect
                        // ends this screen at once with RESULT_OK.
                        if (typeGoin == ConstantsUtil.ownerCollect) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network);
                }
                break;
            case TaskType.TS_NewsLikeCancelToPhoto:    //取消点赞
                if (ConstantsUtil.NetworkStatus) {
                    resultEntity = (ResultEntity) param[1];
                    Toast(getApplicationContext(), resultEntity.getResultInfo());
                    if (resultEntity.getResult() == 1) {
                        isLike = false;
                        btnLike.setBackgroundResource(R.drawable.icon_like_normal);
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network);
                }
                break;
            case TaskType.TS_NewsCollectionCancelToPhoto: //取消收藏
                if (ConstantsUtil.NetworkStatus) {
                    resultEntity = (ResultEntity) param[1];
                    Toast(getApplicationContext(), resultEntity.getResultInfo());
                    if (resultEntity.getResult() == 1) {
                        isCollect = false;
                        btnCollect.setBackgroundResource(R.drawable.icon_star_normal);
                        if (typeGoin == ConstantsUtil.ownerCollect) {
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network);
                }
                break;
            case TaskType.TS_NewsLikeCollectStateToPhoto: //点赞收藏状态
                if (ConstantsUtil.NetworkStatus) {
                    // This case casts param[1] to a OneResultEntity carrying the flags, unlike the
                    // other cases, which read a plain ResultEntity.
                    OneResultEntity<NewsLikeCollectEntity> ret = (OneResultEntity<NewsLikeCollectEntity>) param[1];
                    if (ret.getResult() == 1) {
                        NewsLikeCollectEntity newsLikeCollect = ret.getEntity();
                        // Any positive value counts as set. Flags are only raised here and never
                        // cleared, which is enough because both start false.
                        if (newsLikeCollect.getIs_like() > 0) {
                            isLike = true;
                            btnLike.setBackgroundResource(R.drawable.icon_like_pressed);
                        }
                        if (newsLikeCollect.getIs_collection() > 0) {
                            isCollect = true;
                            btnCollect.setBackgroundResource(R.drawable.icon_star_pressed);

                        }
                    } else {
                        Toast(getApplicationContext(), ret.getResultInfo());
                    }
                } else {
                    Toast(getApplicationContext(), R.string.app_network);
                }
                break;
        }
    }

    @Override
    protected boolean validateData() {
        return false;
    }

    @Override
    @OnClick({R.id.btnBack, R.id.btnCollect, R.id.btn_show_comment, R.id.btnLike, R.id.rl_newsComment})
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_newsComment:
                if (isLogin()) {
                    showEdit(this);
                }
                break;
            // Opening the comment list needs no login; the last typed comment is passed along and
            // may still be null.
            case R.id.btn_show_comment:
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                bundle.putString("comment", comment);
                intent.setClass(this, NewsCommentListActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btnLike: //点赞
                if (isLogin()) {
                    // For example, when isLike is true a tap sends TS_NewsLikeCancelToPhoto, and
                    // on success refresh flips isLike to false, so the next tap sends a like.
                    if (isLike) {
                        likeCancel(this, data.getNews_id());
                    } else {
                        like(this, data.getNews_id());
                    }
                }
                break;
            case R.id.btnCollect: //收藏
                if (isLogin()) {
                    if (isCollect) {
                        collectCancel(this);
                    } else {
                        collect(this);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化广告栏
     */
    public void initViewPage() {

        vpAdvertise = (ViewPager) findViewById(R.id.vpAdvertise_newsPhoto_detail);
        tvAdTitle = (TextView) findViewById(R.id.tvPhotoDescription);

        vpAdvertise.setOnPageChangeListener(this);  //照片切换监听
        views = new ArrayList<View>();
        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_school_detail);    //照片导航小点

        for (int i = 0; i < data.getNews_picture().size(); i++) {
            if (fitXY) {
                views.add(inflater.inflate(R.layout.homepage_adviewpage_item_fitxy, null));
            } else {
                views.add(inflater.inflate(R.layout.homepage_adviewpage_fitcenter, null));
            }
            // Each dot is appended in step with its page, so child i of ll matches page i.
            ll.addView(inflater.inflate(R.layout.homepage_viewpage_dot, null));
        }

        initDots(ll);
    }

    /**
     * 初始化广告栏小点
     *
     * @param ll 小点容器
     */
    private void initDots(LinearLayout ll) {

        dots = new ImageView[views.size()];

        // 循环取得小点图片
        for (int i = 0; i < views.size(); i++) {
            dots[i] = (ImageView) ll.getChildAt(i);
            dots[i].setEnabled(true);// 默认全部设置为true

        }

        currentIndex = 0;
        dots[currentIndex].setEnabled(false);// 第一个小点设为选中
    }

    /**
     * 设置当前选中的小点
     *
     * @param position 照片position
     */
    private void setCurrentDot(int position) {
        // Ignores positions outside the pages and repeat selections; for example, with 4 pages,
        // position 4 is rejected and position 2 while on 2 does nothing.
        if (position < 0 || position > views.size() - 1 || currentIndex == position) {
            return;
        }
        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);
        currentIndex = position;
    }

    /**
     * OnPageChangeListener 3个方法
     */
    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    //设置小点位置
    @Override
    public void onPageSelected(int position) {
        // Keeps the index of the last selected page, then moves the selection dot to match.
        count = position;
        setCurrentDot(position);

    }

    /**
     * On a message with what equal to 1, reads an Integer page index from obj and moves both the
     * dot and the pager to that page.
     */
    private Handler runHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int p = (Integer) msg.obj;
                    setCurrentDot(p);
                    vpAdvertise.setCurrentItem(p);
                    break;
            }
        }
    };

    /**
     * Builds a bottom-aligned comment dialog as wide as the display and gives WheelMain the screen
     * height. OK with empty text only shows a toast; non-empty text is sent, and the dialog stays
     * open until refresh reports success.
     */
    public void showEdit(Activity mContext) {

        View wv = LayoutInflater.from(mContext).inflate(R.layout.news_comment_dialog, null);
        wv.setMinimumWidth(mContext.getWindowManager().getDefaultDisplay().getWidth());
        ScreenInfo screenInfo = new ScreenInfo(mContext);
        WheelMain wheelMain = new WheelMain(wv);
        wheelMain.screenheight = screenInfo.getHeight();

        dialog = new Dialog(mContext, R.style.AlertDialogStyle);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim_style);
        final EditText dialog_title = (EditText) wv.findViewById(R.id.et_dialog);
        Button alertCancel_btn = (Button) wv.findViewById(R.id.alertCancel_btn);
        Button alertOk_btn = (Button) wv.findViewById(R.id.alertOk_btn);

        // The listener below requests the keyboard again once the dialog is shown, when the edit
        // field sits in a visible window.
        showSoftInputView(dialog_title);

        alertOk_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                comment = dialog_title.getText().toString();
                if (!TextUtils.isEmpty(comment)) {
                    comment(NewsTypeTwoPhotoShowActivity.this);
                } else {
                    Toast(getApplicationContext(), "请输入评论");
                }

            }
        });
        alertCancel_btn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.setContentView(wv);
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                InputMethodManager imm = (InputMethodManager) NewsTypeTwoPhotoShowActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(dialog_title, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == resultLogin) {
            if (resultCode == RESULT_OK) {
                readUserEntity();
            }
        }
    }
}
