/*
 * Shows course images in a gallery that scrolls without end, starting at the image given by the
 * image_index extra, with a caption holding the course number and title of the selected image. The
 * adapter reports Integer.MAX_VALUE items and maps every position onto the image array by modulo,
 * so each caption and result is derived from position modulo the image count. On back press the
 * chosen image is translated into a course id and a ReadActivity gallery index, which are written
 * to CommonData statics together with a return flag before the screen closes.
 */
package com.ralbetec.education.sinology01_up.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.education.sinology01_up.R;
import com.ralbetec.education.sinology01_up.base.BaseActivity;
import com.ralbetec.education.sinology01_up.common.CommonData;
import com.ralbetec.education.sinology01_up.po.Course;
import com.ralbetec.education.sinology01_up.service.BookDBService;
import com.ralbetec.education.sinology01_up.service.CourseImageService;
import com.ralbetec.education.sinology01_up.wiget.ReadGallery;

public class GalleryDialogActivity extends BaseActivity {
	private CourseImageService cis = new CourseImageService(this);
	private BookDBService bookDBService = new BookDBService(this);
	private TextView courseNameTextView;
	private ReadGallery gallery;
	/**
	 * Starting image from the image_index extra, 0 when absent; used for the first selection and
	 * for the caption set in onResume.
	 */
	private int imageIndex;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallerydialog);
		
		this.courseNameTextView = (TextView)findViewById(R.id.gallerydialog_coursename);
		float ctvTextSize = this.courseNameTextView.getTextSize();
		this.courseNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, CommonData.PROGRESS + ctvTextSize);
		
		this.gallery = (ReadGallery)findViewById(R.id.gallerydialog_images);
		this.gallery.setAdapter(new GalleryImageAdapter(this));
		this.gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				String courseName = "";
				// Since the first divisor is a multiple of the image count, this equals position
				// modulo the count: with 5 images, position 512 gives 512 % 500 = 12, then 12 % 5
				// = 2.
				int imagePosition = position%(cis.getImages().length*100)%cis.getImages().length;
				
				// CN picks the Jtitle field and the simplified lesson character; any other
				// language picks Ftitle and the traditional one.
				if("CN".equals(CommonData.LANGUAGE)){
					Course course = bookDBService.find(cis.getCourseId4ReadActivity(imagePosition)); 
					courseName = "第 " + cis.getCourseId4ReadActivity(imagePosition) +" 课   " + course.getJtitle();
				}else{
					Course course = bookDBService.find(cis.getCourseId4ReadActivity(imagePosition)); 
					courseName = "第 " + cis.getCourseId4ReadActivity(imagePosition) +" 課   " + course.getFtitle();				
				}
				courseNameTextView.setText(courseName);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		
		Intent intent = getIntent();
		if(intent.hasExtra("image_index")){
			imageIndex = intent.getIntExtra("image_index", 0);
			
		}
		// start in the middle of the endless gallery so it can scroll both ways
		gallery.setSelection(cis.getImages().length * 100 + imageIndex, true);
		
		
	}
	
	@Override
	protected void onResume() {
		String courseName = "";
		if("CN".equals(CommonData.LANGUAGE)){
			Course course = bookDBService.find(cis.getCourseId4ReadActivity(imageIndex)); 
			courseName = "第 " + cis.getCourseId4ReadActivity(imageIndex) +" 课   " + course.getJtitle();
		}else{
			Course course = bookDBService.find(cis.getCourseId4ReadActivity(imageIndex)); 
			courseName = "第 " + cis.getCourseId4ReadActivity(imageIndex) +" 課   " + course.getFtitle();				
		}
		courseNameTextView.setText(courseName);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		CommonData.IS_FROM_GALLERYDIALOGACTIVITY_RETURNTO_READACTIVITY = true;
		// With 5 images and a start at 500 + 3, selection 503 gives index 3.
		int curImageIndex = gallery.getSelectedItemPosition()%cis.getImages().length;
		
		int courseId = cis.getCourseId4ReadActivity(curImageIndex);
		int gi = cis.getIndex4ReadActivityGallery(curImageIndex);
				
		CommonData.COURSEID = courseId;
		CommonData.READACTIVITY_GALLERYIMAGE_INDEX = gi; 
		super.onBackPressed();
	}

	/**
	 * Holds the image array read once at construction, through its own CourseImageService
	 * instance.
	 */
	class GalleryImageAdapter extends BaseAdapter{
		private Activity activity;
		private Integer[] imageIds;
		private CourseImageService cis = new CourseImageService(GalleryDialogActivity.this);
		
		public GalleryImageAdapter(Activity activity){
			this.activity = activity;
			this.imageIds = cis.getImages();
		}
		
		@Override
		public int getCount() {
			// An item count this large lets the gallery keep scrolling in both directions from the
			// middle start.
			return Integer.MAX_VALUE;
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
			ImageView imageView = new ImageView(this.activity);
			// Creates a new ImageView on every call and picks the image by position modulo the
			// image count.
			imageView.setImageResource(imageIds[position % cis.getImages().length]);
			return imageView;
		}
	
	}
	
}
