/*
 * Shows a three-page device-binding guide in a swipeable pager, with a row of dots that marks
 * progress and a finish button on the last page. onCreateView finds the views, then initData
 * inflates the pages, picks their pictures from the stored app language and adds one gray dot per
 * page. The adapter then serves the pages held in viewList. After the first layout, the gap
 * between dots is measured into basicWidth, which the page listener uses to slide the red dot as
 * the user swipes. A finish press is passed on to the host activity when it implements
 * OnfinishButtonClickListener.
 */
package com.mitenia.accontrol.hisense.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mitenia.accontrol.hisense.R;
import com.mitenia.accontrol.hisense.util.LogUtil;
import com.mitenia.accontrol.hisense.view.DepthPageTransformer;
import com.mitenia.accontrol.hisense.view.ViewPagerCompat;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FragBIndDeviceB extends Fragment implements View.OnClickListener {

    /**
     * Red dot drawn over the gray ones; onPageScrolled moves it by changing its left margin.
     */
    private View redPointView;
    /**
     * Holds the gray dots that initData adds; the left edges of its first two children give
     * basicWidth.
     */
    private LinearLayout llPointGroup;
    private Button btn_finish;

    /**
     * init point dot default width
     */
    private final int dotDefaultWidth = 16;

    /**
     * distance between point
     */
    private int basicWidth;

    /**
     * the last page position
     */
    private final int LAST_POSITION = 2;

    /**
     * Page views shared with GuidePagerAdapter, which adds and removes these same instances.
     */
    private List<View> viewList;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.printLog("--onCreateView---");
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.frag_binddevice_b, container, false);
        // init view pager compat
        ViewPagerCompat mViewPager = (ViewPagerCompat) view.findViewById(R.id.id_viewpager);
        llPointGroup = (LinearLayout) view.findViewById(R.id.ll_guide_point_group);
        redPointView = view.findViewById(R.id.view_guide_red_point);
        btn_finish = (Button) view.findViewById(R.id.btn_finish);
        btn_finish.setOnClickListener(this);
        mViewPager.setPageTransformer(true, new DepthPageTransformer());
        // Must run after llPointGroup is found, because it adds dots to it. It must also run
        // before setAdapter, because getCount reads viewList.
        initData(inflater);
        // set view pager adapter
        GuidePagerAdapter mAdapter = new GuidePagerAdapter();
        mViewPager.setAdapter(mAdapter);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // Dot positions exist only after layout, so the spacing is measured here; until then
        // basicWidth is 0 and the red dot stays at the left edge.
        redPointView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the measurement run once, not on every later
                // layout pass.
                redPointView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // With 16 px dots and a 16 px left margin on every dot but the first, the left
                // edges are 0 and 32, so basicWidth is 32.
                basicWidth = llPointGroup.getChildAt(1).getLeft() - llPointGroup.getChildAt(0).getLeft();
            }
        });
        return view;
    }

    /**
     * Initializes the data
     */
    private void initData(LayoutInflater inflater) {
        // The list is created only once and cleared on every call, so a second onCreateView holds
        // only the three freshly inflated pages.
        if (viewList == null) {
            viewList = new ArrayList<View>();
        }
        viewList.clear();
        // Language falls back to "English" when no value has been stored.
        String currentLanguage = getActivity().getSharedPreferences(getResources().getString(R.string.sharedpreference_config), getActivity().MODE_PRIVATE).getString("appLanguage", "English");
        // Pages are inflated without a parent so the adapter can add them to the pager later.
        View guideView1 = inflater.inflate(R.layout.binddevice_guide, null);
        View guideView2 = inflater.inflate(R.layout.binddevice_guide, null);
        View guideView3 = inflater.inflate(R.layout.binddevice_guide, null);

        // "English" and "Spanish" pick their own pictures; any other stored value, including an
        // unknown one, falls through to the French set.
        if (currentLanguage.equals("English")) {
            ImageView imageView_guide = (ImageView) guideView1.findViewById(R.id.imageView_guide);
            // Glide loads the picture asynchronously and ties the request to the activity's
            // lifecycle.
            Glide.with(getActivity()).load(R.drawable.english_step1).into(imageView_guide);
            imageView_guide = (ImageView) guideView2.findViewById(R.id.imageView_guide);
            Glide.with(getActivity()).load(R.drawable.english_step2).into(imageView_guide);
            imageView_guide = (ImageView) guideView3.findViewById(R.id.imageView_guide);
            Glide.with(getActivity()).load(R.drawable.english_step3).into(imageView_guide);
        } else if (currentLanguage.equals("Spanish")) {
            ImageView imageView_guide = (ImageView) guideView1.findViewById(R.id.imageView_guide);
            Glide.with(getActivity()).load(R.drawable.spanish_step1).into(imageView_guide);
            imageView_guide = (ImageView) guideView2.findViewById(R.id.imageView_guide);
            Glide.with(getActivity()).load(R.drawable.spanish_step2).into(imageView_guide);
            imageView_guide = (ImageView) guideView3.findViewById(R.id.imageView_guide);
            Glide.with(getActivity()).load(R.drawable.spanish_step3).into(imageView_guide);
        } else {
            ImageView imageView_guide = (ImageView) guideView1.findViewById(R.id.imageView_guide);
            Glide.with(getActivity()).load(R.drawable.french_step1).into(imageView_guide);
            imageView_guide = (ImageView) guideView2.findViewById(R.id.imageView_guide);
            Glide.with(getActivity()).load(R.drawable.french_step2).into(imageView_guide);
            imageView_guide = (ImageView) guideView3.findViewById(R.id.imageView_guide);
            Glide.with(getActivity()).load(R.drawable.french_step3).into(imageView_guide);
        }
        viewList.add(guideView1);
        viewList.add(guideView2);
        viewList.add(guideView3);

        // Three dots for three pages; this count is fixed here and is not read from viewList.
        for (int i = 0; i < 3; i++) {
            View onePonitView = new View(getActivity());
            onePonitView.setBackgroundResource(R.drawable.point_normal);
            // LayoutParams sizes are in pixels, so each dot is 16 by 16 px.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotDefaultWidth, dotDefaultWidth);
            // Only dots after the first get a margin, so gaps appear only between dots.
            if (i != 0) {
                params.leftMargin = dotDefaultWidth;
            }
            onePonitView.setLayoutParams(params);
            llPointGroup.addView(onePonitView);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                // If the host activity does not implement the interface, the click does nothing.
                if (getActivity() instanceof OnfinishButtonClickListener) {
                    ((OnfinishButtonClickListener) getActivity()).finishButtonClick();
                }
                break;
        }
    }

    public interface OnfinishButtonClickListener {
        void finishButtonClick();
    }

    class MyOnPageChangeListener implements ViewPagerCompat.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // With basicWidth 32, halfway from page 1 to page 2 (position 1, offset 0.5) gives a
            // left margin of 48 px. The margin stays between 0 and 64 across the three pages.
            int leftMargin = (int) (basicWidth * (position + positionOffset));
            // This cast needs the red dot's parent to be a RelativeLayout.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) redPointView.getLayoutParams();
            lp.leftMargin = leftMargin;
            redPointView.setLayoutParams(lp);
        }

        @Override
        public void onPageSelected(int position) {
            // 判断是否开始体验按钮
            if (LAST_POSITION == position) {
                // Position 2 is the third and last page, the only page that shows the finish
                // button.
                btn_finish.setVisibility(View.VISIBLE);
            } else {
                // GONE rather than INVISIBLE, so the hidden button takes no space.
                btn_finish.setVisibility(View.GONE);
            }
        }

    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page view is itself the key that instantiateItem returns.
            return view == object;
        }

        // destroy view
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is only detached; it stays in viewList so it can be added again.
            container.removeView((View) object);
        }

        // instantiate view
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = viewList.get(position);
            // addView throws if the child already has a parent, so this relies on destroyItem
            // having removed the page before it is shown again.
            container.addView(view);
            return view;
        }

    }
}
