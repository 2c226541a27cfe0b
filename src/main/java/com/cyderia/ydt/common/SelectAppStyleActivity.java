/*
 * Lets the user choose between two app styles on a swipeable pager, stores the choice, and opens a
 * screen picked from the launch mode and the chosen page. goWhere comes from the intent or from
 * saved state. A value of 1 always routes to login; any other value routes by the current page.
 * currentPage is shared by the page listener, the arrow buttons, the confirm button and
 * openTarget, which reads it to choose the target. If a style was already stored, initViews routes
 * at once without waiting for the user. Until the user agrees, a privacy dialog is shown over the
 * picker.
 */
package com.cyderia.ydt.common;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.cyderia.common.api.AppApi;
import com.cyderia.common.api.MessageApi;
import com.cyderia.common.api.UserApi;
import com.cyderia.ydt.R;
import com.soltevio.router.Router;
import com.soltevio.common.util.StatusBarUtil;
import com.soltevio.common.ui.BaseActivity;
import com.soltevio.common.ui.dialog.TipDialog;
import com.soltevio.gxt.prefs.DataPrefs;

/**
 * 选择App样式页面
 */
public class SelectAppStyleActivity extends BaseActivity {
    /**
     * The two arrays are parallel: page i shows STYLE_IMAGES[i] and stores STYLE_VALUES[i]. Both
     * values are non-zero because a stored 0 is read as "no choice yet".
     */
    private static final int[] STYLE_IMAGES = new int[]{R.drawable.app_style_simple, R.drawable.app_style_tradition};
    private static final int[] STYLE_VALUES = new int[]{1, -1};

    private ViewPager pager;
    private ImageView leftArrow, rightArrow;
    /**
     * initViews fills only indexes 0 and 1, so a third style also needs a third dot view;
     * otherwise the page listener's loop meets a null entry.
     */
    private ImageView[] dots = new ImageView[STYLE_IMAGES.length];

    /**
     * Holds the view the adapter created for each position, so destroyItem can remove that same
     * view.
     */
    private View[] pages = new View[STYLE_IMAGES.length];
    /**
     * Indexes STYLE_VALUES. It starts at 0 to match the pager's first page and the first dot being
     * selected.
     */
    private int currentPage = 0;

