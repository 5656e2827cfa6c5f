/*
 * Reader screen that shows one course at a time (title, text and an image gallery) inside a
 * ViewFlipper, and pages through courses by swipe or tap, wrapping at both ends. initData chooses
 * the starting course from one of three intent extras or from CommonData. getContentView then
 * builds the page for the current index; each page turn changes index, builds a new page, animates
 * to it and removes the old one. Background music starts in onCreate, pauses in onPause, resumes
 * in onResume and is released in onDestroy. CommonData flags coordinate a visit to
 * GalleryDialogActivity: the big-image button sets one so onPause empties the flipper, and
 * onResume rebuilds the page when the other is set.
 */
package com.ralbetec.education.sinology01_up.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.ralbetec.education.sinology01_up.R;
import com.ralbetec.education.sinology01_up.base.BaseActivityAd;
import com.ralbetec.education.sinology01_up.common.CommonData;
import com.ralbetec.education.sinology01_up.po.BookMark;
import com.ralbetec.education.sinology01_up.po.Course;
import com.ralbetec.education.sinology01_up.service.BookDBService;
import com.ralbetec.education.sinology01_up.service.BookMarkDBService;
import com.ralbetec.education.sinology01_up.service.CourseImageService;
import com.ralbetec.education.sinology01_up.utils.MyAudioManager;
import com.ralbetec.education.sinology01_up.wiget.AnimationControl;
import com.ralbetec.education.sinology01_up.wiget.ReadGallery;
import com.ralbetec.education.sinology01_up.wiget.ReadScrollView;

import java.util.ArrayList;

