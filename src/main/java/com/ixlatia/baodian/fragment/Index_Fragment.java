/*
 * Builds a home-screen fragment that shows an advert carousel plus one row of up to three articles
 * per column, using the content returned by LoadIndexContent, and advances the carousel every four
 * seconds. onCreateView shows a blocking progress dialog and calls initIndexPage. Its download
 * callback builds all views, chooses single-image, two-image or looping carousel mode from the
 * advert count, and closes the dialog. refreshIndex clears the built views and position state,
 * then runs the same path again. A scheduled executor held in a static field posts to this
 * instance's Handler, which moves the ViewPager, and onPageSelected keeps currentItem and the dot
 * indicator in step with the page shown. onStart replaces any running timer with one owned by this
 * instance, and onStop stops the timer only if it is still that one.
 */
package com.ixlatia.baodian.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normelor.ixlatia.data.CacheImageUtil;
import com.normelor.ixlatia.model.AdvertiseBean;
import com.normelor.ixlatia.model.ArticleBean;
import com.normelor.ixlatia.model.ColumnsBean;
import com.normelor.ixlatia.network.LoadIndexContent;
import com.normelor.ixlatia.util.CheckNetWorkUtil;
import com.normelor.ixlatia.util.ContantVariable;
import com.normelor.ixlatia.util.StaticVariable;
import com.ixlatia.R;
import com.ixlatia.baodian.ui.BooksDetailActivity;
import com.ixlatia.baodian.ui.IndexBooksActivity;
import com.ixlatia.baodian.ui.MainActivity;
import com.ixlatia.baodian.ui.SubjectDetailActivity;
import com.ixlatia.baodian.ui.WapModelActivity;
import com.ixlatia.baodian.util.MyScrollView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Index_Fragment extends Fragment {

    /* 显示图片的数量 */
    private int imageSize;
    /* 上一个选中的位置 */
    private int oldPosition = 0;
    /* 当前面板选中的位置 */
    private int currentItem = 0;
    /* 放点的容器 */
    private LinearLayout dotLinearLayout;
    /* 放置点的外围容器 */
    private RelativeLayout dotWrapper;
    /* 放置viewPager外围容器 */
    private RelativeLayout viewpagerWrapper;
    /* 自包类的对象 */
    private static Index_Fragment index_Fragment;
    /* 顶部listview的View */
    private LinearLayout index_listview;
    /* 定时滚动用的线程池 */
    public static ScheduledExecutorService scheduledExecutor;
    /* 本实例启动的定时器，停止时只关闭自己的 */
    private ScheduledExecutorService ownExecutor;
    private HorizontalScrollView index_hsv;
    private ViewPager viewPager;
    private List<View> dots;
    private List<ImageView> images;
    private List<Integer> test;
    private ImageView firstView;
    private View homeView;
    private MyScrollView indexScroller;
    private LayoutInflater myInflater;
    private ViewGroup myContainer;
    private ProgressDialog pd;
    private ImageView vpImageSingle;
    private Context context;
    /**
     * Parallel slot tables for the three article rows of an index_item layout: entry k of each
     * array gives the title, view count and clickable row of article k in a column, so a column
     * can fill at most three slots.
     */
    private final int[] indexTitlesId = {R.id.index_list_item_title_1, R.id.index_list_item_title_2, R.id.index_list_item_title_3};
    private final int[] indexStudyId = {R.id.book_listview_item_studyCount_1, R.id.book_listview_item_studyCount_2, R.id.book_listview_item_studyCount_3};
    private final int[] indexViewId = {R.id.index_list_item_1, R.id.index_list_item_2, R.id.index_list_item_3};
    private ImageSwitcher imageSwitcher;
    private FrameLayout indexMenuList;
    private FrameLayout.LayoutParams iblp;
    private ImageButton ib;
    private View ibView;
    private List<ImageView> originImages = new ArrayList<ImageView>();
    /**
     * Last position handed to the looping adapter's instantiateItem; -1 means none yet, so the
     * first call counts as a forward move. refreshIndex resets it to -1 together with currentItem
     * and oldPosition.
     */
    private int instantPosition = -1;
    private int destroyPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Every failure here is logged and swallowed, so the returned view can be null if inflation
     * itself throws. setViewPagerHeight needs viewpagerWrapper found first, and the dialog is
     * shown before initIndexPage because the load callback is what cancels it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            myInflater = inflater;
            myContainer = container;
            context = getActivity();
            homeView = inflater.inflate(R.layout.index_fragment, container, false);

            // The carousel list starts empty so that, in the load callback, index i always
            // addresses the ImageView appended in the same loop pass.
            images = new ArrayList<ImageView>();

            vpImageSingle = (ImageView) homeView.findViewById(R.id.vp_image_single);
            index_listview = (LinearLayout) homeView.findViewById(R.id.index_list);
            dotWrapper = (RelativeLayout) homeView.findViewById(R.id.dot_wrapper);
            viewpagerWrapper = (RelativeLayout) homeView.findViewById(R.id.viewpager_wrapper);
            indexScroller = (MyScrollView) homeView.findViewById(R.id.index_scroller);

            ImageButton indexRefresh = (ImageButton) homeView.findViewById(R.id.index_refresh);
            setViewPagerHeight();
            indexRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refreshIndex();
                }
            });


            /* 启动进度对话框 */
            pd = new ProgressDialog(getActivity());
            // Non-cancelable, so the user waits until the load callback's finally block closes it,
            // whether loading succeeded or failed.
            pd.setCancelable(false);
            pd.setMessage("正在加载首页");
            pd.show();

            /* 加载首页内容 */
            initIndexPage();

            ImageButton backBtn = (ImageButton) homeView.findViewById(R.id.backToMenu);
            backBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.sm.showMenu();
                }
            });

            // Returning false leaves every touch event to the scroll view's own handling.
            indexScroller.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return false;
                }
            });


        } catch (Exception e) {
            Log.e("function:", "Index_Fragment-----》", e);
        }
        return homeView;
    }

    /**
     * Passes network availability as the refresh flag to LoadIndexContent and does all view
     * building inside the callback. The callback expects the map keys Advertise and Columns to
     * hold lists.
     */
    private void initIndexPage() {
        try {
            boolean isRefresh = CheckNetWorkUtil.isNetworkAvailable(getActivity().getApplicationContext());
            LoadIndexContent loadIndexContent = new LoadIndexContent(getActivity());
            loadIndexContent.downLoad(isRefresh, new LoadIndexContent.DownLoadCallBack() {
                public void loadContent(Map map) {
                    try {

                        List<AdvertiseBean> advertiseBeanList = (List<AdvertiseBean>) map.get("Advertise");
                        List<ColumnsBean> columnsList = (List<ColumnsBean>) map.get("Columns");
                        // Both lists must be present; if either is missing nothing is built and
                        // only the centred error toast is shown.
                        if (columnsList != null && advertiseBeanList != null) {
                            CacheImageUtil cacheImageUtil = new CacheImageUtil(getActivity());

                            /* viewpage初始化 */
                            int i = 0;
                            // Collects every picture URL this load displays, both advert pictures
                            // and first-article pictures, for the updateCacheMap call after all
                            // views are built.
                            Set<String> imgStrSet = new HashSet<String>();
                            for (AdvertiseBean adBean : advertiseBeanList) {
                                ImageView imageView = new ImageView(getActivity().getApplicationContext());
                                images.add(imageView);
                                String downloadUrl = adBean.getPicUrl();

                                // Captured per advert for its click handler: an id of 0 opens the
                                // jump URL in WapModelActivity, and any other id opens
                                // SubjectDetailActivity with that id.
                                final int jumpId = adBean.getId();
                                final String jumpUrl = adBean.getJumpUrl();
                                images.get(i).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (jumpId == 0) {
                                                Intent it = new Intent(getActivity(), WapModelActivity.class);
                                                it.putExtra("wapUrl", jumpUrl);
                                                startActivity(it);
                                            } else {
                                                Intent subject_detail_activity = new Intent(getActivity(), SubjectDetailActivity.class);
                                                subject_detail_activity.putExtra("subject_detail_id", jumpId);
                                                startActivity(subject_detail_activity);
                                            }
                                        } catch (Exception e) {

                                        }
                                    }
                                });

                                // i advances in step with images.add, so images.get(i) above is
                                // the view created in this same pass.
                                i++;
                                cacheImageUtil.setImageDownloadable(downloadUrl, imageView, ContantVariable.INDEX_CACHE_NAME);
                                imgStrSet.add(adBean.getPicUrl());
                            }

                            // Columns are numbered from 1. That number is sent as book_menu_id and
                            // used to index StaticVariable.subTitles for the article's column
                            // name, so the second column sends 2 and reads subTitles[2].
                            int menuIndex = 1;
                            for (ColumnsBean colbean : columnsList) {
                                View index_itemView = myInflater.inflate(R.layout.index_item, null);
                                RelativeLayout index_label = (RelativeLayout) index_itemView.findViewById(R.id.index_label_wrapper);
                                final int menuIndexExtra = menuIndex;
                                index_label.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            Intent intent = new Intent(getActivity(), IndexBooksActivity.class);
                                            intent.putExtra("book_menu_id", menuIndexExtra);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            //捕获异常
                                        }
                                    }
                                });
                                TextView label_text = (TextView) index_itemView.findViewById(R.id.index_label);
                                label_text.setText(colbean.getName());
                                List<ArticleBean> artList = colbean.getArticleList();

                                int index = 0;
                                boolean isFirstItem = true;
                                // Each article takes the next of the three slots. A fourth article
                                // would index past the slot tables and throw
                                // ArrayIndexOutOfBoundsException; the callback's catch logs it,
                                // and columns after that one are not built.
                                for (ArticleBean artBean : artList) {

                                    RelativeLayout view = (RelativeLayout) index_itemView.findViewById(indexViewId[index]);

                                    // Only the first article of a column fills the shared
                                    // description, up-count and picture views; later articles fill
                                    // only their title and view-count slots.
                                    if (isFirstItem) {
                                        TextView des = (TextView) index_itemView.findViewById(R.id.book_listview_item_des);
                                        TextView goodCount = (TextView) index_itemView.findViewById(R.id.book_listview_item_goodCount);
                                        ImageView img = (ImageView) index_itemView.findViewById(R.id.book_listview_item_img);
                                        goodCount.setText(artBean.getUp().toString());
                                        des.setText(artBean.getContent());

                                        cacheImageUtil.setImageDownloadable(artBean.getPicUrl(), img, ContantVariable.INDEX_CACHE_NAME);
                                        imgStrSet.add(artBean.getPicUrl());

                                        isFirstItem = false;
                                    }

                                    TextView title = (TextView) index_itemView.findViewById(indexTitlesId[index]);
                                    // index++ runs after the view-count lookup, so the title and
                                    // the count both use the same slot before moving on.
                                    TextView studyCount = (TextView) index_itemView.findViewById(indexStudyId[index++]);

                                    title.setText(artBean.getTitle());
                                    studyCount.setText(artBean.getView().toString());

                                    // Copied into final locals so the anonymous click listener can
                                    // capture them.
                                    final int artBean_id = artBean.getId();
                                    final String artBean_url = artBean.getWapUrl();
                                    final String artBean_title = artBean.getTitle();
                                    final String isCollected = artBean.getHasFavorite().toString();
                                    final String des = artBean.getContent();
                                    final int menuId = menuIndex;
                                    view.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            try {
                                                Intent book_detail_activity = new Intent(getActivity(), BooksDetailActivity.class);
                                                book_detail_activity.putExtra("book_detail_id", artBean_id);
                                                book_detail_activity.putExtra("url", artBean_url);
                                                book_detail_activity.putExtra("book_detail_title", artBean_title);
                                                book_detail_activity.putExtra("isCollected", isCollected);
                                                book_detail_activity.putExtra("pageColumnName", StaticVariable.subTitles[menuId]);
                                                book_detail_activity.putExtra("columnName", ContantVariable.INDEX_CACHE_NAME);
                                                book_detail_activity.putExtra("isBaodianPage","false");
                                                book_detail_activity.putExtra("des", des);

                                                startActivity(book_detail_activity);
                                            } catch (Exception e) {
                                                //捕获异常
                                            }
                                        }
                                    });
                                }
                                index_listview.addView(index_itemView);
                                menuIndex++;
                            }

                            // More than one advert uses the pager, and initViewPager picks looping
                            // or plain paging. Otherwise the pager and dots are hidden and the
                            // first advert, if there is one, is shown as a single still image.
                            // With zero adverts nothing is loaded into vpImageSingle.
                            imageSize = images.size();
                            if (imageSize > 1)
                                initViewPager();
                            else {
                                vpImageSingle.setVisibility(View.VISIBLE);
                                // viewPager is normally looked up in initViewPager, which this
                                // branch skips, so it may still be null here.
                                if (viewPager == null) {
                                    viewPager = (ViewPager) homeView.findViewById(R.id.vp);
                                }
                                viewPager.setVisibility(View.GONE);
                                dotWrapper.setVisibility(View.GONE);
                                if (imageSize > 0) {
                                    cacheImageUtil.setImageDownloadable(advertiseBeanList.get(0).getPicUrl(), vpImageSingle, ContantVariable.INDEX_CACHE_NAME);
                                }
                            }
                            // Called once per load, after all pictures have been requested, with
                            // the complete URL set of this load.
                            cacheImageUtil.updateCacheMap(imgStrSet, ContantVariable.INDEX_CACHE_NAME);
                        } else {
                            Toast toast = Toast.makeText(getActivity(), "网络异常！", Toast.LENGTH_SHORT);
                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    } catch (Exception e) {
                        Log.e("function:", "initIndexPage-----》", e);
                    } finally {
                        if (pd != null && pd.isShowing()) {
                            pd.cancel();
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e("function:", "initIndexPage-----》", e);
        }
    }

    /**
     * Tears down the previous load and runs it again. The timer is stopped first so no new page
     * messages are posted while views are removed. Position state returns to its start values so
     * the looping adapter and handler count from page 0. A new timer owned by this instance starts
     * after initIndexPage is called.
     */
    private void refreshIndex() {
        try {
            /* 启动进度对话框 */
            pd = new ProgressDialog(getActivity());
            pd.setCancelable(false);
            pd.setMessage("正在更新首页");
            pd.show();
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
            // Sets each dot of the old indicator back to dot_normal before the indicator is
            // removed; imageSize still holds the previous load's count at this point.
            if (dotLinearLayout != null) {
                for(int i = 0; i < imageSize; i++){
                    dotLinearLayout.getChildAt(i).setBackgroundDrawable(getResources().getDrawable(R.drawable.dot_normal));
                }
            }
            dotWrapper.removeAllViews();
            index_listview.removeAllViews();
            images = new ArrayList<ImageView>();
            instantPosition = -1;
            currentItem = 0;
            oldPosition = 0;
            /* 加载首页内容 */
            initIndexPage();
            scheduledExecutor = ownExecutor = Executors.newSingleThreadScheduledExecutor();
            scheduledExecutor.scheduleAtFixedRate(new MyPageTask(), 4, 4, TimeUnit.SECONDS);
        } catch (Exception e) {
            Log.e("function:", "refreshIndex-----》", e);
        }
    }


    /**
     * 描述：初始化viewpager.
     *
     */
    public void initViewPager() {
        // Reached only when there is more than one advert; it switches visibility from the still
        // image to the pager and dots.
        try {
            viewPager = (ViewPager) homeView.findViewById(R.id.vp);
            viewPager.setVisibility(View.VISIBLE);
            dotWrapper.setVisibility(View.VISIBLE);
            vpImageSingle.setVisibility(View.GONE);
            ColorMenuFragment.sm.addIgnoredView(viewPager);
            // Three or more images use the looping adapter. It needs at least three distinct
            // ImageViews because ViewPager keeps the shown page and, by default, one neighbour on
            // each side attached, and each must be a separate child. Two images use the plain
            // adapter.
            if(imageSize > 2){
                    viewPager.setAdapter(new ViewPagerAdapter());
                    viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            }else{
                    viewPager.setAdapter(new ViewPagerAdapter2());
                    viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
            }

            /* 根据图片数量放置指示点 */
            switch (imageSize) {
                // Indicator layouts exist for two to five images. For six or more no case matches,
                // and dotLinearLayout keeps whatever it held before.
                case 2:
                    LinearLayout view2 = (LinearLayout) myInflater.inflate(R.layout.dot2, null);
                    dotWrapper.addView(view2);
                    dotLinearLayout = view2;
                    break;
                case 3:
                    LinearLayout view3 = (LinearLayout) myInflater.inflate(R.layout.dot3, null);
                    dotWrapper.addView(view3);
                    dotLinearLayout = view3;
                    break;
                case 4:
                    LinearLayout view4 = (LinearLayout) myInflater.inflate(R.layout.dot4, null);
                    dotWrapper.addView(view4);
                    dotLinearLayout = view4;
                    break;
                case 5:
                    LinearLayout view5 = (LinearLayout) myInflater.inflate(R.layout.dot5, null);
                    dotWrapper.addView(view5);
                    dotLinearLayout = view5;
                    break;
            }
        } catch (Exception e) {
            Log.e("function:", "initViewPager-----》", e);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The timer posts to the handler of the instance that built it, so an executor left by
        // another instance is stopped and this instance starts its own.
        if(scheduledExecutor != null){
            scheduledExecutor.shutdownNow();
        }
        // The first tick comes four seconds after start, then one every four seconds.
        scheduledExecutor = ownExecutor = Executors.newSingleThreadScheduledExecutor();
        // 设置定时任务
        scheduledExecutor.scheduleAtFixedRate(new MyPageTask(), 4, 4,TimeUnit.SECONDS);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only this instance's timer is stopped; another instance may already have started its own.
        if (scheduledExecutor != null && scheduledExecutor == ownExecutor) {
            scheduledExecutor.shutdownNow();
            scheduledExecutor = null;
        }
    }

    /* 图片不多于两张时的Adapter */
    private class ViewPagerAdapter2 extends PagerAdapter {
        @Override
        public int getCount() {
            // One page per image with no wrapping; the handler does the wrap back to page 0.
            return imageSize;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are added to and removed from viewPager directly, which is the container this
            // adapter is attached to.
            if(images != null){
                viewPager.removeView(images.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            viewPager.addView(images.get(position));
            return images.get(position);
        }
    }

    /* 图片多于两张时循环滚动的Adapter */
    private class ViewPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // A large fixed count makes the pager look endless. At one page per four-second tick,
            // 100000 pages last about 111 hours of auto-scrolling.
            return 100000;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Views are not removed here, because one ImageView serves every position with the
            // same remainder; instantiateItem detaches and re-attaches it instead.
            destroyPosition = position;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            try {
                if (images != null && images.size() > 0) {
                        // A position beyond the last one instantiated is a forward move, so the
                        // view is appended at the end. Otherwise it is re-inserted at child index
                        // 0. The removeView first is needed because a View with a parent cannot be
                        // added again. Example with 3 images: showing page 3 asks for page 4,
                        // which maps to image 1, the same view page 1 used.
                        if (position > instantPosition) {
                            viewPager.removeView(images.get(position % images.size()));
                            viewPager.addView(images.get(position % images.size()));
                            instantPosition = position;
                            return images.get(position % images.size());
                        } else if (position > -1) {
                            viewPager.removeView(images.get(position % imageSize));
                            viewPager.addView(images.get(position % imageSize), 0);
                            instantPosition = position;
                            return images.get(position % images.size());
                        } else {
                            // Only negative positions reach this branch, and they get no page.
                            return null;
                        }
                    }else{
                        return null;
                    }
            } catch (Exception e) {
                Log.e("function:", "initViewPager-----》", e);
                return null;
            }
        }
    }

    /* 每4秒执行滑动viewPager */
    private class MyPageTask implements Runnable {
        @Override
        public void run() {
            // Runs on the executor thread, so it only posts message 0 and leaves the pager change
            // to the handler.
            handler.sendEmptyMessage(0);
        }
    }

    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the
     * fragment; handleMessage changes the pager on that thread.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            try {
                // Looping mode only increments, because the adapter's large count takes the place
                // of wrapping. onPageSelected copies swiped positions back into currentItem, so
                // the next tick continues from the page the user left.
                if(imageSize > 2){
                    currentItem++;
                    viewPager.setCurrentItem(currentItem);
                }else{
                    if (images == null || imageSize <=0)
                        return;

                    // Plain mode wraps by hand: with 2 images the sequence is 0, 1, 0, 1. With 1
                    // image currentItem stays 0.
                    if (currentItem == imageSize - 1) {
                        currentItem = 0;
                    } else {
                        currentItem++;
                    }

                    viewPager.setCurrentItem(currentItem);
                }
            } catch (Exception e) {
                Log.e("function:", "handleMessage-----》", e);
            }
        };
    };



    /* viewPager滑动时间监听器 */
    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            try {
                // Looping mode maps the raw position to a dot by modulo. With 3 images, position 7
                // focuses dot 1, and oldPosition stores 1 so the next change clears that same dot.
                if(imageSize > 2){
                    currentItem = position;

                    if (images != null && imageSize > 1) {
                        dotLinearLayout.getChildAt(oldPosition).setBackgroundDrawable(
                                getResources().getDrawable(R.drawable.dot_normal));

                        dotLinearLayout.getChildAt(position % imageSize).setBackgroundDrawable(
                                getResources().getDrawable(R.drawable.dot_focused));
                    }
                    oldPosition = position % imageSize;
                }else{
                    // With two images the position is already the dot index.
                    if (images != null && imageSize > 1) {
                        dotLinearLayout.getChildAt(oldPosition).setBackgroundDrawable(
                                getResources().getDrawable(R.drawable.dot_normal));

                        dotLinearLayout.getChildAt(position).setBackgroundDrawable(
                                getResources().getDrawable(R.drawable.dot_focused));
                    }

                    oldPosition = position;
                }
            } catch (Exception e) {
                Log.e("function:", "MyOnPageChangeListener-----》", e);
            }
        }
    }

    /* 计算ViewPager高度 */
    private void setViewPagerHeight() {
        // Sets the carousel height to the screen width divided by 1.9, plus 4 pixels: a
        // 1080-pixel-wide screen gives (int)(1080 / 1.9) = 568, so 572. The params object is
        // changed in place during onCreateView, before the first layout pass that reads it.
        try {
            WindowManager manager = getActivity().getWindowManager();
            Display display = manager.getDefaultDisplay();
            int screenWidth = display.getWidth();
            int viewpagerHeight = (int) (screenWidth / 1.9) + 4;

            ViewGroup.LayoutParams lp = viewpagerWrapper.getLayoutParams();
            lp.height = viewpagerHeight;
        } catch (Exception e) {
            Log.e("function:", "setViewPagerHeight-----》", e);
        }
    }

}