    private int goWhere;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, -1);
        setContentView(R.layout.activity_select_app_style);

        // Saved state takes priority, so a recreated activity keeps its launch mode. When the key
        // is absent, the mode defaults to 1.
        if (savedInstanceState != null) {
            goWhere = savedInstanceState.getInt("go_where_field", 1);
        } else {
            goWhere = getIntent().getIntExtra("go_where_field", 1);
        }


        initViews();

        showPrivacyDialog();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        // Written before super so the value is part of the saved bundle.
        outState.putInt("go_where_field", goWhere);


        super.onSaveInstanceState(outState);
    }

    private void initViews() {
        pager = (ViewPager) findViewById(R.id.select_app_style_pager);
        leftArrow = (ImageView) findViewById(R.id.select_app_style_left);
        rightArrow = (ImageView) findViewById(R.id.select_app_style_right);
        dots[0] = (ImageView) findViewById(R.id.select_app_style_dot_simple);
        dots[1] = (ImageView) findViewById(R.id.select_app_style_dot_tradition);

        dots[0].setSelected(true);
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Mirrors the visible page into currentPage, so the arrows and the confirm button
                // act on what the user sees.
                currentPage = position;
                for (ImageView dot : dots) {
                    dot.setSelected(false);
                }
                dots[position].setSelected(true);
                // With two pages, page 0 hides the left arrow and page 1 hides the right one. The
                // last branch only applies with three or more pages.
                if (position == 0) {
                    leftArrow.setVisibility(View.GONE);
                    rightArrow.setVisibility(View.VISIBLE);
                } else if (position == STYLE_IMAGES.length - 1) {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.GONE);
                } else {
                    leftArrow.setVisibility(View.VISIBLE);
                    rightArrow.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Hidden at start because the pager opens on page 0, and onPageSelected is not called for
        // that first page.
        leftArrow.setVisibility(View.GONE);
        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each arrow is hidden at its end of the range, so the index stays valid.
                // setCurrentItem then fires onPageSelected, which stores the same index again.
                currentPage--;
                pager.setCurrentItem(currentPage);
            }
        });
        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage++;
                pager.setCurrentItem(currentPage);
            }
        });

        Button ok = (Button) findViewById(R.id.select_app_style_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the value of the visible page; for example, page 1 stores -1.
                DataPrefs.setLastApp(STYLE_VALUES[currentPage]);

                openTarget();
            }
        });

        // A stored choice skips the picker. currentPage is first moved to the page of the stored
        // style, so openTarget picks the matching target.
        if (DataPrefs.getLastApp() != 0) {
            // The loop has no break, so the last matching index wins. A stored value that matches
            // no entry leaves currentPage at 0.
            for (int i = 0; i < STYLE_VALUES.length; i++) {
                if (STYLE_VALUES[i] == DataPrefs.getLastApp()) {
                    currentPage = i;
                }
            }
            openTarget();
        }
    }

    /**
     * With goWhere 1 the target is login whatever the page. Otherwise page 0 opens the main screen
     * and any other page opens messages. The activity then finishes, so back does not return to
     * the picker.
     */
    private void openTarget() {
        (goWhere == 1 ? Router.create(UserApi.class).login()
                : (currentPage == 0 ? Router.create(AppApi.class).openMain() : Router.create(MessageApi.class).message()))
                .start(this);
        finish();
    }

    private PagerAdapter adapter = new PagerAdapter() {
        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself as the key, so a plain identity check
            // is enough.
            return view == o;
        }

        @Override
        public int getCount() {
            return pages.length;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(pages[position]);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = createImageView(STYLE_IMAGES[position]);
            // The created view is recorded so destroyItem can remove the matching view later.
            pages[position] = imageView;
            container.addView(imageView);
            return imageView;
        }

        private ImageView createImageView(int imageId) {
            ImageView imageView = new ImageView(SelectAppStyleActivity.this);
            imageView.setImageResource(imageId);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            ));
            return imageView;
        }
    };

    private void showPrivacyDialog() {
        // Agreeing records consent and keeps the picker open. Exiting finishes the activity
        // without recording consent, so the dialog appears again on the next launch.
        if (!DataPrefs.isAgreed()) {
            String info="本软件尊重并保护所有使用服务用户的个人隐私权。为了给您提供更准确、更有个性化的服务，本软件会按照本隐私权政策的规定使用和披露您的个人信息。但本软件将以高度的勤勉、审慎义务对待这些信息。除本隐私权政策另有规定外，在未征得您事先许可的情况下，本软件不会将这些信息对外披露或向第三方提供。本软件会不时更新本隐私权政策。您在同意本软件服务使用协议之时，即视为您已经同意本隐私权政策全部内容。本隐私权政策属于本软件服务使用协议不可分割的一部分。\n" +
                    "1.适用范围\n" +
                    "a)在您使用本软件网络服务，本软件自动接收并记录的您的手机上的信息，包括但不限于您的健康数据、使用的语言、访问日期和时间、软硬件特征信息及您需求的网页记录等数据；\n" +
                    "2.信息的使用\n" +
                    "a)在获得您的数据之后，本软件会将其上传至服务器，以生成您的排行榜数据，以便您能够更好地使用服务。\n" +
                    "3.信息披露\n" +
                    "a)本软件不会将您的信息披露给不受信任的第三方。\n" +
                    "b)根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；\n" +
                    "c)如您出现违反中国有关法律、法规或者相关规则的情况，需要向第三方披露；\n" +
                    "4.信息存储和交换\n" +
                    "本软件收集的有关您的信息和资料将保存在本软件及（或）其关联公司的服务器上，这些信息和资料可能传送至您所在国家、地区或本软件收集信息和资料所在地的境外并在境外被访问、存储和展示。\n" +
                    "5.信息安全\n" +
                    "a)在使用本软件网络服务进行网上交易时，您不可避免的要向交易对方或潜在的交易对方披露自己的个人信息，如联络方式或者邮政地址。请您妥善保护自己的个人信息，仅在必要的情形下向他人提供。如您发现自己的个人信息泄密，请您立即联络本软件客服，以便本软件采取相应措施。\n";
            TipDialog.create(this)
                    .setTitle("用户隐私政策协议")
                    .setScrollableContent(info)
                    .setContentGravity(3)
                    .setOkButton("同意协议并使用", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DataPrefs.setAgreed();
                        }
                    })
                    .setCancelButton("退出APP", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    })
                    .show();
        }
    }
}