public class ReadActivity extends BaseActivityAd {
	public ViewFlipper mViewFlipper;
	private LayoutInflater mInflater;
	private ArrayList<Course> courses;
	private GestureDetector mGestureDetector; 
	private TextView textView_title,textView_content;
	private ReadGallery readGallery;
	private int gi = 0;//当前页面的gallery的位置
	private int index;//当前课程在课程列表中的位置
	private int courseid;//当前所在的课程的id
	/**
	 * Filled in initGestureDetector; half the width is both the minimum swipe distance and the
	 * line between the previous-page and next-page tap zones.
	 */
	private float deviceWidth,deviceHeight;
	/**
	 * Set on every finger-down and cleared by the first tap, so one press turns at most one page.
	 */
	private boolean canTouch;
	private MyAudioManager mAudioManager;
	/**
	 * One indicator per gallery image, indexed like the gallery positions; built only when a
	 * course has more than one image.
	 */
	ImageView[] dots = null;
	private Button writeNoteBtn,seeBigImageBtn,addBookMarkBtn;
	private ReadScrollView readScrollView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.read);
		mViewFlipper = (ViewFlipper)findViewById(R.id.read_viewflipper);
		// Order matters: initData sets index and courses, initGestureDetector creates
		// mGestureDetector, and mInflater is set, and getContentView reads all of them.
		initData();
		initGestureDetector();
		mInflater = LayoutInflater.from(this);
		//将contentView添加到viewflipper中
		mViewFlipper.addView(getContentView());
		//播放背景音乐
		mAudioManager = new MyAudioManager(this);
		mAudioManager.playSong(R.raw.yzcw,true);
		
	}
	
	private void initData() {
		//初始化数据
		Intent intent = getIntent();
		//如果是从directoryactivity，就直接定位到课程id对应的页
		if(intent != null && intent.hasExtra("directory_courseid")){
			courseid = intent.getIntExtra("directory_courseid", 0);
			// Course ids map to list positions by subtracting one, e.g. id 3 is courses.get(2);
			// getContentView converts back with index + 1.
			index = courseid - 1;
			// Clearing the intent makes a later initData call, such as the one in onResume, fall
			// through to the CommonData branch instead of jumping to this course again.
			setIntent(null);
			//如果是从bookmarkactivity，就直接定位到课程id对应的页
		}else if(intent != null && intent.hasExtra("bookmark_courseid")){
			courseid = intent.getIntExtra("bookmark_courseid", 0);
			index = courseid - 1;
			setIntent(null);
			//如果是从noteactivity，就直接定位到课程id对应的页
		}else if(intent != null && intent.hasExtra("NoteActivity_courseid")){
			courseid = intent.getIntExtra("NoteActivity_courseid", 0);
			index = courseid - 1;
			setIntent(null);
			//否则使用CommonData中保存的课程和gallery的位置
		}else {
			courseid = CommonData.COURSEID;
			index = courseid - 1;
			// Only this branch restores the gallery position; the extra-driven branches keep gi as
			// it is, which is 0 on a fresh start.
			gi = CommonData.READACTIVITY_GALLERYIMAGE_INDEX;
		}
			
		BookDBService service = new BookDBService(this);
		courses = service.findAll();
	}
	
	@Override
	protected void onResume() {
		//从其他页面回来时，再播放
		if(mAudioManager != null){
			mAudioManager.resumePlayBackgroundSong(true);
		}
		
		//根据flag看是否是从galleryDialogActivity返回的，而不是直接启动的
		if(CommonData.IS_FROM_GALLERYDIALOGACTIVITY_RETURNTO_READACTIVITY){
			
			gi = CommonData.READACTIVITY_GALLERYIMAGE_INDEX;
			initData();
			initGestureDetector();
			mInflater = LayoutInflater.from(this);
			//将contentView添加到viewflipper中
			mViewFlipper.addView(getContentView());
			
			// Cleared so later ordinary resumes do not add another page.
			CommonData.IS_FROM_GALLERYDIALOGACTIVITY_RETURNTO_READACTIVITY = false;
			
		}
		
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		
		//其他页面来了后暂停
		if(mAudioManager != null){
			mAudioManager.pausePlaySong();
		}
		if(CommonData.WILL_GOTO_GALLERYDIALOGACTIVITY){
			//在将要跳转到galleryDialogAcitvity时，不仅要暂停mAudioManager,还要释放viewflipper
			mViewFlipper.removeAllViews();
			// Reset so that ordinary pauses leave the current page in the flipper.
			CommonData.WILL_GOTO_GALLERYDIALOGACTIVITY = false;
			
		}
		
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		if(mAudioManager != null){
			mAudioManager.stopAndRelease();
		}
		super.onDestroy();
	}

	/**
	 * 获取当前页要显示的内容
	 * */
	private View getContentView() {
		//根据index，获得相对应的课程的id
		String title;
		String content;
		
		// courseid is recomputed from index, so after page turns it always names the displayed
		// course, which the button listeners read.
		courseid = index + 1;
		//根据当前语言设置标题和内容
		if("CN".equals(CommonData.LANGUAGE)){
			title = "第 " + courseid + " 课" +"   " +courses.get(index).getJtitle();
			content = courses.get(index).getJcontent();
		}else {
			title = "第 " + courseid + " 課" +"   " +courses.get(index).getFtitle();
			content = courses.get(index).getFcontent();
		}
		// Each call inflates a fresh page, so the button, text and gallery fields end up pointing
		// at the newest page.
		View contentView = mInflater.inflate(R.layout.readviewflipperitem, null);
		
		writeNoteBtn = (Button)contentView.findViewById(R.id.read_writenote);
		writeNoteBtn.setOnClickListener(new WriteNoteBtnClickedListener());
		seeBigImageBtn = (Button)contentView.findViewById(R.id.read_seebigimage);
		seeBigImageBtn.setOnClickListener(new SeeBigImageBtnClickedListener());
		addBookMarkBtn = (Button)contentView.findViewById(R.id.read_addbookmark);
		addBookMarkBtn.setOnClickListener(new AddBookMarkBtnClickedListener());
		
		textView_title = (TextView)contentView.findViewById(R.id.read_coursename);
		float textView_title_textSize = textView_title.getTextSize();
		// CommonData.PROGRESS is added in pixels to the layout's size; a 20px title with PROGRESS
		// 4 becomes 24px. The content text below gets the same offset.
		textView_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonData.PROGRESS + textView_title_textSize);
		textView_title.setText(title);
		
		//根据课程的id获得相应的图片id
		CourseImageService cis = new CourseImageService(this);
		Integer[] imageIds = cis.getImages(courseid);
		
		readGallery = (ReadGallery)contentView.findViewById(R.id.read_courseimage);
		readGallery.setAdapter(new GalleryImageAdapter(this, imageIds));
		// gi restores the remembered image on rebuild; page turns set it to 0 first, so a new
		// course opens on its first image.
		readGallery.setSelection(gi, true);
		
		RelativeLayout layout = (RelativeLayout)contentView.findViewById(R.id.read_courseimage_frame);
		
		// With no images or a single image no dots are drawn and no selection listener is
		// attached.
		if(imageIds != null && imageIds.length > 1){
			//根据gallery的宽度，来设置小点的大小
			int width = readGallery.getLayoutParams().width/25;
			dots = new ImageView[imageIds.length];
			for(int i =imageIds.length -1;i>=0;i--){
				dots[i] = new ImageView(this);
				
				if(i == gi){
					dots[i].setImageResource(R.drawable.dot_selected);
				}else {
					dots[i].setImageResource(R.drawable.dot_normal);
				}
				
				dots[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams
						(width,width);
				//添加底部、右对齐的规则
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				//小点依次向左排列，总的归结到最右边
				int left = (int) (width*1.1*(imageIds.length - i -1));
				params.setMargins(0, 0, (width/4) + left, 0);
				
				dots[i].setLayoutParams(params);
				layout.addView(dots[i]);
			}
			//给gallery设置选中监听
			readGallery.setOnItemSelectedListener(new GallerySelectedListener());
		}
		
		textView_content = (TextView)contentView.findViewById(R.id.read_coursecontent);
		float textView_content_textSize = textView_content.getTextSize();
		textView_content.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonData.PROGRESS + textView_content_textSize);
		textView_content.setText(content);
		
		readScrollView = (ReadScrollView)contentView.findViewById(R.id.read_scrollview);
		// Touches on the scrolling text go to the gesture detector, whose result decides whether
		// the touch is consumed.
		readScrollView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});
		readScrollView.setGestureDetector(mGestureDetector);
		
		return contentView;

	}

	/**
	 * 初始化手势识别，并且将手势事件分发给viewflipper,自己切换viewflipper左右滑动的内容
	 * */
	private void initGestureDetector() {
		deviceWidth = getWindowManager().getDefaultDisplay().getWidth();
		deviceHeight = getWindowManager().getDefaultDisplay().getHeight();
		
		mGestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
			
			@Override
			public void onShowPress(MotionEvent e) {
				
			}
			
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2,
					float distanceX, float distanceY) {
				return false;
			}
			
			@Override
			public void onLongPress(MotionEvent e) {
				
			}
			
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2,
					float velocityX, float velocityY) {
				//下一页,只有滑动的距离大于屏幕宽的一半才生效
				if(e1.getX() - e2.getX() > deviceWidth/2f && Math.abs(velocityX) > 50){
					gi = 0;
					// Moves forward and wraps: with 10 courses, index 9 goes to 0.
					index = index + 1 < courses.size() ? index + 1 : 0;
					mViewFlipper.addView(getContentView());
					mViewFlipper.setInAnimation(AnimationControl.inFromRightAnimation());
					mViewFlipper.setOutAnimation(AnimationControl.outToLeftAnimation());
					mViewFlipper.showNext();
					// The new page is added, shown with the animation, and then the old first
					// child is removed, so the flipper holds a single page after each turn.
					mViewFlipper.removeViewAt(0);
					
					return true;
					//上一页
				}else if(e2.getX() - e1.getX() > deviceWidth/2f && Math.abs(velocityX) > 50){
					gi = 0;
					// Moves back and wraps: index 0 goes to the last course.
					index = index > 0 ? index-1 : courses.size() -1;
					mViewFlipper.addView(getContentView());
					mViewFlipper.setInAnimation(AnimationControl.inFromLeftAnimation());
					mViewFlipper.setOutAnimation(AnimationControl.outToRightAnimation());
					mViewFlipper.showNext();
					mViewFlipper.removeViewAt(0);
					
					return true;
				}
				
				// A fling too short or too slow for either branch is still reported as handled.
				return true;
			}
			
			@Override
			public boolean onDown(MotionEvent e) {
				//手指按下的时候，就可以触摸了
				canTouch = true;
				return false;
			}
			
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				//每次按下后只允许翻一页
				if(canTouch){
					//根据不同的点击位置来区分不同的效果
					canTouch = false;
					// A tap exactly on the centre line matches neither branch and turns no page,
					// though canTouch is already cleared.
					if(e.getX() < deviceWidth/2f){
						//上一页
						gi = 0;
						index = index > 0 ? index-1 : courses.size() -1;
						mViewFlipper.addView(getContentView());
						mViewFlipper.setInAnimation(AnimationControl.inFromLeftAnimation());
						mViewFlipper.setOutAnimation(AnimationControl.outToRightAnimation());
						mViewFlipper.showNext();
						mViewFlipper.removeViewAt(0);
						
					}else if(e.getX() > deviceWidth/2f){
						//下一页
						gi = 0;
						index = index + 1 < courses.size() ? index + 1 : 0;
						mViewFlipper.addView(getContentView());
						mViewFlipper.setInAnimation(AnimationControl.inFromRightAnimation());
						mViewFlipper.setOutAnimation(AnimationControl.outToLeftAnimation());
						mViewFlipper.showNext();
						mViewFlipper.removeViewAt(0);
						
					}
				}
				return true;
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.readactivity_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		//进入书签界面
		case R.id.read_seebookmark:
			Intent bookMarkIntent = new Intent(this, BookMarkActivity4Menu.class);
			startActivity(bookMarkIntent);
			break;

		//进入笔记界面
		case R.id.read_seenotes:
			Intent intent = new Intent(this, NoteActivity4Menu.class);
			startActivity(intent);
			break;
		default:
			break;
		}
		// Both menu cases still pass the item on to the superclass, whose result is returned.
		return super.onOptionsItemSelected(item);
	}
	
	class GalleryImageAdapter extends BaseAdapter{
		private Activity activity;
		private Integer[] imageIds;
		
		public GalleryImageAdapter(Activity activity,Integer[] imageIds) {
			this.activity = activity;
			this.imageIds = imageIds;
		}
		
		@Override
		public int getCount() {
			return imageIds.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new ImageView is made for every position, showing the resource id at that index.
			ImageView imageView = new ImageView(activity);
			imageView.setImageResource(imageIds[position]);
			return imageView;
		}
	}
	
	//gallery选中项改变后，更新对应的小点
	class GallerySelectedListener implements AdapterView.OnItemSelectedListener{
		
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int pos,
				long id) {
			setAllDotsNormal();
			// All dots are reset before one is marked, so only the newly selected position is
			// highlighted.
			setDotSelected(pos);
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			setAllDotsNormal();
		}
		
		//把所有的点都设置为unselected
		private void setAllDotsNormal(){
			if(dots != null && dots.length > 1){
				for(int i=0;i<dots.length;i++){
					dots[i].setImageResource(R.drawable.dot_normal);
				}
			}
		}
		//把当前位置点设置为selected
		private void setDotSelected(int pos){
			System.out.println("pos:"+pos);
			// The bounds check keeps a position beyond the dot array from being marked.
			if(dots != null && dots.length > 1 && pos < dots.length){
				dots[pos].setImageResource(R.drawable.dot_selected);
			}
		}
	}

	//进入GalleryDialogActivity
	class SeeBigImageBtnClickedListener implements View.OnClickListener{
		private CourseImageService cis = new CourseImageService(ReadActivity.this);
		@Override
		public void onClick(View v) {
			// Read by onPause, which empties the flipper before GalleryDialogActivity appears;
			// onResume rebuilds the page when
			// CommonData.IS_FROM_GALLERYDIALOGACTIVITY_RETURNTO_READACTIVITY is set.
			CommonData.WILL_GOTO_GALLERYDIALOGACTIVITY = true;
			
			int i = readGallery.getSelectedItemPosition();
			// CourseImageService turns the course id and the selected gallery position into the
			// image_index extra passed to the dialog.
			int image_index = cis.getImageIndex4GalleryDialogActivity(courseid, i);
			
			Intent intent = new Intent(ReadActivity.this, GalleryDialogActivity.class);
			intent.putExtra("image_index", image_index);
			startActivity(intent);
		}
	}
	
	//跳转到写笔记界面
	class WriteNoteBtnClickedListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(ReadActivity.this, WriteNotesActivity.class);
			// courseid is the displayed course because getContentView updates it on every page
			// build.
			intent.putExtra("readactivity_courseid", courseid);
			startActivity(intent);
		}
	}
	
	//添加一个书签，使得书签可以跳转到正确的位置
	class AddBookMarkBtnClickedListener implements View.OnClickListener{
		
		@Override
		public void onClick(View v) {
			BookMarkDBService bookmarkDBService = new BookMarkDBService(ReadActivity.this);
			BookMark bookmark = new BookMark();
			bookmark.setCourse_id(courseid);
			// An empty bookmark table or a course without a bookmark gets a new row with the
			// success toast. If the course already has one, its rows are deleted by course id and
			// a fresh row is saved, with the already-added toast.
			if(bookmarkDBService.getCount() == 0){
				bookmarkDBService.save(bookmark);
				Toast.makeText(ReadActivity.this, R.string.addbookmarksuccess, Toast.LENGTH_SHORT).show();
			}else{
				if(bookmarkDBService.getCount(courseid) > 0){
					bookmarkDBService.delete(courseid, BookMarkDBService.COURSEID);
					bookmarkDBService.save(bookmark);
					Toast.makeText(ReadActivity.this, R.string.bookmarkisadded, Toast.LENGTH_SHORT).show();
				}else {
					bookmarkDBService.save(bookmark);
					Toast.makeText(ReadActivity.this, R.string.addbookmarksuccess, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	public ViewGroup.LayoutParams setADLayoutParams() {
		// Same wrap-content, top-left params as the note screen, returned for the base class's ad
		// hook.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams
				(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);  
		lp.gravity = Gravity.LEFT | Gravity.TOP;
		return lp;
	}
}
